/*
 * Shows the app's download list in two tabs, both read from DBNewDao: finished items (list type 1)
 * and items in progress (list type 0). onCreate binds the views, registers a connectivity receiver
 * and then builds the screen. A Timer posts message 4200 every two seconds, and the main-thread
 * Handler then re-reads the list for whichever tab isFinished selects. Tapping a finished item
 * opens VideoPlayActivity for the file named by its URL. Tapping an in-progress item starts,
 * pauses or switches the download through DownloadManagerServer, recording the new state in the
 * database first. onDestroy cancels the timer and unregisters the receiver.
 */
package cn.brirabex.bts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.bts.adapter.DLAdapter;
import cn.brirabex.bts.bean.DLInfo;
import cn.brirabex.bts.helper.DBNewDao;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import cn.brirabex.bts.service.DownloadManagerServer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载管理
 */
@SuppressLint("HandlerLeak")
public class DLActivity2 extends Activity implements View.OnClickListener {

	private Button btBack;// 返回
	private Button btdownloadover;//已下载
	private Button btdownloaddo;//下载中
	private ListView lvdownload;// 下载列表
	private LinearLayout lldownloadlistisnull;//下载列表为空
	
	private ProgressBar pbSDCardbar;
	private TextView tvSDCardAll;
	private TextView tvSDCardAvail;

	private DLAdapter adapter;
	private List<DLInfo> list;

	private Timer timer;
	private TimerTask timertask;

