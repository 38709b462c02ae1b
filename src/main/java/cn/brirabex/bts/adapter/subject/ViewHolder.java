/*
 * Looks up the image and text views of one subject list row from the given row view, and keeps
 * them in public fields for later binding.
 */
package cn.brirabex.bts.adapter.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import lombok.Data;

@Data
public class ViewHolder {
    public ImageView img;
    public TextView des;

    public ViewHolder(View view) {
        this.img = (ImageView) view
                .findViewById(R.id.subjectTab_listview_item_img);
        this.des = (TextView) view
                .findViewById(R.id.subjectTab_listview_item_text);

    }
}
