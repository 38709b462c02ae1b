/*
 * Shows topic comment threads, each with an image, title, view count, comment count and a badge
 * for new comments. getView recycles rows. A row without a tag has its views looked up once and
 * stored in a Lombok-generated ViewHolder, and later reuses read them back through the generated
 * getters. The badge value is parsed as an integer and capped at 99+ for display.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistTopicComment;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class SpecialistTopicCommentAdapter extends BaseAdapter {
    private List<SpecialistTopicComment> list;
    private Context context;
    private BitmapUtils bitmapUtils;

    public SpecialistTopicCommentAdapter(Context context, List<SpecialistTopicComment> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // One BitmapUtils serves all rows, with the same image shown while loading and after a
        // failed load.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.test006);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.test006);
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the item layout's root layout
            // parameters without adding the row to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.specialist_topic_comments_item, parent, false);
        }

        ImageView topicCommentImg;
        TextView tvTopicCommentTitle;
        TextView tvViewNum;
        TextView tvCommentsNum;
        TextView tvNewCommentsNum;
        LinearLayout llNewCommentsNum;

        // A missing tag marks a freshly inflated row; a recycled row already carries its holder.
        if (convertView.getTag() == null) {
            topicCommentImg = (ImageView) convertView.findViewById(R.id.topic_comment_img);
            ImageView toDelete = (ImageView) convertView.findViewById(R.id.topic_comment_delete);
            tvTopicCommentTitle = (TextView) convertView.findViewById(R.id.tv_topic_comments_title);
            tvViewNum = (TextView) convertView.findViewById(R.id.tv_topic_comment_viewnum);
            tvCommentsNum = (TextView) convertView.findViewById(R.id.tv_topic_comments_num);
            tvNewCommentsNum = (TextView) convertView.findViewById(R.id.tv_new_topic_comments_num);
            llNewCommentsNum = (LinearLayout) convertView.findViewById(R.id.layout_new_topic_comments_num);

            // The arguments follow the field order of ViewHolder, which the Lombok all-args
            // constructor uses.
            ViewHolder holder = new ViewHolder(topicCommentImg, toDelete, tvTopicCommentTitle, tvViewNum, tvCommentsNum, tvNewCommentsNum, llNewCommentsNum);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            topicCommentImg = holder.getTopicCommentImg();
            ImageView toDelete = holder.getToDelete();
            tvTopicCommentTitle = holder.getTvTopicCommentTitle();
            tvViewNum = holder.getTvViewNum();
            tvCommentsNum = holder.getTvCommentsNum();
            tvNewCommentsNum = holder.getTvNewCommentsNum();
            llNewCommentsNum = holder.getLlNewCommentsNum();
        }

        // Every shown field is rewritten on each call, so a recycled row keeps nothing from its
        // previous item.
        bitmapUtils.display(topicCommentImg, list.get(position).getPic());
        tvTopicCommentTitle.setText(list.get(position).getTitle());
        tvViewNum.setText(list.get(position).getViewNum());
        tvCommentsNum.setText(list.get(position).getTopicCommentNum());

        // The new comment count arrives as a string, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        int newCommentNum = Integer.parseInt(list.get(position).getNewCommentNum());

        // Zero or a negative count hides the badge, 150 shows 99+, and 7 shows the original string
        // "7". Each branch sets the visibility because a recycled row may carry another item's
        // badge state.
        if (newCommentNum <= 0)
            llNewCommentsNum.setVisibility(View.GONE);
        else if (newCommentNum > 99) {
            llNewCommentsNum.setVisibility(View.VISIBLE);
            tvNewCommentsNum.setText("99+");
        } else {
            llNewCommentsNum.setVisibility(View.VISIBLE);
            tvNewCommentsNum.setText(list.get(position).getNewCommentNum());
        }


        return convertView;
    }

    /**
     * Lombok generates the getters used in getView and a constructor that takes all seven views in
     * declaration order.
     */
    @Data
    @AllArgsConstructor
    private class ViewHolder {
        private ImageView topicCommentImg;
        private ImageView toDelete;
        private TextView tvTopicCommentTitle;
        private TextView tvViewNum;
        private TextView tvCommentsNum;
        private TextView tvNewCommentsNum;
        private LinearLayout llNewCommentsNum;
    }
}
