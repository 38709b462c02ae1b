package cn.brirabex.bts.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.brirabex.bts.utils.view.MyListView;

/**
 * Comment list that shows all its rows (for use inside a scrolling view): the app's MyListView under the name the older video screen uses.
 */
public class MyCommentListView extends MyListView {

	public MyCommentListView(Context context) {
		super(context);
	}

	public MyCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
