/*
 * Shows the app's four main tabs as fragments in a ViewPager, with a bar of four buttons kept in
 * step with the page shown. Tab clicks switch the page and report the click to TalkingData, while
 * swipes reach the same bar refresh through the page listener. onCreate injects the views, builds
 * the fragments before the adapter that reads them, and then sends a questionnaire request and a
 * version request whose replies arrive on mhandler. mhandler can force an Umeng update, or show or
 * hide a floating questionnaire window that opens the questionnaire's link when tapped. A
 * repeating daily alarm is also registered, and pressing back asks before killing the process.
 */
package cn.brirabex.bts.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Questionnaire;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.TalkingDataStatistics;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * The tab host that the older version's tab screens (RecomActivity, PersonalActivity) switch
     * through; this screen's tabs are fragments in a ViewPager, so no TabHost is set here.
     */
    public static TabHost tabhost;

    /**
     * ViewPager
     */
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * The four tab pages in bar order: 0 home, 1 specialist, 2 chat, 3 personal. initFragments
     * builds them once, and the pager adapter reads them on every getCount and getItem call.
     */
    private ArrayList<Fragment> fragments;

    /**
     * 标题栏
     */
    @ViewInject(R.id.ll_home_tab)
    private LinearLayout llHomeTab;
    @ViewInject(R.id.tv_home_tab)
    private TextView tvHomeTab;
    @ViewInject(R.id.iv_home_tab)
    private ImageView ivHomeTab;

    @ViewInject(R.id.ll_specilist)
    private LinearLayout llSpecilist;
    @ViewInject(R.id.tv_specialist)
    private TextView tvSpecilist;
    @ViewInject(R.id.iv_specilist)
    private ImageView ivSpecilist;

    @ViewInject(R.id.ll_chat)
    private LinearLayout llChat;
    @ViewInject(R.id.tv_chat)
    private TextView tvChat;
    @ViewInject(R.id.iv_chat)
    private ImageView ivChat;

    @ViewInject(R.id.ll_personal)
    private LinearLayout llPersonal;
    @ViewInject(R.id.tv_personal)
    private TextView tvPersonal;
    @ViewInject(R.id.iv_personal)
    private ImageView ivPersonal;

    @ViewInject(R.id.iv_add)
    private ImageView ivAdd;

    /* 问卷调查浮窗 */
    @ViewInject(R.id.float_window_image)
    private ImageView floatWindowImage;

    @ViewInject(R.id.float_window_delete)
    private ImageView floatWindowDelete;

    /**
     * Holds the questionnaire float window; its visibility is set only by message 6 on mhandler
     * and by the delete button.
     */
    @ViewInject(R.id.float_window_frame_layout)
    private FrameLayout floatWindowFrameLayout;


    /* 当前问卷 */
    private Questionnaire questionnaire;

    /**
     * Made anew each time a showable questionnaire arrives, then used to load that questionnaire's
     * image into floatWindowImage.
     */
    private BitmapUtils bitMapUtils;

    /**
     * The tab indices used here follow the order of the fragments list, and each tab click also
     * sends one TalkingData event.
     */
    @OnClick({R.id.ll_home_tab, R.id.ll_specilist, R.id.ll_chat, R.id.ll_personal,R.id.float_window_frame_layout,R.id.float_window_delete})
    private void onTitleBarClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_home_tab:
                setCurrentPagerItem(0);
                TalkingDataStatistics.report(this, "主标题栏", "首页", "首页", "首页点击");
                break;
            case R.id.ll_specilist:
                setCurrentPagerItem(1);
                TalkingDataStatistics.report(this, "主标题栏", "专家", "专家", "专家点击");
                break;
            case R.id.ll_chat:
                setCurrentPagerItem(2);
                TalkingDataStatistics.report(this, "主标题栏", "学习班", "学习班", "学习班点击");
                break;
            case R.id.ll_personal:
                setCurrentPagerItem(3);
                TalkingDataStatistics.report(this, "主标题栏", "个人中心", "个人中心", "个人中心点击");
                break;
            // Does nothing until a questionnaire has arrived through mhandler; its link is passed
            // to the web screen unchanged.
            case R.id.float_window_frame_layout:
                if(questionnaire != null){
                    String url = questionnaire.getLink();
                    Intent intent = new Intent(this, BaseWebOnlyActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title","调查问卷");
                    startActivity(intent);
                }
                break;
            case R.id.float_window_delete:
                // Hides the window on this screen only; a later message 6 carrying status "1"
                // shows it again.
                floatWindowFrameLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Jumps to the page without animation and refreshes the bar itself; when the page really
     * changes, onPageSelected refreshes it again with the same index, which changes nothing more.
     */
    public void setCurrentPagerItem(int item) {
        viewPager.setCurrentItem(item, false);
        freashTitleBar(item);
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; it handles replies from the requests made in onCreate, told apart by msg.what.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only an arg1 of 1 forces the update; any other arg1 value does nothing here.
                case 1:
                    /*强制更新版本*/
                    if (msg.arg1 == 1) {
                        UmengUpdateAgent.forceUpdate(MainActivity.this);
                        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                            @Override
                            public void onClick(int status) {
                                // Status 5 lets the app keep running; every other dialog button
                                // status kills the process.
                                switch (status) {
                                    case 5:
                                        break;
                                    default:
                                        android.os.Process
                                                .killProcess(android.os.Process.myPid());
                                        break;
                                }
                            }
                        });

                    }
                    break;


                case 6:

                    // A payload that is not a Questionnaire keeps the one stored earlier, so the
                    // window follows the last questionnaire received, or stays hidden if none has
                    // come.
                    if(msg.obj instanceof Questionnaire){
                        questionnaire = (Questionnaire) msg.obj;
                    }

                    // Any status other than "1" hides the window, but the questionnaire stays
                    // stored.
                    if (null != questionnaire && questionnaire.getStatus().equals("1")) {
                        floatWindowFrameLayout.setVisibility(View.VISIBLE);
                        bitMapUtils = new BitmapUtils(MainActivity.this);
                        bitMapUtils.display(floatWindowImage, questionnaire.getImage_url());
                    } else {
                        floatWindowFrameLayout.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };


    /**
     * 创建Activity
     */
    protected void onCreate(Bundle savedInstanceState) {

        // Views are injected right after setContentView because every later step uses the injected
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ViewUtils.inject(this);

        // 创建首页，专家，聊聊，个人中心Fragment
        initFragments();

        // 设置Adapter监听
        setAdapterListener();

        // 获取问卷调查
        getQuestionData();

        // 更新检查
        umengUpdate();

        //启动闹钟  轮询
        startAlarm();
    }

    private void getQuestionData() {
        // networkUtils is not declared in this class, so it is inherited; the reply comes back on
        // mhandler.
        networkUtils.fetchQuestionnaire(mhandler);

    }

    private void startAlarm() {
        AlarmManager am = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);
        String ALARM_ACTION = "cn.jpush.android.intent.PushService";
        // This value is the alarm type, not a time: elapsed time since boot, waking the device if
        // it is asleep.
        int inMillis = AlarmManager.ELAPSED_REALTIME_WAKEUP;
        // A start of 0 ms after boot is always in the past, so the first alarm is due at once,
        // then about every 24 hours, with inexact timing chosen by the system.
        long settingMillis = 0L;
        long timemorLengthOfWait = AlarmManager.INTERVAL_DAY;// 24 * 60 * 60 * 1000;
        Intent sintent = new Intent(ALARM_ACTION);
        // Request code 0 and no flags yield a matching PendingIntent on each call, so each
        // onCreate replaces the earlier alarm rather than adding a second one.
        PendingIntent spendingIntent = PendingIntent.getService(this, 0, sintent, 0);
        am.setInexactRepeating(inMillis, settingMillis, timemorLengthOfWait, spendingIntent);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; the user has to confirm
        // in the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Kills the whole process instead of finishing the activity, so no further
                // lifecycle callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设置Adapter监听
     */
    private void setAdapterListener() {
        // getCount and getItem read fragments, so initFragments has to run before this method.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            public int getCount() {
                return fragments.size();
            }

            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 with four pages keeps every page attached while any one is shown, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0); // 默认显示首页
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes do not go through setCurrentPagerItem, so the bar is refreshed here.
                freashTitleBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 创建fragment
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeTab());
        fragments.add(new SpecialistTab());
        fragments.add(new InterfaceTab());
        fragments.add(new PersonalTab());
    }

    /**
     * 刷新标题栏
     *
     * @param postion
     */
    private void freashTitleBar(int postion) {
        // The four arrays run parallel in fragment order. For example, postion 2 gives ivChat
        // chat_yes and tvChat blue_sky, while the other three get their no images and
        // silver_black. An index outside 0 to 3 leaves all four unselected.
        int listResIdYes[] = {R.drawable.house_yes, R.drawable.doctor_yes, R.drawable.chat_yes, R.drawable.me_yes};
        int listResIdNo[] = {R.drawable.house_no, R.drawable.doctor_no, R.drawable.chat_no_titlebar, R.drawable.me_no};
        ImageView[] images = {ivHomeTab, ivSpecilist, ivChat, ivPersonal};
        TextView tabs[] = {tvHomeTab, tvSpecilist, tvChat, tvPersonal};

        for (int i = 0; i < images.length; i++) {
            if (postion == i) {
                images[i].setImageResource(listResIdYes[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.blue_sky));
            } else {
                images[i].setImageResource(listResIdNo[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.silver_black));
            }
        }
    }

    /**
     * 友盟版本更新
     */
    private void umengUpdate() {

        // 友盟检查版本更新
        UmengUpdateAgent.update(this);

        // 不只在wifi环境下检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        // The reply goes to mhandler, just as the questionnaire reply does.
        PersonalNetWorkUtils.getNetWorkUtils_2(this).getVersionName(mhandler);

    }
}
