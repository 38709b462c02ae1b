/*
 * Shows a paged grid of videos that the user narrows with a price choice, a two-level row of
 * department tabs and a search keyword. The filter choices live in fields. Every change resets
 * pageCount to 1 and calls fillData, which builds a slash-separated path in setParameter and
 * passes it with the page number to NetworkUtils, together with handler. Results come back as
 * Messages to handler. A full result replaces the grid's list, a page result is appended to it,
 * and a failure steps pageCount back. Other screens can preset a filter through MyActivity fields,
 * which are read and cleared when the tab becomes visible or resumes.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.VideoTabKeshiAdapter;
import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.Department_1;
import com.model.Department_2;
import com.model.VideoPlayItemBean;
import com.network.NetworkUtils;
import com.tools.SharePreferenceTool;
import com.tools.Strings;
import com.ui.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulling the list footer reaches onFooterRefresh through the listener registered in onCreateView,
 * which loads the next page.
 */
public class VideoTab extends Fragment implements PullToRefreshView.OnFooterRefreshListener {

    /**
     * Set in onCreateView by casting the host activity, so this fragment must be hosted by a
     * MyActivity. It is also used as the Context for every TextView built in code.
     */
    private MyActivity myActivity;
    @ViewInject(R.id.public_search_et)
    private EditText publicSearchEt;
    @ViewInject(R.id.public_search_btn)
    private ImageView publicSearchBtn;
    @ViewInject(R.id.tv_keshi_display)
    private TextView tvKeshiDisplay;
    @ViewInject(R.id.ll_video_tab_shaixuan)
    public LinearLayout llVideoTabShaixuan;
    @ViewInject(R.id.tv_all_btn)
    private TextView tvAllBtn;
    @ViewInject(R.id.tv_shoufei_btn)
    private TextView tvShoufeiBtn;
    @ViewInject(R.id.tv_mianfei_btn)
    private TextView tvMianfeiBtn;
    @ViewInject(R.id.ll_video_tab_speaker_shaixuan)
    private LinearLayout llVideoTabSpeakerShaixuan;
    @ViewInject(R.id.gv_video_tab_keshi)
    private GridView gvVideoTabKeshi;
    @ViewInject(R.id.video_tab_keshi_refresh_view)
    private PullToRefreshView videoTabKeshiRefreshView;
    @ViewInject(R.id.hs_video_tab_first_keshi)
    private HorizontalScrollView hsVideoTabFirstKeshi;
    @ViewInject(R.id.ll_video_tab_first_keshi_wai)
    private LinearLayout llVideoTabFirstKeshiWai;
    @ViewInject(R.id.ll_video_tab_first_keshi)
    private LinearLayout llVideoTabFirstKeshi;
    @ViewInject(R.id.ll_video_tab_second_keshi_wai)
    private LinearLayout llVideoTabSecondKeshiWai;
    @ViewInject(R.id.ll_video_tab_second_keshi)
    private LinearLayout llVideoTabSecondKeshi;
    @ViewInject(R.id.hs_video_tab_second_keshi)
    private HorizontalScrollView hsVideoTabSecondKeshi;

    private VideoTabKeshiAdapter videoTabKeshiadapter;
    private List<VideoPlayItemBean> videoTabKeshilist;

