/*
 * Base screen for list pages whose top bar has a text button on the right. onCreate sets the
 * listview_text_activity layout and looks up the title, the topbar_submit text view, the list and
 * the pull-to-refresh views. It also makes the left button close the screen, and subclasses fill
 * in the bar through the protected setters.
 */
package cn.brirabex.bts.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.widget.PullToRefreshView;

public class BaseListViewTextActivity extends BaseActivity {

    protected TextView topbarTitle;

    protected TextView topbarRightBtn;

    protected ListView listView;

    protected PullToRefreshView pullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_text_activity);
        setValue();
    }

    /**
     * Called from onCreate after setContentView; the protected fields stay null until it has run,
     * so subclasses touch them only after super.onCreate.
     */
    private void setValue() {
        topbarTitle = (TextView) this.findViewById(R.id.topbar_title);
        topbarTitle = (TextView) this.findViewById(R.id.topbar_title);
        topbarRightBtn = (TextView) this.findViewById(R.id.topbar_submit);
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
     * 设置右边按钮文字
     * 
     * @param text
     */
    protected void setTitleRightBtnText(String text) {
        topbarRightBtn.setText(text);
    }

    /**
     * 设置右边按钮 监听
     * 
     * @param clickListener
     */
    protected void setTitleRightBtnLisener(View.OnClickListener clickListener) {
        // The right button is the topbar_submit text view; its label and its handler are set
        // separately through these two methods.
        topbarRightBtn.setOnClickListener(clickListener);
    }

}
