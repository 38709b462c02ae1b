/*
 * Shows drug companies two per row and opens the company whose image is tapped. onCreate injects
 * the views, sets up image loading, then asks NetworkUtils for the company list with hander as the
 * callback and shows a loading indicator. In case 1, hander reads the list from the message bundle
 * and stores it in drugCompanyList. It then adds one inflated row per pair of companies to
 * drugcompeny_layout. Each image's click listener passes its company's list index to clickCompany,
 * which looks it up in drugCompanyList, so that field must still hold the list the rows were built
 * from.
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.DrugCompany;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 类的描述： 药厂列表界面
 */
public class DrugCompanyListActivity extends BaseActivity {

	/**
	 * Receives every inflated row; rows are only ever appended here.
	 */
	@ViewInject(R.id.drugcompeny_layout)
	private LinearLayout drugcompeny_layout;

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;

	private BitmapUtils bitmapUtils;

	private LayoutInflater layoutInflater;

	private List<DrugCompany> drugCompanyList;

	@OnClick(value = { R.id.topbar_leftbtn })
	public void testButtonClick(View tempView) {
		switch (tempView.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugcompanylist);
		ViewUtils.inject(this);

		// The loading and failure placeholders are the same drawable, so each image slot shows it
		// until its download succeeds.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		layoutInflater = getLayoutInflater();
		drugCompanyList = new ArrayList<DrugCompany>();
		// hander calls finishLoading first for every message it gets, which closes the indicator
		// shown just after.
		NetworkUtils.getNetWorkUtils(this).getCompenyList(hander);
		showLoading(this);
	}

	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs for every message code, including codes the switch ignores, so the
			// indicator is always dismissed.
			finishLoading();
			Bundle bundle = null;
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 1:
				bundle = msg.getData();
				drugCompanyList = (List<DrugCompany>) bundle
						.getSerializable("drugCompanies");
				if (drugCompanyList != null) {
					// Pairs and leftover: with 5 companies numIs is 2 and numIsS is 1, so rows
					// hold indices 0–1 and 2–3, and an extra row holds index 4 in its first slot
					// only.
					int numIs = drugCompanyList.size() / 2;
					int numIsS = drugCompanyList.size() % 2;
					if (numIs > 0) {
						for (int i = 0; i < numIs; i++) {
							LinearLayout linearLayout = (LinearLayout) layoutInflater
									.inflate(R.layout.drugcompanylist_item,
											null);
							ImageView firstImageView = (ImageView) linearLayout
									.findViewById(R.id.drugcompeny_item_img1);
							ImageView secondImageView = (ImageView) linearLayout
									.findViewById(R.id.drugcompeny_item_img2);

							TextView txt1 = (TextView) linearLayout
									.findViewById(R.id.drugcompeny_item_txt1);
							TextView txt2 = (TextView) linearLayout
									.findViewById(R.id.drugcompeny_item_txt2);

							bitmapUtils.display(firstImageView,
									drugCompanyList.get(i * 2).getImage_url());
							bitmapUtils
									.display(secondImageView,
											drugCompanyList.get(i * 2 + 1)
													.getImage_url());
							txt1.setText(drugCompanyList.get(i * 2).getTitle());
							txt2.setText(drugCompanyList.get(i * 2 + 1)
									.getTitle());
							drugcompeny_layout.addView(linearLayout);
							// The loop variable is copied to a final local so the anonymous
							// listeners can capture it; the first slot opens index temp*2 and the
							// second opens temp*2+1.
							final int temp = i;
							firstImageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											clickCompany(temp * 2);
										}
									});
							secondImageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											clickCompany(temp * 2 + 1);
										}
									});

						}
						// With an odd count, the last company at index numIs*2 goes in the first
						// slot of an extra row, and that row's second slot is left as inflated.
						if (numIsS == 1) {
							LinearLayout linearLayout = (LinearLayout) layoutInflater
									.inflate(R.layout.drugcompanylist_item,
											null);
							ImageView firstImageView = (ImageView) linearLayout
									.findViewById(R.id.drugcompeny_item_img1);
							TextView txt1 = (TextView) linearLayout
									.findViewById(R.id.drugcompeny_item_txt1);
							bitmapUtils.display(firstImageView,
									drugCompanyList.get(numIs * 2)
											.getImage_url());
							txt1.setText(drugCompanyList.get(numIs * 2)
									.getTitle());
							drugcompeny_layout.addView(linearLayout);

							final int temp = numIs;
							firstImageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											clickCompany(temp * 2);
										}
									});
						}
					} else {
						// With fewer than two companies, a single company gets one row at index 0,
						// and an empty list adds nothing.
						if (numIsS == 1) {
							LinearLayout linearLayout = (LinearLayout) layoutInflater
									.inflate(R.layout.drugcompanylist_item,
											null);
							ImageView firstImageView = (ImageView) linearLayout
									.findViewById(R.id.drugcompeny_item_img1);
							TextView txt1 = (TextView) linearLayout
									.findViewById(R.id.drugcompeny_item_txt1);
							bitmapUtils.display(firstImageView,
									drugCompanyList.get(0).getImage_url());
							txt1.setText(drugCompanyList.get(0).getTitle());

							drugcompeny_layout.addView(linearLayout);
							firstImageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											clickCompany(0);
										}
									});
						}
					}
				}
				break;
			// Code 3 shows the data-error string resource; codes other than 0, 1 and 3 only end
			// the loading indicator.
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

	/**
	 * Sends the chosen DrugCompany to DrugCompanyActivity as the serializable extra "drugCompany";
	 * temp is an index into drugCompanyList as filled by hander.
	 */
	private void clickCompany(int temp) {
		Intent it = new Intent();
		it.setClass(this, DrugCompanyActivity.class);
		Bundle bundle = new Bundle();
		DrugCompany drugCompany = drugCompanyList.get(temp);
		bundle.putSerializable("drugCompany", drugCompany);
		it.putExtras(bundle);
		startActivity(it);
	}
}
