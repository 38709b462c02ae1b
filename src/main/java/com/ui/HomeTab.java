/*
 * Builds the home screen as a fragment: a banner pager that advances every three seconds with dot
 * indicators, a live-conference block, and rows of recommended videos, companies, doctors,
 * conferences and keywords. Data arrives as a serialized HomeData through homeTabHander, either
 * after NetworkUtils.getHomeInfo posts its result or from the copy kept in homeData, and each show
 * method redraws one section from it. onResume picks between a forced refetch, redrawing the
 * cached data, or a first fetch. Taps map a slot number to a position in the matching homeData
 * list and start another activity with that item as an extra. Banner rotation is a loop on the
 * same handler: a PAGER_CHANGE message turns the page, and onPageSelected posts the next one.
 */
package com.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.HomePagerAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.DrugCompany;
import com.model.HomeBanner;
import com.model.HomeConferences;
import com.model.HomeData;
import com.model.HomeDoctor;
import com.model.HomeKeyword;
import com.model.HomeLiveConference;
import com.model.HomeRecommendedVideo;
import com.model.MeetingHomePageBean;
import com.network.NetworkUtils;
import com.tools.SharePreferenceTool;
import com.tools.Strings;
import com.ui.doctor.DoctorInfoActivity;
import com.ui.drugcompany.DrugCompanyActivity;
import com.ui.drugcompany.DrugCompanyListActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTab extends Fragment {
    /**
     * Assigned the instance whose view was created most recently, so code outside can reach the
     * live fragment through the class.
     */
    public static HomeTab homeTab;

    /**
     * The page the next PAGER_CHANGE message moves to, worked out as (current page + 1) mod banner
     * count; with 3 banners on page 2 it becomes 0, so rotation wraps to the start.
     */
    private int currentItem = 0;

    /**
     * Records the last selected banner page and goes back to 0 whenever showViewPager loads a new
     * banner list.
     */
    private int oldposition = 0;

    /**
     * Kept apart from the result codes 0, 1 and 3 that the handler also receives, so
     * removeMessages(PAGER_CHANGE) clears only pending rotation steps.
     */
    private static final int PAGER_CHANGE = 11;

    /**
     * The host activity, cast in onCreateView; its mViewPager is switched by the conference "more"
     * button and it serves as the context for intents and dot views.
     */
    private MyActivity myActivity;

    /**
     * A one-shot flag: when onResume finds it true, it clears it and refetches from the network
     * instead of redrawing the cached data or checking the department.
     */
    public Boolean backFresh = false;

    /**
     * This becomes true once the automatic banner rotation has been started. onDestroyView resets
     * it.
     */
    public Boolean rollong = false;

    /**
     * An xUtils image loader, created again for each view, that loads URLs into ImageViews and
     * falls back to a fixed drawable on failure.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Shows the banners through HomePagerAdapter; its selection listener drives both the dots and
     * the rotation.
     */
    @ViewInject(R.id.viewpager)
    private ViewPager mViewPager;

    /**
     * The whole companies section, hidden when the company list is null.
     */
    @ViewInject(R.id.home_part_features)
    private LinearLayout home_part_features;

    @ViewInject(R.id.home_features_img_1)
    private ImageView home_features_img_1;
    @ViewInject(R.id.home_features_img_2)
    private ImageView home_features_img_2;
    @ViewInject(R.id.home_features_img_3)
    private ImageView home_features_img_3;
    @ViewInject(R.id.home_features_img_4)
    private ImageView home_features_img_4;
    @ViewInject(R.id.home_features_img_5)
    private ImageView home_features_img_5;
    @ViewInject(R.id.home_features_more)
    private ImageButton home_features_more;
    /**
     * The second row of company images, shown only when three to five companies are drawn.
     */
    @ViewInject(R.id.home_features_layout_part2)
    private LinearLayout home_features_layout_part2;

    @ViewInject(R.id.home_part_doctors)
    private LinearLayout home_part_doctors;

    @ViewInject(R.id.home_doctor_img1)
    private ImageView home_doctor_img1;
    @ViewInject(R.id.home_doctor_name1)
    private TextView home_doctor_name1;
    @ViewInject(R.id.home_doctor_job1)
    private TextView home_doctor_job1;

    @ViewInject(R.id.home_doctor_img2)
    private ImageView home_doctor_img2;
    @ViewInject(R.id.home_doctor_name2)
    private TextView home_doctor_name2;
    @ViewInject(R.id.home_doctor_job2)
    private TextView home_doctor_job2;

    @ViewInject(R.id.home_doctor_img3)
    private ImageView home_doctor_img3;
    @ViewInject(R.id.home_doctor_name3)
    private TextView home_doctor_name3;
    @ViewInject(R.id.home_doctor_job3)
    private TextView home_doctor_job3;

    @ViewInject(R.id.home_doctor_img4)
    private ImageView home_doctor_img4;
    @ViewInject(R.id.home_doctor_name4)
    private TextView home_doctor_name4;
    @ViewInject(R.id.home_doctor_job4)
    private TextView home_doctor_job4;

    /**
     * The four clickable doctor tiles; slot n opens the doctor at list index n - 1.
     */
    @ViewInject(R.id.home_doctor_doctor1)
    private LinearLayout home_doctor_doctor1;
    @ViewInject(R.id.home_doctor_doctor2)
    private LinearLayout home_doctor_doctor2;
    @ViewInject(R.id.home_doctor_doctor3)
    private LinearLayout home_doctor_doctor3;
    @ViewInject(R.id.home_doctor_doctor4)
    private LinearLayout home_doctor_doctor4;

    @ViewInject(R.id.home_doctor_more)
    private ImageButton home_doctor_more;

    @ViewInject(R.id.home_part_conferences)
    private LinearLayout home_part_conferences;
    @ViewInject(R.id.home_conference_conference1)
    private RelativeLayout home_conference_conference1;
    @ViewInject(R.id.home_conference_conference2)
    private RelativeLayout home_conference_conference2;
    @ViewInject(R.id.home_conference_conference3)
    private RelativeLayout home_conference_conference3;
    @ViewInject(R.id.home_conference_conference4)
    private RelativeLayout home_conference_conference4;

    @ViewInject(R.id.home_conference_img_1)
    private ImageView home_conference_img_1;
    @ViewInject(R.id.home_conference_img_2)
    private ImageView home_conference_img_2;
    @ViewInject(R.id.home_conference_img_3)
    private ImageView home_conference_img_3;
    @ViewInject(R.id.home_conference_img_4)
    private ImageView home_conference_img_4;

    @ViewInject(R.id.home_conference_title_1)
    private TextView home_conference_title_1;
    @ViewInject(R.id.home_conference_title_2)
    private TextView home_conference_title_2;
    @ViewInject(R.id.home_conference_title_3)
    private TextView home_conference_title_3;
    @ViewInject(R.id.home_conference_title_4)
    private TextView home_conference_title_4;
    @ViewInject(R.id.home_conference_layout_part1)
    private LinearLayout home_conference_layout_part1;
    /**
     * The second row of conference tiles, shown only for three or four conferences.
     */
    @ViewInject(R.id.home_conference_layout_part2)
    private LinearLayout home_conference_layout_part2;
    @ViewInject(R.id.home_conference_more)
    private ImageButton home_conference_more;

    @ViewInject(R.id.home_videos_video1)
    private RelativeLayout home_videos_video1;
    @ViewInject(R.id.home_videos_video2)
    private RelativeLayout home_videos_video2;
    @ViewInject(R.id.home_videos_video3)
    private RelativeLayout home_videos_video3;
    @ViewInject(R.id.home_videos_video4)
    private RelativeLayout home_videos_video4;

    @ViewInject(R.id.home_videos_img_1)
    private ImageView home_videos_img_1;
    @ViewInject(R.id.home_videos_title_1)
    private TextView home_videos_title_1;
    @ViewInject(R.id.home_videos_hospital_1)
    private TextView home_videos_hospital_1;
    @ViewInject(R.id.home_videos_tag_1)
    private ImageView home_videos_tag_1;

    @ViewInject(R.id.home_videos_img_2)
    private ImageView home_videos_img_2;
    @ViewInject(R.id.home_videos_title_2)
    private TextView home_videos_title_2;
    @ViewInject(R.id.home_videos_hospital_2)
    private TextView home_videos_hospital_2;
    @ViewInject(R.id.home_videos_tag_2)
    private ImageView home_videos_tag_2;

    @ViewInject(R.id.home_videos_img_3)
    private ImageView home_videos_img_3;
    @ViewInject(R.id.home_videos_title_3)
    private TextView home_videos_title_3;
    @ViewInject(R.id.home_videos_hospital_3)
    private TextView home_videos_hospital_3;
    @ViewInject(R.id.home_videos_tag_3)
    private ImageView home_videos_tag_3;

    @ViewInject(R.id.home_videos_img_4)
    private ImageView home_videos_img_4;
    @ViewInject(R.id.home_videos_title_4)
    private TextView home_videos_title_4;
    @ViewInject(R.id.home_videos_hospital_4)
    private TextView home_videos_hospital_4;
    @ViewInject(R.id.home_videos_tag_4)
    private ImageView home_videos_tag_4;

    /**
     * The keyword section; its two child rows are emptied and refilled on each showKeyWords call.
     */
    @ViewInject(R.id.home_part_keywords)
    private LinearLayout home_part_keywords;
    @ViewInject(R.id.home_keywords_layout1)
    private LinearLayout home_keywords_layout1;
    @ViewInject(R.id.home_keywords_layout2)
    private LinearLayout home_keywords_layout2;

    /**
     * Holds one dot view per banner, rebuilt from scratch by showViewPager.
     */
    @ViewInject(R.id.home_linearlayout_dots)
    private LinearLayout home_linearlayout_dots;

    /**
     * The live-conference block, also clickable as a whole; hidden when the data carries no live
     * conference.
     */
    @ViewInject(R.id.home_part_LiveConference)
    private RelativeLayout home_part_LiveConference;

    @ViewInject(R.id.home_liveConference_img)
    private ImageView home_liveConference_img;

    private HomePagerAdapter pagerAdapter;

    /**
     * The last home data received; fragment fields outlive onDestroyView, so a recreated view can
     * redraw from it without a request.
     */
    private HomeData homeData;

    /**
     * The banner list currently in the pager; its size is the modulus for every rotation step.
     */
    private List<HomeBanner> homeBanners;

    @ViewInject(R.id.home_liveConference_title)
    private TextView home_liveConference_title;

    /**
     * Kept in the same order as the pager pages, so index i in onPageSelected is the dot for page
     * i.
     */
    private ArrayList<View> dots = new ArrayList<View>();

    /**
     * xUtils binds each listed id to this method during inject; an id added here needs a matching
     * case below or the tap falls through to default.
     */
    @OnClick({
            R.id.home_conference_more, R.id.home_conference_conference1, R.id.home_conference_conference2,
            R.id.home_conference_conference3, R.id.home_conference_conference4,
            R.id.home_doctor_doctor1, R.id.home_doctor_doctor2, R.id.home_doctor_doctor3, R.id.home_doctor_doctor4, R.id.home_doctor_more,
            R.id.home_features_more, R.id.home_features_img_1, R.id.home_features_img_2, R.id.home_features_img_3, R.id.home_features_img_4, R.id.home_features_img_5,
            R.id.home_videos_video1, R.id.home_videos_video2, R.id.home_videos_video3, R.id.home_videos_video4, R.id.home_part_LiveConference
    })
    private void OnClick(View v) {
        // Slot numbers in the cases are zero-based positions in the matching homeData list.
        switch (v.getId()) {
            case R.id.home_conference_more:
                // Turns the host activity's own pager to its page at index 3 rather than opening a
                // new activity.
                myActivity.mViewPager.setCurrentItem(3);
                break;
            case R.id.home_conference_conference1:
                // The four conference tiles map to list positions 0 to 3 through clickConference.
                clickConference(0);
                break;
            case R.id.home_conference_conference2:
                clickConference(1);
                break;
            case R.id.home_conference_conference3:
                clickConference(2);
                break;
            case R.id.home_conference_conference4:
                clickConference(3);
                break;

            case R.id.home_doctor_doctor1:
                clickDoctor(0);
                break;
            case R.id.home_doctor_doctor2:
                clickDoctor(1);
                break;
            case R.id.home_doctor_doctor3:
                clickDoctor(2);
                break;
            case R.id.home_doctor_doctor4:
                clickDoctor(3);
                break;

            case R.id.home_features_more:
                // Opens the full company list; the single tiles below open one company each.
                startActivity(new Intent(myActivity, DrugCompanyListActivity.class));
                break;
            case R.id.home_features_img_1:
                clickCompany(0);
                break;
            case R.id.home_features_img_2:
                clickCompany(1);
                break;
            case R.id.home_features_img_3:
                clickCompany(2);
                break;
            case R.id.home_features_img_4:
                clickCompany(3);
                break;
            case R.id.home_features_img_5:
                clickCompany(4);
                break;

            case R.id.home_videos_video1:
                // Video slots 1 to 4 pass positions 0 to 3 to clickVideo.
                clickVideo(0);
                break;
            case R.id.home_videos_video2:
                clickVideo(1);
                break;
            case R.id.home_videos_video3:
                clickVideo(2);
                break;
            case R.id.home_videos_video4:
                clickVideo(3);
                break;

            case R.id.home_part_LiveConference:
                // The live-conference block takes no index, since the data holds one live
                // conference.
                clickLiveConference();
                break;
            default:
                break;
        }
    }


    /**
     * Checks homeData, the list and the index before starting anything, so tapping an empty tile
     * does nothing; with 3 companies, tapping image 4 gives 3 < 3, which is false.
     */
    private void clickCompany(int temp) {
        if (homeData != null && homeData.getHomeIntegralProjects() != null && temp < homeData.getHomeIntegralProjects().size()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DrugCompanyActivity.class);
            Bundle bundle = new Bundle();
            // The DrugCompany item travels as a Serializable extra under the key "drugCompany".
            bundle.putSerializable("drugCompany", homeData.getHomeIntegralProjects().get(temp));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Uses the same guards as clickCompany: a doctor tile with no list entry behind it is ignored.
     */
    private void clickDoctor(int temp) {
        if (homeData != null && homeData.getHomeDoctors() != null && temp < homeData.getHomeDoctors().size()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DoctorInfoActivity.class);
            Bundle bundle = new Bundle();
            // The HomeDoctor item is sent whole as a Serializable under the key "doctor".
            bundle.putSerializable("doctor", homeData.getHomeDoctors().get(temp));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sends only the video's identifier, as the "vid" extra, and starts the player from the host
     * activity.
     */
    private void clickVideo(int temp) {
        if (homeData.getHomeRecommendedVideos() != null) {
            Intent intent = new Intent().setClass(getActivity(), VideoPlayActivity.class);
            intent.putExtra("vid", homeData.getHomeRecommendedVideos().get(temp).getIdentifier());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Requires the list, an in-range index and a non-null entry before it builds the extra.
     */
    private void clickConference(int temp) {
        if (homeData.getHomeConferenceses() != null && temp < homeData.getHomeConferenceses().size()
                && homeData.getHomeConferenceses().get(temp) != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Copies four fields into a MeetingHomePageBean, so MeetInfoActivity gets the same
            // bean type here as from clickLiveConference.
            MeetingHomePageBean meetingHomePageBean = new MeetingHomePageBean();
            meetingHomePageBean.setIdentifier(homeData.getHomeConferenceses().get(temp).getIdentifier());
            meetingHomePageBean.setTitle(homeData.getHomeConferenceses().get(temp).getTitle());
            meetingHomePageBean.setImageURL(homeData.getHomeConferenceses().get(temp).getImageURL());
            meetingHomePageBean.setVideoType(homeData.getHomeConferenceses().get(temp).getVideoType());
            bundle.putSerializable("liveconference", meetingHomePageBean);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), MeetInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the same MeetingHomePageBean as clickConference, from the single live-conference
     * entry.
     */
    private void clickLiveConference() {
        if (homeData.getHomeLiveConference() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            MeetingHomePageBean meetingHomePageBean = new MeetingHomePageBean();
            meetingHomePageBean.setIdentifier(homeData.getHomeLiveConference().getIdentifier());
            meetingHomePageBean.setTitle(homeData.getHomeLiveConference().getTitle());
            meetingHomePageBean.setImageURL(homeData.getHomeLiveConference().getImageURL());
            // The video type is fixed to 99 here instead of being read from the data, as
            // clickConference does.
            meetingHomePageBean.setVideoType(99);
            bundle.putSerializable("liveconference", meetingHomePageBean);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), MeetInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called with the index a keyword view captured in showKeyWords; it sends that keyword's word
     * plus keyWordType "1" to SearchActivity.
     */
    private void clickHotWord(int temp) {
        Intent intent = new Intent().setClass(getActivity(), SearchActivity.class);
        intent.putExtra("word", homeData.getHomeKeywords().get(temp).getWord());
        intent.putExtra("keyWordType", "1");
        getActivity().startActivity(intent);
    }

    /**
     * Only builds and wires the view; the sections are filled later by onResume or by a handler
     * result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_tab, container, false);

        // Cast before any click or show method runs, since those use myActivity for intents and
        // for the dot views.
        myActivity = (MyActivity) getActivity();

        // Rewritten on each view creation, so it always points at the instance that has a live
        // view.
        homeTab = this;

        bitmapUtils = new BitmapUtils(getActivity());

        // Tiles whose image fails to load show subject_list_temp instead.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        // Must come before mViewPager is used below, as all annotated fields are null until
        // injection.
        ViewUtils.inject(this, view);

        // Keeps data from an earlier view and creates an empty HomeData only on first use, so the
        // click methods have an object to call getters on.
        if (homeData == null) {
            homeData = new HomeData();
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int positon) {
                // Marks only the dot for the selected page as focused and resets every other dot.
                for (int i = 0; i < dots.size(); i++) {
                    if (i == positon) {
                        dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                    }

                }
                oldposition = positon;

                // Schedule the next automatic banner page
                if (homeBanners.size() > 0) {
                    // With 4 banners and the pager on page 3, currentItem becomes (3 + 1) % 4 = 0.
                    currentItem = (mViewPager.getCurrentItem() + 1) % homeBanners.size();
                    // Dropping the pending step first keeps at most one rotation message queued,
                    // so a manual swipe restarts the three-second wait.
                    homeTabHander.removeMessages(PAGER_CHANGE);
                    Message msg = new Message();
                    msg.what = PAGER_CHANGE;
                    homeTabHander.sendMessageDelayed(msg, 3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return view;
    }

    /**
     * Removing queued rotation steps stops the handler from turning a pager whose view is gone;
     * clearing rollong lets showViewPager start rotation again on the next view.
     */
    @Override
    public void onDestroyView() {
        homeTabHander.removeMessages(PAGER_CHANGE);
        rollong = false;
        super.onDestroyView();
    }

    /**
     * Takes one of three paths: a refetch when backFresh is set, a redraw from homeData when it
     * already holds banners, or a first fetch with a loading indicator.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (backFresh) {
            backFresh = false;
            LogUtils.i("科室改变，刷新首页数据");
            // The result comes back to homeTabHander, which hides the loading indicator shown on
            // the next line.
            NetworkUtils.getNetWorkUtils(myActivity).getHomeInfo(homeTabHander);
            MyActivity.myActivity.showLoading(MyActivity.myActivity);
        } else {
            // A non-empty banner list is the test for usable cached data; without banners the
            // whole page is fetched again.
            if (homeData != null && homeData.getHomeBanners() != null && homeData.getHomeBanners().size() > 0) {
                // Draws the sections in the same order as the handler's result case.
                showViewPager(homeData.getHomeBanners());
                showLiveConference(homeData.getHomeLiveConference());
                showVideos(homeData.getHomeRecommendedVideos());
                showFeatures(homeData.getHomeIntegralProjects());
                showDoctors(homeData.getHomeDoctors());
                showConference(homeData.getHomeConferenceses());
                showKeyWords(homeData.getHomeKeywords());
                LogUtils.i("已有数据加载缓存首页数据");
            } else {
                NetworkUtils.getNetWorkUtils(myActivity).getHomeInfo(homeTabHander);
                MyActivity.myActivity.showLoading(MyActivity.myActivity);
            }

            // Runs on every resume that is not a forced refresh; with no stored department it
            // opens ChoiceDepartmentActivity on top of the home screen.
            if (Strings.isNullOrEmpty(SharePreferenceTool
                    .getMydepartment(MyActivity.myActivity))) {
                Intent depIntent = new Intent(MyActivity.myActivity,
                        ChoiceDepartmentActivity.class);
                MyActivity.myActivity.startActivity(depIntent);
            }
        }
    }

    /**
     * Rebuilds the pager, the dots and the rotation state for a banner list, and starts rotation
     * when it is not already running.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showViewPager(List<HomeBanner> homeBanners) {
        this.homeBanners = homeBanners;
        oldposition = 0;

        // The adapter is built from the banner list given, so the pages, the dots and the rotation
        // count all follow a reload with other banners.
        pagerAdapter = new HomePagerAdapter(getActivity(), homeBanners);
        mViewPager.setAdapter(pagerAdapter);
        // Both the list and the container are emptied before the rebuild, so a reload replaces the
        // dots instead of adding more.
        dots.clear();
        home_linearlayout_dots.removeAllViews();
        for (int i = 0; i < homeBanners.size(); i++) {
            View view = new View(myActivity);
            // LayoutParams take pixels, so each dot is 20 by 20 pixels with 5 pixels of space on
            // either side.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(20, 20);
            lp1.setMargins(5, 0, 5, 0);
            // The first dot starts focused to match page 0 after setAdapter.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            home_linearlayout_dots.addView(view, lp1);
            dots.add(view);
        }

        // Start the automatic banner rotation only once per fragment view
        if (homeBanners.size() > 0 && rollong == false) {
            // Posts only the first step; later steps come from onPageSelected, so the loop keeps
            // going until onDestroyView removes the message.
            currentItem = (mViewPager.getCurrentItem() + 1) % homeBanners.size();
            Message msg = new Message();
            msg.what = PAGER_CHANGE;
            homeTabHander.sendMessageDelayed(msg, 3000);
            rollong = true;
        }

    }

    /**
     * Only the title is set here; a null argument hides the whole block.
     */
    private void showLiveConference(HomeLiveConference homeLiveConference) {
        if (homeLiveConference == null) {
            home_part_LiveConference.setVisibility(View.GONE);
        } else {
            home_part_LiveConference.setVisibility(View.VISIBLE);
            home_liveConference_title.setText(homeLiveConference.getTitle());
        }
    }

    /**
     * A null list leaves the video views as they were and does not hide them.
     */
    private void showVideos(List<HomeRecommendedVideo> homeRecommendedVideos) {

        // Slots are filled in order, as with the doctors. With fewer than four videos, get()
        // throws at the first missing index, and the catch keeps the slots already filled.
        if (homeRecommendedVideos != null) {
            try {
                bitmapUtils.display(home_videos_img_1, homeRecommendedVideos.get(0).getImageURL());
                home_videos_title_1.setText(homeRecommendedVideos.get(0).getTitle());
                // The subtitle joins speaker name and hospital name with two spaces.
                home_videos_hospital_1.setText(homeRecommendedVideos.get(0).getSpeakerName() + "  " + homeRecommendedVideos.get(0).getAffiliatedHospitalName());
                // INVISIBLE keeps the tag's space in the layout, so slots line up whether or not
                // the tag shows.
                home_videos_tag_1.setVisibility(homeRecommendedVideos.get(0).getIsLatest() == true ? ImageView.VISIBLE : ImageView.INVISIBLE);

                bitmapUtils.display(home_videos_img_2, homeRecommendedVideos.get(1).getImageURL());
                home_videos_title_2.setText(homeRecommendedVideos.get(1).getTitle());
                home_videos_hospital_2.setText(homeRecommendedVideos.get(1).getSpeakerName() + "  " + homeRecommendedVideos.get(1).getAffiliatedHospitalName());
                home_videos_tag_2.setVisibility(homeRecommendedVideos.get(1).getIsLatest() == true ? ImageView.VISIBLE : ImageView.INVISIBLE);

                bitmapUtils.display(home_videos_img_3, homeRecommendedVideos.get(2).getImageURL());
                home_videos_title_3.setText(homeRecommendedVideos.get(2).getTitle());
                home_videos_hospital_3.setText(homeRecommendedVideos.get(2).getSpeakerName() + "  " + homeRecommendedVideos.get(2).getAffiliatedHospitalName());
                home_videos_tag_3.setVisibility(homeRecommendedVideos.get(2).getIsLatest() == true ? ImageView.VISIBLE : ImageView.INVISIBLE);

                bitmapUtils.display(home_videos_img_4, homeRecommendedVideos.get(3).getImageURL());
                home_videos_title_4.setText(homeRecommendedVideos.get(3).getTitle());
                home_videos_hospital_4.setText(homeRecommendedVideos.get(3).getSpeakerName() + "  " + homeRecommendedVideos.get(3).getAffiliatedHospitalName());
                home_videos_tag_4.setVisibility(homeRecommendedVideos.get(3).getIsLatest() == true ? ImageView.VISIBLE : ImageView.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks its case from the list size: sizes 1 to 5 fill that many images in order, and any
     * other size leaves the images and the second row as they were.
     */
    private void showFeatures(List<DrugCompany> homeIntegralProjects) {
        if (homeIntegralProjects == null) {
            home_part_features.setVisibility(View.GONE);
        } else {
            home_part_features.setVisibility(View.VISIBLE);
            // With 4 companies, images 1 to 4 load and the second row shows; image 5 keeps
            // whatever it showed before.
            switch (homeIntegralProjects.size()) {
                case 1:
                    bitmapUtils.display(home_features_img_1, homeIntegralProjects.get(0).getImage_url());
                    // With one or two companies the second row is hidden. With three or more it
                    // shows.
                    home_features_layout_part2.setVisibility(View.GONE);
                    break;

                case 2:
                    bitmapUtils.display(home_features_img_1, homeIntegralProjects.get(0).getImage_url());
                    bitmapUtils.display(home_features_img_2, homeIntegralProjects.get(1).getImage_url());
                    home_features_layout_part2.setVisibility(View.GONE);
                    break;

                case 3:
                    bitmapUtils.display(home_features_img_1, homeIntegralProjects.get(0).getImage_url());
                    bitmapUtils.display(home_features_img_2, homeIntegralProjects.get(1).getImage_url());
                    bitmapUtils.display(home_features_img_3, homeIntegralProjects.get(2).getImage_url());
                    home_features_layout_part2.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    bitmapUtils.display(home_features_img_1, homeIntegralProjects.get(0).getImage_url());
                    bitmapUtils.display(home_features_img_2, homeIntegralProjects.get(1).getImage_url());
                    bitmapUtils.display(home_features_img_3, homeIntegralProjects.get(2).getImage_url());
                    bitmapUtils.display(home_features_img_4, homeIntegralProjects.get(3).getImage_url());
                    home_features_layout_part2.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    bitmapUtils.display(home_features_img_1, homeIntegralProjects.get(0).getImage_url());
                    bitmapUtils.display(home_features_img_2, homeIntegralProjects.get(1).getImage_url());
                    bitmapUtils.display(home_features_img_3, homeIntegralProjects.get(2).getImage_url());
                    bitmapUtils.display(home_features_img_4, homeIntegralProjects.get(3).getImage_url());
                    bitmapUtils.display(home_features_img_5, homeIntegralProjects.get(4).getImage_url());
                    home_features_layout_part2.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * A null list hides the section; otherwise slots fill in order as in showVideos, and the catch
     * keeps the slots set before the first missing index.
     */
    private void showDoctors(List<HomeDoctor> homeDoctors) {
        if (homeDoctors == null) {
            home_part_doctors.setVisibility(View.GONE);
        } else {
            home_part_doctors.setVisibility(View.VISIBLE);
            try {
                bitmapUtils.display(home_doctor_img1, homeDoctors.get(0).getAvatarURL());
                home_doctor_name1.setText(homeDoctors.get(0).getName());
                home_doctor_job1.setText(homeDoctors.get(0).getDepartmentName());

                bitmapUtils.display(home_doctor_img2, homeDoctors.get(1).getAvatarURL());
                home_doctor_name2.setText(homeDoctors.get(1).getName());
                home_doctor_job2.setText(homeDoctors.get(1).getDepartmentName());

                bitmapUtils.display(home_doctor_img3, homeDoctors.get(2).getAvatarURL());
                home_doctor_name3.setText(homeDoctors.get(2).getName());
                home_doctor_job3.setText(homeDoctors.get(2).getDepartmentName());

                bitmapUtils.display(home_doctor_img4, homeDoctors.get(3).getAvatarURL());
                home_doctor_name4.setText(homeDoctors.get(3).getName());
                home_doctor_job4.setText(homeDoctors.get(3).getDepartmentName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors showFeatures with up to four tiles: sizes 1 and 2 hide the second row, 3 and 4 show
     * it, and other sizes change no tile.
     */
    private void showConference(List<HomeConferences> homeConferenceses) {
        if (homeConferenceses == null) {
            home_part_conferences.setVisibility(View.GONE);
        } else {
            home_part_conferences.setVisibility(View.VISIBLE);
            switch (homeConferenceses.size()) {
                case 1:
                    bitmapUtils.display(home_conference_img_1, homeConferenceses.get(0).getImageURL());
                    home_conference_title_1.setText(homeConferenceses.get(0).getTitle());
                    home_conference_layout_part2.setVisibility(View.GONE);
                    break;
                case 2:
                    bitmapUtils.display(home_conference_img_1, homeConferenceses.get(0).getImageURL());
                    bitmapUtils.display(home_conference_img_2, homeConferenceses.get(1).getImageURL());
                    home_conference_title_1.setText(homeConferenceses.get(0).getTitle());
                    home_conference_title_2.setText(homeConferenceses.get(1).getTitle());
                    home_conference_layout_part2.setVisibility(View.GONE);
                    break;
                case 3:
                    bitmapUtils.display(home_conference_img_1, homeConferenceses.get(0).getImageURL());
                    bitmapUtils.display(home_conference_img_2, homeConferenceses.get(1).getImageURL());
                    bitmapUtils.display(home_conference_img_3, homeConferenceses.get(2).getImageURL());
                    home_conference_title_1.setText(homeConferenceses.get(0).getTitle());
                    home_conference_title_2.setText(homeConferenceses.get(1).getTitle());
                    home_conference_title_3.setText(homeConferenceses.get(2).getTitle());
                    home_conference_layout_part2.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    bitmapUtils.display(home_conference_img_1, homeConferenceses.get(0).getImageURL());
                    bitmapUtils.display(home_conference_img_2, homeConferenceses.get(1).getImageURL());
                    bitmapUtils.display(home_conference_img_3, homeConferenceses.get(2).getImageURL());
                    bitmapUtils.display(home_conference_img_4, homeConferenceses.get(3).getImageURL());
                    home_conference_title_1.setText(homeConferenceses.get(0).getTitle());
                    home_conference_title_2.setText(homeConferenceses.get(1).getTitle());
                    home_conference_title_3.setText(homeConferenceses.get(2).getTitle());
                    home_conference_title_4.setText(homeConferenceses.get(3).getTitle());
                    home_conference_layout_part2.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * Builds one bordered TextView per keyword after clearing both rows, so redrawing does not
     * duplicate keywords.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showKeyWords(List<HomeKeyword> homeKeywords) {
        if (homeKeywords == null) {
            home_part_keywords.setVisibility(View.GONE);
        } else {
            home_part_keywords.setVisibility(View.VISIBLE);

            home_keywords_layout1.removeAllViews();
            home_keywords_layout2.removeAllViews();
            for (int i = 0; i < homeKeywords.size(); i++) {
                TextView textView = new TextView(getActivity());
                // Each listener captures its own copy of the index; the third keyword's view
                // always calls clickHotWord(2).
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickHotWord(finalI);
                    }
                });
                // getResources needs the fragment to be attached to an activity when this runs.
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextSize(15);
                textView.setText(homeKeywords.get(i).getWord());
                textView.setBackgroundResource(R.drawable.textview_border);
                textView.setPadding(15, 15, 15, 15);

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(20, 20, 20, 20);
                // Alternate keywords between the two rows
                if (i % 2 > 0) {
                    home_keywords_layout2.addView(textView, lp1);
                } else {
                    home_keywords_layout1.addView(textView, lp1);
                }

            }

        }
    }

    /**
     * Receives network results and rotation steps on the looper of the thread that constructs the
     * fragment; public so the network code can be handed this handler.
     */
    public Handler homeTabHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs for every message, rotation steps included, so any loading indicator is closed
            // whatever the message code.
            MyActivity.myActivity.finishLoading();
            switch (msg.what) {
                case 1: {
                    Bundle bundle = msg.getData();
                    // Replaces the cached data with the bundle's "homedata" entry and redraws
                    // every section from it, in the same order as onResume.
                    homeData = (HomeData) bundle.getSerializable("homedata");
                    showViewPager(homeData.getHomeBanners());
                    showLiveConference(homeData.getHomeLiveConference());
                    showVideos(homeData.getHomeRecommendedVideos());
                    showFeatures(homeData.getHomeIntegralProjects());
                    showDoctors(homeData.getHomeDoctors());
                    showConference(homeData.getHomeConferenceses());
                    showKeyWords(homeData.getHomeKeywords());
                }
                break;
                case 0:
                    // Shows a fixed short toast text for result code 0.
                    MyActivity.myActivity.showShortToast("请求超时，请检查网络连接！");
                    break;
                case 3:
                    // Shows a short toast taken from a string resource for result code 3.
                    MyActivity.myActivity.showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
                    break;
                case PAGER_CHANGE:
                    // Turning the page fires onPageSelected, which posts the next step and closes
                    // the rotation loop.
                    mViewPager.setCurrentItem(currentItem);
                    break;
            }
        }
    };


}
