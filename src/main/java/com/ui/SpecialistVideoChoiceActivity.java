/*
 * Lists a class's videos page by page and opens a video's comment list when a row is tapped. Every
 * onResume resets page to 1 and requests the first page, and the footer pull requests the next
 * page. mHandler clears the list on page 1, appends non-empty pages, shows a last-page notice on
 * an empty page, and steps page back after a network or data error. Every message then ends the
 * loading state and the footer refresh.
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

import com.adapter.SpecialistVideoChoiceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.SpecialistVideoChoice;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

/**
 * 专家视频列表
 */
public class SpecialistVideoChoiceActivity extends BaseActivity {
    private BaseActivity mActivity;
    // 所在页面
    private int page = 1;
    private List<SpecialistVideoChoice> listSpecialistVideoChoice;
    private SpecialistVideoChoiceAdapter adapter;
    /**
     * Read from the "class_id" extra and sent in every request path.
     */
    private String classId;
    @ViewInject(R.id.lv_specialist_video_choice) private ListView lvSpecialistVideoChoice;
    @ViewInject(R.id.pull_to_refresh_view) private PullToRefreshView pullToRefreshView;

    @OnClick({R.id.btn_back})
    private void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }
    @OnItemClick({R.id.lv_specialist_video_choice})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent(mActivity, SpecialistVideoCommentsListActivity.class);
        // The tapped row's video id is passed as "video_id".
        intent.putExtra("video_id", listSpecialistVideoChoice.get(position).getVideoId());
        mActivity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialist_video_choice_activity);
        ViewUtils.inject(this);

        mActivity = this;
        classId = getIntent().getStringExtra("class_id");
        listSpecialistVideoChoice = new ArrayList<SpecialistVideoChoice>();
        adapter = new SpecialistVideoChoiceAdapter(mActivity, listSpecialistVideoChoice);
        lvSpecialistVideoChoice.setAdapter(adapter);

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pre-increment: from page 1 the footer requests page 2. The counter stays
                // advanced even if the result is empty; a failed request steps it back.
                String parameter = "/uid/" + mActivity.mApplication.userBean.getUid()
                        + "/class_id/" + classId + "/page/" + ++page;
                networkUtils.speakerVideoChoice(mHandler, parameter);

            }
        });
        // The matching finishLoading comes from mHandler after the request that onResume sends.
        showLoading(mActivity);
    }

    @Override
    public void onResume() {
        // Resetting here means that returning from a video's comments reloads from the first page.
        page = 1;
        String parameter = "/uid/" + mActivity.mApplication.userBean.getUid()
                + "/class_id/" + classId + "/page/" + page;
        networkUtils.speakerVideoChoice(mHandler, parameter);
        super.onResume();
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            List<SpecialistVideoChoice> listMore;
            switch (msg.what) {
            case 0:
                mActivity.showShortToast("网络错误，请稍后再试！");
                if (page > 1) {
                    page--;
                }
                break;
            case 1:
                listMore = (List<SpecialistVideoChoice>) msg.obj;
                // On page 1 the old rows are dropped first, so a resume reload replaces the rows
                // rather than adding to them.
                if (1 == page) {
                    listSpecialistVideoChoice.clear();
                    adapter.notifyDataSetChanged();
                }
                if(listMore.size() == 0){
                    mActivity.showShortToast("亲，已经是最后一页了！");
                }else {
                    listSpecialistVideoChoice.addAll(listMore);
                    adapter.notifyDataSetChanged();
                }

                break;
            case 3:
                mActivity.showShortToast("数据错误，请稍后再试！");
                // Both error codes undo the footer's pre-increment, so the next pull asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
                break;
            default:
                break;
            }
            // Runs for every code, so the spinner and footer never stay active after a reply.
            mActivity.finishLoading();
            pullToRefreshView.onFooterRefreshComplete();
            super.handleMessage(msg);
        }
    };
}
