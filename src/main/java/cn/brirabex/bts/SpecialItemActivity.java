/*
 * Shows the videos of one topic in a list: the topic id and title come from the launching intent,
 * an AsyncTask downloads and parses the list, and an adapter binds each row. Failures in the
 * background task are reported to a main-thread Handler through message codes, which shows a
 * reload button or retries on socket timeouts. Row thumbnails are fetched lazily: while the list
 * is scrolling only a default picture is shown, and when scrolling stops the visible rows are
 * fetched. Downloaded bitmaps are kept in a map of soft references keyed by image URL. The current
 * list task is held in one field that the reload button, the handler, onStop and onRestart all
 * cancel, null or test.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bean.VideoBean;
import cn.brirabex.util.DialogUtil;
import cn.brirabex.util.JsonUtil;
import cn.brirabex.util.LoadImageAsyncTask;
import cn.brirabex.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专题中视频列表界面
 */
public class SpecialItemActivity extends Activity {
    /**
     * Message codes sent from the background task to the handler. Both parse codes lead to the
     * same error screen.
     */
    private static final int PARSESPECIALLISTJSON_ERROR = 30;
    private static final int PARSESPECIALLISTJSON_EXC = 31;
    private static final int CHECK_INTENT = 33;
    private static final int SPECIALITEM_SOCKETTIMEOUTEXC = 34;
    private Intent intent;
    private MyApplication app;
    /**
     * Topic id from the intent. It is appended to the list URL, so a missing extra produces the
     * text "null" in the query.
     */
    private String id;
    private TextView tvTitle;
    private Button btBack;
    private ListView mListView;
    private ArrayList<VideoBean> beans;
    /**
     * Thumbnail cache keyed by the image path from each VideoBean. Soft references let the system
     * reclaim bitmaps under memory pressure, so every read checks get() for null as well as
     * containsKey.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache;
    private LayoutInflater mInflater;
    /**
     * True while the list is touch-scrolled or flung. getView reads it to decide between
     * placeholder and download.
     */
    private boolean isScrolling;
    private LinearLayout ll_loading;  //显示Loading
    /**
     * Counts timeout retries. Nothing in this class resets it, so the limit applies to the whole
     * life of the activity, including loads started from the reload button.
     */
    private int SpecialItemLoadedCount = 0 ;
    private Button btReloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before setupView, because setupView uses the view fields right away
        // and would throw a NullPointerException on them otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speciallist);
        findView();
        setupView();

    }

    private void setupView() {
        mInflater = LayoutInflater.from(SpecialItemActivity.this);
        intent = getIntent();
        app = (MyApplication) getApplication();
        bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
        id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        Utils.log("title:"+title);
        // The layout's default title is kept when the extra is missing or empty.
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }
        btBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Cancels any running list task first, so that two loads do not both write into beans and
        // the adapter.
        btReloading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(task!=null
                        &&task.getStatus() == AsyncTask.Status.RUNNING){
                    task.cancel(true);
                }

                fillData();
            }
        });
        // Starts the first load. The list stays invisible until onPostExecute, so rows cannot be
        // tapped before the listeners below are attached.
        fillData();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case SCROLL_STATE_FLING:// 表示Listview在滑动
                    isScrolling = true;
                    break;
                // When scrolling stops, every visible row gets its image rebound. This replaces
                // the placeholders that getView set while isScrolling was true.
                case SCROLL_STATE_IDLE:// 表示Listview停止滑动

                    isScrolling = false;
                    int start = mListView.getFirstVisiblePosition();

                    int count = mListView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        // getChildAt uses an index relative to the first visible row, while
                        // getItemAtPosition needs the absolute adapter position; the sum converts
                        // one to the other. Example: if the first visible position is 5 and i is
                        // 2, the third child shows item 7.
                        final int currentIndex = start + i;
                        final VideoBean bean = (VideoBean) mListView
                                .getItemAtPosition(currentIndex);

                        View v = mListView.getChildAt(i);// 获取每一个view
                        Utils.log("i= " + i);
                        Utils.log("currentIndex= " + currentIndex);
                        final LinearLayout imageContainer = (LinearLayout) v
                                .findViewById(R.id.ll_speciallist_container);
                        // Stamps the container with its current position. afterLoad compares
                        // against this tag to detect a row that was recycled while its download
                        // was running.
                        imageContainer.setTag(currentIndex);
                        imageContainer.removeAllViews();
                        final ImageView iv = new ImageView(
                                SpecialItemActivity.this);
                        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        iv.setLayoutParams(lp);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        // 先到缓存里取，没有取到的话通过子线程下载图片
                        if (bitmapCache.containsKey(bean.getImageurl())
                                && bitmapCache.get(bean.getImageurl()).get()!=null) {
                        	Bitmap b = Utils.zoom(bitmapCache.get(
                                    bean.getImageurl()).get(),100,70);
                            iv.setImageBitmap(b);
                            imageContainer.addView(iv);
                            Utils.log("这是从缓存中取出的图片");

                        } else if (isScrolling) {

                            Utils.log("这是懒加载-----默认图片");
                            iv.setBackgroundResource(R.drawable.video_normal1);
                            imageContainer.addView(iv);
                        } else {
                            // Cache miss: starts a download. The new ImageView iv is added to the
                            // container only in afterLoad; until then beforeLoad shows its own
                            // placeholder view.
                            LoadImageAsyncTask loadImageAsyncTask = new LoadImageAsyncTask(
                                    SpecialItemActivity.this,
                                    new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
                                        // Captures the position this download belongs to, for
                                        // comparison with the container tag when the bitmap
                                        // arrives.
                                        int myposition = currentIndex;

                                        @Override
                                        public void beforeLoad() {

                                            ImageView iv = new ImageView(
                                                    SpecialItemActivity.this);
                                            android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.MATCH_PARENT);
                                            iv.setLayoutParams(lp);
                                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                            iv.setImageResource(R.drawable.video_normal1);
                                            imageContainer.addView(iv);
                                        }

                                        @Override
                                        public void afterLoad(Bitmap bitmap) {
                                            // If the tag no longer matches, the row now shows
                                            // another item. The bitmap is then dropped and not
                                            // even cached.
                                            int ll_position = (Integer) imageContainer
                                                    .getTag();
                                            if (ll_position != myposition) {
                                                // 不做任何操作
                                                Utils.log("错误的对应关系---");
                                            } else {

                                                // A null bitmap leaves beforeLoad's placeholder in
                                                // place.
                                                if (bitmap != null) {
                                                    Bitmap bt = Utils.zoom(
                                                            bitmap, 100, 70);
                                                    iv.setImageBitmap(bt);
                                                    imageContainer
                                                            .removeAllViews();
                                                    imageContainer
                                                            .addView(iv);
                                                    Utils.log("这是下载加载---");
                                                    // Caches the bitmap as downloaded, not the zoomed
                                                    // copy, so later hits zoom it again.
                                                    bitmapCache
                                                            .put(bean
                                                                    .getImageurl(),
                                                                    new SoftReference<Bitmap>(
                                                                            bitmap));
                                                }
                                            }
                                        }
                                    });
                            // The image path in the bean is relative; the host prefix comes from
                            // the httphead string resource.
                            loadImageAsyncTask
                                    .execute(getResources().getString(
                                            R.string.httphead)
                                            + bean.getImageurl());
                        }

                    }
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    isScrolling = true;
                    break;
                default:
                    break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });
        // The chosen bean goes through the application object rather than intent extras, so the
        // next screen finds it in app.videobean. The position indexes beans directly, since the
        // list has no header rows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                app.videobean = (VideoBean) beans.get(position);
                
                Intent intent = new Intent(SpecialItemActivity.this,
                        VideoDetailActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Created on the main thread, so handleMessage runs there and can touch views even though the
     * messages come from doInBackground.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Empty JSON and parse exceptions both stop loading, hide the list and show the reload
            // button with an error dialog.
            case PARSESPECIALLISTJSON_ERROR:
            case PARSESPECIALLISTJSON_EXC:
                ll_loading.setVisibility(View.GONE);
                mListView.setVisibility(View.INVISIBLE);
                btReloading.setVisibility(View.VISIBLE);
                DialogUtil.showErrorDialog(SpecialItemActivity.this, "提示",
                                "网络异常，请重新加载", false, false);
                super.handleMessage(msg);
                return;
            // CHECK_INTENT breaks instead of returning, so the restart check after the switch
            // also runs for it. The error and timeout cases return early and skip it.
            case CHECK_INTENT:
                break;
            case SPECIALITEM_SOCKETTIMEOUTEXC:
                // Acts only while the loading panel is still visible, so a timeout after a
                // successful load is ignored.
                if(ll_loading.getVisibility()==View.VISIBLE){
                    // Example: the counter starts at 0, and the first three timeouts raise it to
                    // 1, 2 and 3, each starting a new load. The fourth timeout finds 3 > 2 and
                    // turns into the error screen.
                    if (SpecialItemLoadedCount > 2) {
                        handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC);
                    } else {
                        SpecialItemLoadedCount++;
                        //超时后取消当前任务并重新加载
                        if (task != null
                                && task.getStatus() == AsyncTask.Status.RUNNING) {
                            task.cancel(true);
                            Utils.log("display:::"+task.isCancelled());
                            fillData();
                        }
                    }
                }
                super.handleMessage(msg);
                return;
            default:
                super.handleMessage(msg);
                return;
            }

            Utils.log("display:::"+ll_loading.getVisibility()+":::0:::4:::8");
            // If the list is still loading and a task is running, it is cancelled and replaced by
            // a fresh load. The timeout branch returns before this and starts its own load.
            if(ll_loading.getVisibility()==View.VISIBLE){
                if(task!=null
                        &&task.getStatus() == AsyncTask.Status.RUNNING){
                    task.cancel(true);
                    Utils.log("display:::"+task.isCancelled());
                    task=null;
                    fillData();
                }
            }
            super.handleMessage(msg);
        };
    };
    /**
     * The one list task currently in flight, or null after onStop or the handler cancelled it.
     * onRestart uses null plus a visible loading panel to decide whether to restart.
     */
    AsyncTask<String, Void, ArrayList<VideoBean>> task=null;
    
    /**
     * Every call builds a new AsyncTask, because an AsyncTask instance can be executed only once.
     */
    private void fillData() {
        String basePath = this.getResources().getString(R.string.speciallist);
        String urlpath = basePath + "?id=" + id;
        Utils.log("1.urlpath" + urlpath);
        
        task=new AsyncTask<String, Void, ArrayList<VideoBean>>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground. It resets the screen to the
                // loading state, which the handler and onRestart later test through ll_loading's
                // visibility.
                ll_loading.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
                btReloading.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected ArrayList<VideoBean> doInBackground(String... params) {
                String path = params[0];
                Utils.log("2.urlpath" + path);

                ArrayList<VideoBean> list = null;
                try {
                    String json = Utils.getJson(path);
                    // An empty or null response is treated like a parse error. list stays null and
                    // the handler shows the error screen.
                    if (json != null && !"".equals(json)) {
                        list = JsonUtil.parseSpecailListJosn(json);
                    } else {
                        handler.sendEmptyMessage(PARSESPECIALLISTJSON_ERROR);
                    }

                } catch (SocketTimeoutException e) {

                    handler.sendEmptyMessage(SPECIALITEM_SOCKETTIMEOUTEXC);

                    e.printStackTrace();
                    Utils.log("sockettimeout解析专题中的视频列表出错");

                } catch (Exception e) {
                    handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC);
                    e.printStackTrace();
                    Utils.log("解析专题中的视频列表出错");
                }

                // Returns null after any failure. Errors are reported only through the handler,
                // not through the result.
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<VideoBean> result) {
                // Not called for a cancelled task, so a stale load cannot overwrite beans. On null
                // the loading state is left for the handler's error path.
                beans = result;
                Utils.log("4.urlpath");
                if (beans != null) {
                    Utils.log("5.urlpath");
                    ll_loading.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setAdapter(new SpecialVideoListAdapter(beans,
                            mInflater, SpecialItemActivity.this));

                }

            }

        };
        task.execute(urlpath);
    }
    /**
     * Cancels an unfinished load when the screen is no longer visible and clears the field, which
     * marks the load for restart in onRestart.
     */
    @Override
    protected void onStop() {
        if(task!=null){
            Utils.log("task.status::"+task.getStatus());
        }
        if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING){
            Utils.log("task.status::"+task.getStatus()+"::"+AsyncTask.Status.RUNNING);
            task.cancel(true);
            task=null;
        }
        super.onStop();
    }

    /**
     * Restarts only a load that onStop interrupted: task is null and the loading panel was never
     * hidden by a result or an error.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (task == null && ll_loading.getVisibility() == View.VISIBLE) {
            fillData();
        }
    }

    /**
     * All views come from the speciallist layout set in onCreate.
     */
    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_specialitem_title);
        btBack = (Button) findViewById(R.id.bt_back);
        mListView = (ListView) findViewById(R.id.lv_speciallist);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        btReloading=(Button) findViewById(R.id.bt_reloading);
    }
    /**
     * Session tracking for the analytics SDK; onResume and onPause are reported as a pair.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(SpecialItemActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(SpecialItemActivity.this);
    }
    /**
     * Binds beans to rows. It shares bitmapCache and isScrolling with the activity, so scroll
     * state changes what getView loads.
     */
    private class SpecialVideoListAdapter extends BaseAdapter {

        private ArrayList<VideoBean> list;
        private Context context;
        private LayoutInflater inflater;

        public SpecialVideoListAdapter(ArrayList<VideoBean> list,
                LayoutInflater inflater, Context context) {
            super();
            this.list = list;
            this.inflater = inflater;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids, so the row position serves as the id.
            return position;
        }

        /**
         * Reuses convertView through a ViewHolder. Because of that reuse, the image container is
         * cleared and re-tagged on every call, before any image work.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.speciallist_item, null);
                holder.imageContainern = (LinearLayout) convertView
                        .findViewById(R.id.ll_speciallist_container);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_speciallist_item_title);
                holder.docAndHos = (TextView) convertView
                        .findViewById(R.id.tv_speciallist_item_doctor);

                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_speciallist_item_time);
                holder.iv_vip=(ImageView)convertView.findViewById(R.id.iv_vip);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder mHolder = holder;
            // Same position tag as in the scroll listener, so a late download for a recycled row
            // is discarded.
            mHolder.imageContainern.setTag(position);
            mHolder.imageContainern.removeAllViews();
            final ImageView iv = new ImageView(SpecialItemActivity.this);

            android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            final String imageurl = list.get(position).getImageurl();
            // 先到缓存里取，没有取到的话通过子线程下载图片
            if (bitmapCache.containsKey(imageurl)&&bitmapCache.get(imageurl).get() != null) {
            	Bitmap b = Utils.zoom(bitmapCache.get(imageurl).get(),100,70);
                iv.setImageBitmap(b);
                mHolder.imageContainern.removeAllViews();
                holder.imageContainern.addView(iv);
                Utils.log("这是内存缓存加载-----");

            } else if (isScrolling) {

                Utils.log("这是懒加载-----默认图片");
                iv.setBackgroundResource(R.drawable.video_normal1);
                mHolder.imageContainern.removeAllViews();
                mHolder.imageContainern.addView(iv);
            } else {

                // Captured for afterLoad's check against the container tag.
                final int myposition = position;
                LoadImageAsyncTask loadImageAsyncTask = new LoadImageAsyncTask(
                        context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

                            @Override
                            public void beforeLoad() {
                                ImageView iv = new ImageView(
                                        SpecialItemActivity.this);
                                android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                iv.setLayoutParams(lp);
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                iv.setImageResource(R.drawable.video_normal1);
                                mHolder.imageContainern.removeAllViews();
                                mHolder.imageContainern.addView(iv);

                            }

                            @Override
                            public void afterLoad(Bitmap bitmap) {
                                // A mismatch means this convertView has since been bound to
                                // another position.
                                int ll_position = (Integer) mHolder.imageContainern
                                        .getTag();
                                if (ll_position != myposition) {
                                    Utils.log("错误的对应关系---");
                                } else {
                                    // Unlike the scroll listener, a failed download here still
                                    // gets the default picture in iv.
                                    if (bitmap != null) {
                                        
                                        Bitmap bt = Utils.zoom(bitmap, 100, 70);
                                        iv.setImageBitmap(bt);
                                        mHolder.imageContainern.removeAllViews();
                                        mHolder.imageContainern.addView(iv);
                                        Utils.log("这是下载加载---");
                                        bitmapCache
                                                .put(imageurl,
                                                        new SoftReference<Bitmap>(
                                                                bitmap));
                                    }else{
                                    	iv.setImageResource(R.drawable.video_normal1);
                                        mHolder.imageContainern.removeAllViews();
                                        mHolder.imageContainern.addView(iv);
                                    }
                                }
                            }
                        });
                loadImageAsyncTask.execute(getResources().getString(
                        R.string.httphead)
                        + imageurl);
            }
            // Text fields are set on every call, including reused views, so no stale text remains
            // from an earlier item.
            mHolder.time.setText(Utils.getDate(list.get(position).getTime()));
            mHolder.title.setText(list.get(position).getTitle());
            mHolder.docAndHos.setText(list.get(position).getDoctorname() + "  "
                    + list.get(position).getHospital());
            Utils.log("special::"+list.get(position).getVip());
            // The VIP badge shows only for the exact string "1"; any other value, including null,
            // hides it. Both branches set visibility, which matters for recycled rows.
            if("1".equals(list.get(position).getVip())){
                mHolder.iv_vip.setVisibility(View.VISIBLE);
            }else{
                mHolder.iv_vip.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the row's child views so that findViewById runs only when a row is inflated.
         */
        class ViewHolder {
            LinearLayout imageContainern;
            TextView title;
            TextView docAndHos;
            TextView time;
            ImageView iv_vip;
        }

    }
}
