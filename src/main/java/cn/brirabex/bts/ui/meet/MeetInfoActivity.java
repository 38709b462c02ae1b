/*
 * Shows the detail screen for one conference item, received as a serialized MeetingHomePageBean
 * under the "liveconference" extra. onCreate uses the item's video type to hide unneeded sections
 * and send one of three MeetUtil detail requests, showing a loading indicator and passing
 * meetInfoHander as the callback. The handler's what=1 branch fills the header, the speaker list
 * or venue grid, the picture strip and the expandable column list from a MeetingLiveDetailBean.
 * Clicking a column group fetches that column's videos once, and the what=6 reply stores them in
 * the slot matching the group index. The group-click listener reads childData and
 * meetingLiveDetailBean, which are only set when a what=1 reply arrives.
 */
package cn.brirabex.bts.ui.meet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.meet.ExAdapter;
import cn.brirabex.bts.api.PhotoView.ViewPagerActivity;
import cn.brirabex.bts.bean.meet.BbsVideo;
import cn.brirabex.bts.bean.meet.Columns;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.bean.meet.MeetingLiveDetailBean;
import cn.brirabex.bts.bean.meet.Venues;
import cn.brirabex.bts.network.meet.MeetUtil;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen activity whose views are injected by xUtils; all network results come back through
 * meetInfoHander, and every result branch first clears the loading indicator.
 */
public class MeetInfoActivity extends BaseActivity {

    @ViewInject(R.id.meetinfo_back)
    private ImageView meetinfo_back;
    @ViewInject(R.id.meetinfo_depart_introduction)
    private LinearLayout meetinfo_depart_introduction;
    @ViewInject(R.id.meetinfo_tltle)
    private TextView meetinfo_tltle;
    @ViewInject(R.id.meetinfo_type)
    private TextView meetinfo_type;
    @ViewInject(R.id.meetinfo_time)
    private TextView meetinfo_time;
    @ViewInject(R.id.meetinfo_address)
    private TextView meetinfo_address;
    @ViewInject(R.id.meetinfo_img)
    private ImageView meetinfo_img;
    @ViewInject(R.id.meetinfo_meetintroduction)
    private TextView meetinfo_meetintroduction;
    @ViewInject(R.id.meetinfo_open)
    private LinearLayout meetinfo_open;
    @ViewInject(R.id.meetinfo_open_des)
    private TextView meetinfo_open_des;
    @ViewInject(R.id.meetinfo_open_img)
    private ImageView meetinfo_open_img;
    @ViewInject(R.id.meetinfo_speakerslayout)
    private LinearLayout meetinfo_speakerslayout;
    @ViewInject(R.id.meetinfo_depart_meetinformation)
    private LinearLayout meetinfo_depart_meetinformation;// 会议资讯管理类
    @ViewInject(R.id.meetinfo_depart_meetinformation_pic)
    private LinearLayout meetinfo_depart_meetinformation_pic;
    @ViewInject(R.id.meetinfo_depart_livevenue)
    private LinearLayout meetinfo_depart_livevenue;// 现场直击
    @ViewInject(R.id.meetinfo_depart_bbs)
    private RelativeLayout meetinfo_depart_bbs;// 会议视频
    @ViewInject(R.id.live_tablelayout)
    private TableLayout live_tablelayout;
    /**
     * True while the introduction is collapsed to three lines; each click on meetinfo_open flips
     * it and the matching label and arrow.
     */
    private Boolean flag = true;
    /**
     * One map per column, holding the column title under GROUP_TEXT, kept in the same order as
     * getColumnsList() so a group position is also a column index. It is appended to and never
     * cleared.
     */
    List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    public static final String GROUP_TEXT = "group_text";

    /**
     * One video list per column, at the same index as groupData. Each starts empty and is replaced
     * by the what=6 reply; an empty slot is what tells the group-click listener to fetch.
     */
    List<List<BbsVideo>> childData;
    @ViewInject(R.id.expandablelist)
    private ExpandableListView exList;
    private ExAdapter adapter;
    private BitmapUtils bitmapUtils;

    private MeetingHomePageBean meetingHomePageBean;

    private MeetingLiveDetailBean meetingLiveDetailBean;

    /**
     * Shorthand for the layout sizes used when building speaker, venue and picture views in code;
     * FILL_PARENT behaves like MATCH_PARENT.
     */
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int FP = ViewGroup.LayoutParams.FILL_PARENT;

