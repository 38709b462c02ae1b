/*
 * Shows the user's downloaded videos in two tabs, finished (state 2) and in progress (states 0 and
 * 1), with a storage usage bar above them. onCreate binds the views, reads the user id from the
 * "user" preferences, loads the finished tab and starts a timer. That timer posts message 4200 to
 * the main-thread handler every ten seconds, and the handler reloads the current tab from the
 * database. The isover flag, the list and the adapter are shared by the tab buttons, the item
 * click listener and that refresh, so each of them rebuilds or refills the same list. Tapping an
 * in-progress row toggles its state and may start a background download.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.adapter.DownloadListAdapter;
import cn.brirabex.bean.DownloadInfo;
import cn.brirabex.helper.DBDao;
import cn.brirabex.bts.helper.DownloadDao;
import cn.brirabex.moredownload.MultiDownloader;
import cn.brirabex.util.SocketUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadActivity extends Activity implements View.OnClickListener{
	private Button btBack;
	private Button btdownloadover;
	private Button btdownloaddo;
	private ListView lvdownload;
	private DownloadListAdapter adapter;
	/**
	 * True while the finished tab is shown; it picks which states the refresh and item clicks work
	 * on, and it starts true to match the first load of state 2.
	 */
	private boolean isover=true;
	private LinearLayout lldownloadlistisnull;
	/**
	 * Backing list of the current adapter; refreshes clear and refill this same object so
	 * notifyDataSetChanged shows the new rows, while fillData may replace it outright.
	 */
	private ArrayList<DownloadInfo> list;
	private ProgressBar pbSDCardbar;//SD卡进度条
	private TextView tvSDCardAll;//SD卡总内存
	private TextView tvSDCardAvail;//SD卡可用内存
	private SharedPreferences sp;
	/**
	 * Id of the user read from preferences, empty when none is stored; every query filters by it.
	 */
	private String uid;
	private Timer timer;
	private Timer timer1;
	private TimerTask timertask;
	private TimerTask timertask1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);

		findview();
		setview();
	}
	private void setview() {
		sp=getSharedPreferences("user", MODE_PRIVATE);
		uid=sp.getString("uid", "");
		btBack.setOnClickListener(this);
		btdownloaddo.setOnClickListener(this);
		btdownloadover.setOnClickListener(this);
		lvdownload.setVisibility(View.VISIBLE);
		lldownloadlistisnull.setVisibility(View.GONE);
		
		//查询sd卡的内存
		long[] memorys=getSDCardMemory();
		// A max of 1000 gives the bar steps of a tenth of a percent.
		pbSDCardbar.setMax(1000);
		// Used share in thousandths: with 8,000,000,000 bytes total and 2,000,000,000 free,
		// 6e9*1000/8e9 gives 750. Multiplying before dividing keeps the long division from
		// truncating the share to 0.
		int progress=(int)((memorys[0]-memorys[1])*1000/memorys[0]);
		Utils.log("sd卡已用：："+progress);
		Utils.log("sd卡可用：："+memorys[1]);
		Utils.log("sd卡：："+memorys[0]);
		pbSDCardbar.setProgress(progress);
		tvSDCardAll.setText("SD卡："+FormetFileSize(memorys[0]));
		tvSDCardAvail.setText("可用："+FormetFileSize(memorys[1]));
		
		//获取缓存数据	
		fillData(2,uid);
		//定时更新list数据
		timer=new Timer();
		// The timer thread must not touch views, so the task only posts message 4200 and the
		// handler does the work on the main thread.
		timertask=new TimerTask(){

			@Override
			public void run() {
				
				handler.sendEmptyMessage(4200);
			}
			
		};
		// First refresh after 2 seconds, then every 10 seconds until onDestroy cancels the timer.
		timer.schedule(timertask, 2000, 10*1000);
		
		lvdownload.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DownloadInfo info = (DownloadInfo) lvdownload.getItemAtPosition(position);
				Utils.log("----xiazai:::"+info.getDownloadpath());
				// On the finished tab a tap plays the file: only its name, taken from the download
				// path, goes to the player, together with a marker saying the request came from
				// this screen.
				if(isover){
					String name = Utils.getFileName(info.getDownloadpath());
					
					Intent intent=new Intent(DownloadActivity.this,PlayerActivity.class);
					intent.putExtra("videoname", name);
					intent.putExtra("fromdownload", "fromdownload");
					startActivity(intent);
					
				}else{
					// State 0 marks the active download; tapping it writes state 1 to the
					// database, which shows the row as paused on this screen.
					if(info.getIscomplete()==0){
						info.setIscomplete(1);
						DBDao.getInstance(DownloadActivity.this).updateStateOfDomain(info.getIscomplete(), uid, info.getDownloadpath());
					}else if(info.getIscomplete()==1){
						DownloadInfo dif = DBDao.getInstance(DownloadActivity.this).getDownloadingInfo(uid,0);
						if(dif!=null){
							dif.setIscomplete(1);
							DBDao.getInstance(DownloadActivity.this).updateStateOfDomain(dif.getIscomplete(), uid, dif.getDownloadpath());
						}
						info.setIscomplete(0);
						DBDao.getInstance(DownloadActivity.this).updateStateOfDomain(info.getIscomplete(), uid, info.getDownloadpath());
						download(info.getDownloadpath());	
					}
					
					
					// Rebuild the shown list in place, active rows (0) first and paused ones (1)
					// after, the same order fillData uses.
					ArrayList<DownloadInfo> list1 = DBDao.getInstance(DownloadActivity.this).selectAllDomain(uid,0);
					ArrayList<DownloadInfo> list2 = DBDao.getInstance(DownloadActivity.this).selectAllDomain(uid,1);
					list.clear();
					if(list1!=null&&list1.size()>0){
						for (int i = 0; i < list1.size(); i++) {
							list.add(list1.get(i));
						}
					}
					if(list2!=null&&list2.size()>0){
						for (int i = 0; i < list2.size(); i++) {
							list.add(list2.get(i));
						}
					}
					adapter.notifyDataSetChanged();
					
				}
			}
			
		});
	}
	
	private void findview() {
		btBack = (Button) findViewById(R.id.bt_back);
		btdownloadover = (Button) findViewById(R.id.bt_downlaod_over);
		btdownloaddo = (Button) findViewById(R.id.bt_downlaod_do);
		lvdownload=(ListView) findViewById(R.id.lv_download);
		lldownloadlistisnull=(LinearLayout) findViewById(R.id.ll_download_null);
		pbSDCardbar=(ProgressBar) findViewById(R.id.pb_download_sdcard);
		tvSDCardAll=(TextView) findViewById(R.id.tv_download_sdcard_all);
		tvSDCardAvail=(TextView) findViewById(R.id.tv_download_sdcard_avail);
	}

	@Override
	public void onClick(View v) {
		// Each tab button acts only when switching away from the other tab: it swaps the button
		// backgrounds and reloads from the database, so tapping the current tab does nothing.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_downlaod_over:
			if(!isover){
				isover=true;
				btdownloaddo.setBackgroundResource(R.drawable.bg_download_do);
				btdownloadover.setBackgroundResource(R.drawable.bg_download_over_fouse);
				fillData(2,uid);
			}
			break;
		case R.id.bt_downlaod_do:
			if(isover){
				isover=false;
				btdownloaddo.setBackgroundResource(R.drawable.bg_dowload_do_fouse);
				btdownloadover.setBackgroundResource(R.drawable.bg_download_over);
				fillData(0,uid);
			}
			break;
		}
		
	}
	
	/**
	 * Loads rows of one state through DownloadDao and binds a new adapter; state 0 stands for the
	 * whole in-progress tab, so it also appends state 1 rows after the state 0 ones. For an empty
	 * result the adapter is left as it was and the empty placeholder replaces the list view.
	 */
	private void fillData(int iscomplete,String uid){
		DownloadDao dao=new DownloadDao(this);
		
		
		if(iscomplete==0){//iscomplete为0时，同时加入iscomplete为1（未完成）的记录
			list=new ArrayList<DownloadInfo>();
			ArrayList<DownloadInfo> list1 = dao.selectVideos(0,uid);
			ArrayList<DownloadInfo> list2 = dao.selectVideos(1,uid);
			if(list1!=null&&list1.size()>0){
				for (int i = 0; i < list1.size();i++) {
					list.add(list1.get(i));
				}				
			}
			if(list2!=null&&list2.size()>0){
				for (int i = 0; i < list2.size();i++) {
					list.add(list2.get(i));
				}				
			}
		}else{
			list = dao.selectVideos(iscomplete,uid);
		}
		
		lldownloadlistisnull.setVisibility(View.GONE);
		lvdownload.setVisibility(View.VISIBLE);
		if(list!=null&&list.size()>0){
			Utils.log("有内容-----------");
			adapter=new DownloadListAdapter(this,list);
			lvdownload.setAdapter(adapter);
		}else{
			Utils.log("无内容-----------");
			lldownloadlistisnull.setVisibility(View.VISIBLE);
			lvdownload.setVisibility(View.GONE);
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there and may update the views when the
	 * timer posts to it.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4200:
				Utils.log("adapter is null ::"+(adapter==null));
				if(isover){//当在下载完成的界面的时候执行
					if(adapter==null){//当进入下载完成页面后adapter为空需要执行一次fillData
						fillData(2,uid);
					}else{
						// Rows are re-read through DBDao with three outcomes: none hides the list;
						// rows while the list is hidden get a fresh adapter, because the old one
						// may hold a different list object; otherwise the current list is refilled
						// in place.
						ArrayList<DownloadInfo> overlist = DBDao.getInstance(DownloadActivity.this).selectAllDomain(uid,2);
						if(overlist==null||overlist.size()<=0){
							lvdownload.setVisibility(View.GONE);
							lldownloadlistisnull.setVisibility(View.VISIBLE);
						}else if(lvdownload.getVisibility()!=View.VISIBLE){
							list=overlist;
							adapter=new DownloadListAdapter(DownloadActivity.this,list);
							lvdownload.setAdapter(adapter);
							lldownloadlistisnull.setVisibility(View.GONE);
							lvdownload.setVisibility(View.VISIBLE);
						}else{
							list.clear();
							list.addAll(overlist);
							adapter.notifyDataSetChanged();
						}
					}
				}else{//当在下载中的界面的时候执行
					if(adapter==null){//当进入下载中的页面后adapter为空需要执行一次fillData
						fillData(0,uid);
					}else{
						ArrayList<DownloadInfo> list1 = DBDao.getInstance(DownloadActivity.this).selectAllDomain(uid,0);
						ArrayList<DownloadInfo> list2 = DBDao.getInstance(DownloadActivity.this).selectAllDomain(uid,1);
						list.clear();
						if(list1!=null&&list1.size()>0){
							for (int i = 0; i < list1.size(); i++) {
								list.add(list1.get(i));
							}
						}
						if(list2!=null&&list2.size()>0){
							for (int i = 0; i < list2.size(); i++) {
								list.add(list2.get(i));
							}
						}
						adapter.notifyDataSetChanged();
						// If fillData last found nothing, list is a new object that no adapter
						// holds, so notifying alone would not show the rows; binding a new adapter
						// and revealing the view covers that case.
						if(list!=null&&list.size()>0&&lvdownload.getVisibility()!=View.VISIBLE){
							adapter=new DownloadListAdapter(DownloadActivity.this,list);
							lvdownload.setAdapter(adapter);
							lldownloadlistisnull.setVisibility(View.GONE);
							lvdownload.setVisibility(View.VISIBLE);
						}
						if(list==null||list.size()<=0){
							lvdownload.setVisibility(View.GONE);
							lldownloadlistisnull.setVisibility(View.VISIBLE);
						}					
					}
				}
								
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	//下载部分
	private void download(final String path) {
		// The downloader runs on its own thread so network work stays off the main thread; any
		// exception is only printed, and the row keeps the state already written.
		new Thread(){
			public void run() {
				try {
					Utils.log("启动下载");
					new MultiDownloader(path, DownloadActivity.this).download();					
				} catch (Exception e) {
					e.printStackTrace();
				}			
			super.run();
			};			
		}.start();
	}

	private String getDownloadpath(String path) {
		String prefixpath=getIPAddress();
		String videopath;
		if(!"".equals(prefixpath)){
			prefixpath="http://"+prefixpath;
			Utils.log("prefixpath="+prefixpath);
			Utils.log("path="+path);
			String subpath=path.substring(path.lastIndexOf(":"));
			Utils.log("subpath="+subpath);
			String newpath=prefixpath+subpath;
			Utils.log("newpath="+newpath);
			SocketUtil socket=new SocketUtil("192.168.1.175",10010);
			socket.createConnection();
			socket.sendMessage(newpath);
			String presix = socket.getPresixMessage();
			videopath=socket.getMessage();
			Utils.log("videopath="+videopath);
			int len=Integer.parseInt(presix);
			if(len==videopath.length()){
				return videopath;
			}
		}
		videopath=path;
		return videopath;
	}
	//wifi开启时获取wifi的ip，否则获取本机网卡的ip
	private String getIPAddress() {
		WifiManager wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled()){
			return getWifiAddress();
		}else{
			return getLocalIPAddress();
		}
	}
	//获取手机连接的wifi的ip地址
	private String getWifiAddress() {
		WifiManager wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Through getIPAddress this is only reached with wifi enabled, so the enable call does not
		// run on that path.
		if(!wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo=wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return ipToString(ipAddress);
	}
	//手机连接的wifi的ip保存形式为int，转为字符串的形式
	private String ipToString(int ip){
		// The int holds the first octet in its lowest byte, so 0x0101A8C0 reads as 192.168.1.1.
		return (ip & 0xFF) + "." +
	       ((ip >> 8) & 0xFF) + "." +
	       ((ip >> 16) & 0xFF) + "." +
	       ( ip >> 24 & 0xFF);
	}
	//获取本机第一个非回环的IPv4地址，没有则返回空串
	private String getLocalIPAddress(){
		try {
			for (Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf=en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr=intf.getInetAddresses();enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress=enumIpAddr.nextElement();
					if(!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address){
						return inetAddress.getHostAddress().toString();	
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return "";
	}
	//获取SD卡的总内存以及可用内存,返回值 SD卡的总内存以及可用内存 ： long数组 下标0的值为总内存，下标1的值为可用内存
		private long[] getSDCardMemory(){
			long[] sdcardmemory=new long[2];
			File file;
			if(Utils.isSDCardAvailable()){
				file=Environment.getExternalStorageDirectory();
			}else{
				file = Environment.getDataDirectory(); // 没有SD卡时使用内部存储的data目录
			}
			
			
			StatFs sf=new StatFs(file.getPath());
			// Sizes are block counts times block size; blocksize is a long, so each product is
			// computed as a long even though the counts are ints.
			long blocksize=sf.getBlockSize();
			int blockcount=sf.getBlockCount();
			int availblockcount=sf.getFreeBlocks();
			sdcardmemory[0]=blockcount*blocksize;
			sdcardmemory[1]=availblockcount*blocksize;
			return sdcardmemory;
		}
			
		//格式化SD卡的内存，传入的参数为以byte为单位的值，返回为有单位的string
		private String getMemoryFormat(long sdcardmemory) {			
					return Formatter.formatFileSize(this, sdcardmemory);
		}
		/**
		 * Uses powers of 1000, not 1024, and two decimals: 1536 gives "1.54K" and 500 gives
		 * "500.00B"; zero returns a plain "0" with no unit.
		 */
		public static String FormetFileSize(long fileS) {//将文件大小转换为 B KB MB GB 的形式
	        String fileSizeString = "";
	        if(0 == fileS){
	            return "0";
	        }
	        DecimalFormat df = new DecimalFormat("#.00");
	        if (fileS < 1000) {
	            fileSizeString = df.format((double) fileS) + "B";
	        } else if (fileS < 1000000) {
	            fileSizeString = df.format((double) fileS / 1000) + "K";
	        } else if (fileS < 1000000000) {
	            fileSizeString = df.format((double) fileS / 1000000) + "M";
	        } else {
	            fileSizeString = df.format((double) fileS / 1000000000) + "G";
	        }
	        return fileSizeString;
	    }	
	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread from posting further 4200 messages once the screen is
		// gone.
		if(timer!=null){
			timer.cancel();
		}
		timer=null;
		
		
		
		super.onDestroy();
	}

	
}
