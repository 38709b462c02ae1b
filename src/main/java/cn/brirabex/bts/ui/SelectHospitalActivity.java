/*
 * Shows the hospital list passed in the "listHostpital" intent extra and narrows it to titles
 * containing the search text. The chosen hospital's name and identifier go back to the caller with
 * RESULT_OK. The adapter is bound once to listHostpitalFilter. Each search refills that same list
 * in place and notifies the adapter, so the list view always shows the current filter result.
 */
package cn.brirabex.bts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalActivity extends BaseActivity {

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

	/**
	 * Handles the topbar back button and the search icon; back closes without setting a result.
	 */
	@OnClick({ R.id.topbar_leftbtn, R.id.public_search_btn })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.public_search_btn:
			searchKeyWord();
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}

	private void searchKeyWord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state rather than only hiding it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setListHospitalFilter();// 过滤数据
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hospital_activity);
		ViewUtils.inject(this);
		topbar_title.setText("选择医院");
		topbar_submit.setText("");
		iv_filter.setVisibility(View.GONE);
		hospital_search_bar.setVisibility(View.VISIBLE);
		// Must be set before setFilterHospitalAdapterListener, whose filter loop iterates this
		// list.
		listHostpital = (List<Hospital>) getIntent().getSerializableExtra(
				"listHostpital");
		setFilterHospitalAdapterListener();

		public_search_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							searchKeyWord();
							break;
						default:
							break;
						}
						// Returning false leaves the editor's default handling of the action in
						// place.
						return false;
					}
				});
	}

	protected void setFilterHospitalAdapterListener() {
		// Fills the filter list first. The initial search text is empty and contains("") is true,
		// so every hospital is shown at start.
		setListHospitalFilter();
		adapter = new CommonAdapter<Hospital>(this, listHostpitalFilter,
				android.R.layout.simple_list_item_1) {

			@Override
			public void setViewData(CommonViewHolder holder, Hospital item,
					int position) {
				TextView convertView = (TextView) holder.getConvertView();
				convertView.setText(item.getTitle());
				convertView.setTextColor(getResources().getColor(
						R.color.text_color));
				convertView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent2 = new Intent();
				// The position indexes the filtered list, which is the adapter's data, so the
				// tapped row's hospital is the one returned.
				intent2.putExtra("hospitalName",
						listHostpitalFilter.get(position).getTitle());
				intent2.putExtra("hospitalId", listHostpitalFilter
						.get(position).getIdentifier());
				setResult(RESULT_OK, intent2);
				finish();
			}
		});
	}

	private List<Hospital> listHostpital;
	private List<Hospital> listHostpitalFilter;

	private void setListHospitalFilter() {
		if (listHostpitalFilter == null)
			listHostpitalFilter = new ArrayList<Hospital>();
		// Cleared and refilled rather than replaced, because the adapter holds this exact
		// instance. Matching is a case-sensitive substring test on the title.
		listHostpitalFilter.clear();
		String keyWord = public_search_et.getText().toString();
		for (Hospital hospital : listHostpital) {
			if (hospital.getTitle().contains(keyWord)) {
				listHostpitalFilter.add(hospital);
			}
		}
	}
}
