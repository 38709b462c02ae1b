/*
 * Search screen: the user types a query or taps a hot word, and either way the keyword goes to the
 * front of an in-memory history list and ClassifyItemActivity is started with it under the extra
 * "searchContenxt". The history is kept in a private SharedPreferences file as four string slots.
 * onResume reads the slots into onceSearchKeys and shows one row per non-blank entry, and onPause
 * deduplicates the list, writes its first four entries back and clears it. Hot words are fetched
 * once in onCreate by an AsyncTask from the URL in R.string.hotword and shown in up to two lines.
 * Tapping a history row copies its text into the input, and its close button removes that entry
 * and redraws the rows.
 */
package cn.jalvodex.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Hotword;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity {

	private Button backBtn;
	private TextView titleTv;
	private Button okBtn;
	private View cleanBtn;
	private EditText inputET;
	private LinearLayout frist_line;
	private LinearLayout second_line;
	private View loadingView;
	private TextView oneTV;
	private TextView twoTV;
	private TextView ThreeTV;
	private TextView fourTV;

	private TextView onecSearchTV1;
	private TextView onecSearchTV2;
	private TextView onecSearchTV3;
	private TextView onecSearchTV4;

	private FrameLayout onecSearchBtn1;
	private FrameLayout onecSearchBtn2;
	private FrameLayout onecSearchBtn3;
	private FrameLayout onecSearchBtn4;

	private LinearLayout onecSearchll1;
	private LinearLayout onecSearchll2;
	private LinearLayout onecSearchll3;
	private LinearLayout onecSearchll4;
	
	/**
	 * Newest keyword first; it holds data only between onResume, which refills it from storage,
	 * and onPause, which saves and empties it.
	 */
	private List<String> onceSearchKeys = new ArrayList<String>(4); // 按序存放的关键字列表
	/**
	 * Row i shows entry i of onceSearchKeys; initUI fills the row lists in the same order, so one
	 * index addresses a text view, its row and its close button.
	 */
	private List<TextView> onceSearchTVs = new ArrayList<TextView>(4); // 存放一次性搜索历史关键字列表
	private List<LinearLayout> onecSearchlls = new ArrayList<LinearLayout>(4); // 存放一次性搜索历史关键字列表

	/**
	 * Icon i is made visible together with keyViews entry i when a hot word fills that slot.
	 */
	private ImageView[] hotword = new ImageView[4]; // 存放热词图标
	private List<TextView> keyViews = new ArrayList<TextView>(); // 存放关键字列表
	private AsyncTask<String, Void, List<Hotword>> task;

	private SharedPreferences onceSearchSP;
	/**
	 * Name of the private preferences file and the keys of its four slots, slot one holding the
	 * newest keyword.
	 */
	private final String onceSearchSPName = "onceSearchSPName";
	private final String fristOnceSearchKey = "fristOnceSearchKey";
	private final String secondOnceSearchKey = "secondOnceSearchKey";
	private final String thridOnceSearchKey = "thridOnceSearchKey";
	private final String fourthOnceSearchKey = "fourthOnceSearchKey";

	/**
	 * Raw slot values copied out of preferences by readSP; "" marks an empty slot.
	 */
	private String fristOnceSearchValuse = "";
	private String SecondOnceSearchValuse = "";
	private String thridOnceSearchValuse = "";
	private String fourthOnceSearchValuse = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initUI must come first, because the hot word task started in initData writes into views
		// it looks up, and openOnecSearch sets onceSearchSP before onResume calls readSP.
		initUI();
		initData();
	}

	private void initUI() {
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("搜索");

		inputET = (EditText) findViewById(R.id.search_et);
		inputET.setHint("请输入您要搜索视频的名称或讲者姓名");

		cleanBtn = findViewById(R.id.search_clear_btn);
		cleanBtn.setOnClickListener(mClickListener);
		okBtn = (Button) findViewById(R.id.search_ok_btn);
		okBtn.setOnClickListener(mClickListener);
		backBtn = (Button) findViewById(R.id.head_back_btn);
		backBtn.setOnClickListener(mClickListener);

		oneTV = (TextView) findViewById(R.id.one_tv);
		// Tapping a hot word searches for it at once through enterClassifyItemActivity.
		oneTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterClassifyItemActivity(v);

			}
		});
		twoTV = (TextView) findViewById(R.id.two_tv);
		twoTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterClassifyItemActivity(v);
			}
		});
		ThreeTV = (TextView) findViewById(R.id.three_tv);
		ThreeTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterClassifyItemActivity(v);
			}
		});
		fourTV = (TextView) findViewById(R.id.four_tv);
		fourTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterClassifyItemActivity(v);
			}
		});
		hotword[0] = (ImageView) findViewById(R.id.one_pic);
		hotword[1] = (ImageView) findViewById(R.id.two_pic);
		hotword[2] = (ImageView) findViewById(R.id.three_pic);
		hotword[3] = (ImageView) findViewById(R.id.four_pic);

		keyViews.add(oneTV);
		keyViews.add(twoTV);
		keyViews.add(ThreeTV);
		keyViews.add(fourTV);
		loadingView = findViewById(R.id.app_loading_small);

		frist_line = (LinearLayout) findViewById(R.id.search_frist_line);
		second_line = (LinearLayout) findViewById(R.id.search_second_line);
		
		onecSearchTV1 = (TextView) findViewById(R.id.search_item_tv);
		// Tapping a history row only copies its keyword into the input; the user still has to
		// press the search button.
		onecSearchTV1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				inputET.setText(tv.getText().toString());
			}
		});
		onecSearchTV2 = (TextView) findViewById(R.id.search_item_tv2);
		onecSearchTV2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				inputET.setText(tv.getText().toString());
			
			}
		});
		onecSearchTV3 = (TextView) findViewById(R.id.search_item_tv3);
		onecSearchTV3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				inputET.setText(tv.getText().toString());

			}
		});
		onecSearchTV4 = (TextView) findViewById(R.id.search_item_tv4);
		onecSearchTV4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				inputET.setText(tv.getText().toString());

			}
		});

		onceSearchTVs.add(onecSearchTV1);
		onceSearchTVs.add(onecSearchTV2);
		onceSearchTVs.add(onecSearchTV3);
		onceSearchTVs.add(onecSearchTV4);

		// Close button n clears the matching value field and removes entry n from the list through
		// test.
		onecSearchBtn1 = (FrameLayout) findViewById(R.id.search_close_btn);
		onecSearchBtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fristOnceSearchValuse = "";
				 test(0);
			}
		});

		onecSearchBtn2 = (FrameLayout) findViewById(R.id.search_close_btn2);
		onecSearchBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SecondOnceSearchValuse = "";
				test(1);
			}
		});
		onecSearchBtn3 = (FrameLayout) findViewById(R.id.search_close_btn3);
		onecSearchBtn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				thridOnceSearchValuse = "";
				test(2);
			}
		});
		onecSearchBtn4 = (FrameLayout) findViewById(R.id.search_close_btn4);
		onecSearchBtn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fourthOnceSearchValuse = "";
				test(3);
			}
		});

		onecSearchll1 = (LinearLayout) findViewById(R.id.onec_search_key_one);
		onecSearchll2 = (LinearLayout) findViewById(R.id.onec_search_key_two);
		onecSearchll3 = (LinearLayout) findViewById(R.id.onec_search_key_three);
		onecSearchll4 = (LinearLayout) findViewById(R.id.onec_search_key_four);

		onecSearchlls.add(onecSearchll1);
		onecSearchlls.add(onecSearchll2);
		onecSearchlls.add(onecSearchll3);
		onecSearchlls.add(onecSearchll4);
	}

	private void initData() {
		openOnecSearch();
		fillData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, including coming back from ClassifyItemActivity
		// after onPause has saved the keyword just searched.
		readSP();

	}

	protected void fillData() {
		String hotwordUrl = getResources().getString(R.string.hotword);
		task = new AsyncTask<String, Void, List<Hotword>>() {
			@Override
			protected List<Hotword> doInBackground(String... params) {
				String urlstr = params[0];
				// Null means no hot words: a null or empty body, or any exception while fetching
				// or parsing, leaves both lines as the layout set them.
				try {
					String json = Utils.getJson(urlstr);
					if(json != null && !"".equals(json)){
						return JsonUtil.paraHotwordList(json);
					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<Hotword> result) {
				loadingView.setVisibility(View.GONE);
				if (result != null) {
					int length = result.size();
					// Three or four hot words need both lines and one or two need only the first;
					// an empty list changes neither line.
					if (length > 2) {
						frist_line.setVisibility(View.VISIBLE);
						second_line.setVisibility(View.VISIBLE);

					} else if (length > 0 && length <= 2) {
						frist_line.setVisibility(View.VISIBLE);
					}
					// Slot i gets entry i, so the list must hold at most four entries, the size of
					// keyViews and hotword.
					for (int i = 0; i < result.size(); i++) {
						keyViews.get(i).setText(result.get(i).getTitle());
						keyViews.get(i).setVisibility(View.VISIBLE);
						hotword[i].setVisibility(View.VISIBLE);
					}
				}
			}
		};
		task.execute(hotwordUrl);
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by identity, so this listener serves only the three buttons it was
			// registered on in initUI.
			if (v == cleanBtn) {
				inputET.setText("");
			} else if (v == okBtn) {
				String searchContenxt = inputET.getText().toString();
				// An empty query shows a toast and starts nothing; text made only of spaces is not
				// equal to "" and is searched.
				if (searchContenxt.equals("")) {
					Toast.makeText(SearchActivity.this, "请填写输入内容", Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(SearchActivity.this,
							ClassifyItemActivity.class);
					// Added at the front without deduplication; writeSP drops the older copy when
					// this screen pauses.
					onceSearchKeys.add(0, searchContenxt);
					intent.putExtra("searchContenxt", searchContenxt);
					startActivity(intent);
				}
			} else if (v == backBtn) {
				finish();
			}
		}
	};

	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	private void openOnecSearch() {
		 onceSearchSP = getSharedPreferences(onceSearchSPName, Context.MODE_PRIVATE);
	}
	/**
	 * Deduplicates onceSearchKeys in place, keeping each keyword at its first, newest position,
	 * then writes entries 0 to 3 to the four slots and blanks slots with no entry. Example: stored
	 * a,b,c,d plus a search for c gives c,a,b,c,d, then c,a,b,d; a search for a new e gives
	 * e,a,b,c,d and d is not saved. If an exception occurs, it is logged and nothing is committed.
	 */
	private void writeSP() {
		Editor mEditor = onceSearchSP.edit();
		try {
			List<String> arrayList2 = removeDuplicateWithOrder(onceSearchKeys);
			
			int lenth = arrayList2.size();
			
			if (lenth == 0) {
				mEditor.putString(fristOnceSearchKey, "");
				mEditor.putString(secondOnceSearchKey, "");
				mEditor.putString(thridOnceSearchKey, "");
				mEditor.putString(fourthOnceSearchKey, "");
			}else if (lenth == 1) {
				mEditor.putString(fristOnceSearchKey, arrayList2.get(0));
				mEditor.putString(secondOnceSearchKey, "");
				mEditor.putString(thridOnceSearchKey, "");
				mEditor.putString(fourthOnceSearchKey, "");
			} else if (lenth == 2) {
				mEditor.putString(fristOnceSearchKey, arrayList2.get(0));
				mEditor.putString(secondOnceSearchKey, arrayList2.get(1));
				mEditor.putString(thridOnceSearchKey, "");
				mEditor.putString(fourthOnceSearchKey, "");
			} else if (lenth == 3) {
				mEditor.putString(fristOnceSearchKey, arrayList2.get(0));
				mEditor.putString(secondOnceSearchKey, arrayList2.get(1));
				mEditor.putString(thridOnceSearchKey, arrayList2.get(2));
				mEditor.putString(fourthOnceSearchKey, "");
			} else {
				mEditor.putString(fristOnceSearchKey, arrayList2.get(0));
				mEditor.putString(secondOnceSearchKey, arrayList2.get(1));
				mEditor.putString(thridOnceSearchKey, arrayList2.get(2));
				mEditor.putString(fourthOnceSearchKey, arrayList2.get(3));
			}
			// commit writes synchronously, before onPause returns.
			mEditor.commit();
		} catch (Exception e) {
			Log.v("devlog", "e=" + e.getMessage());
		}

	}

	/**
	 * Rebuilds onceSearchKeys from the four slots in slot order and shows one row per remaining
	 * keyword. With slots x,"",y,"" the list goes x,"",y,"" then x,"",y after deduplication, then
	 * x,y, and rows one and two show x and y.
	 */
	private void readSP() {
		fristOnceSearchValuse = onceSearchSP.getString(fristOnceSearchKey, "");
		SecondOnceSearchValuse = onceSearchSP.getString(secondOnceSearchKey, "");
		thridOnceSearchValuse = onceSearchSP.getString(thridOnceSearchKey, "");
		fourthOnceSearchValuse = onceSearchSP.getString(fourthOnceSearchKey, "");
		
		onceSearchKeys.clear();
		
		onceSearchKeys.add(fristOnceSearchValuse);
		onceSearchKeys.add(SecondOnceSearchValuse);
		onceSearchKeys.add(thridOnceSearchValuse);
		onceSearchKeys.add(fourthOnceSearchValuse);
		
		// The helper rewrites the list passed in and returns that same object, so this assignment
		// keeps the reference.
		onceSearchKeys = removeDuplicateWithOrder(onceSearchKeys);
		
		// Deduplication leaves at most one blank, so a single remove drops every empty slot.
		if(onceSearchKeys.contains("")){
			onceSearchKeys.remove("");
		}
		
		int lenght = 0;
		
		// Only four entries are ever added above, so the cap matches the four rows.
		if(onceSearchKeys.size()>=4){
			lenght = 4;
		}else{
			lenght = onceSearchKeys.size();
		}
		
		for (int i = 0; i < lenght; i++) {
			String temp = onceSearchKeys.get(i);
			if(!"".equals(temp)){
				onceSearchTVs.get(i).setText(onceSearchKeys.get(i));
				onecSearchlls.get(i).setVisibility(View.VISIBLE);
			}
		}

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		writeSP();
		// Entries now live only in preferences until readSP reloads them on the next resume.
		onceSearchKeys.clear();

	}
	
	/**
	 * Keeps the first occurrence of each string in encounter order, using the HashSet to spot
	 * repeats, then replaces the contents of the passed list and returns that same list. For
	 * example a,b,a,c becomes a,b,c; blanks are deduplicated like any other value.
	 */
	private List<String> removeDuplicateWithOrder(List<String> list) {
		Set<String> set = new HashSet<>();
		List<String> newList = new ArrayList<String>();
		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			String element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}
	
	/**
	 * v must be a TextView; its text goes to the front of the history and is passed to
	 * ClassifyItemActivity, the same steps as the search button.
	 */
	private void enterClassifyItemActivity(View v){
		TextView tv = (TextView) v;
		String searchContenxt = tv.getText().toString();
		Intent intent = new Intent(SearchActivity.this,
				ClassifyItemActivity.class);
		onceSearchKeys.add(0, searchContenxt);
		intent.putExtra("searchContenxt", searchContenxt);
		startActivity(intent);
	}

	// 删除第 index 条搜索历史并重新显示剩余条目
	private void test(int index) {

		// Rows for every current entry are hidden first, so the last row, which has no entry after
		// removal, stays hidden. index must be below the list size, which holds for any row that
		// readSP or this method made visible.
		int leth = onceSearchKeys.size();

		for (int i = 0; i < leth; i++) {
			onecSearchlls.get(i).setVisibility(View.INVISIBLE);
		}
		
		// Later entries shift down by one: removing index 1 from a,b,c leaves a,c in rows one and
		// two. Only the list changes here; the slots are rewritten at the next onPause.
		onceSearchKeys.remove(index);

		int length = onceSearchKeys.size();

		for (int i = 0; i < length; i++) {
			onceSearchTVs.get(i).setText(onceSearchKeys.get(i));
			onecSearchlls.get(i).setVisibility(View.VISIBLE);
		}

	}

}
