/*
 * Screen with two tabs over one ListView, one for downloads in progress and one for finished
 * downloads, both read from the local database through DBhelper. When DownFile.service is null,
 * onCreate resets every stored in-progress task to state 0, then builds the in-progress adapter
 * and starts a timer. Every two seconds the timer posts a refresh for whichever tab
 * CURRENT_CONTENT names. handler runs those refreshes on the main thread and also deletes database
 * rows by url. Tapping a finished item opens VideoPlayActivity with a file path on external
 * storage; tapping an in-progress item sends the task to DownloadManagerServer.
 */
package com.ui;

import android.annotation.TargetApi;
import android.content.Intent;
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

import com.adapter.DownloadedListAdapter;
import com.adapter.DownloadingListAdapter;
import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.DownloadedVideoInfo;
import com.model.DownloadingVideoInfo;
import com.bradaLio.DownFile;
import com.bradaLio.DownloadManagerServer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 下载模块界面
 * 
 */
public class DownLoadctivity extends BaseActivity
{

	@ViewInject(R.id.download_back)
	private ImageButton download_back;
	@ViewInject(R.id.download_listview)
	private ListView download_listview;
	@ViewInject(R.id.btn_downloading)
	private Button btn_downloading;
	@ViewInject(R.id.btn_downloaded)
	private Button btn_downloaded;
	@ViewInject(R.id.downloading_line)
	private View downloading_line;
	@ViewInject(R.id.downloaded_line)
	private View downloaded_line;

	//本地数据库操作类
	private DBhelper dBhelper;

	private static final int DOWNLOADING_CONTENT = 1;
	private static final int DOWNLOADED_CONTENT = 0;
	/**
	 * Static, so the selected tab carries over to later instances of this screen. It starts at
	 * DOWNLOADED_CONTENT, and because onCreate binds no adapter, the first timer tick is what
	 * builds and binds the finished-list adapter.
	 */
	private static int CURRENT_CONTENT = 0;

	private List<DownloadedVideoInfo> downloadedVideoInfos;
	private List<DownloadingVideoInfo> downloadingVideoInfos;
	//适配器
	private DownloadingListAdapter downloadingListAdapter;
	private DownloadedListAdapter downloadedListAdapter;
	//定时器
	private Timer timer;
	
