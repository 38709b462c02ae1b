/*
 * Keeps currentItem plus a pixel scrollingOffset and draws each visible row at its distance from
 * the middle row, passing row views between shownItems and recycledItems. Touch moves feed
 * doScroll directly. On release, a fast gesture starts a Scroller fling and a slow one calls
 * justify; computeScroll then feeds the Scroller's steps into the same doScroll. Only doScroll
 * turns offset into item changes, so drags, flings and snapping all notify listeners the same way.
 * Row height comes from the adapter's empty item and is cached until the adapter changes.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel picker. It draws the adapter's item views in a column, the current item in the middle row
 * between two lines. Dragging or flinging moves the column; the current item changes as rows
 * pass the middle (each change is told to the changing listeners), and on release the column
 * snaps to a row. Its height is visibleItems rows unless the layout fixes it.
 */
public class WheelView extends View {
	/** 未设置时显示的行数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 对齐到行的动画时长（毫秒） */
	private static final int SNAP_DURATION = 200;

	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private WheelViewAdapter viewAdapter;
	/**
	 * Called in insertion order with the old and new index, and only when the index actually
	 * changes.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	// 行视图 inflate 时的父容器，本身不显示
	private LinearLayout itemsParent;
	// 正在显示的行视图（按下标）和可复用的行视图
	private SparseArray<View> shownItems = new SparseArray<View>();
	/**
	 * Views taken out of shownItems; each is handed back to the adapter as convertView so it can
	 * be reused.
	 */
	private List<View> recycledItems = new ArrayList<View>();
	/**
	 * Cached row height; 0 means not yet measured, so getItemHeight measures again.
	 */
	private int itemHeight = 0;

	// 内容相对当前行的偏移（像素），正数为向下拖
	private int scrollingOffset = 0;
	private int lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	/**
	 * Scroller position seen at the last computeScroll. Each step scrolls by the difference, so
	 * this is reset to 0 whenever a scroll starts from 0.
	 */
	private int lastScrollerY;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private Paint linePaint;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Fling thresholds come from the system configuration; the line width is one dp expressed in
	 * pixels.
	 */
	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	/** Number of rows the wheel is tall when the layout does not fix its height. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** The current item stays as it is; callers set it afterwards. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Views from the old adapter are dropped, not recycled, so none of them reaches the new
		// adapter as convertView. The cached row height is cleared so it is measured again.
		shownItems.clear();
		recycledItems.clear();
		itemHeight = 0;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		// Also rejects every index while there is no adapter, because the count is then 0.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		// Any running fling or snap is stopped and the offset cleared, so the chosen item lands
		// exactly in the middle.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** Row height, taken from the adapter's empty item. */
	private int getItemHeight() {
		// A zero result is not cached, so it is measured again on the next call.
		if (itemHeight == 0 && viewAdapter != null) {
			View empty = viewAdapter.getEmptyItem(null, itemsParent);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			empty.measure(unspecified, unspecified);
			itemHeight = empty.getMeasuredHeight();
		}
		return itemHeight;
	}

