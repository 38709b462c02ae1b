/*
 * Shows the details of one video. On creation it takes the video ID either from the launching
 * intent or from the shared application object, pushes that ID onto the application's ID stack,
 * and loads the video info from the server in an AsyncTask. A successful load is stored in the
 * application-wide videoinfo, rebuilds three child-activity pages in the ViewPager and enables
 * play; share and download are enabled once the cover image callback runs. Play and download
 * clicks branch on the loaded pstatus into login, unlock, network-warning and coin-check paths
 * that end in the player or a background download. Worker threads report back only through the
 * main-thread Handler, and the back key pops the ID stack to reload the previous video before it
 * finishes the activity.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.LoginActivity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirabex.bts.bean.video.videoplay.VideoInfo;
import cn.brirabex.helper.DBDao;
import cn.brirabex.moredownload.MultiDownloader;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONObject;

/** 视频详情activity */
public class VideoDetailActivity extends ActivityGroup {
    /**
     * Message codes that worker threads and the load task send with sendEmptyMessage; the
     * handler's switch dispatches on them, so they must stay distinct, because duplicate case
     * labels would not compile.
     */
    private static final int PARSEDOWNLOAD_ERROR = 78;
    private static final int PARSEDOWNLOAD_FAIL = 70;
    private static final int PARSEDOWNLOAD_SUCCESS = 79;
    private static final int PARSEVIDEOINF_EXC = 71;
    private static final int PARSEVIDEOINF_NULL = 72;
    private static final int PARSEVIDEOINF_SOCKETTIMEOUTEXCEPTION = 77;
    private static final int UPDATE_OVER = 76;
    private static final int VIDEO_BUYED = 75;
    private static final int VIDEO_EXC = 74;
    private static final int VIDEO_NULL = 73;
    private static final int VIDEO_SUCCESS = 2101;
    private TextView tvDetailDes; // 简介tv
    private TextView tvRelevance; // 相关视频tv
    private TextView tvComment;
    private ImageView ivCursor; // 指示器image
    /**
     * Left margin that centres the cursor inside one third of the screen; initCursorImage sets it,
     * and the page listener uses it to compute the step between pages.
     */
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    /**
     * Page the cursor was last animated to; each page animation starts from this page and then
     * overwrites it.
     */
    private int currentIndex = 0;
    /**
     * Taken from the cursor's layout width, not from its bitmap.
     */
    private int bmpw;// 动画图片宽度
    private ViewPager viewpager;
    private ArrayList<View> listViews;
    private TextView tvVideoTitle; // 视频标题
    private ImageView ivVideoImage; // 视频列表封面
    private ImageButton ibPlay; // 播放按钮
    private ImageView ivVip; // vip iamge
    private LayoutInflater mInflater;
    private ImageButton ivShare; // 分享按钮
    /**
     * The current info-loading task. onStop sets it to null after cancelling a running load, which
     * tells onResume to start a fresh one. The refresh buttons and the timeout retry also cancel
     * it before loading again.
     */
    private AsyncTask<String, Void, VideoInfo> task = null;
    private LinearLayout ll_loading; // 进度条布局
    private Button btBack; // 返回按钮
    /**
     * Read from the "user" preferences; it is an empty string when nobody is logged in, and
     * checkLogin reads it again.
     */
    private String uid; // 用户ID
    private String title;
    private SharedPreferences sp;
    private LinearLayout ll_main;
    /**
     * ID of the video now shown; back navigation replaces it with the next ID on the stack.
     */
    private String id;
    private ImageButton llibshare;
    private ImageButton llibdownload;
    private LinearLayout llMain;
    private LinearLayout loading;
    private LinearLayout reloading;
    private TextView tvRefresh;
    private Button btReloading;
    private boolean isFirst;// 是否第一次获取数据
    /**
     * Non-null while a share popup exists; showSharePopWin builds a new popup only when this is
     * null.
     */
    private PopupWindow popwin;
    private TextView tvTitle; // 标题
    private MyApplication app;
    /**
     * Count of timeout retries made by the handler; once it passes 2, a timeout shows the error
     * screen instead of retrying.
     */
    private int videoDetailCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videodetail);
        mInflater = LayoutInflater.from(this);
        // findView must run first: initCursorImage reads the cursor's layout params, and setupView
        // wires listeners on the found views and starts the first load.
        findView();
        initCursorImage();
        setupView();
    }

    /** 初始化指示图片位置 */
    private void initCursorImage() {
        // Uses the width from the layout params, so the cursor needs a fixed pixel width in the
        // layout; MATCH_PARENT or WRAP_CONTENT would yield a negative constant here.
        bmpw = ivCursor.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the cursor in the first third of the screen. For example, screenW 1080 and bmpw
        // 60 give (360 - 60) / 2 = 150. Integer division drops any remainder.
        offset = (int) ((screenW/3 - bmpw) / 2);
        Matrix matrix = new Matrix();
        // Shifts the drawn image, not the view itself; the page animations later translate the
        // whole view on top of this offset.
        matrix.postTranslate(offset, 0);
        ivCursor.setImageMatrix(matrix);
    }

    /** 控件一些设置 */
    private void setupView() {
        app = (MyApplication) getApplication();

        Intent intent = getIntent();
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        // Play stays disabled until a load succeeds, because checkPlay_new reads app.videoinfo,
        // which onPostExecute sets.
        ibPlay.setEnabled(false);
        listViews = new ArrayList<View>(); // 页卡视图集合

        // The labels select pages 0, 1 and 2, in the order the pages are added in onPostExecute.
        tvDetailDes.setOnClickListener(new MyTextOnClickListener(0));
        tvRelevance.setOnClickListener(new MyTextOnClickListener(1));
        tvComment.setOnClickListener(new MyTextOnClickListener(2));

        // 从哪个Activity跳转过来的
        String fromact = intent.getStringExtra("fromact");
        // Putting the constant first means a missing extra (null) takes the else branch, which
        // reads the video from the shared application bean.
        if("specialnew".equals(fromact)){
            title = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
        }else{
            title = app.videobean.getTitle();
            id = app.videobean.getId();
        }
        // Inserting at index 0 makes the list a stack with the current video on top; the back
        // button and the back key pop from this end.
        app.videoIDs.add(0, id); // 把当前播放的视频ID添加到list集合中去

        Utils.log("title=" + title + " id=" + id);

        btReloading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling the running load before starting a new one keeps two tasks from both
                // writing the layouts and app.videoinfo; a cancelled AsyncTask does not run
                // onPostExecute.
                if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
                    task.cancel(true);
                }
                fillData(id);
            }
        });
        fillData(id);

        // 设置监听,为指示器提供平移量,改变指示器位置
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Distance between the cursor positions of adjacent pages: 2 * offset + bmpw equals
            // screenW / 3 up to rounding, e.g. 2 * 150 + 60 = 360 on a 1080-pixel screen. It is
            // computed once, after initCursorImage has set offset.
            int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
            int two = one * 2;// 页卡1 -> 页卡3 偏移量

            @Override
            public void onPageSelected(int arg0) {
                // Animates from the previous page's position to the new one; e.g. going from page
                // 0 to page 2 moves from 0 to 720 pixels. currentIndex must be updated only after
                // the animation is built, or the start point would be wrong.
                Animation anim = new TranslateAnimation(one * currentIndex,
                        one * arg0, 0, 0);// 平移动画
                currentIndex = arg0;
                anim.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
                anim.setDuration(300);
                ivCursor.setAnimation(anim); // 是用ImageView来显示动画
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Share and download become enabled only in the cover-image callback that follows a
        // successful load.
        llibshare.setEnabled(false); // 刚加载数据时不可以点击
        llibshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSharePopWin();
            }
        });

        llibdownload.setEnabled(false);
        llibdownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkDownload_new();
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With one entry, this removes it and finishes. With more, it drops the top entry
                // and reloads the next: [B, A] becomes [A] and A is loaded. The second check still
                // runs after finish(), but the size is then 0, so nothing reloads.
                if(app.videoIDs.size() <= 1){
                    if(app.videoIDs.size() == 1){
                        app.videoIDs.remove(0);
                    }
                    finish();
                }
                if(app.videoIDs.size() > 1){
                    app.videoIDs.remove(0);
                    id = app.videoIDs.get(0);
                    fillData(id);
                }
            }
        });

        ibPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPlay_new();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
                    task.cancel(true);
                }
                fillData(id);
            }
        });

    }

    /** 根据pstatus的不同,点击播放按钮时作不同处理：
     * 	 1：播放
     * 	 2：提示登录
     * 	 3：提示解锁
     *   4:播放 */
    private void checkPlay_new(){
        // Reads the pstatus from the last successful load; any value outside 1 to 4 makes the
        // click do nothing.
        int pStatus = app.videoinfo.getPstatus();
        switch (pStatus) {
            case 1:
                gotoPlay();
                break;
            case 2:
                gotoLogin();
                break;
            case 3:
                gotoCode();
                break;
            case 4:
                gotoPlay();  // pstatus=4,直接播放
                break;

            default:
                break;
        }
    }

    private void gotoPlay(){
        // mode3g is a user setting that defaults to false; while it is false, playing needs wifi
        // or confirmation in the warning dialog.
        final boolean mode3g = sp.getBoolean("mode3g", false);
        if(mode3g){
            startPlay();
        }else{
            if(Utils.isWifiAvailable(VideoDetailActivity.this)){
                // wifi可用
                startPlay();
            }else{
                // 提示设置网络
                setupNetwork();
            }
        }
    }

    /** 提示设置网络或继续播放 */
    private void setupNetwork(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您现在使用的是运营商网络，继续观看可能会产生流量费用，" +
                "建议您改用wifi网络");
        // Dismissing the dialog by cancelling starts neither settings nor playback.
        builder.setCancelable(true);

        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInternetSetting();
            }
        });

        builder.setNegativeButton("继续播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                startPlay();
            }
        });

        builder.create().show();
    }

    /** 跳到播放页面 */
    private void startPlay(){
        Intent intent_new = new Intent(VideoDetailActivity.this, PlayerActivity.class);
        startActivity(intent_new);
    }

    /** 跳转到解锁页面 */
    private void gotoCode(){
        Intent intent = new Intent(VideoDetailActivity.this, CodeActivity.class);
        startActivity(intent);
    }

    /** 跳转到登录页面 */
    private void gotoLogin(){
        Intent intent_new = new Intent(VideoDetailActivity.this, LoginActivity.class);
        // Login is started for a result; onActivityResult refreshes the access fields through
        // updateState when this request code comes back with RESULT_OK.
        startActivityForResult(intent_new, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 2102; // 登录跳转请求码
    /** 根据pstatus的不同,点击下载按钮时作不同处理：
     * 	 1：下载
     * 	 2：提示登录
     * 	 3：提示解锁
     *   4:下载 */
    private void checkDownload_new(){
        // pstatus 1 checks login and then the download list. pstatus 3 passes the network check
        // and then opens the unlock page. pstatus 4 skips login and the coin check, but still goes
        // through the duplicate and network checks before downloading.
        int pStatus = app.videoinfo.getPstatus();
        switch (pStatus) {
            case 1:
                gotoDownload();
                break;
            case 2:
                gotoLogin();
                break;
            case 3:
                checkNetMode();
                break;
            case 4:
                checkInList();
                break; // pstatus=4,直接下载
            default:
                break;
        }
    }

    /** 已登录则检查下载列表,否则跳转到登录页面 */
    private void gotoDownload(){
        // checkLogin also re-reads uid from preferences, so the list lookup below uses the current
        // user.
        if(checkLogin()){ // 登录用户
            checkInList();
        }else{
            gotoLogin();
        }
    }

    /** 跳转到网络设置页面 */
    private void startInternetSetting(){
        // SDK_INT above 10 means API 11 (Android 3.0) or later; those versions get the general
        // settings screen, older ones the wireless settings screen.
        if (Build.VERSION.SDK_INT > 10 ) { // 如果是大于3.0
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));

        } else {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /** 检查该视频是否已经在下载列表 */
    private void checkInList(){
        // The lookup is keyed on the user ID and the high-definition URL.
        boolean isHave = DBDao.getInstance(VideoDetailActivity.this)
                .isHaveInList(uid, app.videoinfo.getVideourl_h());
        if(isHave){
            // 列表中已有该视频,提示没必要重新下载
            Utils.showTaost(VideoDetailActivity.this, "该视频已经在你的下载列表中，无需重复下载");
        }else{
            checkNetMode();
        }
    }

    /** 检查网络设置：允许3g时直接检查解锁,否则检查wifi是否可用 */
    private void checkNetMode(){
        final boolean mode3g = sp.getBoolean("mode3g", false);
        // Same mode3g setting as playback; when it is set, no wifi check is made before
        // downloading.
        if(mode3g){
            checkCode();
        }else{
            checkWiFiDownload();
        }
    }

    /** 检查当前网络状态,根据不同网络状态,给予不同提示 */
    private void checkWiFiDownload(){
        if(Utils.isWifiAvailable(VideoDetailActivity.this)){ // 如果wifi可用
            Utils.log("wifi可用-----");
            checkCode();
        }else{
            // Without wifi, the dialog lets the user either continue, which resumes at checkCode,
            // or open settings, which ends this flow.
            downloadNetHintDialog();
        }
    }

    private void downloadNetHintDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您现在使用的是运营商网络，继续下载可能会产生流量费用，建议您改用wifi网络");
        builder.setCancelable(true);

        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInternetSetting();
            }
        });

        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                checkCode();
            }
        });

        builder.create().show();
    }

    /** 显示分享PopWindow */
    private void showSharePopWin(){
        // While a popup exists, another tap on share does nothing. The dismiss listener and the
        // buttons reset the field to null, so the next tap builds a fresh popup.
        if(popwin == null){
            View view = mInflater.inflate(R.layout.share_videodetail, null);
            LinearLayout llsharewx = (LinearLayout) view.findViewById(R.id.ll_videodetail_share_wx); // 分享到微信
            LinearLayout llsharewxpy = (LinearLayout) view.findViewById(R.id.ll_videodetail_share_wxpy); // 分享到朋友圈
            LinearLayout llsharecancel = (LinearLayout) view.findViewById(R.id.ll_videodetail_share_cancel); // 取消

            // The focusable flag passed here is overridden just below, and the FILL_PARENT width
            // is replaced by setWidth.
            popwin = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup is not focusable, so touches outside it reach the activity. A touch
            // outside also dismisses it, and the dismiss listener clears the field.
            popwin.setFocusable(false);
            popwin.setOutsideTouchable(true);
            popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popwin = null;
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // For example, a 1080-pixel screen gives a 1064-pixel popup.
            int popwinWidth = screenWidth - 16;
            popwin.setWidth(popwinWidth); // 显示宽度为手机屏幕宽度-16
            popwin.setAnimationStyle(R.style.mypopwindow_translate_anim_style);
            popwin.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            llsharecancel.setOnClickListener(new View.OnClickListener() { // 取消

                @Override
                public void onClick(View v) {
                    popwin.dismiss();
                    popwin = null;
                }
            });

            llsharewx.setOnClickListener(new View.OnClickListener() { //分享到微信

                @Override
                public void onClick(View v) {
                    // "weixin" selects the chat scene in shareVideo; the friends-circle button
                    // below passes the other string, which selects the timeline.
                    shareVideo("weixin");
                    popwin.dismiss();
                    popwin = null;
                }
            });

            llsharewxpy.setOnClickListener(new View.OnClickListener() { // 分享到朋友圈

                @Override
                public void onClick(View v) {
                    shareVideo("weixinpengyou");
                    popwin.dismiss();
                    popwin = null;
                }
            });
        }
    }

    // 以下两个方法根据不同的pstatus值进行相应的跳转功能
    // 检查解锁
    private void checkCode(){
        // Reached only through the network checks. pstatus 2 falls to default here, because the
        // download routing sends that case to login first.
        int pStatus = app.videoinfo.getPstatus();
        switch (pStatus) {
            case 1:
                checkHaveDownload();
                break; // pstatus=1,跳转到下载处理
            case 3:
                gotoDownloadCode();
                break;
            case 4:
                startDownload();
                break;

            default:
                break;
        }

    }

    // 跳转解锁页
    private void gotoDownloadCode(){
        // pstatus=3跳转到解锁页面
        Intent intent_new = new Intent(VideoDetailActivity.this, CodeActivity.class);
        intent_new.putExtra("checkcode", "checkcode"); //客户端用来标识跳转到视频详情页的解锁页
        intent_new.putExtra("uid", uid); // 用户iD
        intent_new.putExtra("id", id); // 传递视频ID
        startActivity(intent_new);
    }

    // 检查是否已经下载
    private void checkHaveDownload(){
        // hasdown 1 uses dialog type 1, whose confirm goes straight to startDownload. Any other
        // value uses type 0, whose confirm first runs the server coin check.
        int hasDown = app.videoinfo.getHasdown();
        if(hasDown == 1){
            showDownloadHind("你已经下载过该视频，再次下载不会消耗天使币！", 1);
        }else{
            showDownloadHind("离线观看本视频需消耗20个天使币，是否确定离线", 0);
        }
    }

    // 检查天使币数量
    private void checkTianshiMoney(){
        // The request carries the video ID, the user ID and the stored auth value; auth is empty
        // when nothing is stored.
        final String checkmoneypath = getResources().getString(R.string.downloadvideo) + "?id=" + id + "&uid=" + uid + "&auth=" + sp.getString("auth", "");
        new Thread(){
            @Override
            public void run() {
                try {
                    String json = Utils.getJson(checkmoneypath);
                    // Status "1" lets the download proceed, and any other status shows the
                    // shortage dialog. A null or empty reply, or any exception such as malformed
                    // JSON or a missing status key, shows the reload screen.
                    if(json != null && !"".equals(json)){
                        JSONObject obj = new JSONObject(json);
                        String status = obj.getString("status");
                        if("1".equals(status)){
                            // 此条信息已加入缓存列表
                            handler.sendEmptyMessage(PARSEDOWNLOAD_SUCCESS);
                        }else{
                            // 天使币不足
                            handler.sendEmptyMessage(PARSEDOWNLOAD_FAIL);
                        }
                    }else{
                        // 服务器异常
                        handler.sendEmptyMessage(PARSEDOWNLOAD_ERROR);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(PARSEDOWNLOAD_ERROR);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created in a field initializer with no looper argument, so it binds to the main thread that
     * constructs the activity; every case below runs on the UI thread even when a worker thread
     * sent the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSEDOWNLOAD_SUCCESS: // 开始下载视频
                    startDownload();
                    break;
                case PARSEDOWNLOAD_FAIL: // 天使币不足
                    showLackHint();
                    break;
                case PARSEDOWNLOAD_ERROR:  // 获取天使币服务器错误
                    // Each error case hides every content layout and shows only the reloading
                    // include, whose tvRefresh text restarts the load.
                    ll_loading.setVisibility(View.GONE);
                    ll_main.setVisibility(View.GONE);
                    btReloading.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    reloading.setVisibility(View.VISIBLE);
                    break;
                case VIDEO_BUYED: // 该视频已经购买
                    ll_loading.setVisibility(View.GONE);
                    Intent intent_new = new Intent(VideoDetailActivity.this, PlayerActivity.class);
                    startActivity(intent_new);
                    break;
                case VIDEO_EXC: // 播放地址服务器异常
                    ll_loading.setVisibility(View.GONE);
                    ll_main.setVisibility(View.GONE);
                    btReloading.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    reloading.setVisibility(View.VISIBLE);
                    break;
                case VIDEO_NULL: // 播放地址为空
                    ll_loading.setVisibility(View.GONE);
                    // 视频属于非购买模式
                    gotoCode();
                    break;
                case PARSEVIDEOINF_EXC: // 数据获取异常处理
                    ll_loading.setVisibility(View.GONE);
                    ll_main.setVisibility(View.GONE);
                    btReloading.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    reloading.setVisibility(View.VISIBLE);
                    break;
                case PARSEVIDEOINF_NULL: // 数据为空处理
                    ll_loading.setVisibility(View.GONE);
                    ll_main.setVisibility(View.GONE);
                    btReloading.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    reloading.setVisibility(View.VISIBLE);
                    break;
                // Sent after updateState. Only the VIP icon is refreshed here; the new pstatus and
                // hasdown take effect at the next play or download click.
                case UPDATE_OVER:
                    if("1".equals(app.videoinfo.getShowvip())){
                        ivVip.setVisibility(View.VISIBLE);
                    }else{
                        ivVip.setVisibility(View.GONE);
                    }
                    break;
                case PARSEVIDEOINF_SOCKETTIMEOUTEXCEPTION: // 请求超时,重新请求网络
                    ll_loading.setVisibility(View.GONE);
                    // With the counter at 0, 1 and 2, each timeout allows one reload. The fourth
                    // timeout finds 3 > 2 and shows the error screen through PARSEVIDEOINF_EXC. A
                    // reload starts only if the task still reports RUNNING when this message is
                    // handled.
                    if(videoDetailCount > 2){
                        // sendEmptyMessage queues the message on this same handler, so the error
                        // case runs on a later pass, not inside this one.
                        handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
                    }else{
                        videoDetailCount = videoDetailCount + 1;
                        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                            task.cancel(true);
                            fillData(id);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /** 天使币不足,给予提示 */
    private void showLackHint(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("离线观看本视频需消耗20个天使币，当前天使币不足");
        builder.setCancelable(true);

        // The positive button opens the coin task screen with a "tasks" extra; the negative button
        // only closes the dialog.
        builder.setPositiveButton("去做任务", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(VideoDetailActivity.this,TianshiMoneyActivity.class);
                intent.putExtra("tasks", "tasks");
                startActivity(intent);
            }
        });

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        builder.create().show();
    }

    /** 是否扣取币,积分并开始下载 */
    private void showDownloadHind(String message, final int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type 0 needs the server coin check to succeed before downloading; any other type
                // downloads at once.
                if(type == 0){
                    checkTianshiMoney();
                }else{
                    startDownload();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /** 开始下载 */
    private void startDownload(){
        // The toast appears at once on the UI thread; the database writes and the downloader run
        // on a new thread, and a failure in the downloader is only printed.
        Utils.showTaost(VideoDetailActivity.this, "视频下载已经添加到缓存列表");
        new Thread(){
            @Override
            public void run() {
                // The cover is recorded by file name only, taken from the image URL by
                // Utils.getFileName.
                String imagename = Utils.getFileName(app.videoinfo.getImageurl());
                String downloadpath;
                // The stored download record and the downloader below use the URL chosen by screen
                // density. The MD5 entry always uses the high-definition URL.
                if(Utils.isHighdpi(VideoDetailActivity.this)){ // 分辨率高的设置h下载地址
                    downloadpath = app.videoinfo.getVideourl_h();
                }else{
                    downloadpath = app.videoinfo.getVideourl();
                }

                // The last argument to addDomain is 1 when DBDao reports a download in progress
                // for this user (isDownloading with 0), and 0 otherwise.
                boolean isDownloading = DBDao.getInstance(VideoDetailActivity.this).isDownloading(uid, 0);
                if(isDownloading){
                    DBDao.getInstance(VideoDetailActivity.this).addDomain(uid, app.videoinfo.getTitle(), imagename, app.videoinfo.getVdes().getDocname(), app.videoinfo.getVdes().getHospital(), app.videoinfo.getVdes().getDepartment(), downloadpath, 1);
                }else{
                    DBDao.getInstance(VideoDetailActivity.this).addDomain(uid, app.videoinfo.getTitle(), imagename, app.videoinfo.getVdes().getDocname(), app.videoinfo.getVdes().getHospital(), app.videoinfo.getVdes().getDepartment(), downloadpath, 0);
                }
                DBDao.getInstance(VideoDetailActivity.this).addMD5(app.videoinfo.getVideourl_h(), app.videoinfo.getMd5_adh());
                Utils.log("启动下载器");
                Utils.log("下载器" + app.videoinfo.getVideourl());
                try {
                    // 开始下载
                    new MultiDownloader(downloadpath, VideoDetailActivity.this).download();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private UMSocialService controller;
    private static final int THUMB_SIZE = 150;
    /** 分享视频
     * @param type 分享类型,weixin:分享给好友,weixinpengyou:分享到朋友圈 */
    private void shareVideo(String type){
        // The WeChat API object is created and registered again on every share.
        api = WXAPIFactory.createWXAPI(VideoDetailActivity.this, APP_ID, true);
        api.registerApp(APP_ID);

        WXVideoObject video = new WXVideoObject();
        // The shared link is built from the current ID, so it follows whichever video the back
        // navigation or a reload made current.
        String videoUrl = "http://www.video-share.example/opens/share/id/" + id; // 视频url
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;       // 视频标题

        // 以下获取视频缩率图
        String imgpath = getResources().getString(R.string.httphead)+app.videobean.getImageurl();
        // Looks for the cached cover in the Utils.makedir directory under the URL's last path
        // segment, e.g. ".../img/abc.jpg" gives "abc.jpg". The cover comes from app.videobean, not
        // from app.videoinfo, and is used only when the file exists and is over 1024 bytes;
        // otherwise the logo resource is used.
        File imgFile = new File(Utils.makedir(VideoDetailActivity.this),imgpath.substring(imgpath.lastIndexOf(File.separator) + 1));
        Bitmap thumb;
        if(imgFile.exists() && imgFile.length() > 1024){
            thumb = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }else{
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }
        // Only the 150x150 copy is sent, so the source bitmap is recycled only when scaling
        // returned a new bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != thumb)
            thumb.recycle();

        // Asks for a collection once the full-size bitmap is released; the VM is free to ignore
        // the request.
        System.gc();

        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The current time serves as a transaction string that tells this request apart from
        // others in the SDK's responses.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Only "weixin" selects the chat session; any other value, including "weixinpengyou",
        // posts to the timeline.
        if("weixin".equals(type)){  // 分享到好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{ // 分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /** 提示设置网络或继续播放 */
    @SuppressWarnings("unused")
    private void setIntenet(){
        // Same prompt as setupNetwork, except that its continue button starts the player directly
        // instead of going through startPlay.
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您现在使用的是运营商网络，继续观看可能会产生流量费用，" +
                "建议您改用wifi网络");
        builder.setCancelable(true);

        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInternetSetting();
            }
        });

        builder.setNegativeButton("继续播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(VideoDetailActivity.this,
                        PlayerActivity.class);
                startActivity(intent);
            }
        });

        builder.create().show();

    }

    /** 获取是否登录信息 */
    private boolean checkLogin(){
        // Updates the uid field as a side effect, so later requests use the current login; returns
        // false for a null or empty ID.
        uid = sp.getString("uid", "");
        if(uid != null && !"".equals(uid)){
            Utils.log("uid="+uid);
            return true;
        }else{
            return false;
        }
    }

    /** 获取数据 */
    private void fillData(String id) {
        // uid is appended as it is, and is empty when nobody is logged in.
        String path = getResources().getString(R.string.videoinfo)
                + "?id=" + id + "&uid=" + uid;
        task = new AsyncTask<String, Void, VideoInfo>(){

            @Override
            protected VideoInfo doInBackground(String... params) {
                String urlstr = params[0];
                VideoInfo root = null;
                try {
                    String json = Utils.getJson(urlstr);
                    if(json != null && !"".equals(json)){
                        root = JsonUtil.parseVideoInfoJson(json); // 解析视频信息
                    }else{
                        // 请求为空
                        handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
                    }
                } catch (SocketTimeoutException e){
                    handler.sendEmptyMessage(PARSEVIDEOINF_SOCKETTIMEOUTEXCEPTION);
                    e.printStackTrace();
                }catch (Exception e) {
                    //异常，获取服务器异常界面
                    handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
                    e.printStackTrace();
                }
                // On any failure root stays null, and the message sent above decides which screen
                // shows.
                return root;
            }

            @Override
            protected void onPreExecute() {
                // 显示正在加载布局
                ll_loading.setVisibility(View.GONE);
                ll_main.setVisibility(View.GONE);
                btReloading.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                reloading.setVisibility(View.GONE);
                llMain.setVisibility(View.GONE);
                isFirst = true;
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(VideoInfo result) {
                // A null result changes nothing here; the error and retry screens come from the
                // handler messages sent in doInBackground.
                if(result != null){
                    ll_loading.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    llMain.setVisibility(View.VISIBLE);
                    // Stored before the pages start and before play is enabled, so the play and
                    // download checks read this video's pstatus and URLs.
                    app.videoinfo = result;
                    isFirst = false;

                    // A later load (back to an earlier video, or a refresh) starts the three pages
                    // again for this video, in place of the ones that were shown.
                    getLocalActivityManager().removeAllActivities();
                    listViews.clear();
                    // The decor view of each child activity becomes a page; the tags "videodes",
                    // "relevance" and "comment" identify the children in the local activity
                    // manager.
                    View videodes = getLocalActivityManager().startActivity("videodes", new Intent(VideoDetailActivity.this, VideoDesActivity.class))
                            .getDecorView();

                    View relevance = getLocalActivityManager().startActivity("relevance", new Intent(VideoDetailActivity.this, RelevanceActivity.class))
                            .getDecorView();

                    View comment = getLocalActivityManager().startActivity("comment", new Intent(VideoDetailActivity.this, CommentActivity.class))
                            .getDecorView();

                    listViews.add(videodes);
                    listViews.add(relevance);
                    listViews.add(comment);
                    // A new adapter over the rebuilt list makes the pager create its pages from
                    // the new views; page 0 is then selected.
                    viewpager.setAdapter(new MyPagerAdapter(listViews));// 设置适配器
                    viewpager.setCurrentItem(0);

                    String showvip = result.getShowvip();
                    if("1".equals(showvip)){//1显示vip图标
                        ivVip.setVisibility(View.VISIBLE);
                    }else{//其他不显示vip图标
                        ivVip.setVisibility(View.GONE);
                    }

                    ibPlay.setEnabled(true);

                    // The title is refreshed from the server reply, so later shares use it.
                    title = result.getTitle();
                    tvVideoTitle.setText(result.getTitle());// 视频标题
                    // 异步加载图片
                    LoadImageAsyncTask task_loadimg = new LoadImageAsyncTask(VideoDetailActivity.this, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

                        @Override
                        public void beforeLoad() {

                        }

                        @Override
                        public void afterLoad(Bitmap bitmap) {
                            if(bitmap != null){
                                ivVideoImage.setImageBitmap(bitmap);
                            }
                            // Share and download are enabled whenever the image load finishes,
                            // even when the bitmap is null.
                            llibshare.setEnabled(true);
                            llibdownload.setEnabled(true);
                        }
                    });
                    task_loadimg.execute(getResources().getString(R.string.httphead)+result.getImageurl());
                }

            }
        };
        // The URL reaches doInBackground as params[0].
        task.execute(path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same popping rule as the back button. Returning true consumes the key, so the default
        // back handling cannot finish the activity while an earlier video is being reloaded.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(app.videoIDs.size() <= 1){
                if(app.videoIDs.size() == 1){
                    app.videoIDs.remove(0);
                }
                finish();
            }
            if(app.videoIDs.size() > 1){
                app.videoIDs.remove(0);
                id = app.videoIDs.get(0);
                fillData(id);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 更新展示的内容 */
    private void updateState(){
        checkLogin(); // reads the uid again after the login
        new Thread(){
            @Override
            public void run() {
                String path = getResources().getString(R.string.videoinfo)
                        + "?id=" + id + "&uid=" + uid;  // 视频信息地址
                try {
                    String json = Utils.getJson(path);
                    // Only the three access fields of the shared videoinfo are replaced; any
                    // failure is printed and leaves the old values and the UI unchanged.
                    JSONObject obj = new JSONObject(json);

                    app.videoinfo.setPstatus(obj.getInt("pstatus"));
                    app.videoinfo.setShowvip(obj.getString("showvip"));
                    app.videoinfo.setHasdown(obj.getInt("hasdown"));
                    handler.sendEmptyMessage(UPDATE_OVER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }


    @Override
    protected void onStop() {
        // Cancelling and setting to null here makes onResume reload when the activity returns. A
        // task that had already finished stays non-null, so the data it showed is kept.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
            task = null;
        }
        super.onStop();
    }



    @Override
    protected void onDestroy() {
        Utils.log("1.app.videoinfo"+(app.videoinfo == null));
        // Within this class app.videoinfo is cleared only here; until then it holds the last video
        // loaded successfully.
        app.videoinfo = null;
        Utils.log("2.app.videoinfo"+(app.videoinfo == null));
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
        // A load that onStop cancelled starts again when the page shows.
        if(task == null){
            fillData(id);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 获取控件对象
    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_title); // 标题
        btBack = (Button) findViewById(R.id.bt_back); // 返回按钮
        tvVideoTitle = (TextView) findViewById(R.id.tv_detail_videotitle); // 视频标题
        ivVideoImage = (ImageView) findViewById(R.id.iv_detail_videoimage); // 视频封面
        ibPlay = (ImageButton) findViewById(R.id.ib_detail_goplay); // 播放按钮
        tvDetailDes = (TextView) findViewById(R.id.tv_detail_des); //简介
        tvRelevance = (TextView) findViewById(R.id.tv_detail_relevance); // 相关
        tvComment = (TextView) findViewById(R.id.tv_detail_comment); // 讨论
        ivCursor = (ImageView) findViewById(R.id.iv_detail_cursor); // 指示图片
        viewpager = (ViewPager) findViewById(R.id.viewpager_detail); // viewpager

        ll_loading = (LinearLayout) findViewById(R.id.ll_loading); // 进度条布局
        ll_main = (LinearLayout) findViewById(R.id.ll_videodetail_main); // 主要布局
        ivVip = (ImageView) findViewById(R.id.iv_vip); // vip
        btReloading = (Button) findViewById(R.id.bt_reloading); // 刷新按钮
        llibshare = (ImageButton) findViewById(R.id.ll_videodetail_share);// 分享
        llibdownload = (ImageButton) findViewById(R.id.ll_videodetail_download);// 下载
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        loading = (LinearLayout) findViewById(R.id.include_loading); // 正在加载
        reloading = (LinearLayout) findViewById(R.id.include_reloading); // 重新加载
        tvRefresh = (TextView) findViewById(R.id.tv_reloading);
    }

    private class MyTextOnClickListener implements View.OnClickListener{

        /**
         * Page index that this label selects in the pager.
         */
        private int index = 0;

        public MyTextOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);

        }

    }

    private class MyPagerAdapter extends PagerAdapter {

        private ArrayList<View> list;

        public MyPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the View itself, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at that position in the adapter's list from the container.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(popwin != null && popwin.isShowing()){  // 分享PopupWindow
            popwin.dismiss();
            popwin = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("--------------------返回了本页------");
        Utils.log("--resultCode---"+resultCode
                +"--requestCode---"+requestCode);
        // Both the result code and the request code must match; a cancelled login leaves the
        // access state as it was.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE){  // 登录成功返回
            Utils.log("--------222------------返回了本页------");
            updateState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
