/*
 * Lists the product series of one drug company and opens the video list of the series the user
 * taps. onCreate takes the DrugCompany passed under "drugCompany". onResume requests that
 * company's series by id with hander as the callback, so the list is fetched again each time the
 * screen returns to the front. In case 1, hander replaces companySeriesList and builds a new
 * adapter over it; onItemClick indexes that same field, so the two stay in step.
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.CompanySeriesListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.CompanySeries;
import com.model.DrugCompany;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugCompanySeriesActivity extends BaseActivity {
	@ViewInject(R.id.drugcompeny_series_lv)
	private ListView drugcompeny_series_lv;

	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;

	private CompanySeriesListAdapter companySeriesListAdapter;

	private List<CompanySeries> companySeriesList;

	private DrugCompany drugCompany;

	@OnClick(value = { R.id.topbar_leftbtn_answer_question })
	public void testButtonClick(View tempView) {
		switch (tempView.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		}
	}

	/**
	 * position indexes companySeriesList, the list the current adapter shows; the chosen
	 * CompanySeries goes to DrugCompanySeriesVideosActivity as "companySeries".
	 */
	@OnItemClick(value = { R.id.drugcompeny_series_lv })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("companySeries", companySeriesList.get(position));
		it.putExtras(bundle);
		it.setClass(this, DrugCompanySeriesVideosActivity.class);
		startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugcompany_series);
		ViewUtils.inject(this);
		Intent it = getIntent();
		// getExtras() must be non-null and hold "drugCompany", because onResume reads its id.
		drugCompany = (DrugCompany) it.getExtras().getSerializable(
				"drugCompany");
		companySeriesList = new ArrayList<CompanySeries>();

	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkUtils.getNetWorkUtils(this).getCompenySeries(
				drugCompany.getId(), hander);
		showLoading(this);

	}

	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			Bundle bundle = null;
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 1:
				bundle = msg.getData();
				List<CompanySeries> series = (List<CompanySeries>) bundle
						.getSerializable("companySerieses");
				// If no list arrived, the previous list and adapter stay in place.
				if (series != null) {
					companySeriesList = series;
					companySeriesListAdapter = new CompanySeriesListAdapter(
							DrugCompanySeriesActivity.this, companySeriesList,
							drugcompeny_series_lv);
					drugcompeny_series_lv
							.setAdapter(companySeriesListAdapter);
				}
				break;
			// Code 3 shows the data-error resource string and code 0 a timeout toast; other codes
			// only close the loading indicator.
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

}
