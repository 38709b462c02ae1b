/*
 * Renders comment rows for a video-play screen, each with the commenter's image, name, text and
 * time, plus a nested ListView of replies. Taps on a row's reply button are reported to a Handler
 * supplied by the caller. getView inflates a fresh row on every call and fills only the fields
 * that have values. Each row's replies get their own VideoPlayCommentItemHistoryAdapter. setList
 * swaps the backing list and asks the ListView to redraw.
 */
package com.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.VideoPlayCommentBean;
import com.model.VideoPlayCommentReturnBean;
import com.tools.Strings;
import com.tools.Utils;

import java.util.List;

public class VideoPlayCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<VideoPlayCommentBean> list;
    private LayoutInflater minflater;
    private Handler handler;

    public VideoPlayCommentAdapter(Context context, List<VideoPlayCommentBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        minflater = LayoutInflater.from(inflater.getContext());
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The list must be non-null, both here and in getView.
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

    public void setList(List<VideoPlayCommentBean> list) {
        this.list = list;
        // notifyDataSetChanged makes the attached ListView call getView again against the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so fields skipped below keep
        // the layout's defaults rather than text from an earlier comment.
        convertView = inflater.inflate(R.layout.video_play_comment_item, null);

        ImageView ivDocimage = (ImageView) convertView.findViewById(R.id.iv_video_play_comment_item_docimage);
        String docImage = list.get(position).getCommentImgPath();
        if (!Strings.isNullOrEmpty(docImage)) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(ivDocimage, docImage);
        }

        TextView tvDocname = (TextView) convertView.findViewById(R.id.tv_video_play_comment_item_docname);
        String docName = list.get(position).getCommentUserName();
        if (!Strings.isNullOrEmpty(docName)) {
            tvDocname.setText(docName);
        }

        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_video_play_comment_item_content);
        String content = list.get(position).getCommentContent();
        if (!Strings.isNullOrEmpty(content)) {
            tvContent.setText(content);
        }

        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_video_play_comment_item_time);
        String time = list.get(position).getDateTime();
        if (!Strings.isNullOrEmpty(time)) {
            // The raw time string is formatted by Utils.getDate before it is shown.
            tvTime.setText(Utils.getDate(time));
        }

        TextView buttonReturn = (TextView) convertView.findViewById(R.id.button_video_play_comment_item_return);
        ListView lvHistory = (ListView) convertView.findViewById(R.id.lv_video_play_comment_item_history);

        List<VideoPlayCommentReturnBean> commentContentReturn = list.get(position).getCommentContentReturn();
        // With no replies, the nested ListView is left without an adapter.
        if (commentContentReturn != null && commentContentReturn.size() > 0) {

            VideoPlayCommentItemHistoryAdapter commentHistoryItem = new VideoPlayCommentItemHistoryAdapter(context, commentContentReturn);
            lvHistory.setAdapter(commentHistoryItem);

        }

        /**
         * 回复
         */
        buttonReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The receiving Handler picks out this message by its what value of 1001 and reads
                // commentId and real_name from its Bundle.
                Message message = new Message();
                Bundle bundle = new Bundle();
                // list and position are read when the button is tapped, so after setList the tap
                // refers to the new list at the same index.
                bundle.putString("commentId", list.get(position).getCommentId());
                bundle.putString("real_name", list.get(position).getCommentUserName());
                message.setData(bundle);
                message.what = 1001;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }
}
