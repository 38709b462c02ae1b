/*
 * Downloads one URL on a background thread into a local file, resuming from the byte count that
 * DownloadDao stored for thread 1 of this user and URL. The first connection only reads the
 * content length. A second connection asks for the rest with a Range header, and each chunk is
 * written at its offset. After each chunk the stored thread length and download total are updated.
 * At the end the thread record is removed and the download is marked state 2 once the stored
 * length reaches the file size.
 */
package cn.brirabex.bts.moredownload;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brirabex.bts.bean.DownloadInfo;
import cn.brirabex.bts.helper.DownloadDao;
import cn.brirabex.bts.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单线程下载，支持断点续传
 * 
 */
public class SingleThreadDownload extends Thread {

	/** 需要下载文件的路径 */
	private String downloadpath;

	/** 上下文 **/
	private Context context;
	/** 数据库操作类 **/
	private DownloadDao dao;

	private SharedPreferences sp;

	private String uid;

	/**
	 * Byte offset where this run resumes; it stays 0 unless the database already holds a length
	 * for this download.
	 */
	private int startposition = 0;

	/**
	 * The user id comes from the "user" preferences and is an empty string when none is saved; it
	 * keys every DownloadDao call below.
	 */
	public SingleThreadDownload(Context context, String downloadpath) {
		this.context = context;
		this.downloadpath = downloadpath;
		this.dao = new DownloadDao(context);
		this.sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		this.uid = sp.getString("uid", "");
	}

	@Override
	public void run() {
		InputStream is = null;
		RandomAccessFile randomAccessFile = null;
		try {
			// 1.连接网络，通过URL地址获取连结对象，调用open
			URL url = new URL(downloadpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// 2.设置请求超时，请求方式，请求头的参数,打开输入流在获取数据之前，设置
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			// 优先去数据库中读取下载的长度
			// 查询数据库中的下载的长度
			int downloadlength = dao.getThreadlength(uid, 1, downloadpath);

			// With a stored length of 4096, the request and the file write both start at offset
			// 4096; with no stored length, a row with length 0 is created instead.
			if (downloadlength > 0) {
				startposition = startposition + downloadlength;
			} else {
				dao.addThread(uid, downloadpath, 1, 0);

			}

			// The first connection is used only to learn the full length and is then dropped, so
			// the ranged request goes out on a fresh connection.
			int filelength = conn.getContentLength();
			conn.disconnect();
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// 告知服务器想要获取哪一段数据
			conn.setRequestProperty("Range", "bytes=" + startposition + "-");

			// 3.打开已存在的文件，或者创建不存在的文件
			File savefile = new File(Utils.getBTSPath(context),
					Utils.getFileName(downloadpath));
			// Mode "rwd" writes each content change straight to storage, so the bytes on disk keep
			// pace with the length saved in the database.
			randomAccessFile = new RandomAccessFile(savefile, "rwd");
			// 设置保存文件的长度
			randomAccessFile.setLength(filelength);
			// The file is pre-sized to the full length, so seeking to the resume offset lands
			// inside it even on a fresh file.
			randomAccessFile.seek(startposition);
			// 4.rafwrite
			if (startposition < filelength) {
				is = conn.getInputStream();
				byte[] buf = new byte[2 * 1024];
				int length = 0;
				int progress = startposition;
				while ((length = is.read(buf)) != -1) {
					// The complete flag is read again for every chunk; once it is nonzero, the
					// rest of the stream is still read but nothing more is written or counted.
					DownloadInfo d = dao.getDownloadInfo(uid, downloadpath);
					// 仅在下载未被标记完成时写入
					if (d.getIscomplete() == 0) {
						randomAccessFile.write(buf, 0, length);
						// Counts the bytes written so far, including earlier runs; that count is
						// what gets stored as the thread length.
						progress += length;
						// The thread-length update and the read-add-write of the running total run
						// as one block on this thread object.
						synchronized (this) {
							dao.uploadThread(progress, uid, downloadpath, 1);
							DownloadInfo info = dao.getDownloadInfo(uid,
									downloadpath);
							int totalprigress = info.getDownloadrote() + length;
							info.setDownloadrote(totalprigress);
							dao.updateDownloadInfo(info.getDownloadrote(), uid,
									downloadpath);
						}
					}
				}
			}
			// This check also runs when nothing was left to fetch, so a fully downloaded file
			// still gets its thread row removed and its state set to 2.
			long threadtotallength = dao.getThreadTotallength(uid, downloadpath);
			if (threadtotallength >= savefile.length()) {
				dao.deleteThread(uid, downloadpath);
				dao.uploadVideoStateInDownloadList(2, downloadpath, uid);
				dao.updateDownloadInfo(0, uid, downloadpath);
			}
		} catch (Exception e) {
			// Any failure ends the run after it is logged; the bytes and length saved so far stay
			// in place for the next resume.
			e.printStackTrace();
		} finally {
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (is != null) {
					is.close();
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

}
