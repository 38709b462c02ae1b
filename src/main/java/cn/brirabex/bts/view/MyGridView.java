package cn.brirabex.bts.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.brirabex.bts.api.widget.BTSGridView;

/**
 * GridView that shows all its rows (for use inside a scrolling view): the app's BTSGridView under the name the older screens use.
 */
public class MyGridView extends BTSGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
