/*
 * Builds a confirmation dialog from the dialog_delete layout using the Dialog style. Builder
 * collects the message and two click listeners, and create() inflates the view, sets the message
 * text and attaches the listeners to the OK and cancel views. The builder adds no dismiss
 * behaviour of its own, so closing the dialog is up to the supplied listeners.
 */
package cn.brirabex.bts.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brirabex.bts.R;

public class DialogDelete extends Dialog {

	public DialogDelete(Context context) {
		super(context);
	}

	public DialogDelete(Context context, int theme) {
		super(context, theme);
	}

	private final int BUTTON_OK = 1;
	private final int BUTTON_CANCEL = 0;

	public static class Builder {

		private Context context;
		private String message;
		private View.OnClickListener btnOkListener;
		private View.OnClickListener btnCancelListener;

		public Builder(Context context, String message,
				View.OnClickListener btnOkListener, View.OnClickListener btnCancelListener) {
			this.context = context;
			this.message = message;
			this.btnOkListener = btnOkListener;
			this.btnCancelListener = btnCancelListener;
		}

		/**
		 * Returns the dialog without showing it; the caller must call show().
		 */
		public DialogDelete create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DialogDelete dialog = new DialogDelete(context, R.style.Dialog);
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied before setContentView.
			View view = inflater.inflate(R.layout.dialog_delete, null);
			dialog.setContentView(view);
			final TextView tvOK = (TextView) view.findViewById(R.id.tv_ok);
			final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			final TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
			tvMessage.setText(message);
			tvOK.setOnClickListener(btnOkListener);
			tvCancel.setOnClickListener(btnCancelListener);

			return dialog;
		}
	}
}
