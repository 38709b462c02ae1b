/*
 * Shows the videos in one class for the signed-in user, with the class given by the "class_id"
 * extra, and pages more in by footer pull. onCreate binds an empty list, shows loading and
 * requests page 1 through networkUtils.speakerVideoSetting. The footer listener requests the
 * following pages. mHandler appends results and closes the spinners. Both requests read
 * mApplication.userBean.getUid() without a check, so a user must already be loaded.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistVideoSettingAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.SpecialistVideoSetting;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

public class SpecialistVideoSettingActivity extends BaseActivity {

    @ViewInject(R.id.lv_specialist_video_choice)
    private ListView lvSpecialistVideoChoice;
    @ViewInject(R.id.pull_to_refresh_view)
    private PullToRefreshView pullToRefreshView;
    private List<SpecialistVideoSetting> listSpecialistVideoSetting;
    private SpecialistVideoSettingAdapter adapter;
    private BaseActivity mActivity;
    /**
     * Read once in onCreate and sent unchanged with every page request.
     */
    private String classId;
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
        setContentView(R.layout.specialist_video_choice_activity);
        ViewUtils.inject(this);
        mActivity = this;
        classId = getIntent().getStringExtra("class_id");
        listSpecialistVideoSetting = new ArrayList<SpecialistVideoSetting>();
        adapter = new SpecialistVideoSettingAdapter(mActivity, listSpecialistVideoSetting);
        lvSpecialistVideoChoice.setAdapter(adapter);
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For uid 42 and class 7 the second page is "/uid/42/class_id/7/page/2".
                String parameter = "/uid/" + mActivity.mApplication.userBean.getUid()
                        + "/class_id/" + classId + "/page/" + (++page);
                networkUtils.speakerVideoSetting(mHandler, parameter);
            }
        });
        showLoading(mActivity);
        String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/class_id/"
                + classId + "/page/" + page;
        networkUtils.speakerVideoSetting(mHandler, parameter);
    }

    /**
     * Codes are 1 for success with the list in msg.obj, 3 for a data error, 0 for a network error
     * and 4 for a server text.
     */
    @SuppressWarnings("unchecked")
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<SpecialistVideoSetting> listMore = (List<SpecialistVideoSetting>) msg.obj;
                    // Results are appended to the rows already shown.
                    listSpecialistVideoSetting.addAll(listMore);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    mActivity.showShortToast("数据错误，请稍后再试！");
                    break;
                case 0:
                    mActivity.showShortToast("网络错误，请稍后再试！");
                    break;
                case 4:
                    mActivity.showShortToast((String) msg.obj);
                    break;
                default:
                    break;
            }
            // Runs for every code, so the loading dialog and the footer spinner close even when a
            // request fails.
            mActivity.finishLoading();
            pullToRefreshView.onFooterRefreshComplete();
            super.handleMessage(msg);
        }
    };
}
