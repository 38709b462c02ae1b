package cn.brirabex.bts.api.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.brirabex.bts.R;

/**
 * Vertical LinearLayout holding a header (id scroll_hide_layout_change_view) and, anywhere below
 * it, a list or grid (id scroll_hide_layout_scroll_view). Dragging the list up hides the header so
 * the list gets its room; dragging down while the list shows its first row brings it back. The
 * touches still go on to the list.
 */
public class ScrollHideLayout extends LinearLayout {
	private View changeView;
	private AbsListView scrollView;
	// 手势是否从列表上开始
	private boolean onList;
	private float lastY;
	private int touchSlop;
	private final Rect listRect = new Rect();

	public ScrollHideLayout(Context context) {
		super(context);
		init();
	}

	public ScrollHideLayout(Context context, AttributeSet attrs) {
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
		changeView = findViewById(R.id.scroll_hide_layout_change_view);
		scrollView = (AbsListView) findViewById(R.id.scroll_hide_layout_scroll_view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scrollView.getDrawingRect(listRect);
			offsetDescendantRectToMyCoords(scrollView, listRect);
			onList = listRect.contains((int) ev.getX(), (int) ev.getY());
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!onList) {
				break;
			}
			float dy = ev.getY() - lastY;
			if (dy < -touchSlop) {
				// 列表上滑，隐藏头部
				changeView.setVisibility(GONE);
				lastY = ev.getY();
			} else if (dy > touchSlop) {
				// 列表回到顶部再下拉，显示头部
				if (isListAtTop()) {
					changeView.setVisibility(VISIBLE);
				}
				lastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isListAtTop() {
		if (scrollView.getChildCount() == 0) {
			return true;
		}
		return scrollView.getFirstVisiblePosition() == 0
				&& scrollView.getChildAt(0).getTop() >= scrollView.getPaddingTop();
	}
}
