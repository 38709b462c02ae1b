/*
 * Builds and shows one AlertDialog whose button presses go to the caller's OKAndNoEvent, along
 * with the integer tag given at construction. The message and positive button are always set. The
 * title and negative button appear only when their text is non-empty. The dialog can also be
 * cancelled without pressing either button.
 */
package cn.jalvodex.activitys.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框的帮助类
 * 
 * 
 */
public class DialogHelper {
	private Context context;
	/**
	 * Passed back unchanged to both callbacks, so one listener can tell several dialogs apart.
	 */
	private int what;
	private OKAndNoEvent okAndNoEvent;

	public DialogHelper(Context context, OKAndNoEvent okAndNoEvent, int what) {
		this.context = context;
		this.what = what;
		this.okAndNoEvent = okAndNoEvent;
	}

	/**
	 * 提示框
	 * 
	 * @param title
	 * @param message
	 * @param positive
	 * @param Negative
	 */
	public void publicAlertDialog(String title, String message,
			String positive, String Negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && !title.equals("")) {
			builder.setTitle(title);
		}
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						okAndNoEvent.yesEvent(dialog, which, what);
					}
				});

		if (Negative != null && !Negative.equals("")) {
			builder.setNegativeButton(Negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					okAndNoEvent.noEvent(dialog, which, what);
				}
			});
		}
		builder.create().show();
	}

	public interface OKAndNoEvent {
		void yesEvent(DialogInterface dialog, int which, int what);

		void noEvent(DialogInterface dialog, int which, int what);
	}
}
