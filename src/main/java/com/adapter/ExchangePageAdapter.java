/*
 * Lists exchangeable items for one company page, each row showing its credit cost over a picture,
 * with an exchange button that opens a CustomDialog. The dialog gets the item, the handler and the
 * user id given to the constructor, so whatever the dialog reports goes through that handler. Rows
 * are not reused: every getView inflates a new layout and creates a new BitmapUtils for the
 * picture.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.PersonalTabExchangePageItemBean;
import com.tools.CustomDialog;
import com.ui.PersonalTabExchangePageActivity;

import java.util.List;

public class ExchangePageAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalTabExchangePageItemBean> list;
    private LayoutInflater inflater;
    PersonalTabExchangePageActivity exchangePageActivity;
    /**
     * The handler and uid are only passed on to CustomDialog.Builder.
     */
    private Handler handler;
    private String uid;

    public ExchangePageAdapter(Context context, List<PersonalTabExchangePageItemBean> exchangeList, Handler handler, String uid) {
        this.context = context;
        this.list = exchangeList;
        this.inflater = LayoutInflater.from(context);
        // The context must be a PersonalTabExchangePageActivity or this cast throws
        // ClassCastException.
        exchangePageActivity = (PersonalTabExchangePageActivity) context;
        this.handler = handler;
        this.uid = uid;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; rows redraw after the caller calls notifyDataSetChanged.
     */
    public void setList(List<PersonalTabExchangePageItemBean> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.personal_tab_exchange_page_item, null);
        TextView exchangeBtn = (TextView) view.findViewById(R.id.tv_exchange_btn);
        //积分
        TextView tvCompanyCredit = (TextView) view.findViewById(R.id.tv_company_credit);
        tvCompanyCredit.setText(list.get(position).getExchangeCredit());
        LinearLayout temp = (LinearLayout) view.findViewById(R.id.ll_exchange_page_item);
        // The picture is loaded into the item's LinearLayout rather than an ImageView.
        getBitmapUtils().display(temp, list.get(position).getPicUrl());
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is read by its bound position at click time and handed to the
                // dialog with the handler and uid.
                CustomDialog.Builder builder = new CustomDialog.Builder(exchangePageActivity, list.get(position), handler, uid);
                builder.create().show();
            }
        });
        return view;
    }

    private BitmapUtils getBitmapUtils() {
        return new BitmapUtils(context);
    }
}
