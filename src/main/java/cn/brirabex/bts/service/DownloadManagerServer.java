/*
 * Runs video downloads as a started, unbound service. Callers send a Serializable "download" entry
 * and a "tag" string, and the service starts, cancels or restarts an xUtils download. Each file is
 * saved under external storage, named by the last segment of its URL. One HttpHandler field holds
 * the current transfer: stopDownLoad cancels it, and the connectivity receiver checks that same
 * field to decide whether to resume. Progress goes out through one reused broadcast intent; a
 * finished file chains into the next queued DBhelper entry, while a failure resets the current
 * entry's state.
 */
package cn.brirabex.bts.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.brirabex.bts.bean.video.download.DownloadingVideoInfo;
import cn.brirabex.bts.bean.video.videoplay.PersonalTabSettingBean;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class DownloadManagerServer extends Service {

    /**
     * Current transfer, null until the first downLoadFile call; it stays set after cancel, so
     * isCancelled() later tells the receiver there is a stopped download to resume.
     */
    HttpHandler<File> handler;
    /**
     * Created once here and reused for every download this service starts.
     */
    HttpUtils http;
    /**
     * Replaced by the "download" extra of each non-null start intent; only onStartCommand reads
     * it.
     */
    DownloadingVideoInfo downloadingVideoInfo;
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;
    /**
     * One intent reused for every progress broadcast; each onLoading overwrites its total and
     * current extras before sending.
     */
    private Intent intent = new Intent("cn.brirabex.bts.downloadfile");

    public DownloadManagerServer() {
        http = new HttpUtils();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    // 创建Service的时候调用
    @Override
    public void onCreate() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mReceiver, mFilter);
    }

    // 网络变化时按设置暂停或继续下载
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("DownloadManagerServer", "网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d("DownloadManagerServer", "当前网络名称：" + name);

                    DBhelper dBhelper = new DBhelper(context);
                    PersonalTabSettingBean ptsb = (PersonalTabSettingBean) dBhelper
                            .getObject(PersonalTabSettingBean.class);
                    // Missing settings fall back to mobile not allowed ("0") and WiFi allowed
                    // ("1"), so with no saved bean only a network named "WIFI" keeps downloads
                    // going.
                    if (ptsb == null || ptsb.getAllow3G() == null
                            || ptsb.getAllowWiFi() == null) {
                        ptsb = new PersonalTabSettingBean();
                        ptsb.setAllow3G("0");
                        ptsb.setAllowWiFi("1");
                    }
                    // Type names are compared as "mobile" (ignoring case) and "WIFI".
                    if (ptsb.getAllow3G().equals("1") && name.equalsIgnoreCase("mobile")) {
                        DownloadingVideoInfo info = DBhelper
                                .getdBhelper(DownloadManagerServer.this)
                                .getDownloadingVideoInfo();
                        if (info != null) {
                            String path = info.getV_download_url();
                            String[] fileName = path.split("/");
                            // Resumes only a transfer this service started and later cancelled; a
                            // null handler or one still running is left alone, which keeps a
                            // second parallel download from starting.
                            if (handler != null && handler.isCancelled()) {
                                downLoadFile(
                                        path,
                                        fileName[fileName.length - 1]);
                            }
                        }
                    } else {
                        // Every case other than allowed mobile cancels first; on an allowed WIFI
                        // network that makes isCancelled() true, so the check below restarts the
                        // stored entry from its URL.
                        stopDownLoad();
                        if (ptsb.getAllowWiFi().equals("1") && name.equals("WIFI")) {
                            DownloadingVideoInfo info = DBhelper
                                    .getdBhelper(DownloadManagerServer.this)
                                    .getDownloadingVideoInfo();
                            if (info != null) {
                                String path = info.getV_download_url();
                                String[] fileName = path.split("/");
                                if (handler != null && handler.isCancelled()) {
                                    downLoadFile(
                                            path,
                                            fileName[fileName.length - 1]);
                                }
                            }
                        } else{
                            // Reached on mobile when it is not allowed or on any other type name;
                            // a repeat cancel does nothing because stopDownLoad checks
                            // isCancelled().
                            stopDownLoad();
                        }
                    }
                } else {
                    // With no active network the transfer is cancelled, leaving the handler set so
                    // a later connectivity change can restart it.
                    stopDownLoad();
                    Log.d("DownloadManagerServer", "没有可用网络");
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart may deliver a null intent; the block below is then skipped and this
        // placeholder stays.
        if (downloadingVideoInfo == null) {
            downloadingVideoInfo = new DownloadingVideoInfo();
        }

        if (intent != null) {

            // Both extras are read without checks, so every non-null start intent must carry
            // "download" and "tag".
            downloadingVideoInfo = (DownloadingVideoInfo) intent.getExtras().getSerializable("download");
            String tag = intent.getExtras().getString("tag");
            String path = downloadingVideoInfo.getV_download_url();
            // Tag "xin" starts a download, "zhengzai" only cancels, and "zhanting" cancels and
            // then starts this entry; any other tag does nothing.
            if (tag.equals("xin")) {
                // Example: a URL ending in "/media/clip.mp4" splits on "/" to a last element
                // "clip.mp4", which becomes the file name under external storage.
                String[] fileName = path.split("/");
                downLoadFile(
                        path,
                        fileName[fileName.length - 1]);
            } else if (tag.equals("zhengzai")) {
                stopDownLoad();
            } else if (tag.equals("zhanting")) {
                stopDownLoad();
                String[] fileName = path.split("/");
                downLoadFile(
                        path,
                        fileName[fileName.length - 1]);
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.e("下载服务关闭");

        unregisterReceiver(mReceiver);
        // Cancels any running transfer so it does not continue after the service is gone.
        stopDownLoad();
        super.onDestroy();
    }

    /**
     * Stores the new handler in the field without cancelling the old one, so callers that want a
     * single transfer call stopDownLoad first.
     */
    private void downLoadFile(final String path, String fileName) {// 下载
        handler = http
                .download(path, Environment
                                .getExternalStorageDirectory() + "/" + fileName, true,
                        true, new RequestCallBack<File>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {

                                intent.putExtra("total", total);
                                intent.putExtra("current", current);
                                // Receivers get the latest total and current byte counts each time
                                // the same intent is sent.
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Marks the finished handler cancelled if it is not already,
                                // before the next queued item replaces the field.
                                stopDownLoad();
                                DBhelper.getdBhelper(DownloadManagerServer.this).downloadDone(path);

                                // Takes the first entry DBhelper returns for state 2, marks it 1
                                // and downloads it, so each finish starts one more item; an empty
                                // list ends the chain.
                                List<DownloadingVideoInfo> infos = DBhelper.getdBhelper(DownloadManagerServer.this).getDownloadingVideoInfos(2);
                                if (infos.size() > 0) {
                                    DownloadingVideoInfo info = infos.get(0);
                                    String path = info.getV_download_url();
                                    if (info != null) {
                                        DBhelper.getdBhelper(DownloadManagerServer.this).markState(path, 1);
                                        String[] fileName = path.split("/");
                                        downLoadFile(
                                                path,
                                                fileName[fileName.length - 1]);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                stopDownLoad();
                                Toast.makeText(DownloadManagerServer.this, "视频下载失败", Toast.LENGTH_LONG).show();
                                // Only the entry getDownloadingVideoInfo returns is set back to
                                // state 0, and the queue is not advanced after a failure.
                                DownloadingVideoInfo info = DBhelper.getdBhelper(DownloadManagerServer.this).getDownloadingVideoInfo();
                                if (info != null) {
                                    DBhelper.getdBhelper(DownloadManagerServer.this).markState(info.getV_download_url(), 0);
                                }
                            }
                        });
    }

    /*
     * 停止下载
     */
    public void stopDownLoad() {
        // Leaves the handler in place after cancel, which the receiver's isCancelled() checks
        // depend on; a null or already cancelled handler makes this a no-op.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
    }
}
