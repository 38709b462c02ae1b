/*
 * Lists the signed-in user's video classes for management and opens SpecialistVideoSettingActivity
 * with the tapped entry's class_id. It reuses the collection adapter and layout but fetches
 * through networkUtils.speakerVideoManage. onCreate requests page 1 when a user is loaded, and
 * each footer pull requests the next page. mHandler appends every successful result and closes
 * both spinners after any message.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistVideoCollectionAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.VideoCollect;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

public class SpecialistVideoManageActivity extends BaseActivity {
    private SpecialistVideoCollectionAdapter specialistVideoCollectionAdapter;
    @ViewInject(R.id.lv_video_collect)
    private ListView lvVideoCollect;
    /**
     * Backs the adapter, so rows change only through this list followed by notifyDataSetChanged.
     */
    private List<VideoCollect> listVideoCollects;
    @ViewInject(R.id.pull_to_refresh_view)
    private PullToRefreshView pullToRefreshView;
    private BaseActivity mActivity;
    /**
     * Holds the 1-based page last requested, raised before each footer request.
     */
    private int page = 1;

    @OnClick({ R.id.btn_back })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialist_video_collection);
        mActivity = this;
        ViewUtils.inject(this);
        listVideoCollects = new ArrayList<VideoCollect>();
        specialistVideoCollectionAdapter = new SpecialistVideoCollectionAdapter(
                mActivity, listVideoCollects);
        lvVideoCollect.setAdapter(specialistVideoCollectionAdapter);
        // With no user loaded, no request is sent and the list stays empty.
        if (mActivity.mApplication.userBean != null) {
            mActivity.showLoading(mActivity);
            String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/page/" + page;
            networkUtils.speakerVideoManage(mHandler, parameter);
        }
        lvVideoCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the backing list, and its class_id is the extra that
                // SpecialistVideoSettingActivity reads.
                String class_id = listVideoCollects.get(position).getClass_id();
                Intent intent = new Intent(mActivity, SpecialistVideoSettingActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Closes the footer spinner at once when there is no user, because no reply will
                // arrive.
                if (mActivity.mApplication.userBean == null) {
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                // From page 1 this sends "/uid/42/page/2" for uid 42, and page stays 2.
                String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/page/"
                        + (++page);
                networkUtils.speakerVideoManage(mHandler, parameter);
            }
        });
    }

    /**
     * Code 1 carries the list in msg.obj, and code 0 is a network error. Each result is added
     * after the rows already shown.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    List<VideoCollect> listMore = (ArrayList<VideoCollect>) msg.obj;
                    listVideoCollects.addAll(listMore);
                    specialistVideoCollectionAdapter.notifyDataSetChanged();
                }
                    break;
                case 0:
                    mActivity.showShortToast("网络错误，请稍后再试！");
                    break;
                default:
                    break;
            }
            // Runs for every code, so the spinners close whatever the reply.
            mActivity.finishLoading();
            pullToRefreshView.onFooterRefreshComplete();
            super.handleMessage(msg);
        }
    };
}
