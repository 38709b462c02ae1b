/*
 * Callbacks fired when a wheel starts and stops scrolling.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
