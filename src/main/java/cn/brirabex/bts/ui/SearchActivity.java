/*
 * Lets the user search by keyword: it fetches hot words over the network into a two-column grid,
 * and keeps a comma-separated search history in the "search_history" preferences that feeds the
 * input's dropdown and a list of the newest entries. Every route to a search puts the keyword into
 * the input and calls save(): the search button, a hot word tap, a recent record tap, or a "word"
 * extra in the launching intent. save() records the keyword and starts VideoTab. The network reply
 * arrives on searchHander, which builds the grid.
 */
package cn.brirabex.bts.ui;

import android.app.Activity;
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
import cn.brirabex.bts.bean.SearchVideoInfo;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
	@ViewInject(R.id.auto)
	private AutoCompleteTextView auto;
	@ViewInject(R.id.tablelayout)
	private TableLayout tablelayout;
	@ViewInject(R.id.search_records_list)
	private ListView search_records_list;
	private ArrayAdapter<String> arr_adapter; // 搜索历史记录
	private SimpleAdapter records_adapter; // 最近的搜索记录
	@ViewInject(R.id.search)
	private Button searchbtn;
	private List<String> hotwords;
	private List<SearchVideoInfo> searchVideoInfos;

	/**
	 * Receives the result of the hot-word request made in onCreate. Loading is ended before the
	 * switch so it closes on every outcome, including timeout (0) and data error (3).
	 */
	public Handler searchHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 1:
				Bundle bundle = msg.getData();
				hotwords = bundle.getStringArrayList("hotwords");
				// Builds hotwords.size()/2 rows of two cells each, so an odd final word gets no
				// cell: 5 words make 2 rows holding words 0 to 3.
				for (int i = 0; i < hotwords.size() / 2; i++) {
					TableRow tablerow = new TableRow(SearchActivity.this);
					tablerow.setPadding(0, 10, 0, 10);
					for (int j = 0; j < 2; j++) {
						final TextView textView = new TextView(
								SearchActivity.this);
						// Zero width with weight 1 splits each row equally between its two cells.
						textView.setLayoutParams(new TableRow.LayoutParams(
								0,
								TableRow.LayoutParams.WRAP_CONTENT, 1));
						textView.setGravity(Gravity.CENTER);
						textView.setTextSize(14);
						textView.setSingleLine();
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setTextColor(getResources().getColor(
								R.color.blue_sky));
						textView.setText(hotwords.get(i * 2 + j));
						textView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The tapped cell's text becomes the keyword, so a hot word tap
								// runs a full search at once.
								auto.setText(textView.getText().toString());
								save();
							}
						});
						tablerow.addView(textView);
					}
					tablelayout.addView(tablerow);
					// A 1-pixel-high black view after every row serves as a divider.
					TextView hline = new TextView(SearchActivity.this);
					TableRow.LayoutParams lineParams = new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT, 1);
					hline.setLayoutParams(lineParams);
					hline.setBackgroundColor(getResources().getColor(
							R.color.black));
					tablelayout.addView(hline, lineParams);
				}
				break;
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ViewUtils.inject(this);

		hotwords = new ArrayList<String>();
		searchVideoInfos = new ArrayList<SearchVideoInfo>();
		NetworkUtils.getNetWorkUtils(this).getSearchHotWords(searchHander);
		showLoading(this);
		SharedPreferences sp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		// Stored history ends with a comma, and split drops trailing empty strings, so "a,b,"
		// gives two entries. With no history yet, the single placeholder text is the only entry.
		final String[] history_arr = (sp.getString("history", "暂时没有搜索记录"))
				.split(",");

		arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, history_arr);
		records_adapter = new SimpleAdapter(this, getSearchRecordsData(),
				R.layout.search_records_item, new String[] { "title" },
				new int[] { R.id.search_records_item_title });
		// Keeps only the first 50 entries, which are the oldest since save() appends: with 60
		// entries the dropdown holds indices 0 to 49.
		if (history_arr.length > 50) {
			// 使用自带的数组复制方法，将指定长度复制给新数组即可截取
			String[] newArrays = new String[50];
			System.arraycopy(history_arr, 0, newArrays, 0, 50);
			arr_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		auto.setAdapter(arr_adapter);
		search_records_list.setAdapter(records_adapter);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		search_records_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表只显示最近的记录，直接取条目的标题；没有记录时的提示不是记录
				if (!getSharedPreferences("search_history", Activity.MODE_PRIVATE).contains("history")) {
					return;
				}
				// Each row is one of the maps built by getSearchRecordsData, so its "title" is a
				// stored keyword.
				@SuppressWarnings("unchecked")
				Map<String, Object> record = (Map<String, Object>) parent
						.getItemAtPosition(position);
				auto.setText((String) record.get("title"));
				save();
			}
		});
		// A nonempty "word" extra starts a search straight away, so VideoTab is launched during
		// onCreate.
		Intent intent = getIntent();
		if (intent != null) {
			String keyword = intent.getStringExtra("word");
			if (!Strings.isNullOrEmpty(keyword)) {
				auto.setText(keyword);
				save();
			}
		}

	}

	/**
	 * Appends the input plus a comma to the stored history unless it is already one of its entries;
	 * empty input does nothing. It then opens VideoTab with the keyword, whether or not the keyword
	 * was saved. For example, "a,b," plus "c" becomes "a,b,c,".
	 */
	public void save() {
		// 获取用户输入
		String text = auto.getText().toString();
		if (text.length() == 0) {
			return;
		}
		SharedPreferences mysp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		String old_text = mysp.getString("history", "");
		StringBuilder builder = new StringBuilder(old_text);
		// 将新的搜索记录添加到StringBuilder里面,以逗号分割
		builder.append(text + ",");
		// Prefixing a comma lets the first entry match too: with old "a,b," and text "a", ",a,b,"
		// contains ",a,", so nothing is written. The builder is committed only when the keyword is
		// new.
		if (!("," + old_text).contains("," + text + ",")) {
			// 判断搜搜内容是否以及存在，避免重复添加
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", builder.toString());
			myeditor.commit();
			LogUtils.e("添加成功");
		} else {
			LogUtils.e(text + "已存在");
		}
		// Runs whether or not the history changed; department_id is always "-1" from this screen.
		Intent intent = new Intent(SearchActivity.this, VideoTab.class);
		intent.putExtra("filterKeyword", text);
		intent.putExtra("department_id", "-1");
		startActivity(intent);
	}

	// 设置最近搜索记录的数据
	private List<Map<String, Object>> getSearchRecordsData() {
		// Returns the last five entries in stored order, oldest first: with seven entries these
		// are indices 2 to 6. Five or fewer are all returned, and with no history the list holds
		// only the placeholder.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SharedPreferences sp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		String[] history_arr = (sp.getString("history", "暂时没有搜索记录"))
				.split(",");
		if (history_arr.length > 5) {
			for (int i = history_arr.length - 5; i < history_arr.length; i++) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", history_arr[i]);
				list.add(map);
			}
		} else {
			for (int i = 0; i < history_arr.length; i++) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", history_arr[i]);
				list.add(map);
			}
		}
		return list;
	}

	// 清除数据
	public void cleanHistory(View view) {
		// clear() removes every key in the "search_history" file, not just "history", and the
		// screen then closes. The view argument is unused.
		SharedPreferences sp = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
