/*
 * Callback reporting a wheel's previous and new item values.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
