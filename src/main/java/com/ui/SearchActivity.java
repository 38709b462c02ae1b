/*
 * Search screen. It loads hot words from the network into two-column table rows and shows past
 * search terms from the "search_history" preferences as an autocomplete source and as a list. Any
 * term chosen (typed, tapped hot word, tapped history row, or a "word" intent extra) goes through
 * save(). save() records new terms, closes this screen, switches the main pager to page 1 and runs
 * the search in VideoTab through static instances.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.model.SearchVideoInfo;
import com.network.NetworkUtils;
import com.tools.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

	@ViewInject(R.id.auto)
	private AutoCompleteTextView auto;
	@ViewInject(R.id.search)
	private Button searchbtn;
	@ViewInject(R.id.tablelayout)
	private TableLayout tablelayout;
	@ViewInject(R.id.search_records_list)
	private ListView search_records_list;// 搜索历史记录列表

	private SimpleAdapter records_adapter;// 搜索历史记录列表的适配器

	private ArrayAdapter<String> arr_adapter;
	
	private List<String> hotwords;
	private List<SearchVideoInfo> searchVideoInfos;

	/**
	 * Message codes: 0 is a timeout, 1 is success with a "hotwords" string list in the data
	 * Bundle, 3 is a data error.
	 */
	public Handler searchHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Any exception from hiding the loading indicator is swallowed so the reply is still
			// handled.
			try {
				finishLoading();
			} catch (Exception e) {
				
			}
			Bundle data=null;
			switch (msg.what) {
				case 0:
					MyActivity.myActivity.showShortToast("请求超时，请检查网络连接！");
					break;
				case 1:
					data=msg.getData();
					hotwords=data.getStringArrayList("hotwords");
					// Words are laid out in pairs, so an odd last word is dropped. For example, 5
					// words give 2 rows and index 4 is never shown.
					for(int i=0;i<hotwords.size()/2;i++){
							TableRow row=new TableRow(SearchActivity.this);
						    row.setPadding(0, 10, 0, 10);
							for(int j=0;j<2;j++){
								final TextView textView =new TextView(SearchActivity.this);
								textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,1));
								textView.setGravity(Gravity.CENTER);
								textView.setTextSize(14);
								textView.setSingleLine();
								textView.setEllipsize(TextUtils.TruncateAt.END);
								textView.setTextColor(getResources().getColor(R.color.blue_sky));
								// Cell j of row i shows word i*2+j, so row 1 shows words 2 and 3.
								textView.setText(hotwords.get(i*2+j));
								textView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
											auto.setText(textView.getText().toString());
											save();
									}
								});
								row.addView(textView);
							}
							tablelayout.addView(row);
							
							// A 1-pixel black divider row is added after every word row.
							TextView textView =new TextView(SearchActivity.this);
							TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
							textView.setLayoutParams(lp);
							textView.setBackgroundColor(getResources().getColor(R.color.black));
							tablelayout.addView(textView, lp);
					}
					break;
				case 3:MyActivity.myActivity.showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
					break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ViewUtils.inject(this);// XUtils注入控件
		
		hotwords=new ArrayList<String>();
		searchVideoInfos=new ArrayList<SearchVideoInfo>();
		// The hot-word request is sent before the loading indicator is shown, and the handler
		// hides it on each reply.
		NetworkUtils.getNetWorkUtils(this).getSearchHotWords(searchHander);
		showLoading(this);
		// 本地数据
		final SharedPreferences sp = getSharedPreferences("search_history",Context.MODE_PRIVATE);
		// With no stored history the placeholder text becomes the single entry in both the
		// autocomplete and the records list.
		final String string = sp.getString("history", "暂时没有搜索记录");
		final String[] temp = string.split(",");
		this.arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, temp);
		
		records_adapter = new SimpleAdapter(this, getSearchRecordsData(),R.layout.search_records_item, new String[] {"title" },new int[] {R.id.search_records_item_title });
		// Only the first 50 entries feed the autocomplete, which replaces the adapter built above.
		// The records list is not capped.
		if (temp.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(temp, 0, newArrays, 0, 50);
			this.arr_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		auto.setAdapter(arr_adapter);
		search_records_list.setAdapter(records_adapter);
		// 监听
		searchbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				save();
			}
		});
		
		search_records_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				// Without a stored history key the only row is the placeholder, so tapping it does
				// nothing.
				if (!sp.contains("history")) {
					return;
				}
				// The row position indexes temp, which was split from the same stored string as
				// the list's data when this screen was created.
				auto.setText(temp[position]);
				save();
			}
		});
		
		// A non-empty "word" extra searches right away, and save() then closes this screen.
		Intent intent=getIntent();
		if(intent!=null){
			String searchString=intent.getStringExtra("word");
			if(!Strings.isNullOrEmpty(searchString)){
				 auto.setText(searchString);
				 save();
			}
		}
	}
	
	/**
	 * 保存
	 * */
	public void save() {
		// History is one comma-joined string, with each entry ending in ",". A term is not stored
		// again when it is already one of the entries; empty input does nothing.
		final String saveString = auto.getText().toString();
		if (saveString.length() == 0) {
			return;
		}
		SharedPreferences mysp = getSharedPreferences("search_history",Context.MODE_PRIVATE);
		String old_text = mysp.getString("history", "");
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(saveString + ",");
		// 判断是否存在历史记录
		if (!("," + old_text).contains("," + saveString + ",")) {
			// 将最新的搜索内容添加到历史记录中
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
			LogUtils.e("添加成功");

		} else {// 如果已存在,不执行保存
			LogUtils.e(saveString+"已存在");
		}
		// The search runs whether or not the term was new. It depends on MyActivity.myActivity and
		// VideoTab.videoTab being set.
		finish();
		MyActivity.myActivity.mViewPager.setCurrentItem(1);
		VideoTab.videoTab.search(saveString);
	}

	/**
	 * 获取历史实现方式：SimpleAdapter
	 * */
	private List<Map<String, Object>> getSearchRecordsData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SharedPreferences sp = getSharedPreferences("search_history",Context.MODE_PRIVATE);
		String string = sp.getString("history", "暂时没有搜索记录");
		// split drops trailing empty strings, so "cat,dog," yields two rows, "cat" and "dog".
		final String[] temp = string.split(",");
		for (int i = 0; i < temp.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", temp[i]);
			list.add(map);
		}

		return list;
	}

	/**
	 * 清除搜索记录
	 * */
	public void cleanHistory(View v) {
		// Clears every key in this preferences file. The screen then closes instead of refreshing
		// its adapters.
		SharedPreferences  mysp = getSharedPreferences("search_history",Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = mysp.edit();
		myeditor.clear();
		myeditor.commit();
		Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
		// 注意：在清除后应重新刷新comboBox的适配器
		finish();
	}
}
