/*
 * Shows a paged list of symposium items fetched as JSON, with a keyword search that fills a second
 * list, and opens SymposiumActivity with the tapped item's id. Each load runs in an AsyncTask
 * stored in the shared task field. The task parses the response with JsonUtil, records the
 * reported total in videonum, and appends the items to the list that backs the matching adapter.
 * Errors raised on the background thread are posted to the handler, which switches between the
 * loading panel, the reload button and the count label on the UI thread. Scrolling to the last row
 * raises that list's page counter and loads the next page when UIHelper.isNextPage allows. Row
 * thumbnails load asynchronously and are cached by image path through soft references.
 */
package cn.jalvodex.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.SymposiumListBean;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.util.LoadImageAsyncTask.LoadImageAsyncTaskCallback;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.UIHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.SoftReference;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anonymous Handler subclass below keeps an implicit reference to the activity, which lint
 * reports as HandlerLeak; this annotation silences that warning.
 */
@SuppressLint("HandlerLeak")
public class SymposiumMoreActivity extends BaseActivity {
	
	private Button btBack;
	private TextView tvTitle;
	private PullToRefreshListView mListViewUnfee;
	
	private LinearLayout ll_loading;
	
	/**
	 * The handler's case labels use the literals 60 to 63, so changing one of these values also
	 * means editing the matching case label.
	 */
	private static final int PARSEJSON_EXC = 60;
	private static final int PARSEJSON_ERROR = 61;
	private static final int RESULT_NULL = 62;
	private static final int SOCKETTIMEOUTEXC = 63;
	private static final int VIDEO_NEW_ISZERO = 64;
	private static final int VIDEO_HOT_ISZERO = 65;
	private static final int fail_read_file = 17;
	
	private MyListViewAdapter unfeeadapter;
	/**
	 * Passed to UIHelper.isNextPage together with a total and a page number when deciding whether
	 * to fetch another page.
	 */
	private final int PAGESIZE = 10;
	/**
	 * Keyed by the item's pic1 path without the resource prefix; soft references let the VM
	 * reclaim bitmaps under memory pressure, so a lookup must check both the key and the referent.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapcache;
	private LayoutInflater mInflater;
	
	/**
	 * Read in getView: when true, rows get a placeholder and no image request is started.
	 */
	private boolean isScrolling;

	private Button btReloading;
	
	
	// 搜索功能controls
		private EditText searchTV;
		/**
		 * The same list object is wrapped by unfeeadapter, so calling addAll here and then
		 * notifyDataSetChanged is enough to show new rows.
		 */
		private List<SymposiumListBean.SymposiumListItem> unfeeList;
		private Button SearchBtn;
		private ArrayList<SymposiumListBean.SymposiumListItem> searchUnfeeList;
		private MyListViewAdapter searchUnfeeAdapter;
		private PullToRefreshListView mListViewShareUnfee;
		/**
		 * Holds the response's total count, not a page count; it is the value handed to
		 * UIHelper.isNextPage.
		 */
		private int totalUnfeePage;
		private int totalSearchUnfeePage;
		
		/**
		 * Kept after a search so the search list's paging listener fetches later pages with the
		 * same keyword, even if the edit text has changed since.
		 */
		private String searchTitle;
		
		/**
		 * The order matters: index 0 is the default list and index 1 is the search list, which
		 * onPostExecute of the search task selects by index.
		 */
		private List<PullToRefreshListView> mPullToRefreshListViewList;

		/**
		 * Both counters start at 1 and are raised before the isNextPage check, so they advance
		 * even when no page is fetched.
		 */
		private int unFeeCurpage = 1, searchUnFeeCurpage = 1;

		/**
		 * Starts at 0 and becomes 2 on a search; handler case 63 refetches the default list only
		 * when this is 1.
		 */
		private int type = 0;
		private TextView tvVideoNum;
		/**
		 * Written on the background thread by whichever task parsed a total most recently, and
		 * read on the UI thread by setVedioNum.
		 */
		private int videonum = 0;
		
