/*
 * PopupWindow built from a context that also holds one click callback, set through onClickListener
 * and kept in a field.
 */
package cn.jalvodex.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class BTSPopupWindonw extends PopupWindow {

	OnClickListener onClickListener;

	public BTSPopupWindonw(Context context) {

		super(context);

	}

	public void onClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private interface OnClickListener {
		public void onClick();
	}

}
