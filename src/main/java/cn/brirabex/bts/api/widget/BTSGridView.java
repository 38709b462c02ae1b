package cn.brirabex.bts.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView placed in a list row: it does not scroll itself but measures the height of all its
 * rows.
 */
public class BTSGridView extends GridView {

	public BTSGridView(Context context) {
		super(context);
	}

	public BTSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BTSGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取全部行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
