/*
 * Shows two tabs of video downloads, finished and in progress, both read from DBhelper. Tapping a
 * finished item plays its local file in VideoPlayActivity. Tapping an in-progress item rewrites
 * task states in the database and starts DownloadManagerServer with a tag and the item. A receiver
 * registered in onCreate for the "cn.brirabex.bts.downloadfile" action copies progress onto the
 * item in state 1. The public handler lets other code request list refreshes or task deletions by
 * message code. Local files are found by taking the last path segment of the download URL and
 * placing it in the external storage root.
 */
package cn.brirabex.bts.ui.personal;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.DownloadedListAdapter;
import cn.brirabex.bts.adapter.personal.DownloadingListAdapter;
import cn.brirabex.bts.bean.video.download.DownloadedVideoInfo;
import cn.brirabex.bts.bean.video.download.DownloadingVideoInfo;
import cn.brirabex.bts.service.DownloadManagerServer;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadctivity extends BaseActivity {
	/**
	 * Message codes for handler: the two delete codes need a Bundle carrying the task's "url",
	 * while the two refresh codes carry no data.
	 */
	public static final int DELECT_DOWNLOADING = 2;
	public static final int DELECT_DOWNLOADED = 3;
	public static final int FRESH_DOWNLOADING = 0;
	public static final int FRESH_DOWNLOADED = 1;
	private static final int DOWNLOADED_CONTENT = 0;
	private static final int DOWNLOADING_CONTENT = 1;
	/**
	 * The list shown; item clicks choose which list to index by this value. The screen opens on
	 * the downloaded list, so onCreate sets it back to that.
	 */
	private static int CURRENT_CONTENT = DOWNLOADED_CONTENT;
	private List<DownloadedVideoInfo> downloadedVideoInfos;
	private List<DownloadingVideoInfo> downloadingVideoInfos;
	private DownloadingListAdapter downloadingListAdapter;
	private DownloadedListAdapter downloadedListAdapter;
	private DBhelper dBhelper;

	@ViewInject(R.id.download_back)
	private ImageButton download_back;// 返回按钮
	@ViewInject(R.id.btn_downloaded)
	private Button btn_downloaded;// 已下载按钮
	@ViewInject(R.id.btn_downloading)
	private Button btn_downloading;// 正在下载按钮
	@ViewInject(R.id.downloaded_line)
	private View downloaded_line;
	@ViewInject(R.id.downloading_line)
	private View downloading_line;

	@ViewInject(R.id.download_listview)
	private ListView download_listview;

	// 刷新列表或删除任务及其本地文件
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH_DOWNLOADING:
				freshDownloading();
				break;
			case FRESH_DOWNLOADED:
				freshDownloaded();
				break;
			case DELECT_DOWNLOADING:
				// The database row is removed first, then the file named after the URL's last
				// segment, so "a/b/clip.mp4" maps to "<external root>/clip.mp4"; file errors are
				// only printed and the list is still reloaded.
				dBhelper.deleteDownloading(msg.getData().getString("url"));
				try {
					String[] fileNameLoading = msg.getData().getString("url").split("/");
					File file = new File(Environment.getExternalStorageDirectory()
							+ "/" + fileNameLoading[fileNameLoading.length - 1]);
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				freshDownloading();
				break;
			case DELECT_DOWNLOADED:
				dBhelper.deleteDownloaded(msg.getData().getString("url"));
				try {
					String[] fileName = msg.getData().getString("url").split("/");
					File f = new File(Environment.getExternalStorageDirectory()
							+ "/" + fileName[fileName.length - 1]);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				freshDownloaded();
				break;
			default:
				break;
			}
		}
	};

	// 初始化页面点击事件
	@OnClick({ R.id.download_back, R.id.btn_downloaded, R.id.btn_downloading })
	public void testButtonClick(View v) {
		switch (v.getId()) {
		case R.id.download_back:
			finish();
			break;

		case R.id.btn_downloaded:
			// Switching tabs swaps the adapter, moves the highlight and underline, and reloads
			// that list from the database.
			CURRENT_CONTENT = DOWNLOADED_CONTENT;
			download_listview.setAdapter(downloadedListAdapter);
			btn_downloaded.setTextColor(getResources().getColor(
					R.color.blue_sky));
			downloaded_line.setVisibility(View.VISIBLE);
			btn_downloading
					.setTextColor(getResources().getColor(R.color.black));
			downloading_line.setVisibility(View.INVISIBLE);
			freshDownloaded();
			break;
		case R.id.btn_downloading:
			CURRENT_CONTENT = DOWNLOADING_CONTENT;
			// The in-progress list and its adapter are created only on the first visit to this
			// tab; until then freshDownloading leaves it untouched because the list is null.
			if (downloadingVideoInfos == null) {
				downloadingVideoInfos = new ArrayList<DownloadingVideoInfo>();
			}
			if (downloadingListAdapter == null) {
				downloadingListAdapter = new DownloadingListAdapter(this,
						downloadingVideoInfos, download_listview);
			}
			download_listview.setAdapter(downloadingListAdapter);
			btn_downloaded
					.setTextColor(getResources().getColor(R.color.black));
			downloaded_line.setVisibility(View.INVISIBLE);
			btn_downloading.setTextColor(getResources().getColor(
					R.color.blue_sky));
			downloading_line.setVisibility(View.VISIBLE);
			freshDownloading();
			break;
		default:
			break;
		}
	};

	@OnItemClick(R.id.download_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (CURRENT_CONTENT) {
		case DOWNLOADED_CONTENT:// 已下载视频列表中的子视频点击事件，需要调用播放器播放该视频
			// The local file name comes from the URL in the same way as in the delete branch, so
			// playback opens the file that deletion would remove.
			String path = downloadedVideoInfos.get(position).getV_download_url();
			String fileName = path.substring(path.lastIndexOf("/") + 1,
					path.length());

			Intent intent = new Intent();
			intent.setClass(this, VideoPlayActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("vid", downloadedVideoInfos.get(position).getId());
			bundle.putString("uid", downloadedVideoInfos.get(position)
					.getSuid());
			bundle.putString("localurl", Environment.getExternalStorageDirectory()
					+ "/" + fileName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case DOWNLOADING_CONTENT:// 正在下载列表中的点击事件，启动或暂停该子任务
			// States 0 and 2 mean not downloading and 1 means downloading; only these three values
			// lead to an action.
			if (downloadingVideoInfos.get(position).getState() == 0
					|| downloadingVideoInfos.get(position).getState() == 2) {// 如果该子任务不在下载中，则启动该子任务的下载，并且停止其他正在下载的子任务
				LogUtils.i(downloadingVideoInfos.get(position).getTitle()
						+ "---启动新的下载任务");
                //0.将该任务标记为正在下载
				DBhelper.getdBhelper(this).markState(downloadingVideoInfos.get(position).getV_download_url(),1);
				//1.将其他状态为“正在下载”的任务标记为停止
				for (int i = 0; i < downloadingVideoInfos.size(); i++) {
					// The loop reads the in-memory states, which still show the clicked item as 0
					// or 2, so only the other running tasks are reset to 0. Refreshing before this
					// loop would make the clicked item read 1 and stop it again.
					if (downloadingVideoInfos.get(i).getState() == 1) {
						DBhelper.getdBhelper(this).markState(downloadingVideoInfos.get(i).getV_download_url(),0);
					}
				}

				// The item is read after this reload, so the service gets the object freshly
				// loaded from the database.
				freshDownloading();
				// 2.启动新的点击任务下载
				Intent startIntent = new Intent(this,
						DownloadManagerServer.class);
				Bundle bundle_start = new Bundle();
				bundle_start.putString("tag", "zhanting");
				bundle_start.putSerializable("download",
						downloadingVideoInfos.get(position));

				startIntent.putExtras(bundle_start);
				startService(startIntent);

			} else if (downloadingVideoInfos.get(position).getState() == 1) {// 如果该子任务的状态是“正在下载”，则需要暂停该任务的下载
				// 1.改变当前数据库状态
				LogUtils.i(downloadingVideoInfos.get(position).getTitle()
						+ "---暂停正在下载的任务");
				// Pausing marks the task 0 in the database before the service is told, then
				// reloads the list.
				DBhelper.getdBhelper(this).markState(
						downloadingVideoInfos.get(position).getV_download_url(),
						0);
				freshDownloading();

				// 2.启动暂停的downloadservice
				Intent stopIndent = new Intent(this,
						DownloadManagerServer.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("tag", "zhengzai");
				// The service is started only if the reloaded list still holds items.
				if (downloadingVideoInfos.size() > 0) {
					bundle1.putSerializable("download",
							downloadingVideoInfos.get(position));
					stopIndent.putExtras(bundle1);
					startService(stopIndent);
				}

			}
			break;
		default:
			break;
		}

	}

	// 下载进度的监听广播
	public class DownFileReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0.
			long total = intent.getLongExtra("total", 0);
			long current = intent.getLongExtra("current", 0);

			if (downloadingVideoInfos != null) {
				for (int i = 0; i < downloadingVideoInfos.size(); i++) {
					// The broadcast does not say which task it belongs to, so the figures go to
					// every item in state 1; the item click keeps at most one such task by
					// resetting the others.
					if (downloadingVideoInfos.get(i).getState() == 1) {
						downloadingVideoInfos.get(i).setTotalSize(total);
						downloadingVideoInfos.get(i).setCurrentSize(current);
					}
				}
			}
			if (downloadingListAdapter != null) {
				downloadingListAdapter.notifyDataSetChanged();
			}

			// Equal totals are taken as a finished download and the list is reloaded from the
			// database; a broadcast with neither extra also gives 0 == 0 and triggers the reload.
			if (total == current) {
				freshDownloading();
			}

		}
	}

	private DownFileReceiver receiver;

	@TargetApi(9)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lifts StrictMode checks for this thread, so the database reads made here and in click
		// handlers on the main thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.download);
		ViewUtils.inject(this);
		dBhelper = new DBhelper(DownLoadctivity.this);
		downloadedVideoInfos = getDownloadedData();
		downloadedListAdapter = new DownloadedListAdapter(this,
				downloadedVideoInfos, download_listview);
		download_listview.setAdapter(downloadedListAdapter);
		// The list opens on the finished tab, but the static value can hold the in-progress tab
		// from an earlier instance, so it is reset here.
		CURRENT_CONTENT = DOWNLOADED_CONTENT;

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.brirabex.bts.downloadfile");
		// Registered here and unregistered in onDestroy; each instance registers its own receiver
		// once.
		if (receiver == null) {
			receiver = new DownFileReceiver();
		}
		registerReceiver(receiver, filter);

	}

	/*
	 * 获取已下载任务的数据显示
	 */
	private List<DownloadedVideoInfo> getDownloadedData() {
		List<DownloadedVideoInfo> downloadedVideoInfos = DBhelper.getdBhelper(
				this).getDownloadedVideoInfos();
		return downloadedVideoInfos;
	}

	/*
	 * 获取正在下载任务的数据显示
	 */
	private List<DownloadingVideoInfo> getDownloadingData() {
		List<DownloadingVideoInfo> downloadingVideoInfos = dBhelper
				.getDownloadingVideoInfos();
		return downloadingVideoInfos;
	}

	/*
	 * the following methods is fresh the downloaded tasks real timer
	 */
	private void freshDownloaded() {
		// The database is queried up to three times. When the list exists, it is refilled in place
		// so the current adapter sees the change; otherwise a new list and adapter are set on the
		// view.
		if (getDownloadedData() != null) {
			if (downloadedVideoInfos != null) {
				downloadedVideoInfos.clear();
				downloadedVideoInfos.addAll(getDownloadedData());
				downloadedListAdapter.notifyDataSetChanged();
				LogUtils.i("添加一个已下载任务");
			} else {
				downloadedVideoInfos = getDownloadedData();
				downloadedListAdapter = new DownloadedListAdapter(this,
						downloadedVideoInfos, download_listview);
				download_listview.setAdapter(downloadedListAdapter);
				LogUtils.i("第一个已下载任务");
			}
		} else {
			LogUtils.i("无已下载任务");
		}
	}

	private void freshDownloading() {
		List<DownloadingVideoInfo> infos = getDownloadingData();
		// Does nothing until the in-progress tab has been opened, or when the database returns
		// null; the same in-place refill keeps the adapter's list reference.
		if(downloadingVideoInfos!=null&&infos!=null){
			downloadingVideoInfos.clear();
			downloadingVideoInfos.addAll(getDownloadingData());
			downloadingListAdapter.notifyDataSetChanged();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the screen.
		unregisterReceiver(receiver);
	}

}
