package cn.brirabex.bts.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.brirabex.bts.R;

/**
 * Vertical LinearLayout wrapping a list (ListView or GridView). When the user pulls up while the
 * list shows its last row, the footer "加载更多..." appears below the list and the listener's
 * onFooterRefresh is called (on the UI thread); onFooterRefreshComplete hides the footer and lets
 * the next pull load again.
 */
public class PullToRefreshView extends LinearLayout {
	private View footerView;
	private AbsListView listView;
	private OnFooterRefreshListener onFooterRefreshListener;
	// footer 显示中，加载完成前不再触发
	private boolean footerRefreshing;
	private float downY;
	private int touchSlop;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 占满高度的子视图改为占 footer 以外的高度
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			if (params.height == LayoutParams.MATCH_PARENT) {
				params.height = 0;
				params.weight = 1;
			}
			if (listView == null) {
				listView = findList(child);
			}
		}
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_footer, this, false);
		footerView.setVisibility(GONE);
		addView(footerView);
	}

	/** The list inside view (itself or its first list descendant), or null. */
	static AbsListView findList(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AbsListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/** Hides the footer; the next pull at the end loads again. */
	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pullUpAtEnd(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pullUpAtEnd(event);
		return true;
	}

	/**
	 * Starts the footer refresh once the finger has gone up by more than the touch slop while the
	 * list shows its last row. Returns true when it started, so the rest of the gesture is ours.
	 */
	private boolean pullUpAtEnd(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!footerRefreshing && onFooterRefreshListener != null
					&& downY - ev.getY() > touchSlop && isListAtEnd()) {
				footerRefreshing = true;
				footerView.setVisibility(VISIBLE);
				onFooterRefreshListener.onFooterRefresh(this);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** True when the list has rows and its last row is fully shown. */
	private boolean isListAtEnd() {
		int count = listView.getCount();
		if (count == 0 || listView.getLastVisiblePosition() < count - 1) {
			return false;
		}
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		return lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