		// 显示几个视频的
		private void setVedioNum(){
			tvVideoNum.setText("共"+videonum+"个视频");
		}
		
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper; messages sent from doInBackground are therefore handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 60, 61 and 62 behave alike: hide the loading panel, offer the reload button
			// and refresh the count label.
			case 60:
				// 数据访问异常
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE); 
				setVedioNum();
				break;
			case 61:
				// 数据返回异常
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				break;
			case 62:
				// 数据为空
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				break;
			// The message is sent from inside doInBackground, so the task is normally still
			// RUNNING here; cancelling it means its onPostExecute is skipped and the empty result
			// is not appended.
			case 63:
				ll_loading.setVisibility(View.GONE);
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
					if (type == 1) fillData(unFeeCurpage);
				}
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				break;
			case VIDEO_NEW_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				setVedioNum();
				mListViewUnfee.setVisibility(View.INVISIBLE);
				break;
			case VIDEO_HOT_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				setVedioNum();
				mListViewUnfee.setVisibility(View.INVISIBLE);
				break;
			}
	
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before setupView, because setupView ends by calling fillData, which
		// uses ll_loading and btReloading.
		setContentView(R.layout.activity_symposium_more);
		findView();//找view
		setupView();//设置view
	}

	
	private void findView(){
		tvTitle=(TextView)findViewById(R.id.tv_classifylist_title);
		btBack=(Button)findViewById(R.id.bt_back);
		ll_loading=(LinearLayout)findViewById(R.id.ll_loading);

		btReloading=(Button)findViewById(R.id.bt_reloading);
		
		tvVideoNum=(TextView)findViewById(R.id.tv_classifylist_num);// 显示几个视频
		initPullToRefreshListView();
	}
	
	private void initPullToRefreshListView() {
        // 默认listView的初始化
        unfeeList = new ArrayList<SymposiumListBean.SymposiumListItem>();
        unfeeadapter = new MyListViewAdapter(unfeeList);
		mListViewUnfee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_unfee);
        mListViewUnfee.setAdapter(unfeeadapter);
        mListViewUnfee
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        unFeeCurpage++;
                        if (UIHelper.isNextPage(totalUnfeePage, unFeeCurpage,
                                PAGESIZE)) {
                            fillData(unFeeCurpage);
                        }
                    }
                });
        mListViewUnfee.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long arg3) {
            	// The pull-to-refresh header occupies list position 0, so position 1 maps to index
            	// 0 of unfeeList.
            	String id = unfeeList.get(position - 1).getId();
            	Intent intent = new Intent(SymposiumMoreActivity.this,
    					SymposiumActivity.class);
    			intent.putExtra("id", id);
    			startActivity(intent);
            }
        });
      //init pull to refresh listView「search」
        searchUnfeeList = new ArrayList<SymposiumListBean.SymposiumListItem>();
        searchUnfeeAdapter = new MyListViewAdapter(searchUnfeeList);
        mListViewShareUnfee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_search_unfee);
        mListViewShareUnfee.setAdapter(searchUnfeeAdapter);
        mListViewShareUnfee
                .setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                    	searchUnFeeCurpage++;
                        if (UIHelper.isNextPage(totalSearchUnfeePage,
                                searchUnFeeCurpage, PAGESIZE)) {
                            searchfillData(searchTitle,searchUnFeeCurpage);
                        }
                    }
                });
        mListViewShareUnfee.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long id) {
            	// Same header offset as the default list: subtract one to index searchUnfeeList.
            	String vedioid = searchUnfeeList.get(position - 1).getId();
            	Intent intent = new Intent(SymposiumMoreActivity.this,
    					SymposiumActivity.class);
    			intent.putExtra("id", vedioid);
    			startActivity(intent);
       	
            }
        });
        mListViewUnfee.setMode(Mode.BOTH);
        mListViewShareUnfee.setMode(Mode.BOTH);
        mPullToRefreshListViewList = new ArrayList<PullToRefreshListView>();
        mPullToRefreshListViewList.add(mListViewUnfee);
        mPullToRefreshListViewList.add(mListViewShareUnfee);
    }
	
	private void setupView(){
		// mInflater and bitmapcache are first read in getView, which runs only after onCreate
		// returns, so assigning them here, after the adapters exist, is still early enough.
		mInflater=LayoutInflater.from(this);
		bitmapcache=new HashMap<String, SoftReference<Bitmap>>();
	        
		btBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		btReloading.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		
		 SearchBtn = (Button) findViewById(R.id.public_search_btn);
        SearchBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//关键字的判断处理
				searchTitle=searchTV.getText().toString();
				// An empty keyword returns early and leaves the current results and page counters
				// unchanged.
				if(searchTitle==null || "".equals(searchTitle))
					return;
				
				type=2;
				tvTitle.setText(searchTitle);
				
				searchTV.clearFocus();
				if (type == 2) {
					// A new search empties searchUnfeeList and starts again from the first page.
					searchUnfeeAdapter.clearData();
					searchUnfeeAdapter.notifyDataSetChanged();
					searchUnFeeCurpage = 1;
					searchfillData(searchTitle,searchUnFeeCurpage);
		        } 
				
				// remove the focus and hide the softKeyBoard when click search
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The button's window token belongs to the same window as the edit text, so it is
                // enough to close the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
        // The click listener reads searchTV only when clicked, so assigning it after the listener
        // is registered still works.
        searchTV=(EditText) findViewById(R.id.public_search_et);
        searchTV.setHint("请输入您要搜索专题的名称");

        // 初始化界面
		fillData(1);
	}
	
	
		private void fillData(int startpage){
			
			// The page number is concatenated straight onto the resource string; page 3 gives the
			// base string followed by "3".
			String unfeeUrl=getResources().getString(R.string.symposium_more)+startpage;
			final String pageurl=getResources().getString(R.string.symposium_more_2);
					// Assigning the shared field replaces any earlier task without cancelling it;
					// onStop and handler case 63 act only on the latest task.
					task = new AsyncTask<String, Void, List<SymposiumListBean.SymposiumListItem>>() {
					protected List<SymposiumListBean.SymposiumListItem> doInBackground(
						String... params) {
					
					// Starts as an empty list, so onPostExecute gets an empty list instead of null
					// when the request or parse fails before the items are read.
					List<SymposiumListBean.SymposiumListItem> beans = new ArrayList<SymposiumListBean.SymposiumListItem>();
					try {
						SymposiumListBean mSymposiumListBean = JsonUtil
								.getSymposiumListBean(Utils.getJson(params[0]));
						beans = mSymposiumListBean.getItems();
						String temp = mSymposiumListBean.getTotal();
						// For a total of "37", videonum and totalUnfeePage both become 37. A
						// non-numeric total throws here after beans is already set, so those items
						// are still appended while the handler shows the reload button.
						videonum = Integer.parseInt(temp);
						totalUnfeePage = videonum;
						
						// The response of this second request is discarded; only an exception from
						// it has an effect, sending PARSEJSON_EXC while the parsed items are still
						// returned.
						Utils.getJson(params[1]);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PARSEJSON_EXC);
					}

					return beans;

				}
				// Runs on the UI thread before doInBackground, so the loading panel appears and
				// the reload button hides before the request starts.
				protected void onPreExecute() {
					ll_loading.setVisibility(ViewGroup.VISIBLE);
					btReloading.setVisibility(View.GONE);
					super.onPreExecute();

				}
				@Override
				protected void onPostExecute(List<SymposiumListBean.SymposiumListItem> res) {
					if (res != null) { // get data
						ll_loading.setVisibility(View.GONE);
						setVedioNum();
						unfeeList.addAll(res);
						unfeeadapter.notifyDataSetChanged();
					}
				}

			};
			task.execute(new String[]{unfeeUrl,pageurl});
		}
		
		private static String encodeKeyword(String keyword) {
			try {
				// URLEncoder produces form encoding, where a space becomes '+', so "heart care"
				// becomes "heart%20care" for use in a path. A literal '+' is already encoded as
				// "%2B" before the replace step, so it is left alone. UTF-8 is always available,
				// so the catch is not expected to run.
				return URLEncoder.encode(keyword, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				return keyword;
			}
		}
		
		private void searchfillData(String title,int startpage){
			// Built from the fields searchUnFeeCurpage and searchTitle; both callers pass exactly
			// these as arguments. Page 2 with keyword "heart care" gives the base string followed
			// by "page/2/kw/heart%20care".
			String unfeeUrl=getResources().getString(R.string.symposium_more_search)+"page/"+searchUnFeeCurpage+"/kw/"+encodeKeyword(searchTitle);
					task = new AsyncTask<String, Void, List<SymposiumListBean.SymposiumListItem>>() {
					protected List<SymposiumListBean.SymposiumListItem> doInBackground(
						String... params) {
					
					String url=params[0];
					List<SymposiumListBean.SymposiumListItem> data = new ArrayList<SymposiumListBean.SymposiumListItem>();
					try {
						SymposiumListBean mSymposiumListBean = JsonUtil
								.getSymposiumListBean(Utils.getJson(params[0]));
						data = mSymposiumListBean.getItems();
						String temp = mSymposiumListBean.getTotal();
						videonum = Integer.parseInt(temp);
						totalSearchUnfeePage = videonum;
						
					} catch (SocketTimeoutException e) {
						handler.sendEmptyMessage(SOCKETTIMEOUTEXC);
					} catch (Exception e) {// 数据返回异常
						handler.sendEmptyMessage(PARSEJSON_EXC);
					}

					return data;

				}

				@Override
				protected void onPreExecute() {
					ll_loading.setVisibility(ViewGroup.VISIBLE);
					btReloading.setVisibility(View.GONE);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(List<SymposiumListBean.SymposiumListItem> result) {
					// A null result means getItems returned null, which is reported to the handler
					// as RESULT_NULL.
					if (result != null) {
						ll_loading.setVisibility(View.GONE);
						searchUnfeeList.addAll(result);
						searchUnfeeAdapter.notifyDataSetChanged();
						setVedioNum();
						// Index 1 selects mListViewShareUnfee, the second entry added in
						// initPullToRefreshListView.
						UIHelper.setViewIsVisibility(mPullToRefreshListViewList, 1);
					} else {// 数据返回为空
						handler.sendEmptyMessage(RESULT_NULL);
					}

				}

			};
			task.execute(new String[]{unfeeUrl});
		}
	
	/**
	 * Only the most recent task is kept here. onStop cancels it with interruption, so its
	 * onPostExecute never runs after the activity stops, and then clears the field so handler case
	 * 63 finds nothing to cancel.
	 */
	private AsyncTask<String, Void, List<SymposiumListBean.SymposiumListItem>> task = null;
	@Override
	protected void onStop() {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
            task = null;
        }

        super.onStop();
    }

	private class MyListViewAdapter extends BaseAdapter {

		/**
		 * The very list the activity holds, so changes the activity makes to its field show up
		 * here after notifyDataSetChanged.
		 */
		private List<SymposiumListBean.SymposiumListItem> list;

		public MyListViewAdapter(
				List<SymposiumListBean.SymposiumListItem> list) {
			this.list = list;
		}

		/**
		 * After this call the adapter no longer reads the activity's field list, so items later
		 * appended to that field would not be shown.
		 */
		public void setList(ArrayList<SymposiumListBean.SymposiumListItem> list) { // setList方法
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Clears the shared list in place, so the activity's matching field is emptied too.
		 */
		public void clearData() {
			if (list != null) {
				list.clear();
			}
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Holder fHolder;
			Holder holder;
			// A view is inflated only when no recycled view is offered; the Holder stored in the
			// view's tag saves repeated findViewById calls.
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.speciallist_item, null);
				holder.imagecontainer = (LinearLayout) convertView.findViewById(R.id.ll_speciallist_container);
				holder.title = (TextView) convertView.findViewById(R.id.tv_speciallist_item_title);
				holder.time = (TextView) convertView.findViewById(R.id.tv_speciallist_item_time);
				holder.docAndHos = (TextView) convertView.findViewById(R.id.tv_speciallist_item_doctor);
				holder.newLableIV = (ImageView) convertView.findViewById(R.id.iv_speciallist_item_new);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			// 设置显示出来
			holder.title.setText(list.get(position).getTitle());
			// The datetime must be a numeric string; anything else makes getView throw
			// NumberFormatException.
			long l = Long.parseLong(list.get(position).getDatetime());
			holder.time.setText(Utils.getShortDate2(l));

			fHolder=holder;
			
			// The position tag lets the image callback tell whether this recycled row now shows a
			// different item.
			fHolder.imagecontainer.setTag(Integer.valueOf(position));
			fHolder.imagecontainer.removeAllViews();
			final ImageView iv = new ImageView(SymposiumMoreActivity.this);
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			iv.setScaleType(ScaleType.FIT_XY);
					
			
					final String imageurl=list.get(position).getPic1();
					// A cache hit needs both the key and a bitmap that has not yet been reclaimed.
					// The cached bitmap is scaled to 100 by 70 on every bind.
					if(bitmapcache.containsKey(imageurl) && ( bitmapcache.get(imageurl).get()!=null)){
							Bitmap b = bitmapcache.get(imageurl).get();
							b = ImageUtil.zoom(b, 100.0F, 70.0F);
							iv.setImageBitmap(b);
							fHolder.imagecontainer.removeAllViews();
							fHolder.imagecontainer.addView(iv);
						}else if (isScrolling) {
							iv.setBackgroundResource(R.drawable.video_normal1);
							fHolder.imagecontainer.removeAllViews();
							fHolder.imagecontainer.addView(iv);
                        }else{
                        	// The request URL is the httphead_pic resource string followed by the
                        	// item's pic1 path.
                        	new LoadImageAsyncTask(SymposiumMoreActivity.this,new LoadImageAsyncTaskCallback(){
                    			int myposition = position;
								@Override
								public void beforeLoad() {
										// Shows a placeholder in a fresh ImageView; the outer iv
										// is kept for the loaded bitmap.
										ImageView iv = new ImageView(SymposiumMoreActivity.this);
										iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
										iv.setScaleType(ScaleType.FIT_XY);
										iv.setImageResource(R.drawable.video_normal1);
										fHolder.imagecontainer.removeAllViews();
										fHolder.imagecontainer.addView(iv);
								}
                    			@Override
								public void afterLoad(Bitmap bitmap) {
									// If the row was rebound in the meantime, for example from
									// position 3 to 12, the tag reads 12, the check against 3
									// fails and the bitmap is neither shown nor cached.
									int ll_position = (Integer)fHolder.imagecontainer
											.getTag();

									// 只在该行仍显示同一位置时更新图片
									if (ll_position == myposition) {
										if(bitmap != null){
											Bitmap b = ImageUtil.zoom(bitmap,100.0F,70.0F);
											iv.setImageBitmap(b);
											fHolder.imagecontainer.removeAllViews();
											fHolder.imagecontainer.addView(iv);
											// The cache keeps the unscaled bitmap, which is why a
											// cache hit scales it again.
											bitmapcache.put(imageurl,new SoftReference<Bitmap>(bitmap));
										}else{
											iv.setImageResource(R.drawable.video_normal1);
											fHolder.imagecontainer.removeAllViews();
											fHolder.imagecontainer.addView(iv);
										}
									}
								}
                    			
                    		}).execute(getResources().getString(R.string.httphead_pic)+imageurl);
                        	
                        }

			
				
			return convertView;
		}

		class Holder {
			LinearLayout imagecontainer;
			TextView title;
			TextView time;
			TextView docAndHos;
			ImageView newLableIV;
		}
	}
	
}
