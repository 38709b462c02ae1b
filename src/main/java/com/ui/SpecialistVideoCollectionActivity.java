/*
 * Shows the signed-in user's collected videos as a paged list and opens
 * SpecialistVideoChoiceActivity for a tapped entry. onCreate binds an empty list to the adapter
 * and asks networkUtils for page 1. A footer pull asks for the next page, and onResume resets to
 * page 1 and asks again. Each reply arrives in mHandler, which replaces the list on page 1,
 * appends on later pages and rolls the counter back on failure. Because onResume always follows
 * onCreate, a fresh start sends two page-1 requests, and each reply replaces the list rather than
 * doubling it.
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

public class SpecialistVideoCollectionActivity extends BaseActivity {
    private SpecialistVideoCollectionAdapter specialistVideoCollectionAdapter;
    @ViewInject(R.id.lv_video_collect)
    private ListView lvVideoCollect;
    /**
     * The adapter holds this same list instance, so the handler changes it in place and then calls
     * notifyDataSetChanged for the rows to show the change.
     */
    private List<VideoCollect> listVideoCollects;
    @ViewInject(R.id.pull_to_refresh_view)
    private PullToRefreshView pullToRefreshView;
    private BaseActivity mActivity;
    /**
     * Holds the 1-based page last requested. The footer pull raises it before sending, onResume
     * sets it back to 1, and a failed later page lowers it again.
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
        // With no user loaded, nothing is requested and the list stays empty.
        if (mActivity.mApplication.userBean != null) {
            mActivity.showLoading(mActivity);
            // The request is a path string. For uid 42 it becomes "/uid/42/page/1".
            String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/page/" + page;
            networkUtils.speakerVideoCollect(mHandler, parameter);
        }
        lvVideoCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listVideoCollects directly, which works because that list
                // is what backs the adapter's rows.
                String class_id = listVideoCollects.get(position).getClass_id();
                Intent intent = new Intent(mActivity, SpecialistVideoChoiceActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Without a user there is nothing to fetch, so the footer spinner is closed at
                // once instead of waiting for a reply that will never come.
                if (mActivity.mApplication.userBean == null) {
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                // The pre-increment means that from page 1 this sends "/page/2", and page stays 2
                // while the reply is pending.
                String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/page/"
                        + (++page);
                networkUtils.speakerVideoCollect(mHandler, parameter);
            }
        });
    }

    @Override
    public void onResume() {
        // Coming back to the screen restarts at page 1, so the handler's page check clears the old
        // rows before adding the new ones.
        page = 1;
        if (mActivity.mApplication.userBean != null) {
            String parameter = "/uid/" + mActivity.mApplication.userBean.getUid() + "/page/" + page;
            networkUtils.speakerVideoCollect(mHandler, parameter);
        }
        super.onResume();
    }

    /**
     * Message codes are 1 for success with the list in msg.obj, 0 for a network error, 3 for a
     * data error and 4 for a server text in msg.obj. Any other code just closes the spinners.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    List<VideoCollect> listMore = (ArrayList<VideoCollect>) msg.obj;
                    // the first page replaces the list, later pages are appended
                    if (1 == page) {
                        listVideoCollects.clear();
                    }
                    listVideoCollects.addAll(listMore);
                    specialistVideoCollectionAdapter.notifyDataSetChanged();
                    mActivity.showShortToast("获取数据成功！");
                }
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
            // a failed later page steps the counter back so the next pull asks for it again
            if ((msg.what == 0 || msg.what == 3 || msg.what == 4) && page > 1) {
                // For example, a pull from page 1 sets page to 2. If that request fails, page
                // drops back to 1, and the next pull sends page 2 again.
                page--;
            }
            // These run for every code, so both the loading dialog and the footer spinner close
            // whether the request succeeded or failed.
            mActivity.finishLoading();
            pullToRefreshView.onFooterRefreshComplete();
            super.handleMessage(msg);
        }
    };
}
