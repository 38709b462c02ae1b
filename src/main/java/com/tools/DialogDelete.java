/*
 * Builds a themed confirmation dialog that shows a message and attaches the caller's two click
 * listeners directly to its OK and cancel views.
 */
package com.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brirabex.bts.R;

public class DialogDelete extends Dialog {
    private final int BUTTON_OK = 1;
    private final int BUTTON_CANCEL = 0;

    public DialogDelete(Context context) {
        super(context);
    }

    public DialogDelete(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the message and listeners until create(). A new dialog and layout are inflated on
     * every create() call.
     */
    public static class Builder {
        private Context context;
        private String message;
        private View.OnClickListener btnOkListener;
        private View.OnClickListener btnCancelListener;

        public Builder(Context context, String message, View.OnClickListener btnOkListener,View.OnClickListener btnCancelListener) {
            this.context = context;
            this.message = message;
            this.btnOkListener = btnOkListener;
            this.btnCancelListener = btnCancelListener;
        }

        /**
         * The dialog is returned unshown, and neither view closes it on its own: only the supplied
         * listeners run, so closing is up to them. A null listener leaves that view with no click
         * handler.
         */
        public DialogDelete create() {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            DialogDelete dialog = new DialogDelete(context,
                    R.style.Dialog);
            View layout = layoutInflater.inflate(R.layout.dialog_delete, null);
            dialog.setContentView(layout);
            TextView txtOk, txtCancel;
            TextView textView;

            txtOk = (TextView) layout.findViewById(R.id.tv_ok);
            txtCancel = (TextView) layout.findViewById(R.id.tv_cancel);
            textView = (TextView) layout.findViewById(R.id.tv_message);
            textView.setText(message);
            txtOk.setOnClickListener(btnOkListener);
            txtCancel.setOnClickListener(btnCancelListener);

            return dialog;
        }
    }
}
