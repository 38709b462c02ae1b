/*
 * Holds one list row's image and text views, looked up once by id when the holder is built from
 * the row view.
 */
package com.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import lombok.Data;

@Data
public class ViewHolder {
    public ImageView img;
    public TextView des;

    public ViewHolder(View v) {
        // Either field is null if the given view lacks that id.
        img = (ImageView) v.findViewById(R.id.subjectTab_listview_item_img);
        des = (TextView) v.findViewById(R.id.subjectTab_listview_item_text);
    }

    public boolean canEqual(Object other) {
        return other instanceof ViewHolder;
    }
}
