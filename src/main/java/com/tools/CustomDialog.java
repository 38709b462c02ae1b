/*
 * Builds a themed dialog for exchanging points for a prize. It collects a quantity, phone number
 * and address, and checks them locally. It then hands them to NetworkUtils together with the
 * dialog, the Handler and the user id. The Builder holds the request context, and create() wires
 * the cancel and confirm views.
 */
package com.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import com.model.PersonalTabExchangePageItemBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;

/**
 * 积分兑换的对话框
 *
 */
public class CustomDialog extends Dialog {


    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps the arguments until create() uses them. Each create() call inflates a fresh layout and
     * dialog.
     */
    public static class Builder {

        Context context;
        PersonalTabExchangePageItemBean exchangePageItem;
        Handler handler;
        String uid;

        public Builder(Context context,
                       PersonalTabExchangePageItemBean exchangePageItem, Handler handler,
                       String uid) {
            this.context = context;
            this.exchangePageItem = exchangePageItem;
            this.handler = handler;
            this.uid = uid;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.setContentView(layout);

            // These views are looked up in the inflated layout. The layout must define all five
            // ids, or findViewById returns null and the listener or getText calls below throw.
            TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            /* 确定以及取消 */
            TextView tv_make_sure = (TextView) layout
                    .findViewById(R.id.tv_make_sure_exchange);
            final EditText et_number = (EditText) layout
                    .findViewById(R.id.et_number);
            final EditText et_phone = (EditText) layout
                    .findViewById(R.id.et_phone);
            final EditText et_address = (EditText) layout
                    .findViewById(R.id.et_address);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Using cancel() rather than dismiss() also fires any cancel listener set on
                    // the dialog.
                    dialog.cancel();
                }
            });

            tv_make_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rejects an empty count, zero, negatives and text that is not a number in
                    // int range. The checks short-circuit, so parseCount only sees non-empty text.
                    if (Strings.isNullOrEmpty(et_number.getText().toString()
                            .trim())
                            || et_number.getText().toString().trim()
                            .equals("0")
                            || parseCount(et_number.getText().toString()
                            .trim()) <= 0) {
                        Toast.makeText(
                                context,
                                "兑换数量不能为空或者小于等于0的数",
                                Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    // Phone and address are only checked for blank text, not for format. The first
                    // failing check shows a long toast and leaves the dialog open.
                    if (Strings.isNullOrEmpty(et_phone.getText().toString()
                            .trim())) {
                        Toast.makeText(context, "手机号码不能为空",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Strings.isNullOrEmpty(et_address.getText().toString()
                            .trim())) {
                        Toast.makeText(context, "地址不能为空",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // 请求网络兑换积分 并处理数据
                    NetworkUtils.getNetWorkUtils(context).getCompanyPrizeList(
                            handler, exchangePageItem, uid,
                            et_number.getText().toString().trim(),
                            et_phone.getText().toString().trim(),
                            et_address.getText().toString().trim(), dialog);
                }
            });
            // The dialog is returned unshown. The confirm handler never closes it itself; it
            // passes the dialog on to the network request instead.
            return dialog;
        }

        /**
         * Maps anything Integer.parseInt rejects to 0, so the caller's <= 0 check catches it. For
         * example, "abc" and "3000000000" (above int range) both become 0.
         */
        private static int parseCount(String text) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
