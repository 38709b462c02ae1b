/*
 * Picks a hospital in three steps on one list view: provinces, then the chosen province's cities,
 * then the hospitals fetched for that province and city. The chosen name and identifier go back to
 * the caller as RESULT_OK. Provinces come from LocalDataUtils, or from the network if that throws
 * IOException, and network replies arrive on handler. currentGrade records the level shown; both
 * the topbar back button and the system back key move up one level, closing the screen only from
 * the province level. Each level swaps the adapter and the item click listener on the shared list
 * view.
 */
package cn.brirabex.bts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.adapter.register.CityAdapter;
import cn.brirabex.bts.adapter.register.ProvinceAdapter;
import cn.brirabex.bts.bean.City;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.LocalDataUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectHospitalActivity2 extends BaseActivity {

	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.topbar_submit)
	private TextView topbar_submit;
	@ViewInject(R.id.iv_filter)
	private ImageView iv_filter;
	// 右上角搜索框
	@ViewInject(R.id.hospital_search_bar)
	private RelativeLayout hospital_search_bar;
	@ViewInject(R.id.public_search_et)
	private TextView public_search_et;
	@ViewInject(R.id.public_search_btn)
	private ImageView public_search_btn;
	// 医院列表
	@ViewInject(R.id.list_view)
	private ListView listView;

	private CommonAdapter<Hospital> adapter;
	private CityAdapter cityAdapter;
	private ProvinceAdapter provinceAdapter;

	private List<City> listCity = new ArrayList<City>();
	private List<Hospital> listHostpital;
	private List<Hospital> listHostpitalFilter;
	private List<Province> listProvince;

	/**
	 * Set by each level's setup method; onBack reads it to choose the previous level.
	 */
	private Grade currentGrade = Grade.PROVINCE;

	private enum Grade {
		PROVINCE, CITY, HOSPITAL;
	}

	@OnClick({ R.id.topbar_leftbtn, R.id.public_search_btn })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.public_search_btn:
			searchKeyWord();
			break;
		case R.id.topbar_leftbtn:
			onBack();
			break;
		default:
			break;
		}
	}

	private void searchKeyWord() {
		// listHostpital stays null until the first hospital reply, and adapter is created only
		// then, so searching before that does nothing.
		if (listHostpital != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			setListHospitalFilter();// 过滤数据
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hospital_activity);
		ViewUtils.inject(this);
		// 初始化界面
		topbar_title.setText("选择医院");
		topbar_submit.setText("");
		iv_filter.setVisibility(View.GONE);
		try {
			// 尝试获取本地数据
			listProvince = LocalDataUtils.getCities(SelectHospitalActivity2.this);
			setProvinceAdapter();
		} catch (IOException e) {
			e.printStackTrace();
			// Falls back to the network; the 1000 reply then builds the province list.
			showLoading(SelectHospitalActivity2.this);
			NetworkUtils.getNetWorkUtils(SelectHospitalActivity2.this).fetchCities(handler);
		}

		public_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					searchKeyWord();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1000 carries the province list and 1001 the hospitals for a city. msg.obj is cast
			// unchecked, so the sender must post those types.
			case 1000:
				listProvince = (List<Province>) msg.obj;
				finishLoading();
				setProvinceAdapter();
				break;
			// 获取医院数据成功时。
			case 1001:
				finishLoading();
				listHostpital = (List<Hospital>) msg.obj;
				setFilterHospitalAdapterListener();
				break;
			default:
				break;
			}
		};
	};

	protected String province_id;

	protected void setProvinceAdapter() {
		currentGrade = Grade.PROVINCE;
		// The search bar is shown only at the hospital level.
		hospital_search_bar.setVisibility(View.GONE);
		// Created once and reused when returning from the city level.
		if (provinceAdapter == null)
			provinceAdapter = new ProvinceAdapter(SelectHospitalActivity2.this, listProvince);
		listView.setAdapter(provinceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept for the hospital request built when a city is chosen.
				province_id = listProvince.get(position).getIdentifier();
				// Cleared and refilled in place because the city adapter, once created, keeps this
				// same list instance.
				listCity.clear();
				listCity.addAll(listProvince.get(position).getCityList());
				setCityAdapter();
			}
		});
	}

	protected String cityId;

	private void setCityAdapter() {
		currentGrade = Grade.CITY;
		hospital_search_bar.setVisibility(View.GONE);
		if (cityAdapter == null)
			cityAdapter = new CityAdapter(SelectHospitalActivity2.this, listCity);
		listView.setAdapter(cityAdapter);
		// Refreshes the reused adapter after listCity was refilled for another province.
		cityAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the search text so the next hospital list starts unfiltered.
				public_search_et.setText("");
				showLoading(SelectHospitalActivity2.this);
				cityId = listCity.get(position).getIdentifier();
				// Builds a path fragment: province "11" and city "1101" give
				// "/province_id/11/city_id/1101". The reply arrives on handler as 1001.
				String parameter = "/province_id/" + province_id + "/city_id/" + cityId;
				NetworkUtils.getNetWorkUtils(SelectHospitalActivity2.this).fetchHospitals(handler, parameter);
			}
		});
	}

	protected void setFilterHospitalAdapterListener() {
		currentGrade = Grade.HOSPITAL;
		hospital_search_bar.setVisibility(View.VISIBLE);
		setListHospitalFilter();
		// Unlike the province and city adapters, a new hospital adapter is made on every call,
		// bound to the refilled filter list.
		adapter = new CommonAdapter<Hospital>(SelectHospitalActivity2.this, listHostpitalFilter,
				android.R.layout.simple_list_item_1) {

			@Override
			public void setViewData(CommonViewHolder holder, Hospital item, int position) {
				TextView convertView = (TextView) holder.getConvertView();
				convertView.setText(item.getTitle());
				convertView.setTextColor(getResources().getColor(R.color.text_color));
				convertView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent2 = new Intent();
				intent2.putExtra("hospitalName", listHostpitalFilter.get(position).getTitle());
				intent2.putExtra("hospitalId", listHostpitalFilter.get(position).getIdentifier());
				setResult(RESULT_OK, intent2);
				finish();
			}
		});
	}

	private void setListHospitalFilter() {
		if (listHostpitalFilter == null)
			listHostpitalFilter = new ArrayList<Hospital>();
		listHostpitalFilter.clear();
		String keyWord = public_search_et.getText().toString();
		// Empty search text matches every hospital since contains("") is true; matching is a
		// case-sensitive substring test on the title.
		for (Hospital hospital : listHostpital) {
			if (hospital.getTitle().contains(keyWord)) {
				listHostpitalFilter.add(hospital);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same level logic as the topbar back button.
		onBack();
	}

	private void onBack() {
		switch (currentGrade) {
		case PROVINCE:
			finish();
			break;
		case CITY:
			setProvinceAdapter();
			break;
		// Going back from hospitals shows the current city list again without refetching, and
		// listHostpital is kept.
		case HOSPITAL:
			setCityAdapter();
			break;
		default:
			break;
		}
	}
}
