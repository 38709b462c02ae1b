package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of this package's listeners: the same widget as the wheelcity WheelView.
 */
public class WheelView extends cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