	/**
	 * True while the finished tab is shown. It decides which list type the handler reloads (1 or
	 * 0) and what a tap on a row does.
	 */
	public boolean isFinished = true;
	public static Thread thread;
	private DBNewDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_list);

		findview();
		registerMyReceiver();
		setview();

	}

	private void findview() {
		btBack = (Button) findViewById(R.id.bt_back);
		btdownloadover = (Button) findViewById(R.id.bt_downlaod_over);
		btdownloaddo = (Button) findViewById(R.id.bt_downlaod_do);
		lvdownload = (ListView) findViewById(R.id.lv_download);
		lldownloadlistisnull = (LinearLayout) findViewById(R.id.ll_download_null);

		pbSDCardbar = (ProgressBar) findViewById(R.id.pb_download_sdcard);
		tvSDCardAll = (TextView) findViewById(R.id.tv_download_sdcard_all);
		tvSDCardAvail = (TextView) findViewById(R.id.tv_download_sdcard_avail);
	}

	private void setview() {
		dao = DBNewDao.getDao(DLActivity2.this);
		btBack.setOnClickListener(this);
		
		btdownloaddo.setOnClickListener(this);
		btdownloadover.setOnClickListener(this);
		
		lvdownload.setVisibility(View.VISIBLE);
		lldownloadlistisnull.setVisibility(View.GONE);
		
		// Index 0 holds the total bytes of the storage volume and index 1 the used bytes.
		long[] memorys = getSDCardMemory();
		pbSDCardbar.setMax(1024);
		// Progress is the free share scaled to 0..1024. With 8 GiB total and 6 GiB used, (8 - 6) *
		// 1024 / 8 gives 256. The multiplication is done in long before the division so the
		// fraction is not lost to integer division.
		int progress = (int) ((memorys[0] - memorys[1]) * 1024L / memorys[0]);
		pbSDCardbar.setProgress(progress);
		tvSDCardAll.setText("SD卡："+FormetFileSize(memorys[0]));
		// Total minus used, so this label shows free space.
		tvSDCardAvail.setText("可用：" + FormetFileSize(memorys[0] - memorys[1]));
		
		// The screen opens on the finished tab, matching the initial value of isFinished.
		fillData(1);
		dao.getHaveDL(1);
		timer = new Timer();
		// TimerTask runs on the timer's own thread, so it only posts message 4200 and leaves the
		// view updates to the handler on the main thread.
		timertask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4200);
			}
		};
		timer.schedule(timertask, 2000, 2000);// 每两秒更新一次

		lvdownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("queue", "onClicked Position:" + position);
				// 已下载
				if (isFinished) {
					// The tapped position indexes the list last loaded for this tab, and the row's
					// URL gives the file name passed to the player.
					DLInfo info = list.get(position);
					String fileName = Utils.getFileName(info.getUrl());
					Intent i = new Intent(DLActivity2.this, VideoPlayActivity.class);
					i.putExtra("videoname", fileName);
					i.putExtra("fromdownload", "fromdownload");
					i.putExtra("isOffLineSee", true);
					startActivity(i);
				} else {		
					// 未下载
					list =  dao.getIncompleteDownload();
					// On the in-progress tab the incomplete downloads are read again from the
					// database, and the tapped position indexes this fresh list rather than the
					// displayed one.
					String sb = "";
					for(int j = 0; j < list.size(); j++) {
						DLInfo info = list.get(j);
						sb += String.valueOf(j) + ":" + info.getTitle();
					}
					Log.i("queue", "current incomplete queue:" + sb);
					if (list != null && list.size() > 0) {					
							DLInfo selectedDlInfo = list.get(position);
							if(selectedDlInfo.isDownloadFinished()) {
								Log.i("queue", selectedDlInfo.getDebugInfo() + "is already completed ...");
								return;
							} 
							// check if it is in downloading state...
							DLInfo currentDownloadingDlInfo = dao.getCurrentDownloadingDLInfo();
							// Only one download is treated as running. If none is running, the
							// tapped one starts. Tapping the running one pauses it. Tapping
							// another pauses the running one in the database and then starts the
							// tapped one.
							if( currentDownloadingDlInfo == null) {
								// no video is in downloading state, so press any one is ok
								Log.i("queue", "no running task ...");
								// try to start the selected one
								Log.i("queue", selectedDlInfo.getDebugInfo() + " is started ...");
								dao.markDLInfoAsDownloading(selectedDlInfo.getUrl());
								Intent i  = new Intent(DLActivity2.this, DownloadManagerServer.class);
								i.putExtra("url", selectedDlInfo.getUrl());
								startService(i);
								return;
							} else {
								Log.i("queue", "current downloading url:" + currentDownloadingDlInfo.getUrl());
								// there is a downloading task ...
								if( currentDownloadingDlInfo.getUrl().equals(selectedDlInfo.getUrl())) {
									Log.i("queue", currentDownloadingDlInfo.getDebugInfo() + " is already started ...");
									dao.markDLInfoAsDownloadPaused(currentDownloadingDlInfo.getUrl());
									Intent stopIndent = new Intent(DLActivity2.this, DownloadManagerServer.class);
									stopIndent.putExtra("url", currentDownloadingDlInfo.getUrl());
									// The pause flag is what tells the service that this is a stop
									// request rather than a start request for the same URL.
									stopIndent.putExtra("pause", true);
									startService(stopIndent);
									Log.i("queue", currentDownloadingDlInfo.getDebugInfo() + " is stopped ...");
									return;
								} else {
									Log.i("queue", currentDownloadingDlInfo.getDebugInfo() + " is stopped ...");
									// No pause intent is sent for the previous download here; only
									// its database state changes before the service is started
									// with the new URL.
									dao.markDLInfoAsDownloadPaused(currentDownloadingDlInfo.getUrl());
									Log.i("queue", selectedDlInfo.getDebugInfo() + " is started ...");
									dao.markDLInfoAsDownloading(selectedDlInfo.getUrl());
									Intent i  = new Intent(DLActivity2.this, DownloadManagerServer.class);
									i.putExtra("url", selectedDlInfo.getUrl());
									startService(i);
								}
							}					
						}
				}

			}
		});

	}

	/**
	 * 设置适配器
	 * 
	 * @param whatList
	 */
	private void fillData(int whatList) {
		// Builds a new adapter each time. A null or empty result hides the list and shows the
		// empty-state layout instead.
		list = dao.getList(whatList);
		lldownloadlistisnull.setVisibility(View.GONE);
		lvdownload.setVisibility(View.VISIBLE);		
		if (list != null && list.size() > 0) {
			Utils.log("有内容-----------");
			adapter = new DLAdapter(DLActivity2.this, list);
			lvdownload.setAdapter(adapter);
		} else {
			Utils.log("无内容-----------");
			lldownloadlistisnull.setVisibility(View.VISIBLE);
			lvdownload.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_downlaod_over:
			// Each tab button acts only when switching away from the other tab, so pressing the
			// current tab does not reload it.
			if(!isFinished){
			isFinished = true;//已下载
			btdownloaddo.setBackgroundResource(R.drawable.bg_download_over);
			btdownloadover.setBackgroundResource(R.drawable.bg_download_over_fouse);
			fillData(1);
			}
			break;
		case R.id.bt_downlaod_do:
			if(isFinished){
			isFinished = false;//下载中
			btdownloaddo.setBackgroundResource(R.drawable.bg_dowload_do_fouse);
			btdownloadover.setBackgroundResource(R.drawable.bg_download_over);
			fillData(0);
			}
			break;
		}
	}


	/**
	 * Created during field initialisation on the main thread, so its messages run there and may
	 * touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4200:
				// An existing adapter is kept and just given the new list. fillData runs only when
				// no adapter was ever built, which happens when every earlier load found nothing.
				if(isFinished){
				// 刷新当前列表
				if (adapter == null) {
					fillData(1);
				} else {
					list = dao.getList(1);
					adapter.setList(list);				
					if(list != null && list.size()>0) {						
						lvdownload.setVisibility(View.VISIBLE);
						lldownloadlistisnull.setVisibility(View.GONE);
					} else {
						lvdownload.setVisibility(View.GONE);
						lldownloadlistisnull.setVisibility(View.VISIBLE);
					}
				}		
				}else{
					if (adapter == null) {
						fillData(0);
					} else {
						list = dao.getList(0);
						adapter.setList(list);
						if(list != null && list.size()>0) {							
							lvdownload.setVisibility(View.VISIBLE);
							lldownloadlistisnull.setVisibility(View.GONE);
						} else {
							lvdownload.setVisibility(View.GONE);
							lldownloadlistisnull.setVisibility(View.VISIBLE);
						}
					}
				}				
				break;
			// Message 4201 always reloads the in-progress list, whichever tab is shown.
			case 4201:
				list = dao.getList(0);
				adapter.setList(list);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * SD卡空间
	 * 
	 * @return
	 */
	private long[] getSDCardMemory() {
		long[] sdcardmemory = new long[2];
		File file;
		// Falls back to the internal data partition when no SD card is available, so the figures
		// then describe internal storage.
		if (Utils.isSDCardAvailable()) {
			file = Environment.getExternalStorageDirectory();
		} else {
			file = Environment.getDataDirectory();
		}

		StatFs sf = new StatFs(file.getPath());
		long blocksize = sf.getBlockSize();
		int blockcount = sf.getBlockCount();
		int availblockcount = sf.getFreeBlocks();

		// Total bytes are the block count times the block size. Used bytes are the total minus
		// free blocks times the block size.
		sdcardmemory[0] = blockcount * blocksize;// 总内存
		sdcardmemory[1] = sdcardmemory[0] - availblockcount * blocksize;// 已用内存

		return sdcardmemory;
	}

	private String getMemoryFormat(long size) {
		return Formatter.formatFileSize(DLActivity2.this, size);
	}
	/**
	 * Scales by powers of 1024 and keeps two decimals: 1536 becomes 1.50K and 3221225472 becomes
	 * 3.00G. Zero is returned as "0" with no unit.
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(0 == fileS){
       	 fileSizeString = "0";
        }else{
            if (fileS < 1024) {
      	        fileSizeString = df.format((double) fileS) + "B";
      	      } else if (fileS < 1048576) {
      	        fileSizeString = df.format((double) fileS / 1024) + "K";
      	      } else if (fileS < 1073741824) {
      	        fileSizeString = df.format((double) fileS / 1048576) + "M";
      	      } else {
      	        fileSizeString = df.format((double) fileS / 1073741824) + "G";
      	      }
        }

        return fileSizeString;
    }


	/**
	 * isFirstInPage marks the first available-network broadcast after registration, which only
	 * clears the flag. connectCount then counts the later broadcasts.
	 */
	private boolean isFirstInPage = true;
	private int connectCount = 0;

	@Override
	protected void onDestroy() {
		// Cancelling stops the two-second refresh, so no further 4200 messages are posted once the
		// screen is gone.
		if (timer != null)
			timer.cancel();
		timer = null;
		// Pairs with registerMyReceiver in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void registerMyReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
	}


	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isAvailable()) {
					// 网络是可用的
					String name = activeNetwork.getTypeName();
					Log.i("AAA", "网络可用：："+name);
					if (!isFirstInPage) {
						Log.i("AAA", "111网络可用：："+name);
						// Worked trace: a network loss sets the count to 2. A wifi reconnect then
						// raises it to 3, which resets it to 0, and a mobile reconnect raises it
						// to 3, which is not 1 and also resets it to 0. From 0, a mobile reconnect
						// gives 1, which is kept.
						connectCount++;
						Log.i("AAA", "connectCount="+connectCount);
						if ("wifi".equals(name.toLowerCase())) {
							if (connectCount == 3) {
								connectCount = 0;
							}
						}
						if ("mobile".equals(name.toLowerCase()) && connectCount != 1) {
							connectCount = 0;
						}

					} else {
						isFirstInPage = false;
					}
				} else {
					// 网络不可用
					connectCount = 2;
				}
			}
		}
	};

}
