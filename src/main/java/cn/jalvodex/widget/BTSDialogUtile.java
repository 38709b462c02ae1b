/*
 * Shows a fixed notice that courses can be priced and bought with coins; its only button simply
 * closes it.
 */
package cn.jalvodex.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 我的课程里的课程收费声明
 */
public class BTSDialogUtile {
	private Context context;

	public BTSDialogUtile(Context context) {
		this.context = context;
	}

	public void showExitGameAlert() {
		new AlertDialog.Builder(context).setTitle("声明").setMessage("你可以为自己的课程设置收费，收费的课程用天使币购买。")
				.setPositiveButton("知道了", null).show();
	}
}
