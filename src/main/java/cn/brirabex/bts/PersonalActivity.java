/*
 * Shows the personal-center tab, which has three parts: a header that switches between logged-in
 * and logged-out panels, a set of entries that open other screens, and a rotating banner of server
 * messages. Login state comes from the "user" SharedPreferences, where an empty "uid" means logged
 * out. Three background jobs report back through one main-thread Handler, keyed by the int
 * constants declared first: fillData loads the profile on an AsyncTask, updateTianshiMoney
 * refreshes coin counts on a plain thread, and getServerMessage fetches the banner list.
 * onActivityResult, onResume and the update button all start profile loads, and onResume and the
 * button check isLoading first.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.MainActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.bean.ServerMessage;
import cn.brirabex.bean.User;
import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadCustomerImageTask;
import cn.brirabex.bts.util.NetHelper;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.MessageAreaActivity;
import cn.jalvodex.widget.BorderImageView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Handles the clicks of every view registered in setupView through one onClick that switches on
 * the view id.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private static final int PERSON_EXC = 50;// 捕获的异常
    /**
     * Codes 50 to 54, 56 and 57 are Handler message kinds. STARTLOGIN and STARTSERVERMESSAGE are
     * request codes for startActivityForResult, which onActivityResult uses to tell the returning
     * screens apart.
     */
    private static final int PERSON_ERROR = 51;
    private static final int PERSON_NULL = 52;
    private static final int PERSON_SOCKETTIMEOUTEXCEPTION = 53;
    private static final int PARSE_COIN_SUCCESS = 54;
    private static final int STARTLOGIN = 55;
    private static final int PARSE_SERVERMESSAGE_SUCCESS = 56;
    private static final int START_SHOW_SERVERMESSAGE = 57;
    private static final int STARTSERVERMESSAGE = 58;

    /**
     * Holds the uid read by the most recent checkLogin call. updateTianshiMoney and the avatar URL
     * in fillData read this field, so it is only as current as the last checkLogin.
     */
    private String uid;
    /**
     * Starts true and turns false only after a profile load succeeds. onStart skips its header and
     * coin refresh while it is true. That covers the very first start and any load in progress,
     * because fillData's onPreExecute sets it back to true.
     */
    private boolean isFirst = true;
    private Button btSet;// 设置按钮
    private Button btUpdate;// 更新按钮
    // 个人版块
    private LinearLayout llInformation;
    private LinearLayout llCourse;
    private LinearLayout llHistory;
    private LinearLayout ll_loading;
    private LinearLayout llCallCenter;
    private LinearLayout llRealNameCertification;
    private LinearLayout llTianshiMoney;
    private LinearLayout llMarket;
    private LinearLayout llDrugCompanyMeet;
    private LinearLayout lldownload;
    private LinearLayout llMessageArea;
    private LinearLayout llServerMessage;

    /** 服务器推送消息 **/
    private LinearLayout llServerMessageBody;
    private TextView tvServerMessageTitle;
    private TextView tvServerMessageId;
    private ImageButton ibServerMessageDelete;
    private LinearLayout llPersonHeaderLogout;
    private RelativeLayout llPersonHeaderLogin;
    private Button btLogin;
    private Button btLogout;
    private Button btActiv;
    private BorderImageView customPicture;
    private TextView tvCustomName;
    private TextView tvCustomCoin;
    private TextView tvCustomCangetCoin;
    private ImageView ivVip;
    private ImageView ivKing;
    /**
     * The last profile returned by fillData. It is null until a load succeeds, and the real-name
     * entry in onClick ignores taps while it is null.
     */
    private User user;
    private Button btRegistered;
    private SharedPreferences sp;
    private Button btPay;

    /**
     * Drives the banner rotation. It is replaced whenever a new message list arrives and is
     * cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set only on the main thread by getServerMessage's onPostExecute, and only with a non-empty
     * list, so the handler's modulo never divides by zero.
     */
    private ArrayList<ServerMessage> serverMessages;
    /**
     * This is the index of the server message currently shown, advanced on the main thread on
     * each timer tick.
     */
    private int servermessageCount = 0;

    /**
     * Application object whose user field receives the loaded profile and the coin updates, and
     * whose tianshibiBean supplies the first-login reward.
     */
    private MyApplication app;
    /**
     * True from fillData's onPreExecute until its onPostExecute. onResume and the update button
     * check it so that no second profile load starts while one runs.
     */
    private boolean isLoading;
    /**
     * Sent as the "payType" extra by gotoPay.
     */
    private final int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        // The preferences must be open before findView runs, because findView ends in showHeader,
        // which calls checkLogin and reads sp.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        findView();
        // Runs after findView because it registers listeners on the views that findView looked up.
        setupView();
        // Registers this instance in ActivityTaskManager under the key "PersonalActivity".
        ActivityTaskManager.getInstance().putActivity("PersonalActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load started by onActivityResult just before this has already set isLoading.
        // AsyncTask.execute runs onPreExecute synchronously, so the same return does not start a
        // second load.
        if (checkLogin()) {
            if (!isLoading)
                fillData();
        }
        // Runs on every resume, so listeners are set again and the server message list is fetched
        // again. On a fresh launch it runs from both onCreate and here.
        setupView();
    }

    /**
     * Shows exactly one of the two header panels, chosen by checkLogin.
     */
    private void showHeader() {
        if (checkLogin()) {
            llPersonHeaderLogin.setVisibility(View.VISIBLE);
            llPersonHeaderLogout.setVisibility(View.GONE);
        } else {
            llPersonHeaderLogout.setVisibility(View.VISIBLE);
            llPersonHeaderLogin.setVisibility(View.GONE);

        }
    }

    /**
     * Gives the same result as the logged-out branch of showHeader without reading the
     * preferences. The handler uses it when a profile load fails.
     */
    private void showLogin() {
        llPersonHeaderLogin.setVisibility(View.GONE);
        llPersonHeaderLogout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both header panels while a profile load runs, so only the loading view shows.
     */
    private void hiddenLogin() {
        llPersonHeaderLogin.setVisibility(View.GONE);
        llPersonHeaderLogout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first start and while a load is pending (see isFirst). Otherwise it
        // refreshes the header and, for a logged-in user, the coin counts.
        if (!isFirst) {
            showHeader();
            if (checkLogin()) {
                updateTianshiMoney();
            }
        }
    }

    /**
     * Uses the STARTLOGIN request code, so returning from login triggers showHeader and fillData
     * in onActivityResult.
     */
    private void enterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, STARTLOGIN);
    }

    /**
     * Any non-empty stored uid counts as logged in: a stored "123" gives true and "" gives false.
     * As a side effect it overwrites the uid field.
     */
    private boolean checkLogin() {
        boolean isLogin = false;
        uid = sp.getString("uid", "");
        if (!"".equals(uid)) {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Refreshes app, makes this activity the click listener for the header, entries and banner,
     * and then starts the banner fetch.
     */
    private void setupView() {
        app = (MyApplication) getApplication();
        btSet.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        llInformation.setOnClickListener(this);
        llCallCenter.setOnClickListener(this);
        llRealNameCertification.setOnClickListener(this);
        llTianshiMoney.setOnClickListener(this);
        llDrugCompanyMeet.setOnClickListener(this);
        lldownload.setOnClickListener(this);
        llMessageArea.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        llMarket.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        btActiv.setOnClickListener(this);
        btRegistered.setOnClickListener(this);
        tvCustomCangetCoin.setOnClickListener(this);
        tvCustomCoin.setOnClickListener(this);
        ibServerMessageDelete.setOnClickListener(this);
        llServerMessageBody.setOnClickListener(this);
        btPay.setOnClickListener(this);
        getServerMessage();

    }

    /**
     * Sets the enabled state of the entry rows. Both callers in fillData pass true.
     */
    private void setItemEnable(boolean isEnable) {
        llCourse.setEnabled(isEnable);
        llHistory.setEnabled(isEnable);
        llInformation.setEnabled(isEnable);
        llCallCenter.setEnabled(isEnable);
        llRealNameCertification.setEnabled(isEnable);
        llTianshiMoney.setEnabled(isEnable);
        llDrugCompanyMeet.setEnabled(isEnable);
        lldownload.setEnabled(isEnable);
    }

    private void getServerMessage() {
        new AsyncTask<String, Void, ArrayList<ServerMessage>>() {

            @Override
            protected ArrayList<ServerMessage> doInBackground(String... params) {
                // params[0] is the servermessagelist resource URL passed to execute below.
                String url = params[0];
                String json = null;
                ArrayList<ServerMessage> serverMessages = null;
                try {
                    json = Utils.getJson(url);
                    // Accepts only a body that is non-null, non-empty and not the literal text
                    // "null". Any other body, or any exception during fetch or parse, returns
                    // null.
                    if (json != null && !"".equals(json) && !"null".equals(json)) {
                        serverMessages = JsonUtil.parseServerMessageJson(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return serverMessages;
            }

            protected void onPreExecute() {
                // Hides the banner before the fetch. It stays hidden when the result is null or
                // empty, because onPostExecute then does nothing.
                llServerMessage.setVisibility(View.GONE);
                super.onPreExecute();
            }

            protected void onPostExecute(ArrayList<ServerMessage> result) {
                if (result != null && result.size() > 0) {
                    // Stores the list on the main thread before posting
                    // PARSE_SERVERMESSAGE_SUCCESS, which shows the banner and starts the rotation.
                    serverMessages = result;
                    handler.sendEmptyMessage(PARSE_SERVERMESSAGE_SUCCESS);
                }
            };
        }.execute(getResources().getString(R.string.servermessagelist));

    }

    /**
     * @Title: updateTianshiMoney
     * @Description: 更新分享获取的天使币数
     */
    private void updateTianshiMoney() {
        // Runs the request on a plain thread and returns results only through PARSE_COIN_SUCCESS.
        // Nothing is posted on failure.
        new Thread() {
            public void run() {
                try {
                    // Uses the same personcenter query as fillData with the uid field, so it
                    // relies on the checkLogin call in onStart just before it.
                    String url = getResources().getString(R.string.personcenter) + "?uid=" + uid + "&ifs=1";
                    String json = Utils.getJson(url);
                    JSONObject jobj = new JSONObject(json);
                    String coin = jobj.getString("coin");
                    // "coin" is read as a string, but "cangetcoin" must be an integer. A missing
                    // key or a non-integer value throws, and the whole update is dropped.
                    String cangetcoin = jobj.getInt("cangetcoin") + "";
                    // These writes to app.user happen on the worker thread. The handler then reads
                    // app.user.getCoin on the main thread.
                    app.user.setCoin(coin);
                    app.user.setCangetcoin(cangetcoin);
                    Message msg = new Message();
                    msg.what = PARSE_COIN_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Holds the most recent profile load so that the timeout handler and onDestroy can cancel it.
     */
    AsyncTask<String, Void, User> task = null;

    private void fillData() {
        String url = getResources().getString(R.string.personcenter);
        // Reads the uid straight from the preferences rather than the uid field, so the request
        // itself does not depend on an earlier checkLogin.
        String personUrlPath = url + "?uid=" + sp.getString("uid", "") + "&ifs=1";

        task = new AsyncTask<String, Void, User>() {

            @Override
            protected User doInBackground(String... params) {
                String url = params[0];
                User user = null;
                String json = null;
                try {
                    // A null or empty body posts PERSON_ERROR. Otherwise the parsed User is
                    // returned to onPostExecute. These messages are sent from the worker thread
                    // and handled on the main thread.
                    json = Utils.getJson(url);

                    if (json != null && !"".equals(json)) {
                        user = JsonUtil.parseUserJson(json);

                    } else {
                        handler.sendEmptyMessage(PERSON_ERROR);
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PERSON_SOCKETTIMEOUTEXCEPTION);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PERSON_EXC);
                }

                return user;
            }

            // Runs synchronously inside execute on the main thread. It shows the loader, hides
            // both header panels and marks the load as running.
            protected void onPreExecute() {
                ll_loading.setVisibility(View.VISIBLE);
                hiddenLogin();
                isLoading = true;
                isFirst = true;
                setItemEnable(true);
                super.onPreExecute();
            }

            // A null result changes nothing here. Failures are shown by the handler messages that
            // doInBackground already posted.
            protected void onPostExecute(User result) {
                isLoading = false;
                if (result != null) {
                    showHeader();
                    user = result;
                    isFirst = false;
                    ll_loading.setVisibility(View.GONE);
                    setItemEnable(true);

                    // 个人姓名
                    if (result.getRealname() != null && !"".equals(result.getRealname())
                            && !"null".equals(result.getRealname())) {
                        tvCustomName.setText(result.getRealname());
                    } else {
                        tvCustomName.setText(result.getUsername());
                    }

                    if ("2".equals(result.getIsverify())) {
                        ivVip.setVisibility(View.VISIBLE);
                    } else {
                        ivVip.setVisibility(View.GONE);
                    }
                    
                    // Both this check and the isverify check above set ivVip, and this one runs
                    // last, so is_member == 1 decides the final visibility.
                    if (1 == result.getIs_member()) {
                        ivVip.setVisibility(View.VISIBLE);
                    } else {
                        ivVip.setVisibility(View.GONE);
                    }

                    // A vip value of "1" shows the crown icon.
                    if ("1".equals(result.getVip())) {
                        ivKing.setVisibility(View.VISIBLE);
                    } else {
                        ivKing.setVisibility(View.GONE);
                    }

                    int coin = 0;
                    // A null, empty or "null" coin string leaves the count at 0. For example, "12"
                    // becomes 12.
                    if (result.getCoin() != null && !"".equals(result.getCoin()) && !"null".equals(result.getCoin())) {
                        coin = Integer.parseInt(result.getCoin());
                    }
                    // On first login the count is replaced, not added to. With a parsed 12 and
                    // tianshibiBean present, it becomes the bean's login value and a toast
                    // announces it. With tianshibiBean null, it becomes 5.
                    if (result.getIsFirstLogin() != null && "1".equals(result.getIsFirstLogin())) {
                        if(app.tianshibiBean != null){
                            Utils.showTaost(PersonalActivity.this, "恭喜你获得了"+app.tianshibiBean.getLogin()+"个天使币");                            
                            coin=app.tianshibiBean.getLogin();
                        }else{
                            coin=5;
                        }                        
                    }

                    tvCustomCoin.setText("天使币 " + coin);
                    tvCustomCangetCoin.setText("分享可获更多天使币");
                    // The displayed number is written back into the profile before it becomes
                    // app.user. PARSE_COIN_SUCCESS and other screens then see the same value until
                    // updateTianshiMoney overwrites it.
                    result.setCoin(coin + "");
                    app.user = result;


                    // Uses the avatar cached by Utils when present. Otherwise it downloads
                    // docimageurl + uid + "/size/s" using the uid field. A null bitmap leaves the
                    // current picture in place.
                    if (Utils.getCustomerImage(PersonalActivity.this) != null) {
                        customPicture.setInnerDrawableByBitmap(Utils.getCustomerImage(PersonalActivity.this));
                    } else {
                        new LoadCustomerImageTask(PersonalActivity.this, new LoadCustomerImageTask.LoadCustomerCallback() {
                            @Override
                            public void beforeLoad() {
                            }

                            @Override
                            public void afterLoad(Bitmap bitmap) {
                                if (bitmap != null) {
                                    customPicture.setInnerDrawableByBitmap(bitmap);
                                }
                            }
                        }).execute(getResources().getString(R.string.docimageurl) + uid + "/size/s");
                    }
                }
            }

        }.execute(personUrlPath);
        if (app.user.getVcr_isable() != null) {

            if(app.user.getVcr_isable().equals("1")){
                
                
            }
        }

    }

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper.
     * Every background path updates the UI only through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case START_SHOW_SERVERMESSAGE:
                    // The index is advanced here on the main thread. serverMessages is the
                    // list stored by getServerMessage's onPostExecute.
                    servermessageCount = (servermessageCount + 1) % serverMessages.size();
                    tvServerMessageId.setText(serverMessages.get(servermessageCount).getId());
                    tvServerMessageTitle.setText(serverMessages.get(servermessageCount).getTitle());
                break;
                case PARSE_SERVERMESSAGE_SUCCESS:

                    // Any previous timer is cancelled first, so the fetch that runs on each resume
                    // does not stack timers. A single message is shown directly, and rotation
                    // starts only with two or more.
                    llServerMessage.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (serverMessages.size() > 1) {
                        timer = new Timer();
                        timerTask = new TimerTask() {

                            @Override
                            public void run() {
                                // This runs on the Timer thread, so it only posts
                                // START_SHOW_SERVERMESSAGE. The index and the text views are then
                                // updated by the handler on the main thread, so from a fresh
                                // start with 3 messages the order is 1, 2, 0, 1. With 2 messages
                                // it alternates 1, 0.
                                handler.sendEmptyMessage(START_SHOW_SERVERMESSAGE);
                            }
                        };

                        // 无延迟，循环间隔8秒
                        timer.schedule(timerTask, 0, 8 * 1000);
                    } else if (serverMessages.size() == 1) {
                        tvServerMessageId.setText(serverMessages.get(0).getId());
                        tvServerMessageTitle.setText(serverMessages.get(0).getTitle());
                    }
                break;
                case PARSE_COIN_SUCCESS:
                    // 已获得的天使币
                    tvCustomCoin.setText("天使币 " + app.user.getCoin());
                    tvCustomCangetCoin.setText("分享可获更多天使币");
                break;
                case PERSON_EXC:
                    // Hides the loader, shows the logged-out header and shows a network error
                    // dialog.
                    ll_loading.setVisibility(View.GONE);
                    showLogin();
                    DialogUtil.showErrorDialog(PersonalActivity.this, "提示", "网络异常,请检查你的网络", false, false);
                break;
                case PERSON_ERROR:
                    ll_loading.setVisibility(View.GONE);
                    showLogin();
                    // Hides the loader, shows the logged-out header and switches the main TabHost
                    // to the "recommend" tab.
                    MainActivity.tabhost.setCurrentTabByTag("recommend");
                break;
                case PERSON_NULL:
                    ll_loading.setVisibility(View.GONE);
                    showLogin();
                    MainActivity.tabhost.setCurrentTabByTag("recommend");
                break;
                case PERSON_SOCKETTIMEOUTEXCEPTION:
                    ll_loading.setVisibility(View.GONE);
                    // The message is posted from inside doInBackground. If the task has not
                    // finished, cancelling it skips its onPostExecute, and a fresh load starts. A
                    // timeout on that load repeats the cycle.
                    if (task != null) {
                        if (task.getStatus() == AsyncTask.Status.RUNNING) {
                            task.cancel(true);
                            fillData();
                        }

                    }
                break;
                default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    private void findView() {

        // The casts must match the view types in the personal layout. The method ends with
        // showHeader so the header is correct before setupView runs.
        btSet = (Button) findViewById(R.id.bt_setting);
        llInformation = (LinearLayout) findViewById(R.id.ll_person_information);
        llCourse = (LinearLayout) findViewById(R.id.ll_person_course);
        llHistory = (LinearLayout) findViewById(R.id.ll_person_history);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        llCallCenter = (LinearLayout) findViewById(R.id.ll_person_callcenter);
        llRealNameCertification = (LinearLayout) findViewById(R.id.ll_person_realname_certification);
        llTianshiMoney = (LinearLayout) findViewById(R.id.ll_person_tianshimoney);
        llDrugCompanyMeet = (LinearLayout) findViewById(R.id.ll_person_drugcompanymeet);
        lldownload = (LinearLayout) findViewById(R.id.ll_person_download);
        llMessageArea = (LinearLayout) findViewById(R.id.message_area);
        llMarket = (LinearLayout) findViewById(R.id.ll_person_market);
        btUpdate = (Button) findViewById(R.id.bt_update);
        llPersonHeaderLogout = (LinearLayout) findViewById(R.id.ll_personheader_logout);
        llPersonHeaderLogin = (RelativeLayout) findViewById(R.id.rl_personheader_login);
        btLogin = (Button) findViewById(R.id.bt_login);
        btRegistered = (Button) findViewById(R.id.bt_registered);
        customPicture = (BorderImageView) findViewById(R.id.iv_personheader_docimage);
        ivVip = (ImageView) findViewById(R.id.iv_personheader_vip);
        ivKing = (ImageView) findViewById(R.id.iv_personheader_king);
        tvCustomName = (TextView) findViewById(R.id.tv_personheader_docname);
        tvCustomCoin = (TextView) findViewById(R.id.tv_personheader_coin);
        tvCustomCangetCoin = (TextView) findViewById(R.id.tv_personheader_cangetcoin);
        btLogout = (Button) findViewById(R.id.bt_personheader_logout);
        btActiv = (Button) findViewById(R.id.bt_personheader_activ);
        btPay = (Button) findViewById(R.id.bt_personheader_pay);

        /** 服务器推送消息 **/
        llServerMessage = (LinearLayout) findViewById(R.id.servermessage);
        llServerMessageBody = (LinearLayout) findViewById(R.id.ll_personmessage_body);
        tvServerMessageTitle = (TextView) findViewById(R.id.tv_personmessage_title);
        tvServerMessageId = (TextView) findViewById(R.id.tv_personmessage_id);
        ibServerMessageDelete = (ImageButton) findViewById(R.id.ib_personmessage_delete);

        showHeader();
    }

    @Override
    public void onClick(View v) {
        // Most branches first show the network dialog when there is no connection. Entries that
        // need an account send logged-out users to enterLogin.
        Log.v("robn", "pppppppppppppppp");
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bt_setting:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                }
            break;
            case R.id.bt_login:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, STARTLOGIN);
                }
            break;

            case R.id.bt_registered:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    intent = new Intent(this, RegistrationActivity.class);
                    // Registration reuses STARTLOGIN, so returning from it reloads the header and
                    // profile the same way a login does.
                    startActivityForResult(intent, STARTLOGIN);
                }
            break;
            case R.id.tv_personheader_coin:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, TianshiMoneyActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.tv_personheader_cangetcoin:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, TianshiMoneyActivity.class);
                        // The "tasks" extra distinguishes this entry from the plain coin entry,
                        // which opens the same screen without it.
                        intent.putExtra("tasks", "tasks");
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.bt_personheader_pay:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {

                    gotoPay();
                }
            break;

            case R.id.bt_personheader_activ:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    intent = new Intent(this, PersonalActivActivity.class);
                    startActivity(intent);
                }
            break;
            case R.id.bt_personheader_logout:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        logout();
                    }
                }
            break;

            case R.id.ll_personmessage_body:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    // Passes the id held by the hidden id view, which belongs to the message
                    // currently shown in the banner.
                    String serverid = tvServerMessageId.getText().toString().trim();
                    intent = new Intent(this, PersonMessageActivity.class);
                    intent.putExtra("serverid", serverid);
                    startActivityForResult(intent, STARTSERVERMESSAGE);
                }
            break;
            case R.id.ib_personmessage_delete:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    // Only hides the banner. The timer keeps posting, and the handler keeps
                    // updating the hidden views.
                    llServerMessage.setVisibility(View.GONE);
                }
            break;
            case R.id.bt_update:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        // Reloads only for a logged-in user with no load running.
                        if (!isLoading) {
                            showHeader();
                            fillData();
                        }
                    }
                }
            break;
            case R.id.ll_person_information:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, PersonInformationActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.ll_person_course:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, PersonCourseActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.ll_person_download:
                // The download and drug-company entries open without the network check. The
                // drug-company entry still requires login.
                intent = new Intent(this, DLActivity2.class);
                startActivity(intent);
            break;
            case R.id.ll_person_history:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, PersonVideoHistory.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;

            case R.id.ll_person_callcenter:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, CallCenterActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.ll_person_realname_certification:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        // The profile from fillData is needed to read the verification state, so
                        // taps do nothing until a load has succeeded.
                        if (user == null) {
                            break;
                        }
                        // An isverify of "2" means verified and "1" means submitted, and each
                        // shows a toast. Any other value opens the certification screen.
                        if ("2".equals(user.getIsverify())) {
                            Utils.showTaost(PersonalActivity.this, "你已通过实名认证，无需再次认证");
                        } else if ("1".equals(user.getIsverify())) {
                            Utils.showTaost(PersonalActivity.this, "你已提交过实名认证，无需再次提交");
                        } else {
                            intent = new Intent(this, RealNameCertificationActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        enterLogin();
                    }
                }
            break;
            case R.id.ll_person_tianshimoney:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, TianshiMoneyActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;

            case R.id.ll_person_market:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    gotoComment();
                }
            break;
            case R.id.message_area:
                if (!NetHelper.isNetworkConnected(this)) {
                    setupNetwork();
                } else {
                    if (checkLogin()) {
                        intent = new Intent(this, MessageAreaActivity.class);
                        startActivity(intent);
                    } else {
                        enterLogin();
                    }
                }
            break;

            case R.id.ll_person_drugcompanymeet:
                if (checkLogin()) {
                    intent = new Intent(this, DrugcompanymeetActivity.class);
                    startActivity(intent);
                } else {
                    enterLogin();
                }
            break;
        }

    }

    private void setupNetwork() {
        // Shows a dialog whose positive button opens the system network settings through
        // NetHelper. The negative button only dismisses it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您现在使用的是运营商网络，继续观看可能会产生流量费用，建议您改用wifi网络");
        builder.setCancelable(true);

        builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetHelper.startInternetSetting(PersonalActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    private void gotoPay() {
        // Opens the pay screen with payType 1.
        Intent intent = new Intent(this, PersonalTabPayActivity.class);
        intent.putExtra("payType",payType);
        startActivity(intent);
    }

    private void gotoComment() {
        // Builds a market: URI from this app's package name. If no installed app handles it,
        // ActivityNotFoundException is caught and the tap does nothing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Asks for confirmation. The stored session is cleared only from the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("你确定要注销登录吗？");
        builder.setCancelable(true);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = sp.edit();
                // The "usename" value is read before it is cleared so it can be kept under
                // "usename_zhuxiao".
                String username = sp.getString("usename", "");
                Log.v("robin", "username=" + username);
                // An empty uid makes checkLogin return false from now on. time is set to -1 and
                // auth to empty along with it.
                editor.putString("uid", "");
                editor.putLong("time", -1);
                editor.putString("auth", "");
                editor.putString("usename", "");
                editor.putString("usename_zhuxiao", username);
                editor.commit();
                // Deletes the cached avatar so that the next successful load downloads the picture
                // again.
                Utils.delCustomerImage(PersonalActivity.this);
                showHeader();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();

    }

    @Override
    protected void onDestroy() {
        // A running profile load and the server message timer are cancelled here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                task = null;
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login or registration it reloads regardless of resultCode. After the message
        // screen it reloads only when a user is logged in.
        if (requestCode == STARTLOGIN) {
            showHeader();
            fillData();
        } else if (requestCode == STARTSERVERMESSAGE) {
            if (checkLogin()) {
                fillData();
            }
        }
    }

}
