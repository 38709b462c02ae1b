/*
 * Text-based wheel data: item count, item strings and maximum length.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelview;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
