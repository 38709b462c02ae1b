/*
 * Shows a paged list of videos for one category in two modes, "new" (request type "free") and
 * "hot" (request type "ncode"), and opens a detail screen for a tapped row. fillData builds the
 * request URL and runs an AsyncTask that parses one JSON page into the mode's growing list on a
 * worker thread; onPostExecute then binds that list to the mode's adapter and drops the other
 * mode's data. Zero totals and failures are posted to a Handler, which updates the views on the UI
 * thread. Thumbnails are cached through soft references and fetched with LoadImageAsyncTask, and a
 * new page is requested when the list stops scrolling with its last row visible.
 */
package cn.brirabex.bts;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bean.VideoBean;
import cn.brirabex.util.DialogUtil;
import cn.brirabex.util.LoadImageAsyncTask;
import cn.brirabex.util.LoadImageAsyncTask.LoadImageAsyncTaskCallback;
import cn.brirabex.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyItemActivity extends Activity{
	private TextView tvTitle, tvVideoNum, tvvoid;
	private Button btBack, btReloading;
	private ImageButton ibNew, ibTop;
	private ListView mListView;
	/**
	 * One-based page numbers, one per mode; the scroll listener increments them and the mode
	 * buttons reset them to 1.
	 */
	private int startpage;
	private int startpagetop;
	/**
	 * Each first holds the item count the server reports, then is overwritten in place with the
	 * page count derived from it.
	 */
	private int total;
	private int totaltop;
	private MyApplication app;
	private Intent mIntent;
	private MyListViewAdapter adapter, adaptertop;
	private LayoutInflater mInflater;
	/**
	 * isLoading blocks paging while a request is in flight; isScrolling is set during touch
	 * scrolls and flings so getView shows a placeholder instead of starting downloads.
	 */
	private boolean isLoading, isScrolling;
	/**
	 * Keyed by the image path as the server sends it, without the httphead prefix; soft references
	 * let the collector reclaim bitmaps, so each lookup checks get() for null.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapcache;
	private boolean nomoredata,nomoredatatop;
	/**
	 * Page size used to turn the item total into a page count.
	 */
	private int maxcount = 10;
	private int videonum = 0;
	private boolean isnew;
	/**
	 * Message codes for the handler, consecutive from 60 so each value is distinct.
	 */
	private static final int PARSEJSON_EXC = 60;
	private static final int PARSEJSON_ERROR = PARSEJSON_EXC + 1;
	private static final int RESULT_NULL = PARSEJSON_EXC + 2;
	private static final int SOCKETTIMEOUTEXC = PARSEJSON_EXC + 3;
	private static final int VIDEO_NEW_ISZERO = PARSEJSON_EXC + 4;
	private static final int VIDEO_HOT_ISZERO = PARSEJSON_EXC + 5;

	private LinearLayout ll_loading;
	/**
	 * Accumulated rows for each mode; each is also the list its adapter holds, so appending here
	 * grows the adapter.
	 */
	private ArrayList<VideoBean> videos, videostop;
	private String ksname;
	
	/**
	 * The only list-loading task; fillData cancels a running one before starting another, and
	 * onResume treats null as a load cut off by onStop.
	 */
	private AsyncTask<String, Void, ArrayList<VideoBean>> task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifylist);
		findView();
		setupView();
	}

	/**
	 * Must run before setupView, which registers listeners on these views.
	 */
	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_classifylist_title);
		btBack = (Button) findViewById(R.id.bt_back);
		ibNew = (ImageButton) findViewById(R.id.ib_classifylist_new);
		ibTop = (ImageButton) findViewById(R.id.ib_classifylist_top);
		mListView = (ListView) findViewById(R.id.lv_classifylist);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		btReloading = (Button) findViewById(R.id.bt_reloading);
		tvvoid = (TextView) findViewById(R.id.tv_classifylist_void);
		tvVideoNum = (TextView) findViewById(R.id.tv_classifylist_num);
	}

	private void setupView() {
		mInflater = LayoutInflater.from(this);
		bitmapcache = new HashMap<String, SoftReference<Bitmap>>();
		app = (MyApplication) getApplication();
		mIntent = getIntent();
		startpage = 1;
		startpagetop = 1;
		isLoading = false;
		nomoredata=false;
		nomoredatatop=false;
		isnew = true;
		// app.skeshibean must already be set before this activity starts, since it is dereferenced
		// here with no check; its code is sent as the ksid parameter.
		ksname = app.skeshibean.getScode();
		
		String title=app.skeshibean.getStitle();
		if(title!=null && !"".equals(title)){
			Utils.log("title="+title+" ksname="+ksname);
			tvTitle.setText(title);
		}
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Retries the current page of whichever mode is shown, cancelling any request still
		// running.
		btReloading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING){
					task.cancel(true);
				}
				if(isnew){
					fillData("free", startpage);
				}else{
					fillData("ncode",startpagetop);
				}
			}
		});
		
		// Only acts when switching away from hot; the page and the end flag are reset so loading
		// starts again at page 1.
		ibNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isnew){
					isnew=true;
					ibNew.setBackgroundResource(R.drawable.classify_new_fouse);
					ibTop.setBackgroundResource(R.drawable.classify_hot_normal);
					startpage=1;
					nomoredata=false;
					fillData("free", startpage);
				}
			}
		});
		
		ibTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isnew){
					isnew=false;
					ibNew.setBackgroundResource(R.drawable.classify_new_normal);
					ibTop.setBackgroundResource(R.drawable.classify_hot_fouse);
					startpagetop=1;
					nomoredatatop=false;
					fillData("ncode",startpagetop);
				}
			}
		});

		// Initial load: page 1 of the new mode.
		fillData("free", startpage);
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Once scrolling stops, thumbnails are rebound for every visible row; child i of
				// the ListView holds adapter position firstVisiblePosition + i.
				case OnScrollListener.SCROLL_STATE_IDLE:
					isScrolling = false;
					int startindex = mListView.getFirstVisiblePosition();
					int count = mListView.getChildCount();
					for (int i = 0; i < count; i++) {
						final int currentindex = startindex + i;
						final VideoBean bean = (VideoBean) mListView.getItemAtPosition(currentindex);
						final LinearLayout imagecontainer = (LinearLayout) mListView.getChildAt(i).findViewById(R.id.ll_speciallist_container);
						imagecontainer.removeAllViews();
						// The position stored in the tag lets afterLoad detect that the row was
						// bound to another position while the download ran.
						imagecontainer.setTag(currentindex);
						final ImageView iv = new ImageView(getApplicationContext());
						iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
						iv.setScaleType(ScaleType.FIT_XY);
						
						if(bitmapcache.containsKey(bean.getImageurl())&&bitmapcache.get(bean.getImageurl()).get()!=null){
							Bitmap b=Utils.zoom(bitmapcache.get(bean.getImageurl()).get(), 100, 70);
							iv.setImageBitmap(b);
							imagecontainer.removeAllViews();
							imagecontainer.addView(iv);
							Utils.log("这是内存缓存加载-----");
						}
						else{
							if(isScrolling){
								Utils.log("这是懒加载-----默认图片");
								iv.setBackgroundResource(R.drawable.video_normal1);
								imagecontainer.removeAllViews();
								imagecontainer.addView(iv);
							}else{
								// The callback captures the position at request time and compares
								// it with the container's tag when the bitmap arrives.
								new LoadImageAsyncTask(ClassifyItemActivity.this, new LoadImageAsyncTaskCallback() {
									int myposition = currentindex;

									@Override
									public void beforeLoad() {
										ImageView iv = new ImageView(ClassifyItemActivity.this);
										iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
										iv.setScaleType(ScaleType.FIT_XY);
										iv.setImageResource(R.drawable.video_normal1);
										imagecontainer.removeAllViews();
										imagecontainer.addView(iv);
									}

									@Override
									public void afterLoad(Bitmap bitmap) {
										// the row may have been reused for another position meanwhile
										int ll_position = (Integer) imagecontainer.getTag();
										if (ll_position != myposition) {
											Utils.log("错误的对应关系---");
										} else if (bitmap != null) {
											Utils.zoom(bitmap, 100, 70);
											iv.setImageBitmap(bitmap);
											imagecontainer.removeAllViews();
											imagecontainer.addView(iv);
											Utils.log("这是下载加载---");
											bitmapcache.put(bean.getImageurl(), new SoftReference<Bitmap>(bitmap));
										} else {
											iv.setImageResource(R.drawable.video_normal1);
											imagecontainer.removeAllViews();
											imagecontainer.addView(iv);
										}
									}
								}).execute(getResources().getString(R.string.httphead) + bean.getImageurl());
							}
						}
					}
					// The ternary picks the end flag of the current mode. More data is fetched
					// only when the last visible row is the adapter's last item, for example 10
					// rows with last visible position 9.
					if(!isLoading&&(isnew?!nomoredata:!nomoredatatop)){
						int lastvisibleposition = mListView.getLastVisiblePosition();
						if(isnew){
							final int size = adapter.getCount();
							if (lastvisibleposition + 1 == size) {
								Utils.log("new最后一条数据了，加载更多");
								startpage++;
								fillData("free", startpage);
							}
						}else{
							final int size = adaptertop.getCount();
							if (lastvisibleposition + 1 == size) {
								Utils.log("hot最后一条数据了，加载更多");
								startpagetop++;
								fillData("ncode",startpagetop);
							}
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = true;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					isScrolling = true;
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Take the row from the adapter now shown; position indexes into it.
				app.videobean=(VideoBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(ClassifyItemActivity.this, VideoDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * loadnew captures the mode at call time, so the parsed rows go to the list of the mode that
	 * asked for them even if the user switches mode before the response arrives.
	 */
	private void fillData(final String type,int startpage) {
		final boolean loadnew = isnew;
		if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING){
			task.cancel(true);
		}
		// With page 2 of the new mode the query part is "?ksid=" + category code +
		// "&type=free&page=2".
		final String urlpath = getResources().getString(R.string.classifynewvideo)
				+ "?ksid="+ksname+"&type=" + type + "&page=" + startpage;
		Utils.log("urlpath="+urlpath);
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {
			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				ArrayList<VideoBean> list = null;
				String urlstr = params[0];
				Utils.log("urlstr="+urlstr);
				try {
					final String json = Utils.getJson(urlstr);
					// A null or empty body is treated as a network error; execution then falls
					// through and returns the mode's list.
					if (json != null&&!"".equals(json)) {
						final JSONObject obj = new JSONObject(json);
						String totalstr=obj.getString("total");
						if(loadnew){
							// A zero total sends the empty-mode message and returns null, so
							// onPostExecute binds nothing and the handler shows the empty view.
							if("0".equals(totalstr)){
								handler.sendEmptyMessage(VIDEO_NEW_ISZERO);
								return list;
							}
							total=Integer.parseInt(totalstr);
							videonum=total;
							// Ceiling division: 25 items gives 25 / 10 + 1 = 3 pages, while 30
							// items gives exactly 3 pages.
							if(total%maxcount!=0){
								total=total/maxcount+1;
							}else{
								total=total/maxcount;
							}
							if (videos == null) {
								videos = new ArrayList<VideoBean>();
							}
							// When the requested page reaches the page count, for example page 3
							// of 3, further scroll-triggered loads stop.
							if(total<=startpage){
								nomoredata=true;
							}
						}else{
							if("0".equals(totalstr)){
								handler.sendEmptyMessage(VIDEO_HOT_ISZERO);
								return list;
							}
							totaltop=Integer.parseInt(totalstr);
							videonum=totaltop;
							if(totaltop%maxcount!=0){
								totaltop=totaltop/maxcount+1;
							}else{
								totaltop=totaltop/maxcount;
							}
							if (videostop == null) {
								videostop = new ArrayList<VideoBean>();
							}
							if(totaltop<=startpagetop){
								nomoredatatop=true;
							}
						}
						// Every key read below is required; a missing key throws JSONException,
						// which the generic catch turns into PARSEJSON_EXC.
						final JSONArray arr = obj.getJSONArray("lists");
						for (int i = 0; i < arr.length(); i++) {
							final VideoBean bean = new VideoBean();
							final JSONObject obj1 = arr.getJSONObject(i);
							bean.setTitle(obj1.getString("title"));
							bean.setTime(obj1.getString("ctime"));
							bean.setImageurl(obj1.getString("pic"));
							bean.setId(obj1.getString("id"));
							final JSONObject obj2=obj1.getJSONObject("userinfo");
							bean.setDoctorname(obj2.getString("real_name"));
							String hospital=obj2.getString("hospital");
							// A hospital value of the string "false" is shown as blank.
							if(hospital==null||"false".equals(hospital)){
								hospital="";
							}
							bean.setHospital(hospital);
							bean.setVip(obj1.getString("vip"));
							Utils.log("json=222");
							if(loadnew){
								videos.add(bean);
							}else{
								videostop.add(bean);
							}
						}
					} else {
						handler.sendEmptyMessage(PARSEJSON_ERROR);
					}
				} catch (SocketTimeoutException e) {
					Utils.log("333=");
					e.printStackTrace();
					handler.sendEmptyMessage(SOCKETTIMEOUTEXC);
				} catch (Exception e) {
					Utils.log("333=111");
					e.printStackTrace();
					handler.sendEmptyMessage(PARSEJSON_EXC);
				}
				// The mode's list is returned even after an error; if earlier pages exist it is
				// non-null and onPostExecute rebinds them.
				if(loadnew){
					list = videos;
				}else{
					list=videostop;
				}
				return list;
			}

			@Override
			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				btReloading.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				tvvoid.setVisibility(View.GONE);
				isLoading = true;
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {
				Utils.log("444=");
				// A null result means the list was never created or the total was zero; the
				// handler message handles the views in that case.
				if (result != null) {
					Utils.log("555=");
					ll_loading.setVisibility(View.GONE);
					tvVideoNum.setText("共" + videonum + "个视频");
					// Binding branches on the current isnew; the other mode's adapter and list are
					// dropped so switching back rebuilds them from page 1.
					if(isnew){
						adaptertop=null;
						videostop=null;
						if (adapter == null) {
							adapter = new MyListViewAdapter(result);
							mListView.setAdapter(adapter);
						} else {
							adapter.setList(result);
							adapter.notifyDataSetChanged();
						}
					}else{
						adapter=null;
						videos=null;
						if (adaptertop == null) {
							adaptertop = new MyListViewAdapter(result);
							mListView.setAdapter(adaptertop);
						} else {
							adaptertop.setList(result);
							adaptertop.notifyDataSetChanged();
						}
					}
					isLoading = false;
				}
			}
		};
		task.execute(urlpath);
	}

	/**
	 * Holds the same list object as videos or videostop, so clearData also empties that shared
	 * list.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private ArrayList<VideoBean> list;

		public MyListViewAdapter(ArrayList<VideoBean> list) {
			this.list = list;
		}

		public void setList(ArrayList<VideoBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// The list must be non-null; both adapters are built only from a non-null result.
			return list.size();
		}
		
		public void clearData(){
			if(list!=null){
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

		/**
		 * Reuses the row's Holder when a recycled view is passed in, then fills the text fields
		 * and the thumbnail the same way the idle scroll path does.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.speciallist_item, null);
				holder.imagecontainer = (LinearLayout) convertView.findViewById(R.id.ll_speciallist_container);
				holder.title = (TextView) convertView.findViewById(R.id.tv_speciallist_item_title);
				holder.time = (TextView) convertView.findViewById(R.id.tv_speciallist_item_time);
				holder.docAndHos = (TextView) convertView.findViewById(R.id.tv_speciallist_item_doctor);
				holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(list.get(position).getTitle());
			holder.time.setText(Utils.getDate(list.get(position).getTime()));
			holder.docAndHos.setText(list.get(position).getDoctorname() + " " + list.get(position).getHospital());
			Utils.log("classify::"+list.get(position).getVip());
			// The vip badge shows only for the string "1"; any other value, including null, hides
			// it.
			if("1".equals(list.get(position).getVip())){
				holder.iv_vip.setVisibility(View.VISIBLE);
			}else{
				holder.iv_vip.setVisibility(View.GONE);
			}
			final Holder fHolder = holder;
			// Tagging with the position makes the afterLoad check below reject a bitmap that
			// arrives after the row was recycled.
			fHolder.imagecontainer.setTag(position);
			fHolder.imagecontainer.removeAllViews();
			final ImageView iv = new ImageView(ClassifyItemActivity.this);
			iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			iv.setScaleType(ScaleType.FIT_XY);

			final String imageurl = list.get(position).getImageurl();
			
			if(bitmapcache.containsKey(imageurl)&&bitmapcache.get(imageurl).get()!=null){
				Bitmap b=Utils.zoom(bitmapcache.get(imageurl).get(), 100, 70);
				iv.setImageBitmap(b);
				fHolder.imagecontainer.removeAllViews();
				fHolder.imagecontainer.addView(iv);
				Utils.log("这是内存缓存加载-----");
			}
			else{
				if(isScrolling){
					Utils.log("这是懒加载-----默认图片");
					iv.setBackgroundResource(R.drawable.video_normal1);
					fHolder.imagecontainer.removeAllViews();
					fHolder.imagecontainer.addView(iv);
				}else{
					new LoadImageAsyncTask(ClassifyItemActivity.this, new LoadImageAsyncTaskCallback() {
						int myposition = position;

						@Override
						public void beforeLoad() {
							ImageView iv = new ImageView(ClassifyItemActivity.this);
							iv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
							iv.setScaleType(ScaleType.FIT_XY);
							iv.setImageResource(R.drawable.video_normal1);
							fHolder.imagecontainer.removeAllViews();
							fHolder.imagecontainer.addView(iv);
						}

						@Override
						public void afterLoad(Bitmap bitmap) {
							int ll_position = (Integer) fHolder.imagecontainer.getTag();
							if (ll_position != myposition) {
								Utils.log("错误的对应关系---");
							} else if (bitmap != null) {
								// The cache stores the downloaded bitmap, so zoom is applied again
								// each time a cached image is shown.
								Bitmap b=Utils.zoom(bitmap, 100, 70);
								iv.setImageBitmap(b);
								fHolder.imagecontainer.removeAllViews();
								fHolder.imagecontainer.addView(iv);
								Utils.log("这是下载加载---");
								bitmapcache.put(imageurl, new SoftReference<Bitmap>(bitmap));
							} else {
								iv.setImageResource(R.drawable.video_normal1);
								fHolder.imagecontainer.removeAllViews();
								fHolder.imagecontainer.addView(iv);
							}
						}
					}).execute(getResources().getString(R.string.httphead) + imageurl);
				}
			}
			return convertView;
		}

		class Holder {
			LinearLayout imagecontainer;
			ImageView iv_vip;
			TextView title;
			TextView time;
			TextView docAndHos;
		}
	}

	/**
	 * Created on the main thread, so messages sent from doInBackground are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSEJSON_ERROR:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				tvVideoNum.setText("");
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "网络异常，请设置你的网络",false,false);
				break;
			case PARSEJSON_EXC:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				tvVideoNum.setText("");
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "网络异常，请设置你的网络",false,false);
				break;
			// The same page is retried only if the task is still RUNNING when this message
			// arrives; if it has already finished, only the loading view is hidden.
			case SOCKETTIMEOUTEXC:
				ll_loading.setVisibility(View.GONE);
				Utils.log("socket超时了");
				if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING){
					task.cancel(true);
					Utils.log("task is canceled::"+task.isCancelled());
					if(isnew){
						Utils.log("socket超时了 isnew"+startpage);
						fillData("free", startpage);
					}else{
						Utils.log("socket超时了 ishot"+startpagetop);
						fillData("ncode",startpagetop);
					}
				}
				break;
			case RESULT_NULL:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				tvVideoNum.setText("共0个视频");
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "没有相应的视频",false,false);
				break;
			// onPostExecute gets null in this case, so isLoading is reset here. Both adapters are
			// emptied and the list is hidden behind the empty-category text.
			case VIDEO_NEW_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				tvVideoNum.setText("");
				isLoading = false;
				if(adapter!=null){
					adapter.clearData();
					adapter.notifyDataSetChanged();
				}
				if(adaptertop!=null){
					adaptertop.clearData();
					adaptertop.notifyDataSetChanged();
				}
				mListView.setVisibility(View.INVISIBLE);
				tvvoid.setVisibility(View.VISIBLE);
				break;
			case VIDEO_HOT_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				tvVideoNum.setText("");
				isLoading = false;
				if(adapter!=null){
					adapter.clearData();
					adapter.notifyDataSetChanged();
				}
				if(adaptertop!=null){
					adaptertop.clearData();
					adaptertop.notifyDataSetChanged();
				}
				mListView.setVisibility(View.INVISIBLE);
				tvvoid.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Cancels and forgets a running load; onResume then sees task null with isLoading still true
	 * and reissues the same page.
	 */
	@Override
	protected void onStop() {
		if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING){
			task.cancel(true);
			task=null;
		}
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resumes a load that onStop interrupted, using the page number of the mode now shown.
		if(task==null&&isLoading){
			if(isnew){
				fillData("free", startpage);
			}else{
				fillData("ncode",startpagetop);
			}
		}
	}

	/**
	 * MobclickAgent.onPause pairs with the onResume call above for the analytics session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