	//自定义刷新下载任务列表界面的标志
	public static final int FRESH_DOWNLOADING = 0;
	public static final int FRESH_DOWNLOADED = 1;
	public static final int DELECT_DOWNLOADING = 2;
	public static final int DELECT_DOWNLOADED = 3;
	/**
	 * Public so other components can post refresh or delete codes; a delete message must carry the
	 * task url under the key url in its data Bundle.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case FRESH_DOWNLOADING:
				freshDownloading();
				break;
			case FRESH_DOWNLOADED:
				freshDownloaded();
				break;
			case DELECT_DOWNLOADING:
				dBhelper.deleteDownloading(msg.getData().getString("url"));
				freshDownloading();
				break;
			case DELECT_DOWNLOADED:
				dBhelper.deleteDownloaded(msg.getData().getString("url"));
				freshDownloaded();
				break;
			default:
				break;
			}
		}
	};

	@OnClick(
	{ R.id.download_back, R.id.btn_downloading, R.id.btn_downloaded })
	public void testButtonClick(View v)
	{
		switch (v.getId())
		{
		case R.id.download_back:
			finish();
			break;

		case R.id.btn_downloaded:
			// Order of steps: set the mode first so the timer refreshes the right list, bind the
			// adapter, restyle the two buttons and underlines, then refresh at once instead of
			// waiting up to two seconds for the timer.
			CURRENT_CONTENT = DOWNLOADED_CONTENT;
			download_listview.setAdapter(downloadedListAdapter);
			btn_downloaded
					.setTextColor(getResources().getColor(R.color.blue_sky));
			downloaded_line.setVisibility(View.VISIBLE);
			btn_downloading.setTextColor(getResources().getColor(R.color.black));
			downloading_line.setVisibility(View.INVISIBLE);
			freshDownloaded();
			break;

		case R.id.btn_downloading:
			CURRENT_CONTENT = DOWNLOADING_CONTENT;
			download_listview.setAdapter(downloadingListAdapter);
			btn_downloaded.setTextColor(getResources().getColor(R.color.black));
			downloaded_line.setVisibility(View.INVISIBLE);
			btn_downloading
					.setTextColor(getResources().getColor(R.color.blue_sky));
			downloading_line.setVisibility(View.VISIBLE);
			freshDownloading();
			break;
		default:
			break;
		}
	}

	@OnItemClick(R.id.download_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (CURRENT_CONTENT)
		{
		case DOWNLOADED_CONTENT:// 进入播放界面
			String path = downloadedVideoInfos.get(position)
					.getV_download_url();
			// Only the part after the last slash is kept, e.g. a url ending in /v/clip.mp4 gives
			// clip.mp4, and localurl becomes the external storage root plus /clip.mp4.
			String fileName = path.substring(path.lastIndexOf("/") + 1,
					path.length());
			Intent intent = new Intent();
			intent.setClass(DownLoadctivity.this, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("vid", downloadedVideoInfos.get(position).getId());
			bundle.putString("uid", downloadedVideoInfos.get(position)
					.getSuid());
			// 本地存放路径
			bundle.putString("localurl", Environment.getExternalStorageDirectory() + "/" + fileName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case DOWNLOADING_CONTENT:
			// States 0 and 2 take the start branch and state 1 takes the pause branch; any other
			// state does nothing. Both branches build the same intent, with the task under the key
			// download.
			if (downloadingVideoInfos.get(position).getState() == 0
					|| downloadingVideoInfos.get(position).getState() == 2)
			{
				// 开始下载新的任务
				LogUtils.i(downloadingVideoInfos.get(position).getTitle() + "---启动新的下载任务");
				Intent startIndent = new Intent(this,
						DownloadManagerServer.class);
				Bundle bundle_start = new Bundle();
				bundle_start.putSerializable("download",
						downloadingVideoInfos.get(position));
				startIndent.putExtras(bundle_start);
				startService(startIndent);

			} else if (downloadingVideoInfos.get(position).getState() == 1)
			{
				// 停止正在下载的任务
				LogUtils.i(downloadingVideoInfos.get(position).getTitle() + "---暂停正在下载的任务");
				Intent stopIndent = new Intent(this,
						DownloadManagerServer.class);
				Bundle bundle_stop = new Bundle();
				bundle_stop.putSerializable("download",
						downloadingVideoInfos.get(position));
				stopIndent.putExtras(bundle_stop);
				startService(stopIndent);
			}

			break;
		default:
			break;
		}
	}

	@TargetApi(9)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//允许在UI线程里执行网络请求
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.download);
		ViewUtils.inject(this);
		dBhelper = new DBhelper(this);
		// 判断服务是否已经启动，如果为空，则整体下载服务都没有启动
		// 所有记录重置为等待下载
		if (DownFile.service == null)
		{
			// 获取所有下载任务
			List<DownloadingVideoInfo> downloadingVideoInfos = DBhelper
					.getdBhelper(this).getDownloadingVideoInfos();
			if (downloadingVideoInfos != null)
			{
				for (int i = 0; i < downloadingVideoInfos.size(); i++)
				{
					DBhelper.getdBhelper(this).markState(
							downloadingVideoInfos.get(i).getV_download_url(),
							0);
					LogUtils.e("设置下载任务状态为等待下载"
							+ downloadingVideoInfos.get(i)
							.getV_download_url());
				}
			}
		}

		// Read after the reset above, so the list already shows the reset states; the loop's local
		// list only shadows this field inside the if block.
		downloadingVideoInfos = getDownloadingData();
		downloadingListAdapter = new DownloadingListAdapter(this,
				downloadingVideoInfos,download_listview);
		// 初始化定时器，更新下载进度
		timer = new Timer();
		// First run after one second, then every two seconds on the timer's own thread; it only
		// posts messages, so all list and adapter changes happen on the handler's main thread.
		timer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				switch (CURRENT_CONTENT)
				{
				case DOWNLOADED_CONTENT:
					handler.sendEmptyMessage(FRESH_DOWNLOADED);
					break;
				case DOWNLOADING_CONTENT:
					handler.sendEmptyMessage(FRESH_DOWNLOADING);
					break;
				default:
					break;
				}
			}
		}, 1000, 2000);
	}

	/**
	 * 
	 * 获取已完成下载列表
	 * 
	 * @return
	 */
	private List<DownloadedVideoInfo> getDownloadedData()
	{
		List<DownloadedVideoInfo> downloadedVideoInfos = dBhelper
				.getDownloadedVideoInfos();
		return downloadedVideoInfos;
	}

	/**
	 * 获取正在下载列表
 	 *
	 * @return
	 */
	private List<DownloadingVideoInfo> getDownloadingData()
	{
		List<DownloadingVideoInfo> downloadingVideoInfos = dBhelper
				.getDownloadingVideoInfos();
		return downloadingVideoInfos;
	}

	private void freshDownloaded()
	{
		if (getDownloadedData() != null)
		{
			if (downloadedVideoInfos != null)
			{// 首先判断列表是否为空，不为空则更新数据
				// Clearing and refilling the existing list keeps the adapter's reference valid;
				// only the first non-null result creates the adapter and binds it to the view.
				downloadedVideoInfos.clear();
				downloadedVideoInfos.addAll(getDownloadedData());
				downloadedListAdapter.notifyDataSetChanged();
				LogUtils.i("添加一个已下载任务");
			} else
			{
				downloadedVideoInfos = getDownloadedData();
				downloadedListAdapter = new DownloadedListAdapter(
						this, downloadedVideoInfos,download_listview);
				download_listview.setAdapter(downloadedListAdapter);
				LogUtils.i("第一个已下载任务");
			}
		} else
		{
			LogUtils.i("无已下载任务");
		}
	}

	private void freshDownloading()
	{
		// Stays null only if the database returned null in onCreate, in which case every refresh
		// is skipped.
		if (downloadingVideoInfos != null)
		{
			downloadingVideoInfos.clear();
			downloadingVideoInfos.addAll(getDownloadingData());
			downloadingListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the timer stops further posts to handler once the screen is gone.
		if (timer != null)
		{
			timer.cancel();
		}
	}
}
