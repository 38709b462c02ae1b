/* Replacement for android-wheel (kankan.wheel, not served): told each change of a wheel's current item. */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
