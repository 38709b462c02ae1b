/*
 * Base screen for list pages whose top bar has an image on the right. onCreate sets the shared
 * listview_image_activity layout and looks up the title, the right image, the list and the
 * pull-to-refresh views. It also makes the left button close the screen. Subclasses then fill the
 * bar through the protected setters and use listView and pullToRefreshView directly.
 */
package cn.brirabex.bts.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.widget.PullToRefreshView;

public class BaseListViewImageActivity extends BaseActivity {

    protected TextView topbarTitle;

    protected ImageView topbarRightImage;

    protected ListView listView;

    protected PullToRefreshView pullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_image_activity);
        setValue();
    }

    /**
     * Runs inside onCreate right after setContentView, and until then every protected view field
     * is null. Subclasses must therefore use the setters and fields only after super.onCreate
     * returns.
     */
    private void setValue() {
        topbarTitle = (TextView) this.findViewById(R.id.topbar_title);
        topbarTitle = (TextView) this.findViewById(R.id.topbar_title);
        topbarRightImage = (ImageView) this.findViewById(R.id.topbar_right_image);
        listView = (ListView) this.findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);

        ImageView topbarLeftbtn = (ImageView) this.findViewById(R.id.topbar_leftbtn);
        topbarLeftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题
     * 
     * @param topbarTitleStr
     */
    protected void setTopbarTitle(String topbarTitleStr) {
        topbarTitle.setText(topbarTitleStr);
    }

    /**
     * 设置右边图片
     * 
     * @param id
     */
    protected void setTitleRightImageResource(int id) {
        topbarRightImage.setImageResource(id);
    }

    /**
     * 设置右边图片 监听
     * 
     * @param clickListener
     */
    protected void setTitleRightImageLisener(View.OnClickListener clickListener) {
        // Only the click handler is set here; the image itself comes from
        // setTitleRightImageResource.
        topbarRightImage.setOnClickListener(clickListener);
    }

}
