/*
 * Shows the signed-in user's coin balance and three paged lists (earned records, spent records and
 * today's tasks) in one ListView that tab clicks switch between. Each tab keeps its own page
 * counter, row list and pending flag. Requests go out through NetworkUtils with mHandler, and the
 * handler appends the returned page, advances that tab's counter and rebinds the list if that tab
 * is still selected. onCreate loads the first page of earned records, a tab click fetches that
 * tab's first page on its first visit, and pulling the footer fetches the next page of the
 * selected tab. Nothing is fetched while mApplication.userBean is null.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.PersonalTabMoneyAdapter;
import com.adapter.PersonalTabMoneyJRRWAdapter;
import com.quavetec.DBhelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.PersonalTabMoneyBean;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.ui.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class PersonalTabTianshimoneyActivity extends BaseActivity {
    @ViewInject(R.id.btn_back)
    private ImageView btnBack;
    @ViewInject(R.id.iv_personal_tab_user_photo)
    private ImageView ivUserPhoto;
    @ViewInject(R.id.tv_personal_tab_user_name)
    private TextView tvUserName;
    @ViewInject(R.id.tv_tianshi_money)
    private TextView tvTianshiMoney;
    @ViewInject(R.id.tv_dbjl)
    private TextView tvDbjl;
    @ViewInject(R.id.tv_ybjl)
    private TextView tvYbjl;
    @ViewInject(R.id.tv_jrrw)
    private TextView tvJrrw;
    @ViewInject(R.id.view_dbjl)
    private View viewDbjl;
    @ViewInject(R.id.view_ybjl)
    private View viewYbjl;
    @ViewInject(R.id.view_jrrw)
    private View viewJrrw;
    @ViewInject(R.id.lv_tianshi_money)
    private ListView lvTianshiMoney;
    @ViewInject(R.id.tv_first)
    private TextView tvFirst;
    @ViewInject(R.id.tv_second)
    private TextView tvSecond;
    @ViewInject(R.id.tv_three)
    private TextView tvThree;
    @ViewInject(R.id.tianshi_money_refresh_view)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.ll_ifdisplay)
    private LinearLayout llIfdisplay;

    /**
     * Holds the same instance as this, because inside the anonymous footer listener this would
     * refer to the listener.
     */
    private BaseActivity thisActivity;

    /** 0代表 获取记录 ,1代表使用记录,2代表 今日任务 */
    private int currentItem;
    /**
     * Each counter holds the next page to request and rises by one only on a successful reply, so
     * a value of 1 also means that tab has never loaded; for example, after two successful
     * earned-record replies pageDBJL is 3.
     */
    private int pageDBJL = 1;// 获取记录
    private int pageYBJL = 1;// 使用记录
    private int pageJRRW = 1;// 今日任务
    /**
     * Each flag is set just before a request and cleared by the handler, so footer pulls and tab
     * clicks skip a tab whose request is still pending.
     */
    private boolean loadingDBJL;// 获取记录请求中
    private boolean loadingYBJL;// 使用记录请求中
    private boolean loadingJRRW;// 今日任务请求中
    /**
     * The possible values of currentItem, in the same order as the three tab labels.
     */
    private final int ITEM_DBJL = 0;
    private final int ITEM_YBJL = 1;
    private final int ITEM_JRRW = 2;

    /**
     * Rows from every page accumulate in these lists and are never cleared after initValue; each
     * rebind hands the whole list to a new adapter.
     */
    private List<PersonalTabMoneyBean> moneyDBJL;
    private List<PersonalTabMoneyBean> moneyYBJL;
    private List<PersonalTabMoneyBean> moneyJRRW;
    private PersonalTabMoneyAdapter moneyAdapter;
    private PersonalTabMoneyJRRWAdapter moneyJRRWAdapter;

    DBhelper dBhelper;
    /**
     * Values of msg.what that mark a successful reply to mHandler; 0 and 3 are the only other
     * codes handled.
     */
    public static final int GET_MONEY_DATA_SUCCESS = 1000;// 获取所有获取记录成功
    public static final int USE_MONEY_DATA_SUCCESS = 1001;// 获取所有使用记录成功
    public static final int TODAY_TASK_DATA_SUCCESS = 1002;// 获取所有今日任务成功

    /**
     * Created on the main thread, so replies are handled there and may touch views. Codes 0 and 3
     * only end loading and, since they do not tell which request failed, clear every pending mark;
     * success codes append the received page to that tab's list and rebind it if that tab is
     * current.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                loadingDBJL = false;
                loadingYBJL = false;
                loadingJRRW = false;
                finishLoading();
                break;
            case GET_MONEY_DATA_SUCCESS:
                pageDBJL++;
                loadingDBJL = false;
                // The page arrives as a Serializable under a key named after its tab, and the
                // unchecked cast requires it to be a List of PersonalTabMoneyBean.
                List<PersonalTabMoneyBean> moneyMore1 = (List<PersonalTabMoneyBean>) msg
                        .getData().getSerializable("moneyDBJL");
                moneyDBJL.addAll(moneyMore1);
                // Rows are stored even while another tab is showing, so switching back to this tab
                // shows them without a new request.
                if (currentItem == ITEM_DBJL) {
                    fillData(moneyDBJL);
                }
                finishLoading();
                break;
            case USE_MONEY_DATA_SUCCESS:
                pageYBJL++;
                loadingYBJL = false;
                List<PersonalTabMoneyBean> moneyMore2 = (List<PersonalTabMoneyBean>) msg
                        .getData().getSerializable("moneyYBJL");
                moneyYBJL.addAll(moneyMore2);
                if (currentItem == ITEM_YBJL) {
                    fillData(moneyYBJL);
                }
                finishLoading();
                break;

            case TODAY_TASK_DATA_SUCCESS:
                pageJRRW++;
                loadingJRRW = false;
                finishLoading();
                List<PersonalTabMoneyBean> moneyMore3 = (List<PersonalTabMoneyBean>) msg
                        .getData().getSerializable("moneyJRRW");
                moneyJRRW.addAll(moneyMore3);
                // The first item's label is overwritten on every successful page.
                if (!moneyJRRW.isEmpty()) {
                    // The isEmpty check keeps get(0) from throwing when the first reply brings no
                    // rows.
                    moneyJRRW.get(0).setFirst("开启公开课");
                }
                if (currentItem == ITEM_JRRW) {
                    // Today's tasks are bound through their own adapter type, while the two record
                    // tabs share fillData.
                    finllDataJRRW(moneyJRRW);
                }
                finishLoading();
                break;
            case 3:
                loadingDBJL = false;
                loadingYBJL = false;
                loadingJRRW = false;
                finishLoading();
                break;
            }
            // Runs for every message, including unknown codes, so the footer spinner stops after
            // any reply.
            pullToRefreshView.onFooterRefreshComplete();
        }
    };

    /**
     * initValue runs before the first request because that request passes pageDBJL and the reply
     * is appended into moneyDBJL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_tab_tianshimoney);
        ViewUtils.inject(this);
        dBhelper = new DBhelper(this);
        thisActivity = this;

        initValue();
        if (mApplication.userBean != null) {
            setUserInfo();
            // Earned records are the default tab, so only their first page is requested at start;
            // the other tabs wait for a click.
            showLoading(this);
            loadingDBJL = true;
            NetworkUtils.getNetWorkUtils(this).getDBJLData(mHandler,
                    mApplication.userBean.getUid(), pageDBJL);
        } else {
            showShortToast("亲：还没有登录哦");
        }

        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    // Runs on each footer pull and requests the next page for the selected tab.
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // The footer is completed here because no request goes out, so the handler
                        // would never end the refresh.
                        if (mApplication.userBean == null) {
                            showShortToast("亲：还没有登录哦");
                            pullToRefreshView.onFooterRefreshComplete();
                            return;
                        }
                        // Fetches whichever tab is active, at the page its counter currently
                        // points to, unless that tab's request is still pending.
                        switch (currentItem) {
                        case ITEM_DBJL:
                            if (loadingDBJL) {
                                // Skipping while a request is pending leaves the footer refreshing
                                // until the handler receives that request's reply.
                                break;
                            }
                            loadingDBJL = true;
                            NetworkUtils.getNetWorkUtils(thisActivity)
                                    .getDBJLData(mHandler,
                                            mApplication.userBean.getUid(),
                                            pageDBJL);
                            break;
                        case ITEM_YBJL:
                            if (loadingYBJL) {
                                break;
                            }
                            loadingYBJL = true;
                            NetworkUtils.getNetWorkUtils(thisActivity)
                                    .getYBJLData(mHandler,
                                            mApplication.userBean.getUid(),
                                            pageYBJL);
                            break;
                        case ITEM_JRRW:
                            if (loadingJRRW) {
                                break;
                            }
                            loadingJRRW = true;
                            NetworkUtils.getNetWorkUtils(thisActivity)
                                    .getJRRWData(mHandler,
                                            mApplication.userBean.getUid(),
                                            pageJRRW);
                            break;
                        }

                    }
                });
    }

    /**
     * Resets to the earned-records tab at page 1 with three empty lists; it makes no request
     * itself.
     */
    private void initValue() {
        currentItem = ITEM_DBJL;
        pageDBJL = 1;// 获取记录
        pageYBJL = 1;// 使用记录
        pageJRRW = 1;// 今日任务

        moneyDBJL = new ArrayList<PersonalTabMoneyBean>();
        moneyYBJL = new ArrayList<PersonalTabMoneyBean>();
        moneyJRRW = new ArrayList<PersonalTabMoneyBean>();
    }

    /**
     * Creates a new BitmapUtils on every call.
     */
    private BitmapUtils getBitmapUtils() {
        return new BitmapUtils(this);
    }

    /**
     * A tab click recolours the three labels and underline views so that only the chosen one uses
     * blue_sky and sets the column headings. It then either fetches page 1 or rebinds the rows it
     * already holds.
     */
    @OnClick({ R.id.btn_back, R.id.iv_personal_user_info_manage,
            R.id.tv_dbjl, R.id.tv_ybjl, R.id.tv_jrrw })
    private void btnOnclick(View v) {
        switch (v.getId()) {
        case R.id.iv_personal_user_info_manage:
            if (mApplication.userBean != null) {
                startActivity(new Intent(this, PersonalTabUserInfoManageActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.tv_dbjl:// 获取记录
            currentItem = ITEM_DBJL;
            tvDbjl.setTextColor(getResources().getColor(R.color.blue_sky));
            tvYbjl.setTextColor(getResources().getColor(R.color.money_font));
            tvJrrw.setTextColor(getResources().getColor(R.color.money_font));
            viewDbjl.setBackgroundColor(getResources().getColor(
                    R.color.blue_sky));
            viewYbjl.setBackgroundColor(getResources().getColor(R.color.white));
            viewJrrw.setBackgroundColor(getResources().getColor(R.color.white));
            tvFirst.setText("获取方式");
            tvSecond.setText("获取币值");
            tvThree.setText("获取时间");
            // The column heading row is shown for both record tabs and hidden for today's tasks.
            llIfdisplay.setVisibility(View.VISIBLE);
            if (mApplication.userBean != null) {
                // Fetch only on first visit, unless a request is already pending; later visits
                // rebind the rows already collected.
                if (1 == pageDBJL) {
                    if (!loadingDBJL) {
                        loadingDBJL = true;
                        NetworkUtils.getNetWorkUtils(this).getDBJLData(mHandler,
                                mApplication.userBean.getUid(), pageDBJL);
                    }
                } else {
                    fillData(moneyDBJL);
                }
            } else {
                showShortToast("亲：还没有登录哦");
            }
            break;
        case R.id.tv_ybjl:// 使用记录
            currentItem = ITEM_YBJL;
            tvDbjl.setTextColor(getResources().getColor(R.color.money_font));
            tvYbjl.setTextColor(getResources().getColor(R.color.blue_sky));
            tvJrrw.setTextColor(getResources().getColor(R.color.money_font));
            viewDbjl.setBackgroundColor(getResources().getColor(R.color.white));
            viewYbjl.setBackgroundColor(getResources()
                    .getColor(R.color.blue_sky));
            viewJrrw.setBackgroundColor(getResources().getColor(R.color.white));
            tvFirst.setText("使用方式");
            tvSecond.setText("使用币值");
            tvThree.setText("使用时间");
            llIfdisplay.setVisibility(View.VISIBLE);
            if (mApplication.userBean != null) {
                // This follows the same first-visit rule as the earned tab, except that the
                // loading dialog is shown before the request.
                if (1 == pageYBJL) {
                    if (!loadingYBJL) {
                        loadingYBJL = true;
                        showLoading(this);
                        NetworkUtils.getNetWorkUtils(this).getYBJLData(mHandler,
                                mApplication.userBean.getUid(), pageYBJL);
                    }
                } else {
                    fillData(moneyYBJL);
                }
            } else {
                showShortToast("亲：还没有登录哦");
            }
            break;
        case R.id.tv_jrrw:// 今日任务
            currentItem = ITEM_JRRW;
            tvDbjl.setTextColor(getResources().getColor(R.color.money_font));
            tvYbjl.setTextColor(getResources().getColor(R.color.money_font));
            tvJrrw.setTextColor(getResources().getColor(R.color.blue_sky));
            viewDbjl.setBackgroundColor(getResources().getColor(R.color.white));
            viewYbjl.setBackgroundColor(getResources().getColor(R.color.white));
            viewJrrw.setBackgroundColor(getResources()
                    .getColor(R.color.blue_sky));
            // Today's tasks show no column headings.
            llIfdisplay.setVisibility(View.GONE);
            if (mApplication.userBean != null) {
                if (1 == pageJRRW) {
                    if (!loadingJRRW) {
                        loadingJRRW = true;
                        showLoading(this);
                        NetworkUtils.getNetWorkUtils(this).getJRRWData(mHandler,
                                mApplication.userBean.getUid(), pageJRRW);
                    }
                } else {
                    finllDataJRRW(moneyJRRW);
                }
            } else {
                showShortToast("亲：还没有登录哦");
            }
            break;
        }

    }

    /**
     * Reads only the cached userBean and shows the real name when it is non-empty; for example, a
     * null or empty real name falls back to getUserName(). It is called only after onCreate has
     * checked that userBean is not null.
     */
    private void setUserInfo() {
        getBitmapUtils().display(ivUserPhoto,
                mApplication.userBean.getUserImgUrl());
        String s;
        if (Strings.isNullOrEmpty(mApplication.userBean.getRealName())) {
            s = mApplication.userBean.getUserName();
        } else {
            s = mApplication.userBean.getRealName();
        }
        tvUserName.setText(s);
        tvTianshiMoney.setText(mApplication.userBean.getTianshiMoney());
    }

    /**
     * Builds a new adapter each time instead of notifying the old one, so the view always shows
     * the full list it is given; despite the parameter name, it also binds spent records.
     */
    private void fillData(List<PersonalTabMoneyBean> moneyDBJL) {
        moneyAdapter = new PersonalTabMoneyAdapter(this, moneyDBJL);
        lvTianshiMoney.setAdapter(moneyAdapter);
    }

    /**
     * Works like fillData, but with the today's-task adapter.
     */
    private void finllDataJRRW(List<PersonalTabMoneyBean> moneyDBJL) {
        moneyJRRWAdapter = new PersonalTabMoneyJRRWAdapter(this, moneyDBJL);
        lvTianshiMoney.setAdapter(moneyJRRWAdapter);
    }
}
