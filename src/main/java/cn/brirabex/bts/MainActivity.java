/*
 * Sets up a four-tab home screen and runs the app's update checks and its exit routine. onCreate
 * builds the tabs and starts a background thread that fetches a version JSON from the versionapi
 * URL into objs, then posts GET_VERSION_SUCCESS so checkUpdate runs on the main thread. If the
 * server version is newer and the user has not opted out, a custom dialog offers a download.
 * Otherwise, once five days have passed since the last check, update info is read from
 * updateapkurl and a plain dialog may appear, forced when the installed version is below
 * miniversion. Both download paths save brirabex.apk and hand it to the package installer. Back
 * asks for confirmation, then cleans cached images, updates any unfinished download record and
 * closes all tracked activities.
 */
package cn.brirabex.bts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.bean.DownloadInfo;
import cn.brirabex.bts.bean.UpdateApkInfo;
import cn.brirabex.bts.helper.DBDao;
import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.DownloadApkUtil;
import cn.brirabex.bts.util.Utils;
import cn.jalvodex.activitys.helpers.DialogHelper;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 主页面，用于初始化tabhost，设置tab（推荐，科室，会议，个人）页面跳转；检测客户端版本等功能。
 */
public class MainActivity extends TabActivity {
    // 距离上次检测客户端版本的时长，超过这个时长就检测客户端版本
    private static final long CHECKVERSIONTIME = 1000 * 3600 * 24 * 5;
    /**
     * Age limit for cached jpg files on exit: 1000*3600*24*14 = 1,209,600,000 ms, two weeks; the
     * int product fits before widening to long, as does the 432,000,000 ms five-day limit above.
     */
    private static final long TIMESTAMP = 1000*3600*24*14;
    Button btn_confirm;
    Button btn_cancel;
    private TextView tvVersionDetail;
    private TextView tvVersionCode;
    private CheckBox cbVersionAlert;
    /**
     * Static so other code can reach the tab host without an activity reference; onDestroy clears
     * it only while it still refers to this activity's host.
     */
    public static TabHost tabhost;
    //设置一个静态tv，提示推荐界面有几个专题需要更新
    public static TextView tabNum;
    private SharedPreferences sp;
    private PackageManager pm;
    /**
     * Message code the fetch thread sends once objs holds the server version JSON.
     */
    private static final int GET_VERSION_SUCCESS = 2010;
    /**
     * Written by the fetch thread and read by checkUpdate and the no-argument showUpdateDialog,
     * which expect the keys "version" and "upgrade_log".
     */
    private JSONObject objs;
    /**
     * Minimum supported version; an installed version below it turns the plain update dialog into
     * a non-cancelable, forced one.
     */
    private String miniversion = "1.0";
    private String miniversionPath;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case GET_VERSION_SUCCESS:
                checkUpdate();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabhost = this.getTabHost();
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        pm = getPackageManager();

