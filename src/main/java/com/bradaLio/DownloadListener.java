/*
 * Callbacks for download progress, finish, failure and pause, each keyed by the download URL.
 */
package com.bradaLio;

public interface DownloadListener {

	public void onDownload(int filesize, int downloaded_size,String url);

	public void onDownloadFinish(String url);

	public void onDownloadFail(String url);
	
	
	public void onDownloadPause(String url);

}
