/*
 * Callback reporting which item index was clicked on a wheel.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
