/*
 * Downloads one URL on its own thread into a file under Utils.getBTSPath and resumes from the byte
 * count that DownloadDao stores for thread id 1. It first connects once to read the content
 * length. It then reconnects with a Range header starting at the saved offset and writes into a
 * RandomAccessFile. After each chunk it records the thread's absolute progress and adds the chunk
 * length to the download's running total. When the stored thread total reaches the file size, it
 * deletes the thread rows, sets the video state to 2 and resets the total.
 */
package cn.brirabex.moredownload;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brirabex.bean.DownloadInfo;
import cn.brirabex.bts.helper.DownloadDao;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

// 单线程下载
public class SingleThreadDownload extends Thread {

    private String downloadpath;
    /**
     * The write offset: 0 for a new download, otherwise the length saved for this thread.
     */
    private int startposition = 0;// 开始下载的位置
    private Context context;
    private DownloadDao dao;
    private SharedPreferences sp;
    /**
     * Keys every DAO call; it is empty when no uid is stored.
     */
    private String uid = "";

    //构造函数
    public SingleThreadDownload(Context context, String downloadpath) {
        this.context = context;
        this.downloadpath = downloadpath;
        dao = new DownloadDao(context);
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read once here, so a later change of user is not seen by this thread.
        uid = sp.getString("uid", "");
    }

    @Override
    public void run() {

        InputStream inputStream = null;
        RandomAccessFile randomFile = null;
        try {
            // 根据路径打开连接
            URL url = new URL(downloadpath);
            // This first connection only supplies the content length.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);// 连接超时
            conn.setRequestMethod("GET"); // 请求方式

            // 下载开始，数据库保存线程下载的位置0

            int downloadlength = dao.getThreadlength(uid, 1, downloadpath);
            // Resume case: a saved length of 4096 gives startposition 4096 and the header
            // "bytes=4096-".
            if (downloadlength > 0) {// 曾经下载过
                startposition += downloadlength;
            } else {
                // 第一次下载从0读起
                dao.addThread(uid, downloadpath, 1, 0);
            }
            // 连接成功，得到文件长度
            int filelength = conn.getContentLength();
            // A fresh connection is needed because the Range header cannot be added to a
            // connection that has already been opened to read the length.
            conn.disconnect();
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);// 连接超时
            conn.setRequestMethod("GET"); // 请求方式
            // 发送Range头域，表明下载多大的数据段
            conn.setRequestProperty("Range", "bytes=" + startposition + "-");
            // The file name comes from the URL via Utils.getFileName, so the same URL always maps
            // to the same file.
            File savefile = new File(Utils.getBTSPath(context), Utils
                    .getFileName(downloadpath));

            // 随机文件访问
            randomFile = new RandomAccessFile(savefile, "rwd");
            // 将文件大小开辟空间
            randomFile.setLength(filelength);
            // 指定从文件的某处开始进行后续写入文件
            randomFile.seek(startposition);

            // If the saved offset already reaches the file length, nothing is read and control
            // goes straight to the completion check.
            if (startposition < filelength) {

                inputStream = conn.getInputStream();
                byte[] buffer = new byte[2048];
                int length = -1;
                // Starting from startposition keeps the stored value absolute: with start 4096 and
                // a 2048-byte read, 6144 is saved.
                int progress = startposition;// 当前下载进度
                while ((length = inputStream.read(buffer)) != -1) {
                    // 判断本次下载是否已完成
                    int iscomplete = dao.getDownloadInfo(uid, downloadpath)
                            .getIscomplete();
                    // iscomplete is re-read for every chunk, and a nonzero value makes the loop
                    // skip writing and stop recording progress while the stream is still drained.
                    if (iscomplete == 0) {
                        randomFile.write(buffer, 0, length);
                        // progress counts all bytes stored so far, starting at startposition.
                        progress += length;
                        // Groups the thread-progress update with the read-modify-write of the
                        // running total, synchronizing on this thread instance.
                        synchronized (this) {
                            dao.uploadThread(progress, uid, downloadpath, 1);
                            DownloadInfo info = dao.getDownloadInfo(uid, downloadpath);
                            //  更新混合下载表中下载的总长度
                            Utils.log("info.getDownloadrote():: " + info.getDownloadrote());
                            Utils.log("info.name:: " + info.getVideoname());
                            Utils.log("threadid::   progress:::" + progress);
                            // Unlike progress, this adds only the new chunk to the stored total:
                            // 10000 plus 2048 gives 12048.
                            int totalprigress = info.getDownloadrote() + length;
                            Utils.log("filesize:: " + savefile.length() + "  totallength:::" + info.getTotallength());
                            // savefile.length() equals the content length after setLength, so this
                            // logs a percentage of the whole file.
                            Utils.log("totalprigress:: " + (double) totalprigress / savefile.length() * 100);
                            info.setDownloadrote(totalprigress);
                            dao.updateDownloadInfo(info.getDownloadrote(), uid, downloadpath);
                        }
                    }
                }
            }
            // 下载完成,清理数据
            // 查询当前的任务完成的总长度是否是文件的总长度
            long threadtotallength = dao.getThreadTotallength(uid, downloadpath);
            Utils.log("threadtotallength=" + threadtotallength);
            // Completion is judged by the summed thread lengths in the database, not by the loop
            // ending, so a download cut short is left for a later resume.
            if (threadtotallength >= savefile.length()) {
                dao.deleteThread(uid, downloadpath);
                // 修改视频的下载状态
                dao.uploadVideoStateInDownloadList(2, downloadpath, uid);
                dao.updateDownloadInfo(0, uid, downloadpath);
                Utils.log("下载全部结束=");
            }
        } catch (Exception e) {
            // Progress saved before the failure stays in the database, so the next run resumes
            // from there.
            e.printStackTrace();
        } finally {
            try {
                // Each handle is null-checked because the failure can happen before either one is
                // opened.
                if (randomFile != null) {
                    randomFile.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