    @OnClick({R.id.meetinfo_back, R.id.meetinfo_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meetinfo_back:
                this.finish();
                break;
            case R.id.meetinfo_open:
                // Expanding clears the end ellipsis and the single-line limit so the whole
                // introduction shows.
                if (flag) {
                    flag = false;
                    meetinfo_meetintroduction.setEllipsize(null);
                    meetinfo_meetintroduction.setSingleLine(false);
                    meetinfo_open_des.setText("收起");
                    meetinfo_open_img.setImageResource(R.drawable.arrow_up);
                } else {
                    flag = true;
                    // Collapsing returns to three lines with an end ellipsis, the same limit the
                    // next expand removes.
                    meetinfo_meetintroduction.setLines(3);
                    meetinfo_meetintroduction.setEllipsize(TextUtils.TruncateAt.END);
                    meetinfo_open_des.setText("展开");
                    meetinfo_open_img.setImageResource(R.drawable.arrow_down);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.e("onDestory");
        super.onDestroy();
        // Both the in-memory and the stored bitmap caches of this BitmapUtils are cleared once the
        // screen is gone.
        bitmapUtils.clearMemoryCache();
        bitmapUtils.clearCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetinfo);
        // Injection has to come after setContentView so the annotated ids resolve; exList is used
        // on the very next line.
        ViewUtils.inject(this);
        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Lazy load per column: a non-empty slot means videos were already fetched.
                // Otherwise the column's identifier is requested with groupPosition, which the
                // what=6 reply echoes back as "temp". A column whose reply holds no videos stays
                // empty, so clicking it again sends another request. Returning false keeps the
                // default expand/collapse behaviour.
                if (childData.get(groupPosition).size() > 0) {
                    LogUtils.i("已有数据不再加载" + groupPosition);
                } else {
                    MeetUtil.getNetWorkUtils_2(MeetInfoActivity.this).getRecordingConferenceVideos(meetingLiveDetailBean.getColumnsList().get(groupPosition).getIdentifier(), groupPosition, meetInfoHander);
                    showLoading(MeetInfoActivity.this);
                }
                return false;
            }

        });
        exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped video's id is sent to the player under "vid"; the child list comes
                // from childData at the same group and child positions as the adapter.
                Intent intent = new Intent().setClass(MeetInfoActivity.this, VideoPlayActivity.class);
                intent.putExtra("vid", childData.get(groupPosition).get(childPosition).getId());
                startActivity(intent);
                return false;
            }
        });
        // Created before any request is sent, because the handler's what=1 branch uses it to load
        // the header and picture images.
        bitmapUtils = new BitmapUtils(this);
        Intent intent = getIntent();
        meetingHomePageBean = (MeetingHomePageBean) intent.getExtras().getSerializable("liveconference");
        intent.getStringExtra("id");
        meetinfo_tltle.setText(meetingHomePageBean.getTitle());
        // Types 0 and 2 request recorded-conference speeches and keep the video section, type 1
        // requests prerelease details and hides the live and video sections, and type 99 requests
        // live details and shows the picture strip. Any other value sets no type label, sends no
        // request and starts no loading indicator.
        switch (meetingHomePageBean.getVideoType()) {
            case 0:
            case 2:
                meetinfo_type.setText("会议录播");
                meetinfo_depart_meetinformation_pic.setVisibility(View.GONE);
                meetinfo_depart_livevenue.setVisibility(View.GONE);
                meetinfo_depart_meetinformation.setVisibility(View.GONE);
                MeetUtil.getNetWorkUtils_2(MeetInfoActivity.this).getRecordingConferenceSpeeches(meetingHomePageBean.getIdentifier(), meetInfoHander);
                showLoading(MeetInfoActivity.this);
                break;
            case 1:
                meetinfo_type.setText("会议预告");
                meetinfo_depart_livevenue.setVisibility(View.GONE);
                meetinfo_depart_bbs.setVisibility(View.GONE);
                MeetUtil.getNetWorkUtils_2(MeetInfoActivity.this).getPrereleaseConferenceDetail(meetingHomePageBean.getIdentifier(), meetInfoHander);
                showLoading(MeetInfoActivity.this);
                break;
            case 99:
                meetinfo_type.setText("会议直播");
                meetinfo_depart_meetinformation_pic.setVisibility(View.VISIBLE);
                meetinfo_depart_meetinformation.setVisibility(View.GONE);
                MeetUtil.getNetWorkUtils_2(MeetInfoActivity.this).getLiveConferenceDetail(meetingHomePageBean.getIdentifier(), meetInfoHander);
                showLoading(MeetInfoActivity.this);
                break;
        }

        // Gives the header image focus at start, so focus lands on it rather than on a later
        // focusable view such as the list.
        meetinfo_img.setFocusable(true);
        meetinfo_img.setFocusableInTouchMode(true);
        meetinfo_img.requestFocus();

    }

    /**
     * Created in a field initializer of the activity, so it is tied to the main thread's looper
     * and may touch views directly. The what codes are 0 for timeout, 3 for a data error, 1 for
     * conference detail, 4 for a submitted choice and 6 for one column's videos.
     */
    public Handler meetInfoHander = new Handler() {
        public void handleMessage(Message msg) {
            finishLoading();
            List<BbsVideo> bbsVideos;
            Bundle bun;
            int temp;
            Bundle bundle;
            switch (msg.what) {
                case 3:
                    showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
                    break;
                case 0:
                    showShortToast("请求超时，请检查网络连接！");
                    break;
                case 1:
                    bundle = msg.getData();
                    meetingLiveDetailBean = (MeetingLiveDetailBean) bundle.get("meetingLiveDetailBean");
                    // childData gets one slot per column only when the column list is non-null;
                    // otherwise it stays as it was, possibly null.
                    if (meetingLiveDetailBean.getColumnsList() != null) {
                        childData = new ArrayList<List<BbsVideo>>(meetingLiveDetailBean.getColumnsList().size());
                    }
                    bitmapUtils.display(meetinfo_img, meetingLiveDetailBean.getImageUrl());
                    meetinfo_meetintroduction.setText(meetingLiveDetailBean.getIntroduction());
                    // The type-specific section is chosen by the home-page bean's type, not by
                    // anything in the detail reply; types 0 and 2 add nothing here.
                    switch (meetingHomePageBean.getVideoType()) {
                        case 1:
                            meetinfo_address.setText(!Strings.isNullOrEmpty(meetingLiveDetailBean.getAddress()) ? meetingLiveDetailBean.getAddress() : "暂无");
                            // A positive timestamp is passed to Utils.getChinaDate as its decimal
                            // string; zero or a negative value clears the time text.
                            if (meetingLiveDetailBean.getTime() != null) {
                                meetinfo_time.setText(meetingLiveDetailBean.getTime() > 0 ? Utils.getChinaDate(meetingLiveDetailBean.getTime() + "") : "");
                            }
                            if (meetingLiveDetailBean.getSpeakers() != null) {
                                // Each speaker name gets its own black TextView with 10/4 margins,
                                // appended to meetinfo_speakerslayout in list order.
                                for (int i = 0; i < meetingLiveDetailBean.getSpeakers().size(); i++) {
                                    TextView textView = new TextView(MeetInfoActivity.this);
                                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(WC, WC);
                                    lp1.setMargins(10, 4, 10, 4);
                                    textView.setTextColor(getResources().getColor(R.color.black));
                                    textView.setText(meetingLiveDetailBean.getSpeakers().get(i));
                                    meetinfo_speakerslayout.addView(textView, lp1);
                                }
                            }
                            break;

                        case 99:
                            // The venue grid is emptied before it is rebuilt, so only the latest
                            // reply's venues are shown.
                            live_tablelayout.removeAllViews();
                            if ((meetingLiveDetailBean.getVenuesList() != null) && (meetingLiveDetailBean.getVenuesList().size() > 0)) {
                                // The row count is n/2 rounded up, and at least 1: 5 venues give
                                // x=2, y=1 and so 3 rows; 4 give 2 rows; 1 gives x=0, so temp_y
                                // stays 1.
                                int x = meetingLiveDetailBean.getVenuesList().size() / 2;
                                int y = meetingLiveDetailBean.getVenuesList().size() % 2;
                                int temp_y = 1;
                                if (x > 0) {
                                    if (y > 0) {
                                        temp_y = x + 1;
                                    } else {
                                        temp_y = x;
                                    }
                                }
                                for (int row = 0; row < temp_y; row++) {
                                    TableRow tableRow = new TableRow(MeetInfoActivity.this);
                                    tableRow.setPadding(5, 5, 5, 5);
                                    for (int col = 0; col < 2; col++) {
                                        // With an odd count, the second cell of the last row is
                                        // skipped. With 5 venues, row 2, column 1 would read index
                                        // 5, one past the end.
                                        if (temp_y == (row + 1) && y == 1 && col == 1) {
                                            // odd count: the last row has only one venue
                                        } else {
                                            TextView tv = new TextView(MeetInfoActivity.this);
                                            // Zero width with weight 1 splits each row equally
                                            // between its two cells, whatever the length of each
                                            // title.
                                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, FP, 1f);
                                            layoutParams.setMargins(10, 10, 10, 10);
                                            tv.setLayoutParams(layoutParams);
                                            tv.setText(meetingLiveDetailBean.getVenuesList().get((row * 2) + col).getTitle());
                                            tv.setLines(2);
                                            tv.setEllipsize(TextUtils.TruncateAt.END);
                                            tv.setPadding(5, 5, 5, 5);
                                            tv.setBackgroundResource(R.drawable.live_conference_yj);
                                            tv.setTextColor(getResources().getColor(R.color.white));
                                            tv.setGravity(Gravity.CENTER);
                                            // Copies of the loop indices, so each click listener
                                            // can rebuild its venue index as row*2+col.
                                            final int finalRow = row;
                                            final int finalCol = col;
                                            tv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    // The tapped venue's url and title are passed as
                                                    // "url" and "title" extras to BaseActivity.
                                                    intent.setClass(MeetInfoActivity.this, BaseActivity.class);
                                                    intent.putExtra("url", meetingLiveDetailBean.getVenuesList().get((finalRow * 2) + finalCol).getUrl());
                                                    intent.putExtra("title", meetingLiveDetailBean.getVenuesList().get((finalRow * 2) + finalCol).getTitle());
                                                    MeetInfoActivity.this.startActivity(intent);
                                                }
                                            });
                                            tableRow.addView(tv);
                                        }
                                    }
                                    live_tablelayout.addView(tableRow, new TableLayout.LayoutParams(FP, WC));
                                }
                            }
                            break;
                    }
                    // Each picture is added full width to the strip. Tapping one opens
                    // ViewPagerActivity with the whole list under "urls" and the tapped index
                    // under "temp"; the cast relies on the list object being Serializable. A null
                    // list hides the strip.
                    if (meetingLiveDetailBean.getPics() != null) {
                        for (int i = 0; i < meetingLiveDetailBean.getPics().size(); i++) {
                            ImageView imageView = new ImageView(MeetInfoActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FP, WC);
                            imageView.setLayoutParams(lp);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            bitmapUtils.display(imageView, meetingLiveDetailBean.getPics().get(i));
                            meetinfo_depart_meetinformation_pic.addView(imageView);
                            final int finalI = i;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(MeetInfoActivity.this, ViewPagerActivity.class);
                                    intent.putExtra("urls", (Serializable) meetingLiveDetailBean.getPics());
                                    intent.putExtra("temp", finalI);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        meetinfo_depart_meetinformation_pic.setVisibility(View.GONE);
                    }
                    // Each column adds a title map to groupData and an empty video list to
                    // childData, keeping the two in index step with getColumnsList().
                    if (meetingLiveDetailBean.getColumnsList() != null) {
                        for (int i = 0; i < meetingLiveDetailBean.getColumnsList().size(); i++) {
                            Map<String, String> curGroupMap = new HashMap<String, String>();
                            curGroupMap.put(GROUP_TEXT, meetingLiveDetailBean.getColumnsList().get(i).getTitle());
                            groupData.add(curGroupMap);
                            childData.add(new ArrayList<BbsVideo>());
                        }
                    }
                    // A new adapter is built on every what=1 reply; later what=6 replies change
                    // childData and then notify this adapter.
                    adapter = new ExAdapter(MeetInfoActivity.this, groupData, childData);
                    exList.setAdapter(adapter);
                    // Removes the default group arrow and the dividers between rows.
                    exList.setGroupIndicator(null);
                    exList.setDivider(null);
                    break;
                case 4:
                    // Confirms the submission with a toast and closes the screen.
                    showShortToast("科室选择已提交");
                    finish();
                    break;
                case 6:
                    bun = msg.getData();
                    // The reply carries the videos under "bbsVideos" and the group index under
                    // "temp". Replacing that slot makes later clicks on the group skip the
                    // request, as long as the list is not empty.
                    bbsVideos = (List<BbsVideo>) bun.get("bbsVideos");
                    temp = bun.getInt("temp");
                    childData.set(temp, bbsVideos);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