        sp.getString("unistance", "");
        miniversionPath = getResources().getString(R.string.versionapi);
        // Tabs appear in the order they are added here; the first, "recommend", is also the one
        // whose indicator binds tabNum.
        addTabs("recommend", R.drawable.tab_recom_btn, "推荐",RecomActivity.class);
        addTabs("classify", R.drawable.tab_classify_btn, "科室",ClassifyNewActivity.class);
        addTabs("special", R.drawable.tab_special_btn, "会议",SpecialNewActivity.class);
        addTabs("personal", R.drawable.tab_personal_btn, "个人" ,PersonalActivity.class);
        // Returns immediately; the update check happens later through the handler.
        getServiceVertion();
        // 将activity放到任务栈里面
        ActivityTaskManager.getInstance().putActivity("MainActivity", this);
    }
    /**
     * Example: installed "1.2" and server "1.3" give a negative comparison, so the custom dialog
     * shows unless isNoUpdate is "yes". Any exception, such as a missing "version" key, is printed
     * and swallowed, so no dialog appears.
     */
    private void checkUpdate(){
        try {
            if(SettingActivity.compareVersions(getVersion(), objs.getString("version")) < 0){
                if (!sp.getString("isNoUpdate", "").equals("yes")) {
                    showUpdateDialog();
                }
            }else{
                // 没有新版本时，检查距上次检测客户端版本是否超过五天
                checkTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Any failure in the network call or JSON parsing is printed and no message is sent, so no
     * update check happens on this launch.
     */
    private void getServiceVertion(){
        new Thread(){
            @Override
            public void run() {
                try {
                    String resultVersionUpdate = Utils.getJson(miniversionPath);
                    // objs is assigned before the message is sent, so the handler always sees the
                    // parsed object.
                    objs =new JSONObject(resultVersionUpdate);
                    handler.sendEmptyMessage(GET_VERSION_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    @Override
    protected void onResume() { 
        super.onResume();
        // Reads the intent the activity was started with; title may be null and is passed as is.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // intent中带有内容时弹出提示
        if (content != null && !content.equals("")) {
            new DialogHelper(MainActivity.this, okAndNo, 0).publicAlertDialog(
                    title, content, "ok", null);
            // Removing the extra keeps the same dialog from reappearing on the next resume.
            intent.removeExtra("content");
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against clearing static references that a newer MainActivity instance has already
        // replaced.
        if (tabhost == getTabHost()) {
            tabhost = null;
            tabNum = null;
        }
        super.onDestroy();
    }
    /**
     * Passed to DialogHelper with what 0; the positive button just closes the dialog and the
     * negative one does nothing.
     */
    private DialogHelper.OKAndNoEvent okAndNo = new DialogHelper.OKAndNoEvent() {

        @Override
        public void yesEvent(DialogInterface dialog, int which, int what) {
            dialog.cancel();
        }

        @Override
        public void noEvent(DialogInterface dialog, int which, int what) {

        }
    };

    // 距上次检测版本超过五天时，记录当前时间并检测版本
    private void checkTime() {

        // A default of -1 makes the first difference huge, so the check runs on first use.
        // Example: stored 1,000,000 and now 433,000,000 give 432,000,000 ms, which reaches five
        // days and triggers a check.
        long protime = sp.getLong("protime", -1);
        long timearrivetime = System.currentTimeMillis();
        if (timearrivetime - protime >= CHECKVERSIONTIME) {
            SharedPreferences.Editor editor = sp.edit();
            // The time is stored before checkVersion runs, so a failed check still waits another
            // five days.
            editor.putLong("protime", timearrivetime);
            editor.commit();
            checkVersion();
        }
    }

    // 检测版本是否更新
    private void checkVersion() {
        // doInBackground runs off the main thread; any exception yields null, and onPostExecute
        // then shows nothing.
        new AsyncTask<String, Void, UpdateApkInfo>() {
            @Override
            protected UpdateApkInfo doInBackground(String... params) {

                UpdateApkInfo info = null;
                try {
                    InputStream inputstream = Utils.getInputStream(params[0]);
                    if (inputstream != null) {// 解析升级包信息
                        info = Utils.getUpdateApkInfo(inputstream);
                    }
                } catch (Exception e) {
                    info = null;
                }

                return info;
            }

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(UpdateApkInfo info) {

                // A dialog needs both version strings non-empty and the remote version strictly
                // newer than the installed one.
                if (info != null
                        && getVersion() != null
                        && !"".equals(getVersion())
                        && info.getVersion() != null
                        && !"".equals(info.getVersion())
                        && (SettingActivity.compareVersions(info.getVersion(), getVersion()) > 0))
                    if (SettingActivity.compareVersions(getVersion(), miniversion) < 0) {
                        showUpdateDialog(info, "您的版本过低，赶快更新吧", false);
                    } else {
                        showUpdateDialog(info, "有新的版本哦，赶快更新吧", true);
                    }

            }

        }.execute(getResources().getString(R.string.updateapkurl));
    }

    //对版本升级进行实现
    private void showUpdateDialog(final UpdateApkInfo info, String message,
            final boolean iscancel) {
        // iscancel controls both whether Back dismisses the dialog and what the cancel button
        // does.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本信息");
        builder.setMessage(message);
        builder.setCancelable(iscancel);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor ed = sp.edit();
                // 记录版本更新标志
                ed.putBoolean("isVesionGundong", true);
                ed.putBoolean("isVesionTouming", true);
                ed.commit();
                final File file;
                // The APK goes to a hidden .BTS folder on the SD card when available, otherwise to
                // the app's cache directory, which is created if missing.
                if (Utils.isSDCardAvailable()) {// sdcard可用
                    file = new File(Utils.getSDCardDir(), ".BTS");
                } else {
                    file = getCacheDir();
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String savepath = file.getAbsolutePath();
                // The download runs on its own thread; a null result means nothing is installed
                // and no message is shown.
                new Thread() {// 开启下载
                    public void run() {
                        File apkfile = DownloadApkUtil.downloadApk(
                                info.getUrl(), savepath,"brirabex.apk");
                        if (apkfile != null) {
                            installAPK(apkfile);
                        }
                    }
                }.start();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // In forced mode, declining ends the whole process rather than just closing the
                // dialog.
                if (!iscancel) {// 强制更新时取消则退出程序
                    finish();
                    System.exit(0);
                }
            }

        });
        builder.create().show();
    }

    /**
     * Opens the file with the package-archive MIME type so the system installer handles it, then
     * finishes this activity.
     */
    private void installAPK(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    // 获取当前版本号
    private String getVersion() {
        // Returns the installed versionName, or null if the lookup throws; callers either guard
        // against null or catch the exception.
        String version = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(),
                    0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            version = null;
        }
        return version;
    }

    // 销毁程序，并且删除过期的大图（未下载的）和删除客户端图
    @SuppressWarnings("deprecation")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Back key-down is intercepted and consumed; the app exits only if the user
        // confirms, and all other events go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("提示");
            builder.setMessage("确定退出白天使客户端吗？");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleanup runs in order: customer images, the download record, stale
                            // jpg files, and only then the activity shutdown.
                            Utils.delCustomerImage(MainActivity.this);
                            String uid = sp.getString("uid", "");
                            // The entry looked up with state 0 for this uid is moved to state 1 by
                            // its download path.
                            DownloadInfo curDownloadingInfo = DBDao
                                    .getInstance(MainActivity.this)
                                    .getDownloadingInfo(uid, 0);
                            // 若有正在下载的专题直接更新数据库
                            if (curDownloadingInfo != null) {
                                DBDao.getInstance(MainActivity.this)
                                        .updateStateOfDomain(1, uid,
                                                curDownloadingInfo.getDownloadpath());
                            }
                            // 判断缓存的过期的大图（缓存超过两周）
                            File[] fileName = Utils.selectFileByExtension(
                                    Utils.getBTSPath(MainActivity.this), "jpg");
                            long nowtime = System.currentTimeMillis();
                            // Example: a jpg modified 15 days ago and not recorded as a downloaded
                            // image is deleted; one modified 10 days ago, or any recorded image,
                            // is kept.
                            for (int i = 0; i < fileName.length; i++) {
                                if (nowtime - fileName[i].lastModified() > TIMESTAMP
                                        && !DBDao
                                                .getInstance(MainActivity.this)
                                                .isDownloadImage(
                                                        fileName[i].getName())) {
                                    fileName[i].delete();
                                }
                            }
                            // Closes every activity registered with the manager, including this
                            // one, which onCreate added under "MainActivity".
                            ActivityTaskManager.getInstance().closeAllActivity();
                        }
                    });
            builder.create().show();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // 添加tab
    private void addTabs(String tag, int drawable, String title,
            Class<?> activity) {
        // Each tab gets an indicator view from getTabView and an intent that starts the given
        // activity class as its content.
        TabHost.TabSpec tab = tabhost.newTabSpec(tag);
        tab.setIndicator(getTabView(drawable, title));
        Intent intent = new Intent(MainActivity.this, activity);
        tab.setContent(intent);
        tabhost.addTab(tab);
    }

    // 设置tab引用
    private View getTabView(int drawable, String title) {
        View view = View.inflate(this, R.layout.tab_main_nav, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_icon);
        TextView tv = (TextView) view.findViewById(R.id.tab_name);
        // tabNum is bound only for the tab titled "推荐"; renaming that title would leave tabNum
        // null.
        if ("推荐".equals(title)) {
            tabNum = (TextView) view.findViewById(R.id.tab_num);
        }
        iv.setBackgroundResource(drawable);
        tv.setText(title);
        return view;
    }

    /**
     * Shows the optional-update dialog built from objs. Its content is set on the window after
     * show(), and widgets are looked up in textEntryView, the view actually shown.
     */
    private void showUpdateDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View textEntryView = inflater.inflate(R.layout.version_update_dialog,
                null);
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();

        mDialog.setView(getLayoutInflater().inflate(
                R.layout.version_update_dialog, null));

        mDialog.show();

        Window window = mDialog.getWindow();
        window.setContentView(textEntryView);

        tvVersionCode = (TextView) textEntryView
                .findViewById(R.id.tv_version_code);
        tvVersionDetail = (TextView) textEntryView
                .findViewById(R.id.tv_version_detail);
        cbVersionAlert = (CheckBox) textEntryView
                .findViewById(R.id.cb_version_alert);
        btn_confirm = (Button) textEntryView
                .findViewById(R.id.btn_version_liji_update);
        btn_cancel = (Button) textEntryView
                .findViewById(R.id.btn_version_update_cancel);
        try {
            // Example: an upgrade_log of ["a","b"] becomes "a\r\nb" with no trailing break. On a
            // JSON error the texts stay unset, but the buttons are still wired.
            String ss = (String) objs.get("version");
            tvVersionCode.setText("白天使公开课" + ss + "新版发布");
            tvVersionCode.getPaint().setFakeBoldText(true);
            JSONArray arr = objs.getJSONArray("upgrade_log");
            String detail = "";
            for(int i=0;i<arr.length();i++){
                if(i!=arr.length()-1){
                    detail += arr.getString(i)+"\r\n";
                }else{
                    detail += arr.getString(i);
                }
                
            }
            tvVersionDetail.setText(detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rather than using objs, confirm fetches update info again from updateapkurl and returns
        // silently if there is no info or no URL.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File file;
                if (Utils.isSDCardAvailable()) {// sdcard可用
                    file = new File(Utils.getSDCardDir(), ".BTS");
                } else {
                    file = getCacheDir();
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                Toast.makeText(MainActivity.this, "新版本正在下载中", Toast.LENGTH_SHORT)
                        .show();
                final String savepath = file.getAbsolutePath();
                new Thread() {
                    public void run() {
                        UpdateApkInfo info = null;
                        try {
                            InputStream inputstream = Utils.getInputStream(getResources()
                                    .getString(R.string.updateapkurl));
                            if (inputstream != null) {
                                info = Utils.getUpdateApkInfo(inputstream);
                            }
                        } catch (Exception e) {
                            info = null;
                        }
                        if (info == null || info.getUrl() == null) {
                            return;
                        }
                        File apkfile = DownloadApkUtil.downloadApk(
                                info.getUrl(),
                                savepath,"brirabex.apk");
                        if (apkfile != null) {
                            installAPK(apkfile);
                        }
                    }
                }.start();
                // The dialog closes right after the thread starts, and the download carries on in
                // the background.
                mDialog.cancel();
            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box stores isNoUpdate as "yes", which checkUpdate reads to suppress
                // this dialog on later launches.
                if (cbVersionAlert.isChecked()) {
                    SharedPreferences.Editor editorUpdate = sp.edit();
                    editorUpdate.putString("isNoUpdate", "yes");
                    editorUpdate.commit();

                }
                mDialog.cancel();
            }
        });

    }
}
