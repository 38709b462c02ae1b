/*
 * Shows a two-level category screen: a list of parent groups, each drawn with a grid of child
 * entries. fillData picks the data source. If the last download is under a day old, a cached JSON
 * file is read and parsed on a plain thread and handed to the main thread through handler.
 * Otherwise downloadIsNew refreshes the "new" flags in preferences and download1 fetches the JSON,
 * rewrites the cache file and records the time. Both paths refill the one list the adapter shares.
 * Failures flow back through handler, which falls back to downloading, retries timeouts or shows
 * the reload views.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.adapter.ClassifyNewAdapter;
import cn.brirabex.bts.bean.FkeshiBean;
import cn.brirabex.bts.bean.SkeshiBean;
import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.view.MyGridView;
import cn.jalvodex.activitys.ClassifyItemActivity;
import cn.brirabex.bts.ui.SearchActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class ClassifyNewActivity extends BaseActivity {

    /**
     * Message codes for handler. The first two report the cache read; the last two are sent from
     * download1's background work.
     */
    private static final int success_read_file = 15;
    private static final int fail_read_file = 17;
    private static final int PARSE_CLASSIFY_EXC = 201;//解析json错误
    private static final int PARSE_CLASSIFY_SOCKETTIMEOUTEXC = 202;//连接超时
    private ListView mListView;
    /**
     * Only the list download is kept here, so the refresh button, the timeout retry and onStop can
     * cancel it. The cache-reading thread and taskIsNew are not tracked.
     */
    private AsyncTask<String, Void, ArrayList<FkeshiBean>> task;
    /**
     * The adapter is built on this same instance, so refills must use clear and addAll on it
     * rather than assign a new list. Otherwise the adapter would keep showing the old entries.
     */
    private ArrayList<FkeshiBean> list = new ArrayList<FkeshiBean>();
    private ClassifyAdapter mClassifyAdapter;
    private LayoutInflater mInflater;
    private Button SearchBtn;
    private EditText searchTV;
    private String searchContenxt;
    private LinearLayout loading;
    private Button reLoading = null;
    private LinearLayout re_loading = null;
    private LinearLayout ll_loading = null;
    private TextView tv_refresh;
    /**
     * Counts timeout retries. It is only incremented in the shown code, so the limit applies
     * across the activity's lifetime.
     */
    private int connectioncount = 0;

    /**
     * Assigned inside downloadIsNew's background work. When the cache path is taken it stays null,
     * which is why the grid click handler opens it lazily.
     */
    private SharedPreferences isNewSp;
    private AsyncTask<String, String, String> taskIsNew;
    private String isNewSpName = "is_newsp_sp";
    /**
     * Holds the "dowmTime" preferences opened in fillData. download1 writes the download time
     * through it only when it is non-null.
     */
    private SharedPreferences sp;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_new);

        mInflater = LayoutInflater.from(this);
        mListView = (ListView) findViewById(R.id.lv_classifynew_list);

        mClassifyAdapter = new ClassifyAdapter(list, mInflater, this);
        mListView.setAdapter(mClassifyAdapter);

        /************************************加载框*****************************************/
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        reLoading = (Button) findViewById(R.id.bt_reloading);
        loading = (LinearLayout) findViewById(R.id.include_loading);
        re_loading = (LinearLayout) findViewById(R.id.include_reloading);
        tv_refresh = (TextView) findViewById(R.id.tv_reloading);
        // Cancelling first avoids two list downloads racing to write the cache file and refill the
        // list.
        tv_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
                fillData();
            }
        });
        reLoading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fillData();
            }
        });
        /************************************加载框*****************************************/

        fillData();

        /****************public_search*************************/
        SearchBtn = (Button) findViewById(R.id.public_search_btn);
        SearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyNewActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        searchTV = (EditText) findViewById(R.id.public_search_et);
        searchTV.setHint("请输入您要搜索视频的名称或讲者姓名");
        searchTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassifyNewActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        ActivityTaskManager.getInstance().putActivity("ClassifyNewActivity", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getView builds a fresh grid adapter for each bound row, so notifying here rebuilds every
        // visible grid when the user comes back to this screen.
        mClassifyAdapter.notifyDataSetChanged();
    }

    private void fillData() {
        //判断是否有缓存
        sp = this.getSharedPreferences("dowmTime", Context.MODE_PRIVATE);
        // -1 means no download time has been recorded yet, which forces the download branch.
        long newTime = sp.getLong("classInfo", -1);
        final long curTime = System.currentTimeMillis();

        // The window is 24*60*60*1000 = 86,400,000 ms. For example, a download stored 36,000,000
        // ms (10 hours) ago takes the cache branch, while one 90,000,000 ms old downloads again.
        if (newTime != -1 && (curTime - newTime) <= 24 * 60 * 60 * 1000) {

            Thread mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // The file is read on a plain thread, so UI changes must go through handler.
                    // Every failure, a missing file or a null parse result ends in fail_read_file,
                    // which starts download1.
                    File cacheDir = Utils.getSDPath(ClassifyNewActivity.this);
                    File file = new File(cacheDir, "/classinfo.txt");
                    if (!file.exists()) {
                        handler.sendEmptyMessage(fail_read_file);
                    } else {
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            while (true) {
                                // Reads in 1024-byte chunks until read returns -1 at end of file,
                                // so files of any size are collected whole before decoding.
                                if ((len = fis.read(buffer, 0, buffer.length)) == -1) {
                                    break;
                                }
                                // The file is written as UTF-8 in download1 and decoded here as
                                // UTF-8 once all bytes are read.
                                bos.write(buffer, 0, len);
                            }
                            fis.close();
                            String json = new String(bos.toByteArray(), "UTF-8");
                            // The list is parsed on this worker thread. The shared list is
                            // refilled when success_read_file reaches the handler on the main
                            // thread.
                            ArrayList<FkeshiBean> result = JsonUtil.parseClassifyNewJson(json);
                            // The parsed list travels as the message object, so the main thread
                            // never sees a half-filled list.
                            handler.obtainMessage(result != null ? success_read_file : fail_read_file, result).sendToTarget();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(fail_read_file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(fail_read_file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(fail_read_file);
                        }
                    }
                }
            });
            mThread.start();
        } else {
            //下载哪些课程是最新的
            downloadIsNew();

            // Both tasks run on the AsyncTask executor and nothing here waits on the flag download
            // before the list download starts. They are independent.
            download1();
        }
    }

    //判断哪些课程是最新的
    private void downloadIsNew() {
        taskIsNew = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String map = null;

                try {
                    map = Utils.getJson(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty reply, such as "{}" with length 2, writes nothing and leaves
                // earlier flags in place.
                if (map == null || map.length() <= 2) {
                    return "";
                }

                // Takes the reply apart as a flat object by hand: the outer braces are stripped,
                // then entries are split on commas and each key from its value on a colon.
                // Example: {"a1":1,"b2":0} gives entries "a1":1 and "b2":0. The key quotes are
                // then stripped and only a1 is stored, because only the value text "1" passes.
                // Commas or colons inside keys would split wrongly.
                String[] temp = map.substring(1, map.length() - 1).split(",");
                isNewSp = getSharedPreferences(isNewSpName, Context.MODE_PRIVATE);
                Editor editor = isNewSp.edit();
                for (int i = 0; i < temp.length; i++) {
                    String[] ele = temp[i].split(":");
                    ele[0] = ele[0].substring(1, ele[0].length() - 1);
                    // Keys with other values are not removed here. A key leaves these preferences
                    // only when its grid entry is clicked.
                    if (ele[1].equals("1")) {
                        editor.putString(ele[0], ele[1]);
                    }
                }
                editor.commit();

                return "";
            }
        };
        String path = getResources().getString(R.string.isNew);
        taskIsNew.execute(path);
    }

    private void download1() {

        task = new AsyncTask<String, Void, ArrayList<FkeshiBean>>() {
            @Override
            protected ArrayList<FkeshiBean> doInBackground(String... params) {
                // This local list shadows the activity's field. The field is refilled only in
                // onPostExecute on the main thread.
                ArrayList<FkeshiBean> list = null;
                try {
                    String json = Utils.getJson(params[0]);
                    File cacheDir = Utils.getSDPath(ClassifyNewActivity.this);
                    File file = new File(cacheDir, "/classinfo.txt");
                    // The file is overwritten on every successful fetch. If json is null, getBytes
                    // throws and the catch below reports PARSE_CLASSIFY_EXC.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(json.getBytes("UTF-8"));
                    fos.close();

                    list = JsonUtil.parseClassifyNewJson(json);

                    //记录一次加载的时间
                    if (sp != null) {
                        Editor edit = sp.edit();
                        edit.putLong("classInfo", System.currentTimeMillis());
                        edit.commit();
                    }

                } catch (SocketTimeoutException e) {
                    handler.sendEmptyMessage(PARSE_CLASSIFY_SOCKETTIMEOUTEXC);
                } catch (Exception e) {
                    handler.sendEmptyMessage(PARSE_CLASSIFY_EXC);
                }
                return list;
            }

            // Hides the list and every status view except the loading spinner. The list reappears
            // only in onPostExecute or through the success_read_file branch.
            protected void onPreExecute() {
                reLoading.setVisibility(View.GONE);
                DialogUtil.showAndHideInterface(mListView, 1, 0.01f, 1);
                DialogUtil.showAndHideInterface(ll_loading, 0.1f, 1, 0);
                mListView.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                re_loading.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<FkeshiBean> result) {

                // A null result changes no views here. Error views come only from the handler
                // messages sent in doInBackground.
                if (result != null) {
                    DialogUtil.showAndHideInterface(mListView, 0.1f, 1, 0);
                    ll_loading.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    list.clear();
                    list.addAll(result);
                    mClassifyAdapter.notifyDataSetChanged();
                }

            }

        };
        String path = getResources().getString(R.string.classifynew);
        task.execute(path);
    }

    /**
     * Runs on the main thread, so it is where the background readers and downloaders touch the
     * list and views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case success_read_file:/*使用缓存成功*/
                    list.clear();
                    // msg.obj is the list parsed by the cache thread. It is only ever non-null for
                    // this code, because the sender switches to fail_read_file on null.
                    list.addAll((ArrayList<FkeshiBean>) msg.obj);
                    DialogUtil.showAndHideInterface(mListView, 0.1f, 1, 0);
                    ll_loading.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    mClassifyAdapter.notifyDataSetChanged();
                    break;
                case fail_read_file:/*使用缓存失败,重新下载*/
                    // Falls back to a plain download without refreshing the "new" flags.
                    download1();
                    break;
                case PARSE_CLASSIFY_EXC:/*解析异常*/
                    ll_loading.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    re_loading.setVisibility(View.VISIBLE);
                    reLoading.setVisibility(View.VISIBLE);
                    break;
                case PARSE_CLASSIFY_SOCKETTIMEOUTEXC:/*连接超时*/
                    // With connectioncount starting at 0, timeouts at counts 0, 1 and 2 each
                    // retry, for three retries in all. The fourth timeout sees 3 > 2 and is
                    // rerouted to the parse-error views.
                    if (connectioncount > 2) {
                        handler.sendEmptyMessage(PARSE_CLASSIFY_EXC);
                    } else {
                        connectioncount += 1;
                        // A retry happens only while the task still reports RUNNING. The message
                        // is posted from doInBackground, so it normally arrives before
                        // onPostExecute ends the task. fillData then re-checks the cache before
                        // downloading.
                        if ((task != null) && (task.getStatus() == AsyncTask.Status.RUNNING)) {
                            task.cancel(true);
                            fillData();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onStop() {
        // Only the list download is stopped and dropped. The flag download and the cache thread
        // run on and may still post to handler.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
            task = null;
        }
        super.onStop();
    }

    /**
     * Binds each parent group to a row showing its title, its video count and a grid of its child
     * entries.
     */
    private class ClassifyAdapter extends BaseAdapter {
        private ArrayList<FkeshiBean> list;
        private LayoutInflater mInflater;
        private Context context;

        public ClassifyAdapter(ArrayList<FkeshiBean> list, LayoutInflater mInflater, Context context) {
            // Keeps the caller's list reference rather than a copy, which is what lets the
            // activity's clear and addAll show up after notifyDataSetChanged.
            this.list = list;
            this.mInflater = mInflater;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled through the Holder tag, so every view field must be set again
            // below. Otherwise it would keep a previous row's text.
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.classify_item_new, null);

                holder.ftitle = (TextView) convertView.findViewById(R.id.tv_classifyitem_new_ftitle);
                holder.gridview = (MyGridView) convertView.findViewById(R.id.gv_classifyitem_new);
                holder.titleLeft = convertView.findViewById(R.id.view_classifyitem_new_title_left);
                holder.videonum = (TextView) convertView.findViewById(R.id.tv_classifyitem_new_title_num);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // A count of "12" shows as 共12个视频. A null count clears the text so a recycled row does
            // not show another group's count.
            if (list.get(position).getVideonum() != null) {
                holder.videonum.setText("共" + list.get(position).getVideonum() + "个视频");
            } else {
                holder.videonum.setText("");
            }

            holder.ftitle.setText(list.get(position).getFtitle());

            // Listeners are replaced on each bind so the captured position matches the row now
            // shown. The title and the count both open the parent group as a whole.
            holder.ftitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setKeshiBeanToApplication(position);
                    startClassifyItemAct();
                }
            });
            holder.videonum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setKeshiBeanToApplication(position);
                    startClassifyItemAct();
                }
            });

            // A new grid adapter is built on each bind from this group's child list.
            final ArrayList<SkeshiBean> slist = list.get(position).getSkeshibeans();
            holder.gridview.setAdapter(new ClassifyNewAdapter(context, slist));
            holder.gridview.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opened here when downloadIsNew has not run in this session, for example when
                    // the cache path was taken.
                    if (isNewSp == null) {
                        isNewSp = context.getSharedPreferences(isNewSpName, Context.MODE_PRIVATE);
                    }
                    Editor editor = isNewSp.edit();
                    // The loop acts only when i equals the clicked position, so it runs its body
                    // at most once. That body sets the clicked child as app.skeshibean, removes
                    // its code from the "new" flags, commits and opens the item screen.
                    for (int i = 0; i < slist.size(); i++) {
                        if (position == i) {
                            app.skeshibean = slist.get(position);
                            editor.remove(app.skeshibean.getScode());
                            editor.commit();
                            startClassifyItemAct();
                        }
                    }
                }
            });

            return convertView;
        }

        class Holder {
            TextView ftitle;
            MyGridView gridview;
            View titleLeft;
            TextView videonum;
        }

        /**
         * Builds a child-shaped bean from the parent group's code, title and pinyin. This lets a
         * parent click open the same item screen a grid click opens.
         */
        private void setKeshiBeanToApplication(int position) {
            SkeshiBean skeshibean = new SkeshiBean();
            skeshibean.setScode(list.get(position).getCode());
            skeshibean.setStitle(list.get(position).getFtitle());
            skeshibean.setSpinyin(list.get(position).getPinyin());

            app.skeshibean = skeshibean;
        }

        /**
         * Whatever was last placed in app.skeshibean is set just before this call in each of the
         * shown click paths.
         */
        private void startClassifyItemAct() {
            Intent intent = new Intent(ClassifyNewActivity.this, ClassifyItemActivity.class);
            startActivity(intent);
        }
    }

}
