/*
 * Binds CommentMessage items into comment rows showing the poster's head image, loaded through
 * xUtils BitmapUtils, along with name, date, content and the source video's name. Tapping a row's
 * video area starts VideoPlayActivity with the comment's video id under the extra key "vid". A
 * passed-in view is reused, but a new ViewHolder is built and tagged on each bind.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.CommentMessage;
import com.ui.VideoPlayActivity;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    private Context ctx;
    private List<CommentMessage> messagesList;
    private BitmapUtils bitmapUtils;

    public CommentsAdapter(Context ctx, List<CommentMessage> data) {
        this.ctx = ctx;
        this.messagesList = data;
        bitmapUtils = new BitmapUtils(ctx);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is then never called.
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

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.comments_item, null);

        }
        // Building the holder on each call instead of reading the tag means the five view lookups
        // run for recycled rows as well as new ones.
        ViewHolder holder = new ViewHolder(convertView, index);
        convertView.setTag(holder);
        final CommentMessage model = messagesList.get(index);
        setData(holder, model);
        View videoView = convertView.findViewById(R.id.comments_item_video_info);
        // The listener is replaced on each bind and captures this position's model, so a recycled
        // row opens the video of the entry it currently shows, not the entry it showed before.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ctx, VideoPlayActivity.class);
                intent.putExtra("vid", model.getVideoId());
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    public void setData(ViewHolder holder, CommentMessage model) {
        bitmapUtils.display(holder.head, model.getHeadurl());
        holder.name.setText(model.getRealName());
        holder.time.setText(model.getDate());
        holder.content.setText(model.getContent());
        // "原视频：" is put in front of the video name as its label.
        holder.from.setText("原视频：" + model.getVideoName());
    }

    public class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView from;

        public ViewHolder(View v, int index) {
            head = (ImageView) v.findViewById(R.id.comments_item_head);
            name = (TextView) v.findViewById(R.id.comments_item_name);
            time = (TextView) v.findViewById(R.id.comments_item_time);
            content = (TextView) v.findViewById(R.id.comments_item_content);
            from = (TextView) v.findViewById(R.id.comments_item_from);
        }
    }

}