	/** Widest item, for a width the layout leaves open. */
	private int getMaxItemWidth() {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int max = 0;
		View view = null;
		for (int i = 0; i < getItemsCount(); i++) {
			// The previous view is passed back as convertView for the next item, so an adapter
			// that reuses it needs only one view for the whole pass.
			view = viewAdapter.getItem(i, view, itemsParent);
			view.measure(unspecified, unspecified);
			max = Math.max(max, view.getMeasuredWidth());
		}
		return max;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An EXACTLY width is taken as is, which skips measuring every item; otherwise the widest
		// item is resolved against the spec. Height asks for visibleItems rows, for example 5 rows
		// of 40 px give 200.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec
				.getSize(widthMeasureSpec) : resolveSize(getMaxItemWidth(), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度变了，行视图要重新测量
		for (int i = 0; i < shownItems.size(); i++) {
			recycledItems.add(shownItems.valueAt(i));
		}
		shownItems.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int rowHeight = getItemHeight();
		if (count == 0 || rowHeight == 0) {
			return;
		}
		// Top of the middle row. For example, a height of 200 with rows of 40 gives centerTop 80
		// and rowsAround 80/40+2 = 4, so with currentItem 10, rows 6 to 14 are drawn, clamped to
		// the adapter's range.
		int centerTop = (getHeight() - rowHeight) / 2;
		// 当前行上下各画到视图边缘，多画一行给拖动时露出的部分
		int rowsAround = centerTop / rowHeight + 2;
		int first = Math.max(0, currentItem - rowsAround);
		int last = Math.min(count - 1, currentItem + rowsAround);
		// Walks backwards because removeAt shifts later entries. Rows outside first..last are
		// recycled before new rows are fetched, so they can be reused in this same pass.
		for (int k = shownItems.size() - 1; k >= 0; k--) {
			int index = shownItems.keyAt(k);
			if (index < first || index > last) {
				recycledItems.add(shownItems.valueAt(k));
				shownItems.removeAt(k);
			}
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
		for (int i = first; i <= last; i++) {
			View item = shownItems.get(i);
			if (item == null) {
				View convertView = recycledItems.isEmpty() ? null : recycledItems
						.remove(recycledItems.size() - 1);
				// Only rows not already shown are bound and laid out; a row that is already shown
				// keeps its view and text.
				item = viewAdapter.getItem(i, convertView, itemsParent);
				item.measure(widthSpec, heightSpec);
				item.layout(0, 0, getWidth(), rowHeight);
				shownItems.put(i, item);
			}
			canvas.save();
			// Row i sits (i - currentItem) rows from the middle, shifted by the drag. For example,
			// row 12 with offset 10 is drawn at 80 + 80 + 10 = 170.
			canvas.translate(0, centerTop + (i - currentItem) * rowHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// 选中行上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the touch goes to View's default handling and nothing scrolls.
		if (getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or snap, so the finger takes over from the current
			// position.
			scroller.forceFinished(true);
			lastTouchY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			doScroll(y - lastTouchY);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, capped at the system maximum. The tracker is
			// recycled on every release, so the next gesture obtains a new one.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				int range = getItemsCount() * getItemHeight();
				lastScrollerY = 0;
				// Flings from 0 within one full list height either way. computeScroll turns the
				// fling's positions into doScroll deltas, and the end clamps in doScroll can stop
				// it early.
				scroller.fling(0, 0, 0, velocity, 0, 0, -range, range);
				invalidate();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Moves the column by delta pixels. Rows that pass the middle change the current item; at the
	 * first and last item the column goes at most half a row further.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int rowHeight = getItemHeight();
		if (count == 0 || rowHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		// For example, with rows of 40, currentItem 3 and offset 0, a delta of +50 gives steps
		// round(1.25) = 1, item 2, and offset 50 - 40 = 10. Dragging down therefore moves to
		// earlier items, and the offset keeps only the remainder.
		int steps = Math.round((float) scrollingOffset / rowHeight);
		int item = Math.max(0, Math.min(count - 1, currentItem - steps));
		scrollingOffset -= (currentItem - item) * rowHeight;
		// At the first and last item the index cannot move, so the offset grows instead. It is
		// capped at half a row (20 px for rows of 40), and any fling stops there.
		int limit = rowHeight / 2;
		if (item == 0 && scrollingOffset > limit) {
			scrollingOffset = limit;
			scroller.forceFinished(true);
		} else if (item == count - 1 && scrollingOffset < -limit) {
			scrollingOffset = -limit;
			scroller.forceFinished(true);
		}
		changeCurrentItem(item);
		invalidate();
	}

	/** Scrolls back so that the current item sits exactly in the middle row. */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollerY = 0;
			// Scrolls by -scrollingOffset over SNAP_DURATION; for example, an offset of 10 becomes
			// a 10 px move up.
			scroller.startScroll(0, 0, 0, -scrollingOffset, SNAP_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			// When a fling ends off a row boundary, justify starts the snap. After the snap the
			// offset is 0, so the next justify starts nothing and the cycle ends.
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}
}
