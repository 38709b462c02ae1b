/*
 * Screen that shows one company's prizes along with the user's credit, name and photo. onCreate
 * reads a serializable "drugCompany" from the intent extras and the uid of the logged-in user. It
 * fetches the prize list only when both the company id and the uid are non-empty. The handler
 * draws the page when the list arrives and passes itself and the uid to ExchangePageAdapter. It
 * also turns the EXCHANGE_SUCCESS and EXCHANGE_FAIL codes into toasts.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.ExchangePageAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.DrugCompany;
import com.model.PersonalTabExchangePageBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.ui.base.BaseActivity;

public class PersonalTabExchangePageActivity extends BaseActivity
{
    @ViewInject(R.id.btn_back)
    private ImageView btnBack;

    @ViewInject(R.id.gv_exchange_page)
    private GridView gvExchangePage;

    @ViewInject(R.id.tv_money_number)
    private TextView tvMoneyNumber;

    @ViewInject(R.id.tv_user_name)
    private TextView tvUserName;

    @ViewInject(R.id.iv_user_img)
    private ImageView ivUserImg;

    /**
     * Public codes that code outside this class can send to handler. They lie well above 1 and 3,
     * so they cannot clash with the list-loading replies.
     */
    public static final int EXCHANGE_SUCCESS = 1000;
    public static final int EXCHANGE_FAIL = 1001;

    /**
     * Stays null when nobody is logged in, and then no request is made.
     */
    private String uid;

    @OnClick(R.id.btn_back)
    private void btnOnclick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_page);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The starting intent must carry extras; getExtras returns null when there are none, and
        // the next call would then fail.
        Bundle bundle = intent.getExtras();
        DrugCompany drugCompany;
        drugCompany = (DrugCompany) bundle.getSerializable("drugCompany");
        if(mApplication.userBean!=null){
            uid = mApplication.userBean.getUid();
        }
        // The loading indicator appears only when a request is actually sent, so nothing is left
        // spinning if a check fails.
        if(drugCompany!=null && !Strings.isNullOrEmpty(drugCompany.getId()) && !Strings.isNullOrEmpty(uid)){
            showLoading(this);
            NetworkUtils.getNetWorkUtils(this).getCompanyPrizeList(handler,drugCompany.getId(),uid);
        }
    }

    private BitmapUtils getBitmapUtils(){
        return new BitmapUtils(this);
    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Code 1 fills in the credit, name, photo and prize grid from the bean, and
                    // only then dismisses the loading indicator.
                    PersonalTabExchangePageBean exchangePageBean = (PersonalTabExchangePageBean) msg.getData().getSerializable("exchangePageBean");
                    tvMoneyNumber.setText(exchangePageBean.getCompanyCredit());
                    tvUserName.setText(exchangePageBean.getRealName());
                    getBitmapUtils().display(ivUserImg,exchangePageBean.getUrl());
                    ExchangePageAdapter exchangePageAdapter = new ExchangePageAdapter(PersonalTabExchangePageActivity.this,exchangePageBean.getPrizeList(),handler,uid);
                    gvExchangePage.setAdapter(exchangePageAdapter);
                    finishLoading();
                    break;
                case 3:
                    finishLoading();
                    showShortToast("网络连接失败");
                    break;
                // Each handled code dismisses the loading indicator itself; unknown codes leave it
                // as it is.
                case EXCHANGE_SUCCESS:
                    finishLoading();
                    showShortToast("兑换成功");
                    break;
                case EXCHANGE_FAIL:
                    finishLoading();
                    showShortToast("兑换失败");
                    break;
                default:
                    break;
            }

        }
    };
}
