/*
 * Shows a paged list of case discussions under two tabs, "zxfb" and "rmbl", each loading from its
 * own endpoint. The refresh field names the active tab and page holds the last requested page.
 * fillData sends a request whose reply passes a generation check before the shared handler appends
 * items or rolls the page back. Tab clicks reset page and list and load a fresh first page, while
 * footer pulls advance page and append the next one.
 */
package cn.brirabex.bts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.CaseDiscussAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.CaseDiscussBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.Specialist.UploadCaseOfIllnessActivity;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例讨论页面
 *
 */
public class CaseDiscussActivity extends BaseActivity {
    /**
     * Items shown by the adapter; the handler appends each page here and tab switches clear it.
     */
    private List<CaseDiscussBean> beans;
    private CaseDiscussAdapter adapter;
    /**
     * Active tab, "zxfb" or "rmbl"; the footer listener uses it to pick the endpoint.
     */
    private String refresh = "zxfb";
    @ViewInject(R.id.topbar_leftbtn)
    private ImageView topbar_leftbtn;
    @ViewInject(R.id.topbar_title)
    private TextView topbar_title;
    @ViewInject(R.id.iv_filter)
    private ImageView iv_filter;
    @ViewInject(R.id.topbar_right_image)
    private ImageView topbar_right_image;
    @ViewInject(R.id.tv_zxfb)
    private TextView tv_zxfb;//最新发表
    @ViewInject(R.id.view_zxfb)
    private View view_zxfb;
    @ViewInject(R.id.ll_rmbl)
    private LinearLayout ll_rmbl;
    @ViewInject(R.id.ll_zxfb)
    private LinearLayout ll_zxfb;
    @ViewInject(R.id.medical_tribune_listview)
    private ListView listView;
    @ViewInject(R.id.medical_tribune_refresh_view)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.tv_rmbl)
    private TextView tv_rmbl;
    @ViewInject(R.id.view_rmbl)
    private View view_rmbl;
    /**
     * Last requested page, raised before a footer request and lowered again when that request
     * fails.
     */
    private int page = 1;
    /**
     * Advanced on every tab switch so that replies to requests made for an earlier tab are dropped.
     */
    private int generation = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_discuss);
        ViewUtils.inject(this);
        if (beans == null) {
            beans = new ArrayList<CaseDiscussBean>();
        }
        if (adapter == null) {
            adapter = new CaseDiscussAdapter(CaseDiscussActivity.this, beans, listView);
        }

        listView.setAdapter(adapter);

        topbar_title.setText("病例讨论");
        iv_filter.setVisibility(View.GONE);
        topbar_right_image.setBackgroundResource(R.drawable.bg_edit);

        // The first load matches the default refresh of "zxfb": page 1, with the loading indicator
        // (tag "0").
        fillData("1", "0", "http://api.casehub.example/Case/cdiscuss");

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: with page 2 shown, a pull sets page to 3 and requests "/page/3"; if
                // that fails, the handler returns page to 2, so the next pull asks for 3 again.
                page = page + 1;
                if (refresh.equals("zxfb"))
                    fillData(String.valueOf(page), "1", "http://api.casehub.example/Case/cdiscuss");
                if (refresh.equals("rmbl"))
                    fillData(String.valueOf(page), "1", "http://api.casehub.example/Case/cdiscuss/type/hot");

            }
        });
        pullToRefreshView.onFooterRefreshComplete();
    }


    @OnClick({R.id.ll_zxfb, R.id.topbar_leftbtn, R.id.topbar_right_image, R.id.ll_rmbl})
    private void btnOnclick(View v) {
        switch (v.getId()) {
            case R.id.ll_zxfb:

                tv_zxfb.setTextColor(getResources().getColor(R.color.blue_sky));
                view_zxfb.setBackgroundColor(getResources().getColor(R.color.blue_sky));

                tv_rmbl.setTextColor(getResources().getColor(R.color.carbon_black));
                view_rmbl.setBackgroundColor(getResources().getColor(R.color.gray));

                page = 1;
                refresh = "zxfb";
                // Bumping generation drops any reply still pending for the old tab, success or
                // failure, so it can neither append old rows nor roll back the new tab's page.
                generation = generation + 1;
                // Clearing and notifying shows an empty list until the new tab's first page
                // arrives.
                beans.clear();
                adapter.notifyDataSetChanged();

                fillData(String.valueOf(page), "0", "http://api.casehub.example/Case/cdiscuss");

                break;
            case R.id.ll_rmbl:

                tv_zxfb.setTextColor(getResources().getColor(R.color.carbon_black));
                view_zxfb.setBackgroundColor(getResources().getColor(R.color.gray));

                tv_rmbl.setTextColor(getResources().getColor(R.color.blue_sky));
                view_rmbl.setBackgroundColor(getResources().getColor(R.color.blue_sky));

                page = 1;
                refresh = "rmbl";
                generation = generation + 1;
                beans.clear();
                adapter.notifyDataSetChanged();

                fillData(String.valueOf(page), "0", "http://api.casehub.example/Case/cdiscuss/type/hot");

                break;
            case R.id.topbar_leftbtn:
                finish();
                break;
            case R.id.topbar_right_image:
                Intent intentUpload = new Intent(CaseDiscussActivity.this, UploadCaseOfIllnessActivity.class);
                // The upload screen is opened with an empty specialistId and where set to "1".
                intentUpload.putExtra("specialistId", "");
                intentUpload.putExtra("where", "1");
                startActivity(intentUpload);
                break;
            default:
                break;
        }

    }


    private void fillData(String page, String tag, String path) {
        // Captured when the request is made and compared with the field when the reply arrives.
        final int requestGeneration = generation;
        // The wrapper Handler belongs to the calling UI thread and forwards matching messages
        // straight to the shared handler.
        NetworkUtils.getNetWorkUtils(CaseDiscussActivity.this).getCaseDiscussData(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (requestGeneration == generation) {
                    handler.handleMessage(msg);
                }
            }
        }, path + "/page/" + page);
        // Only tag "0" (first load or tab switch) shows the loading indicator; footer pulls pass
        // "1" and show none.
        if (tag.equals("0")) {
            showLoading(CaseDiscussActivity.this);
        }
    }

    /**
     * What 0 hides the loading indicator and steps back the page of a failed footer pull. What 1 carries a list that is appended to the
     * current items, which is how footer pages accumulate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishLoading();
                    // Page 1 is never rolled back, so a failed first load leaves page at 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    break;
                case 1:
                    finishLoading();
                    List<CaseDiscussBean> data = (List<CaseDiscussBean>) msg.obj;
                    for (int i = 0; i < data.size(); i++) {
                        beans.add(data.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Runs after every message, whatever its what value, so the footer is always told the
            // refresh has finished.
            pullToRefreshView.onFooterRefreshComplete();
        }
    };
}
