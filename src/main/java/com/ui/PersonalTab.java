/*
 * Fragment for the personal tab, which switches between a logged-out panel and the user's details
 * and hosts four tool pages under a row of four headers. onCreateView injects the views and reads
 * the cached user detail to set isSpecialist. It then builds the pages and headers in one shared
 * index order and opens tab 0 or tab 1. onResume refetches the user detail when none is cached or
 * the uid has changed, and refreshes or redraws the user info. Two main-thread handlers take the
 * network replies: one stores and shows the user, and the other caches the detail and redraws the
 * tabs when the specialist flag changes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.quavetec.DBhelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.ToolBar;
import com.model.UserBean;
import com.model.UserDetail;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonalTab extends Fragment
{
    /**
     * Local copy of the application's cached detail. onResume compares its uid with the logged-in
     * user's uid to decide whether to fetch it again.
     */
    private UserDetail userDetail;

    /**
     * The four tool pages in tab order: 0 specialist, 1 shiyong, 2 recharge, 3 fuzhu. setData
     * fills it, and setCurrentItem uses the same index for this list and for toolBars.
     */
    private List<View> views = new ArrayList<View>();

    /**
     * Title and underline pairs for the four headers, in the same order as views, so one index
     * selects both a page and its header.
     */
    private List<ToolBar> toolBars = new ArrayList<>();

    @ViewInject(R.id.personal_layout_dowmload)
    private LinearLayout personal_layout_dowmload;

    @ViewInject(R.id.personal_layout_pl)
    private LinearLayout personal_layout_pl;

    @ViewInject(R.id.personal_layout_kf)
    private LinearLayout personal_layout_kf;

    @ViewInject(R.id.personal_layout_tsb)
    private LinearLayout personal_layout_tsb;

    @ViewInject(R.id.personal_layout_shiming)
    private LinearLayout personal_layout_shiming;

    @ViewInject(R.id.personal_layout_cz)
    private LinearLayout personal_layout_cz;

    @ViewInject(R.id.personal_layout_set)
    private LinearLayout personal_layout_set;

    @ViewInject(R.id.tv_personal_tab_login)
    private TextView tvPersonalTabLogin;

    @ViewInject(R.id.tv_personal_tab_register)
    private TextView tvPersonalTabRegister;

    @ViewInject(R.id.rl_login_after)
    private RelativeLayout rlLoginAfter;

    @ViewInject(R.id.ll_login_before)
    private LinearLayout llLoginBefore;

    @ViewInject(R.id.iv_personal_tab_user_photo)
    private ImageView ivUserPhoto;

    @ViewInject(R.id.tv_personal_tab_user_name)
    private TextView tvUserName;

    @ViewInject(R.id.tv_tianshi_money)
    private TextView tvTianshiMoney;

    @ViewInject(R.id.personal_tool_specialist_title)
    private TextView tv_personalToolSpecialistTitle;

    @ViewInject(R.id.personal_tool_specialist_line)
    private TextView tv_personalToolSpecialistLine;

    @ViewInject(R.id.personal_tool_shiyong_title)
    private TextView tv_personalToolShiyongTitle;

    @ViewInject(R.id.personal_tool_shiyong_line)
    private TextView tv_personalToolShiyongLine;

    @ViewInject(R.id.personal_tool_recharge_title)
    private TextView tv_personalToolRechargeTitle;

    @ViewInject(R.id.personal_tool_recharge_line)
    private TextView tv_personalToolRechargeLine;

    @ViewInject(R.id.personal_tool_fuzhu_title)
    private TextView tv_personalToolFuzhuTitle;

    @ViewInject(R.id.personal_tool_fuzhu_line)
    private TextView tv_personalToolFuzhuLine;

    @ViewInject(R.id.personal_layout_tool_specialist)
    private LinearLayout layoutPersonalToolSpecialist;

    @ViewInject(R.id.personal_tool_item)
    private LinearLayout layoutPersonalToolItem;

    @ViewInject(R.id.personal_layout_tool_recharge)
    private LinearLayout layoutPersonalToolRecharge;

    /**
     * Kept apart from views so onResume can call dataUpdate on it. setData creates it, so
     * onCreateView must run before onResume uses it.
     */
    private PersonalToolSpecialist personalToolSpecialist;

    /**
     * Obtained in onCreateView and used by mHandler to save each user record fetched from the
     * network.
     */
    DBhelper dBhelper;

    /**
     * Host activity, cast so the fragment can reach mApplication's userBean and userDetail and the
     * loading and toast helpers. The cast throws ClassCastException if any other activity hosts
     * the fragment.
     */
    private MyActivity myActivity;

    /**
     * Starts false, so without a cached user detail the first layout shows the non-specialist tabs.
     * It is updated from the cached and the fetched user detail.
     */
    private boolean isSpecialist = false;

    /**
     * Maps each header click to the index of its page: specialist 0, shiyong 1, recharge 2, fuzhu
     * 3. This order must match the order setData uses to fill views and toolBars.
     */
    @OnClick({R.id.personal_layout_tool_specialist, R.id.personal_layout_tool_shiyong,
            R.id.personal_layout_tool_recharge, R.id.personal_layout_tool_fuzhu})
    private void toolBarOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.personal_layout_tool_specialist:
                setCurrentItem(0);
                break;

            case R.id.personal_layout_tool_shiyong:
                setCurrentItem(1);
                break;

            case R.id.personal_layout_tool_recharge:
                setCurrentItem(2);
                break;

            case R.id.personal_layout_tool_fuzhu:
                setCurrentItem(3);
                break;

            default:
                break;
        }
    }

    /**
     * 设置当前页
     *
     * @param currentItem
     */
    private void setCurrentItem(int currentItem)
    {
        // Only the page at currentItem is shown; the others become GONE and take no space. For
        // example, 2 shows only the recharge page. An index outside 0 to 3 hides every page.
        for (int i = 0; i < views.size(); i++)
        {
            if (i != currentItem)
            {
                views.get(i).setVisibility(View.GONE);
            } else
            {
                views.get(i).setVisibility(View.VISIBLE);
            }
        }
        // The selected header gets a blue title and a visible underline. The others turn grey, and
        // their underline becomes INVISIBLE rather than GONE, so the header row keeps its height.
        for (int i = 0; i < toolBars.size(); i++)
        {
            if (currentItem == i)
            {
                toolBars.get(i).getTitle().setTextColor(getResources().getColor(R.color.blue_sky));
                toolBars.get(i).getLine().setVisibility(View.VISIBLE);
            } else
            {
                toolBars.get(i).getTitle().setTextColor(getResources().getColor(R.color.silver_black));
                toolBars.get(i).getLine().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Register and login each open their own activity. The user-info button opens the management
     * screen only when userBean is non-null; otherwise it sends the user to login.
     */
    @OnClick({R.id.tv_personal_tab_register, R.id.tv_personal_tab_login, R.id.iv_personal_user_info_manage})
    private void textViewOnclick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_personal_tab_register:
                Intent intentRegister = new Intent(myActivity, RegisterActivity.class);
                startActivity(intentRegister);
                break;

            case R.id.tv_personal_tab_login:
                Intent intentLogin = new Intent(myActivity, LoginActivity.class);
                startActivity(intentLogin);
                break;

            case R.id.iv_personal_user_info_manage:
                if (myActivity.mApplication.userBean != null)
                {
                    getActivity().startActivity(new Intent(getActivity(), PersonalTabUserInfoManageActivity.class));

                } else
                {
                    startActivity(new Intent(myActivity, LoginActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.personal_tab, container, false);

        // 将控件与类绑定
        ViewUtils.inject(this, view);

        // The views must be injected before anything touches them. setData must run before
        // setShowInfo, because setCurrentItem loops over views and toolBars, and with both empty
        // nothing would be shown or highlighted.
        myActivity = (MyActivity) getActivity();
        dBhelper = DBhelper.getdBhelper(myActivity);
        // An alpha of 50 out of 255 leaves both button backgrounds mostly transparent.
        tvPersonalTabRegister.getBackground().setAlpha(50);
        tvPersonalTabLogin.getBackground().setAlpha(50);
        userDetail = myActivity.mApplication.userDetail;
        // A missing cached detail counts as non-specialist, so the first layout uses tab 1.
        isSpecialist = userDetail != null && userDetail.isBeSpeaker();
        setData();
        setShowInfo();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Non-specialists open on tab 1, with the specialist header hidden and the recharge header
     * shown. Specialists open on tab 0, with the recharge header hidden instead. userDetailHandler
     * calls this again whenever the flag flips.
     */
    private void setShowInfo()
    {
        if (!isSpecialist)
        {
            setCurrentItem(1);
            layoutPersonalToolSpecialist.setVisibility(View.GONE);
            layoutPersonalToolRecharge.setVisibility(View.VISIBLE);

            tv_personalToolShiyongTitle.setTextColor(getResources().getColor(R.color.blue_sky));
            tv_personalToolShiyongLine.setVisibility(View.VISIBLE);
            tv_personalToolSpecialistTitle.setTextColor(getResources().getColor(R.color.silver_black));
            tv_personalToolSpecialistLine.setVisibility(View.INVISIBLE);
        } else
        {

            setCurrentItem(0);
            layoutPersonalToolSpecialist.setVisibility(View.VISIBLE);
            layoutPersonalToolRecharge.setVisibility(View.GONE);

            tv_personalToolSpecialistTitle.setTextColor(getResources().getColor(R.color.blue_sky));
            tv_personalToolSpecialistLine.setVisibility(View.VISIBLE);
            tv_personalToolShiyongTitle.setTextColor(getResources().getColor(R.color.silver_black));
            tv_personalToolShiyongLine.setVisibility(View.INVISIBLE);
        }
    }

    private void setData()
    {
        // Clearing both lists and the container first means a second onCreateView, after the
        // fragment's view is recreated, does not stack duplicate pages. Each call builds fresh
        // page instances.
        views.clear();
        personalToolSpecialist = new PersonalToolSpecialist(myActivity);
        views.add(personalToolSpecialist);
        views.add(new PersonalToolShiyong(myActivity));
        views.add(new PersonalToolRecharge(myActivity));
        views.add(new PersonalToolFuzhu(myActivity));
        layoutPersonalToolItem.removeAllViews();
        for (int i = 0; i < views.size(); i++)
        {
            layoutPersonalToolItem.addView(views.get(i), i);
        }

        toolBars.clear();
        // Must follow the same order as the pages added above; otherwise the highlighted header
        // would not match the visible page.
        toolBars.add(new ToolBar(tv_personalToolSpecialistTitle, tv_personalToolSpecialistLine));
        toolBars.add(new ToolBar(tv_personalToolShiyongTitle, tv_personalToolShiyongLine));
        toolBars.add(new ToolBar(tv_personalToolRechargeTitle, tv_personalToolRechargeLine));
        toolBars.add(new ToolBar(tv_personalToolFuzhuTitle, tv_personalToolFuzhuLine));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (myActivity.mApplication.userBean != null)
        {
            // 用户详情未加载或已切换用户时重新获取
            if(userDetail == null || !myActivity.mApplication.userBean.getUid().equals(userDetail.getUid())){
                // The request path is built from the uid, so uid 42 gives "/userid/42". The reply
                // arrives at userDetailHandler.
                String parameter = "/userid/"+myActivity.mApplication.userBean.getUid();
                NetworkUtils.getNetWorkUtils(myActivity);
                NetworkUtils.getNetWorkUtils(myActivity).fetchUserDetail(userDetailHandler, parameter);
            }

            // When online, a loading indicator is shown and fresh user data is requested; mHandler
            // dismisses it. When offline, the cached userBean is drawn straight away.
            if (Utils.isNetworkConnected(myActivity))
            {
                myActivity.showLoading(myActivity);
                NetworkUtils.getNetWorkUtils(myActivity).getUserDataById(mHandler,
                        myActivity.mApplication.userBean.getUid());
            } else
            {
                setUserInfo();
            }
        }else{
            // No logged-in user: show the login and register panel and hide the user panel.
            llLoginBefore.setVisibility(View.VISIBLE);
            rlLoginAfter.setVisibility(View.GONE);
        }

        // Runs on every resume, whether or not a user is logged in.
        personalToolSpecialist.dataUpdate();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    private BitmapUtils getBitmapUtils()
    {
        return new BitmapUtils(myActivity);
    }

    /**
     * Needs a non-null userBean. The photo uses the placeholder image both while loading and on
     * failure. The name falls back to the username when the real name is null or empty; for
     * example, a real name of "" shows the username.
     */
    private void setUserInfo()
    {
        llLoginBefore.setVisibility(View.GONE);
        rlLoginAfter.setVisibility(View.VISIBLE);
        BitmapUtils bitmapUtils = getBitmapUtils();
        bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
        bitmapUtils.display(ivUserPhoto, myActivity.mApplication.userBean.getUserImgUrl());
        String s;
        if (Strings.isNullOrEmpty(myActivity.mApplication.userBean.getRealName()))
        {
            s = myActivity.mApplication.userBean.getUserName();
        } else
        {
            s = myActivity.mApplication.userBean.getRealName();
        }
        tvUserName.setText(s);
        tvTianshiMoney.setText(myActivity.mApplication.userBean.getTianshiMoney().toString());
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. It dismisses the loading indicator before checking what, so a failed request
     * clears it too. Only code 1 carries a "userBean" in the data bundle, which is saved to the
     * database, made the application's current user and redrawn. Other codes leave the shown info
     * unchanged.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            myActivity.finishLoading();
            switch (msg.what)
            {
                case 1:
                    UserBean userBean = (UserBean) msg.getData().getSerializable("userBean");
                    dBhelper.insertObject(userBean);
                    myActivity.mApplication.userBean = userBean;
                    setUserInfo();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Code 1 carries the UserDetail in obj and caches it in both the fragment and the application.
     * The tabs are redrawn only when the specialist flag differs, so a refetch with the same role
     * keeps the user's chosen tab. Codes 0 and 3 show a network-error or data-error toast.
     */
    Handler userDetailHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    userDetail = (UserDetail) msg.obj;
                    myActivity.mApplication.userDetail = userDetail;
                    if(userDetail.isBeSpeaker() != isSpecialist){
                        isSpecialist = userDetail.isBeSpeaker();
                        setShowInfo();
                    }
                    break;
                case 0:
                    myActivity.showShortToast("网络错误，请稍后再试！");
                    break;
                case 3:
                    myActivity.showShortToast("数据错误，请稍后再试！");
                    break;
                default:
                    break;
            }
        }
    };

}
