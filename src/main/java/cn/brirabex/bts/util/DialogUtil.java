/*
 * Static helpers. getProgress shows and returns a spinner dialog that closeProgress later
 * dismisses, showErrorDialog shows a one-button alert that can also close its activity, and
 * showAndHideInterface runs a half-second alpha fade on a view.
 */
package cn.brirabex.bts.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 对话框工具：加载框、提示框，以及界面淡入淡出
 */
public class DialogUtil {

	/**
	 * 显示一个转圈的加载框并返回它，用 closeProgress 关掉
	 */
	public static ProgressDialog getProgress(Context context, String title, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Null or an already dismissed dialog is a no-op, so it can be called on every exit path.
	 */
	public static void closeProgress(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 带“确定”按钮的提示框；finish 为 true 时点“确定”也关掉这个界面，cancelable 为 true 时返回键可关掉提示框
	 */
	public static void showErrorDialog(final Activity activity, String title, String message, final boolean finish,
			boolean cancelable) {
		// The activity is finished only when the button is pressed; closing the alert with back,
		// when cancelable allows it, leaves the activity open.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * 透明度从 fromAlpha 渐变到 toAlpha（半秒）；fillAfter 为 1 时动画结束后停在 toAlpha
	 */
	public static void showAndHideInterface(View view, float fromAlpha, float toAlpha, int fillAfter) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(500);
		// Any value other than 1 lets the view return to its own alpha when the animation ends.
		// Example: (1f, 0f, 1) leaves the view invisible but still laid out, because visibility is
		// not changed.
		animation.setFillAfter(fillAfter == 1);
		view.startAnimation(animation);
	}
}