    /**
     * Filter values read only by setParameter; a null or empty value, or a department ID of "-1",
     * leaves its segment out of the request path.
     */
    private String filterFree;
    private String filterDepartmentID;
    private String filterSpeaker;
    private String filterKeyword;
    private String userKeshiId;
    private String parameter;
    /**
     * One-based page number. Each new filter resets it to 1, each footer pull raises it, and a
     * failed request steps it back.
     */
    int pageCount = 1;// 请求的第几页
    /**
     * Message codes handled by handler, next to the numeric codes 0, 3 and 6 that it also handles.
     */
    public static final int VIDEO_TAB_ITEM_ONCLICK = 1000;
    public static final int NULL = 1001;
    public static final int GET_SUCCESS_PAGE = 1002;
    /**
     * Static reference to the fragment most recently given a view, so other code can reach the
     * live tab, for example to call search.
     */
    public static VideoTab videoTab = null;
    private DBhelper dBhelper;
    private String keyWordType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_tab, container, false);
        // Assigned before injection, so the static reference is set as soon as a view exists.
        videoTab = this;
        // Fills the @ViewInject fields from this view and binds btnOnclick to the four ids in its
        // @OnClick annotation; the listener call below needs videoTabKeshiRefreshView to be
        // injected first.
        ViewUtils.inject(this, view);
        myActivity = (MyActivity) getActivity();
        dBhelper = new DBhelper(getActivity());
        videoTabKeshiRefreshView.setOnFooterRefreshListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it keeps its reference.
        if (videoTab == this) {
            videoTab = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The preset filters are checked in a fixed order: a search string, then a department,
        // then a keyword; the first non-empty one wins and is cleared so it applies only once.
        // With none set, the user's own department from preferences is used. Filters not touched
        // by the chosen branch keep their earlier values.
        if (isVisibleToUser) {
            myActivity.showLoading(myActivity);
            pageCount = 1;
            if (!Strings.isNullOrEmpty(myActivity.filterStr)) {// 有传入的关键词时，请求对应关键词的视频
                filterKeyword = myActivity.filterStr;
                publicSearchEt.setText(myActivity.filterStr);
                myActivity.filterStr = "";
            } else if (!Strings.isNullOrEmpty(myActivity.filterDepartmentName)) {
                filterDepartmentID = myActivity.filterDepartmentId;
                tvKeshiDisplay.setText(myActivity.filterDepartmentName);
                myActivity.filterDepartmentName = "";
            } else if (!Strings.isNullOrEmpty(myActivity.filterKeyword)) {
                filterKeyword = myActivity.filterKeyword;
                myActivity.filterKeyword = "";
            } else {
                String myDepartmentName = SharePreferenceTool.getMydepartment(myActivity);// 默认搜索我的科室的视频
                String myDepartmentId = SharePreferenceTool.getMydepartmentId(myActivity);
                filterDepartmentID = myDepartmentId;
                tvKeshiDisplay.setText(myDepartmentName);
            }
            fillData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the first department row from the database on every resume, with a synthetic
        // "-1" entry inserted at the front of the returned list. The "-1" ID becomes that tab's
        // view id and is dropped from the request by setParameter.
        List<Department_1> department_1s = dBhelper.getDepartmentList();
        if (department_1s != null && department_1s.size() > 0) {
            Department_1 depart_1 = new Department_1();
            depart_1.setIdentifier("-1");
            depart_1.setTitle("全部");
            department_1s.add(0, depart_1);
            setFirstKeshi(department_1s);
            if (!Strings.isNullOrEmpty(myActivity.filterStr) && !Strings.isNullOrEmpty(myActivity.filterDepartmentName)) {
                String myDepartmentName = SharePreferenceTool.getMydepartment(myActivity);
                String myDepartmentId = SharePreferenceTool.getMydepartmentId(myActivity);
                filterDepartmentID = myDepartmentId;
                tvKeshiDisplay.setText(myDepartmentName);
            }
        }
        // A department name preset by another screen is applied here and cleared, so it is used
        // once; no request is sent from this method.
        if (!Strings.isNullOrEmpty(myActivity.filterDepartmentName)) {
            filterDepartmentID = myActivity.filterDepartmentId;
            tvKeshiDisplay.setText(myActivity.filterDepartmentName);
            myActivity.filterDepartmentName = "";
        }
    }

    /**
     * Entry point for other code to run a keyword search: it shows the keyword in the box and
     * reloads from page 1, keeping the other filters.
     */
    public void search(String sss) {
        publicSearchEt.setText(sss);
        filterKeyword = sss;
        pageCount = 1;
        fillData();
    }

    @OnClick({ R.id.public_search_btn, R.id.tv_all_btn, R.id.tv_shoufei_btn, R.id.tv_mianfei_btn })
    public void btnOnclick(View v) {
        switch (v.getId()) {
        case R.id.public_search_btn:
            // A search from the button also resets the department to "-1", so setParameter sends
            // no department segment and the keyword is matched across all departments.
            filterKeyword = publicSearchEt.getText().toString();
            filterDepartmentID = "-1";
            tvKeshiDisplay.setText("全部");
            pageCount = 1;
            fillData();
            break;
        case R.id.tv_all_btn:
            tvAllBtn.setTextColor(getResources().getColor(R.color.blue_sky));
            tvShoufeiBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            tvMianfeiBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            // Each of the three price buttons highlights itself, greys the other two and sets
            // filterFree to its own code ("0", "2" or "1"), which setParameter sends unchanged.
            filterFree = "0";
            pageCount = 1;
            fillData();
            break;
        case R.id.tv_shoufei_btn:
            tvAllBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            tvShoufeiBtn.setTextColor(getResources().getColor(R.color.blue_sky));
            tvMianfeiBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            filterFree = "2";
            pageCount = 1;
            fillData();
            break;
        case R.id.tv_mianfei_btn:
            tvAllBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            tvShoufeiBtn.setTextColor(getResources().getColor(R.color.carbon_black));
            tvMianfeiBtn.setTextColor(getResources().getColor(R.color.blue_sky));
            filterFree = "1";
            pageCount = 1;
            fillData();
            break;
        default:
            break;
        }
    }

    /**
     * Builds one clickable TextView per first-level department. The view id comes from the
     * identifier parsed as an int, so every identifier must be numeric or Integer.parseInt throws.
     * tvList is filled in the same order as list, so index j of one matches index j of the other
     * in the click handler.
     */
    public void setFirstKeshi(final List<Department_1> list) {
        final List<TextView> tvList = new ArrayList<TextView>();
        if (list != null && list.size() > 0) {
            // Removing the old children first keeps repeated calls, one per onResume, from
            // stacking duplicate rows.
            llVideoTabFirstKeshi.removeAllViews();
            hsVideoTabFirstKeshi.setVisibility(View.VISIBLE);
            llVideoTabFirstKeshiWai.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // 获得对应的View
                final TextView tvChild = new TextView(myActivity);
                tvChild.setText(list.get(i).getTitle());
                tvChild.setId(Integer.parseInt(list.get(i).getIdentifier()));
                tvChild.setTextSize(14);
                tvChild.setTextColor(getResources().getColor(R.color.carbon_black));
                tvChild.setLayoutParams(getLayoutParams());
                tvChild.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        tvChild.setTextColor(getResources().getColor(R.color.blue_sky));
                        filterDepartmentID = String.valueOf(tvChild.getId());
                        tvKeshiDisplay.setText(tvChild.getText().toString());
                        pageCount = 1;
                        List<Department_2> department_2List = null;
                        for (int j = 0; j < list.size(); j++) {
                            // The match is by title, not by id. Every entry whose title equals the
                            // clicked text keeps its color, and if titles repeat, the last match's
                            // second-level list is the one used.
                            if (!list.get(j).getTitle().equals(tvChild.getText().toString())) {
                                tvList.get(j).setTextColor(getResources().getColor(R.color.carbon_black));
                            } else {
                                department_2List = list.get(j).getDepartment_2List();
                            }
                        }
                        // The "-1" entry hides the second row. For any other entry, the second row
                        // is rebuilt only when it has children; otherwise the previously shown
                        // second row stays as it was.
                        if (tvChild.getId() == -1) {// 一级科室的第一个是‘全部’，即搜索所有视频
                            hsVideoTabSecondKeshi.setVisibility(View.GONE);
                        } else {
                            if (department_2List != null && department_2List.size() > 0) {
                                setSecond(department_2List);
                            }
                        }
                        fillData();
                    }
                });
                llVideoTabFirstKeshi.addView(tvChild);
                tvList.add(tvChild);
            }
        }
    }

    /**
     * Same pattern as setFirstKeshi for the second-level row. A click sets filterDepartmentID to
     * the child's id, so the request filters by that second-level department instead of its
     * parent.
     */
    public void setSecond(final List<Department_2> secondList) {
        final List<TextView> tvSecondList = new ArrayList<TextView>();
        if (secondList != null && secondList.size() > 0) {
            llVideoTabSecondKeshi.removeAllViews();
            hsVideoTabSecondKeshi.setVisibility(View.VISIBLE);
            llVideoTabSecondKeshiWai.setVisibility(View.VISIBLE);
            for (int i = 0; i < secondList.size(); i++) {
                // 获得对应的View
                final TextView tvSecondChild = new TextView(myActivity);
                tvSecondChild.setText(secondList.get(i).getTitle());
                tvSecondChild.setId(Integer.parseInt(secondList.get(i).getIdentifier()));
                tvSecondChild.setTextSize(14);
                tvSecondChild.setTextColor(getResources().getColor(R.color.carbon_black));
                tvSecondChild.setLayoutParams(getLayoutParams());
                tvSecondChild.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        tvSecondChild.setTextColor(getResources().getColor(R.color.blue_sky));
                        filterDepartmentID = String.valueOf(tvSecondChild.getId());
                        tvKeshiDisplay.setText(tvSecondChild.getText().toString());
                        pageCount = 1;
                        // tvSecondList and secondList are filled in the same order, so index j
                        // refers to the same entry in both; views whose title matches the clicked
                        // text are not reset.
                        for (int j = 0; j < tvSecondList.size(); j++) {
                            if (!secondList.get(j).getTitle().equals(tvSecondChild.getText().toString())) {
                                tvSecondList.get(j).setTextColor(getResources().getColor(R.color.carbon_black));
                            }
                        }
                        fillData();
                    }
                });
                llVideoTabSecondKeshi.addView(tvSecondChild);
                tvSecondList.add(tvSecondChild);
            }
        }
    }

    /**
     * 专家名称首字母A-Z筛选
     */
    private void setSpeakerShaixuan(final String[] aTOz) {
        final List<TextView> tvList = new ArrayList<TextView>();
        for (int i = 0; i < aTOz.length; i++) {
            // 获得对应的View
            final TextView tvChild = new TextView(myActivity);
            tvChild.setText(aTOz[i]);
            tvChild.setTextSize(14);
            tvChild.setTextColor(getResources().getColor(R.color.carbon_black));
            tvChild.setLayoutParams(getLayoutParams());
            tvChild.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    tvChild.setTextColor(getResources().getColor(R.color.blue_sky));
                    myActivity.showShortToast("点击---" + tvChild.getText() + "---事件");
                    for (int j = 0; j < aTOz.length; j++) {
                        if (!aTOz[j].equals(tvChild.getText().toString())) {
                            tvList.get(j).setTextColor(getResources().getColor(R.color.carbon_black));
                        }
                    }
                }
            });
            llVideoTabSpeakerShaixuan.addView(tvChild);
            tvList.add(tvChild);
        }
    }

    /**
     * Returns a new params object on each call, since a LayoutParams instance should not be shared
     * between children. The 30 is a left margin in pixels, which spaces the tabs in each row.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 30;
        return lp;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Posting defers the page increment and request to the view's message queue instead of
        // running them inside the refresh callback.
        videoTabKeshiRefreshView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with pageCount at 2, a pull requests page 3. If that request fails,
                // handler lowers pageCount back to 2, so the next pull asks for page 3 again.
                pageCount++;
                fillData();
            }
        });
    }

    /**
     * Shows the loading state, rebuilds the path from the current filters and pageCount, then
     * sends the request. Every path into it sets pageCount first, so the path and the page
     * argument agree.
     */
    private void fillData() {
        myActivity.showLoading(myActivity);
        setParameter();
        NetworkUtils.getNetWorkUtils(myActivity).getVideoTabData(handler, parameter, pageCount);
    }

    /**
     * Builds the path from scratch on each call, in a fixed order. Example: filterFree "2",
     * department "12", no keyword, user id "u1", own department "5", page 3 gives
     * "/filterFree/2/filterDepartmentID/12/userid/u1/userKeshiId/5/p/3". Values are appended as
     * they are, without encoding.
     */
    private void setParameter() {
        parameter = "";
        userKeshiId = SharePreferenceTool.getMydepartmentId(myActivity);
        if (!Strings.isNullOrEmpty(filterFree)) {
            parameter += "/filterFree/" + filterFree;
        }
        // "-1" means the synthetic all-departments tab, so no department segment is sent.
        if (!Strings.isNullOrEmpty(filterDepartmentID) && !filterDepartmentID.equals("-1")) {
            parameter += "/filterDepartmentID/" + filterDepartmentID;
        }
        if (!Strings.isNullOrEmpty(filterSpeaker)) {
            parameter += "/filterFirstLetter/" + filterSpeaker;
        }
        if (!Strings.isNullOrEmpty(filterKeyword)) {
            parameter += "/filterKeyword/" + filterKeyword;
        }
        if (myActivity.mApplication.userBean != null && !Strings.isNullOrEmpty(myActivity.mApplication.userBean.getUid())) {
            parameter += "/userid/" + myActivity.mApplication.userBean.getUid();
        }
        if (!Strings.isNullOrEmpty(userKeshiId)) {
            parameter += "/userKeshiId/" + userKeshiId;
        }
        // The page number is appended last and is always present.
        parameter += "/p/" + pageCount;
    }

    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that creates the
     * fragment, so handleMessage runs there. The same handler is passed to every adapter it
     * builds.
     */
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                myActivity.finishLoading();
                // Codes 0 and 3 roll back the page that onFooterRefresh added, with a floor of 1,
                // end the footer refresh and show different failure strings.
                if (pageCount > 1)
                    pageCount--;
                videoTabKeshiRefreshView.onFooterRefreshComplete();
                myActivity.showShortToast(getResources().getString(R.string.network_handler_whats_fail));
                break;
            case 3:
                myActivity.finishLoading();
                if (pageCount > 1)
                    pageCount--;
                videoTabKeshiRefreshView.onFooterRefreshComplete();
                myActivity.showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
                break;
            case 6:
                Bundle bundle = msg.getData();
                videoTabKeshilist = (List<VideoPlayItemBean>) bundle.getSerializable("videoInfos");
                // Code 6 replaces the list with a new list and adapter, so results from an earlier
                // filter or page are dropped. The footer refresh is not ended here.
                videoTabKeshiadapter = new VideoTabKeshiAdapter(myActivity, videoTabKeshilist, gvVideoTabKeshi, handler);
                gvVideoTabKeshi.setAdapter(videoTabKeshiadapter);
                myActivity.finishLoading();
                break;
            case VIDEO_TAB_ITEM_ONCLICK:
                // The message's obj is read as the video id passed to VideoPlayActivity under
                // "vid"; a null obj would throw at toString.
                Intent intent = new Intent(myActivity, VideoPlayActivity.class);
                intent.putExtra("vid", msg.obj.toString());
                startActivity(intent);
                break;
            case NULL:
                // An arg1 of -1 empties the list that is on screen. The adapter is assigned
                // together with the list wherever the list is set, so it exists whenever the list
                // does. Any other arg1 only shows a toast.
                if (msg.arg1 == -1) {
                    if (videoTabKeshilist != null) {
                        videoTabKeshilist.clear();
                        videoTabKeshiadapter.notifyDataSetChanged();
                    }
                } else {
                    myActivity.showShortToast("已到最后一页了哦");
                }
                myActivity.finishLoading();
                videoTabKeshiRefreshView.onFooterRefreshComplete();
                break;
            case GET_SUCCESS_PAGE:// 下一页数据获取成功
                Bundle bundle2 = msg.getData();
                List<VideoPlayItemBean> keshilistPage = (List<VideoPlayItemBean>) bundle2.getSerializable("videoInfos");

                // Appends to the list handed to the adapter in case 6. If no full result has
                // arrived yet, an empty list and adapter are set up first.
                if (videoTabKeshilist == null || videoTabKeshiadapter == null) {
                    videoTabKeshilist = new ArrayList<VideoPlayItemBean>();
                    videoTabKeshiadapter = new VideoTabKeshiAdapter(myActivity, videoTabKeshilist, gvVideoTabKeshi, handler);
                    gvVideoTabKeshi.setAdapter(videoTabKeshiadapter);
                }
                // Items are added to the same list object the adapter holds, so
                // notifyDataSetChanged below is enough to show them without a new adapter.
                for (int i = 0; i < keshilistPage.size(); i++) {
                    videoTabKeshilist.add(keshilistPage.get(i));
                }
                videoTabKeshiadapter.notifyDataSetChanged();
                videoTabKeshiRefreshView.onFooterRefreshComplete();
                myActivity.finishLoading();
                break;
            default:
                break;
            }
        }
    };
}
