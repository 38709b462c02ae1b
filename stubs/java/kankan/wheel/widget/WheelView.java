/*
 * Replacement for android-wheel (kankan.wheel, not served): the app's own wheel
 * (cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView) under this name, with this package's
 * listeners. A scroll starts when a finger goes down and is finished at the first frame after the finger
 * is up in which the wheel asks for no further frame (fling and snap to a row are over).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView {
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private boolean scrolling;
	private boolean touching;
	private boolean frameAsked;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		super.addChangingListener(new cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.OnWheelChangedListener() {
			@Override
			public void onChanged(cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView wheel,
					int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
		}
		boolean handled = super.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// one more frame, in which computeScroll sees whether the wheel still moves
			invalidate();
		}
		return handled;
	}

	@Override
	public void invalidate() {
		frameAsked = true;
		super.invalidate();
	}

	@Override
	public void computeScroll() {
		frameAsked = false;
		super.computeScroll();
		if (scrolling && !touching && !frameAsked) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
