/*
 * Callbacks a download reports through; each carries the URL so receivers can match it to the
 * current download.
 */
package com.example.multi_threadedHttp;

public interface DownloadListener {
		/**
		 * 下载中回调方法，回传当前下载进度（连接、传输）
		 * @param totalSize
		 * @param doneSize
		 */
		public void onDownload(int totalSize,int doneSize,String url);
		
		public void onDownloadFinish(String url);
		
		public void onDownloadFail(String url);
		
		public void onDownloadPause(String url);

}
