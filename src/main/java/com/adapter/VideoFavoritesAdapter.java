/*
 * Binds a list of VideoFavorites to rows of the personal_tab_shoucang_item layout, showing a
 * title, a doctor line and a picture. A removal marker is shown or hidden for all rows at once.
 * getView inflates a row only when no recycled view is passed in, builds the Lombok-generated
 * Holder the first time a row has no tag, and then fills the row from the list entry at that
 * position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.VideoFavorites;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class VideoFavoritesAdapter extends BaseAdapter {

    /**
     * 是否显示删除按钮
     */
    public static boolean isShowX = false;
    protected List<VideoFavorites> list;
    private Context context;

    public VideoFavoritesAdapter(List<VideoFavorites> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is stored by reference, so changes made to it elsewhere
        // appear once the rows are drawn again.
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
    public View getView(int pos, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.personal_tab_shoucang_item, null);
        }


        if (view.getTag() != null) {
            holder = (Holder) view.getTag();

        } else {
            // Lombok's @AllArgsConstructor takes its arguments in field order: the image layout,
            // then the title, then the doctor text.
            holder = new Holder((LinearLayout) view.findViewById(R.id.ll_personvideo_favorites_image),
                    (TextView) view.findViewById(R.id.tv_personvideo_favorites_title),
                    (TextView) view.findViewById(R.id.tv_personvideo_favorites_doc));
            view.setTag(holder);

        }

        LinearLayout ll_image_x = (LinearLayout) view.findViewById(R.id.image_x_big);


        // isShowX is static, so one flag controls every instance of this adapter. A change to it
        // appears only in rows whose getView runs again.
        if (isShowX) {

            ll_image_x.setVisibility(View.VISIBLE);
        } else {
            ll_image_x.setVisibility(View.GONE);
        }


        holder.getTvPersonVideoFavoritesTitle().setText(list.get(pos).getTitle());


        // The name and the hospital are joined with four spaces; a null value is printed as the
        // text null.
        holder.getTvPersonVideoFavoritesDoc().setText(list.get(pos).getRealName() + "    " + list.get(pos).getHospitalName());
        new com.lidroid.xutils.BitmapUtils(context).display(holder.getLyPersonVideoFavoritesImage(), list.get(pos).getPic());

        return view;
    }

    @Data
    @AllArgsConstructor
    private class Holder {
        private LinearLayout lyPersonVideoFavoritesImage;
        private TextView tvPersonVideoFavoritesTitle;
        private TextView tvPersonVideoFavoritesDoc;

    }
}
