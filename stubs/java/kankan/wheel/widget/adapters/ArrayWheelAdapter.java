/* Replacement for android-wheel (kankan.wheel, not served): the app's own wheel adapter over an array, under this name. */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters.ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, items);
	}
}
