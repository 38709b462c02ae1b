/*
 * Screen that lists companies in a grid. onCreate injects the views, requests the company list and
 * shows a loading indicator. The handler dismisses the indicator on any reply and, only for code
 * 1, builds an ExchangeAdapter from the list and attaches it to the grid.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.brirabex.bts.R;

import com.adapter.ExchangeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.DrugCompany;
import cn.brirabex.bts.network.NetworkUtils;

import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

public class PersonalTabExchangeActivity extends BaseActivity
{
    @ViewInject(R.id.btn_back)
    private ImageView btnBack;

    @ViewInject(R.id.gv_exchange)
    private GridView gvExchange;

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
        setContentView(R.layout.personal_tab_exchange);
        ViewUtils.inject(this);
        // The request is sent before the loading indicator appears. The reply comes back through
        // handler, which clears the indicator for every code.
        NetworkUtils.getNetWorkUtils(this).getCompenyList(handler);
        showLoading(this);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishLoading();
            switch (msg.what){
                case 1:
                    // Code 1 carries the list under the "drugCompanies" key. Any other code leaves
                    // the grid empty.
                    List<DrugCompany> drugCompanies = (List<DrugCompany>) msg.getData().getSerializable("drugCompanies");
                    ExchangeAdapter exchangeAdapter = new ExchangeAdapter(PersonalTabExchangeActivity.this,drugCompanies);
                    gvExchange.setAdapter(exchangeAdapter);
                    break;
                default:
                    break;
            }
        }
    };
}
