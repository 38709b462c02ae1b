/*
 * Renders a consultation record as chat rows, choosing one of two layouts for each message: a
 * message whose ifadmin value equals 1 uses the "he" layout, and every other message uses the "me"
 * layout. The ViewHolder repeats the same check to pick the matching view ids, so getView and the
 * holder must test the flag the same way. Each row shows the message text and a head image loaded
 * through BitmapUtils.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.ConsultationRecordMessage;

import java.util.List;

/**
 * 在线咨询记录
 */
public class CustomerServierAdapter extends BaseAdapter {
    private Context ctx;
    private List<ConsultationRecordMessage> messagesList;
    private BitmapUtils bitmapUtils;

    public CustomerServierAdapter(Context ctx, List<ConsultationRecordMessage> data) {
        this.ctx = ctx;
        this.messagesList = data;
        bitmapUtils = new BitmapUtils(ctx);
    }

    @Override
    public int getCount() {
        return null == messagesList ? 0 : messagesList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup arg2) {

        View convertView = view;
        // A view is inflated anew on every call, and any passed-in view is ignored, so a recycled
        // row of the other layout is never bound with the wrong ids.
        if (messagesList.get(index).getIfadmin() == 1) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.consultationrecord_item_he, null);
        } else {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.consultationrecord_item_me, null);
        }
        ViewHolder holder = new ViewHolder(convertView, index);
        convertView.setTag(holder);
        final ConsultationRecordMessage model = messagesList.get(index);
        setData(holder, model);

        return convertView;
    }

    public void setData(ViewHolder holder, ConsultationRecordMessage model) {
        holder.content.setText(model.getContent());
        bitmapUtils.display(holder.head, model.getHead());
    }

    public class ViewHolder {
        ImageView head;
        TextView content;

        public ViewHolder(View v, int index) {
            // The holder takes the index only to repeat the layout check; with ifadmin 1 it looks
            // up the consultationrecord_he_ ids, otherwise the consultationrecord_me_ ids.
            if (messagesList.get(index).getIfadmin() == 1) {
                head = (ImageView) v.findViewById(R.id.consultationrecord_he_head);
                content = (TextView) v.findViewById(R.id.consultationrecord_he_content);
            } else {
                head = (ImageView) v.findViewById(R.id.consultationrecord_me_head);
                content = (TextView) v.findViewById(R.id.consultationrecord_me_content);
            }
        }
    }

}
