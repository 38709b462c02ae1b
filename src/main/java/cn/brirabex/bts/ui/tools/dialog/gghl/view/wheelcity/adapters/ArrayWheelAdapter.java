package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows toString() of its element.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
