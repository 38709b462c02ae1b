/* Replacement for android-wheel (kankan.wheel, not served): told when a wheel starts scrolling and when it has come to rest. */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
