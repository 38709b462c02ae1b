/*
 * Lists the replies under one comment; VideoPlayCommentAdapter builds one of these for each
 * comment row's nested ListView. Every getView call inflates a fresh row and fills in the name, a
 * running number, the content and a formatted time. setList swaps the backing list and triggers a
 * redraw.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.model.VideoPlayCommentReturnBean;
import com.tools.Strings;
import com.tools.Utils;

import java.util.List;

public class VideoPlayCommentItemHistoryAdapter extends BaseAdapter {

    private List<VideoPlayCommentReturnBean> list;
    private LayoutInflater inflater;

    public VideoPlayCommentItemHistoryAdapter(Context context, List<VideoPlayCommentReturnBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null. VideoPlayCommentAdapter only builds this adapter with a
        // non-empty list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<VideoPlayCommentReturnBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.video_play_comment_item_list_item, null);

        TextView tvDocname = (TextView) convertView.findViewById(R.id.tv_video_play_comment_itme_list_item_docname);
        String docName = list.get(position).getCommentUserName();
        if (!Strings.isNullOrEmpty(docName)) {
            tvDocname.setText(docName);
        } else {
            tvDocname.setText("匿名用户");
        }

        TextView tvnum = (TextView) convertView.findViewById(R.id.tv_video_play_comment_itme_list_item_num);
        // Numbers the replies from 1, so position 0 shows 1 and position 2 shows 3. String.valueOf
        // keeps setText from reading the int as a resource id.
        tvnum.setText(String.valueOf(position + 1));

        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_video_play_comment_itme_list_item_content);
        String content = list.get(position).getCommentContent();
        if (!Strings.isNullOrEmpty(content)) {
            tvContent.setText(content);
        }

        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_video_play_comment_itme_list_item_time);
        String time = list.get(position).getDateTime();
        if (!Strings.isNullOrEmpty(time)) {
            tvTime.setText(Utils.getDate(time));
        }

        return convertView;
    }
}
