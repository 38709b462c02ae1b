package cn.brirabex.bts.api.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.bts.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical LinearLayout with a header above its list. Pulling down while the list shows its first
 * row brings the header in ("下拉可以刷新", once fully out "释放立即刷新"); releasing it fully out
 * shows "正在刷新..." and calls onRefresh() on the UI thread (the caller starts a request whose
 * reply comes back to its handler, which calls finishRefreshing). finishRefreshing hides the header
 * and records the time; the header shows the last update recorded under the id given with the
 * listener.
 */
public class RefreshableView extends LinearLayout {
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;
	private static final String UPDATED_AT = "updated_at";

	private View header;
	private ProgressBar progressBar;
	private TextView description;
	private TextView updateAt;
	private LayoutParams headerLayoutParams;
	// 隐藏 header 时的上边距（header 高度的负值）
	private int hideHeaderHeight;
	private AbsListView listView;
	private PullToRefreshListener mListener;
	private SharedPreferences preferences;
	private int mId = -1;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	// 手指正在拉出 header
	private boolean pulling;
	private float downY;
	private int touchSlop;

	public RefreshableView(Context context) {
		super(context);
		init();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		preferences = getContext().getSharedPreferences("refreshable_view",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && listView == null; i++) {
			listView = PullToRefreshView.findList(getChildAt(i));
		}
		header = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_header, this, false);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		description = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		updateAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		headerLayoutParams = (LayoutParams) header.getLayoutParams();
		// header 的高度由布局 refresh_header 固定
		hideHeaderHeight = -headerLayoutParams.height;
		headerLayoutParams.topMargin = hideHeaderHeight;
		addView(header, 0, headerLayoutParams);
		updateHeaderView();
	}

	/**
	 * @param id keeps this view's last update time apart from other refreshable views
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
		updateHeaderView();
	}

	/** Hides the header and records now as the last update. */
	public void finishRefreshing() {
		currentStatus = STATUS_REFRESH_FINISHED;
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		setHeaderTopMargin(hideHeaderHeight);
		updateHeaderView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentStatus != STATUS_REFRESHING && mListener != null
					&& ev.getY() - downY > touchSlop && isListAtTop()) {
				pulling = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				if (currentStatus != STATUS_REFRESHING && mListener != null
						&& event.getY() - downY > touchSlop && isListAtTop()) {
					pulling = true;
				}
				break;
			}
			// 拉动距离的一半用于移动 header
			int distance = (int) (event.getY() - downY) / 2;
			setHeaderTopMargin(Math.max(hideHeaderHeight, hideHeaderHeight + distance));
			currentStatus = headerLayoutParams.topMargin >= 0 ? STATUS_RELEASE_TO_REFRESH
					: STATUS_PULL_TO_REFRESH;
			updateHeaderView();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
					currentStatus = STATUS_REFRESHING;
					setHeaderTopMargin(0);
					updateHeaderView();
					mListener.onRefresh();
				} else {
					currentStatus = STATUS_REFRESH_FINISHED;
					setHeaderTopMargin(hideHeaderHeight);
					updateHeaderView();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** True when the list is empty or shows its first row from the top. */
	private boolean isListAtTop() {
		if (listView.getCount() == 0) {
			return true;
		}
		View firstChild = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0
				&& firstChild.getTop() >= listView.getPaddingTop();
	}

	private void setHeaderTopMargin(int topMargin) {
		headerLayoutParams.topMargin = topMargin;
		header.setLayoutParams(headerLayoutParams);
	}

	private void updateHeaderView() {
		switch (currentStatus) {
		case STATUS_PULL_TO_REFRESH:
			description.setText(R.string.pull_to_refresh_pull_label);
			break;
		case STATUS_RELEASE_TO_REFRESH:
			description.setText(R.string.pull_to_refresh_release_label);
			break;
		case STATUS_REFRESHING:
			description.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			description.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
		progressBar.setVisibility(currentStatus == STATUS_REFRESHING ? VISIBLE : GONE);
		long lastUpdate = preferences.getLong(UPDATED_AT + mId, -1);
		if (lastUpdate == -1) {
			updateAt.setText("暂未更新过");
		} else {
			updateAt.setText("上次更新于 "
					+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastUpdate)));
		}
	}

	public interface PullToRefreshListener {
		void onRefresh();
	}
}
