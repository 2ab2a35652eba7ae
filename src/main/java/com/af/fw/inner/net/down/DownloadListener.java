/*
 * Callbacks a caller hands to startDownload to learn how a download ended.
 */
package com.af.fw.inner.net.down;

public interface DownloadListener {
	/**
	 * 下载结束
	 */
	public void onDownloadComplete();

	/**
	 * 下载错误回调
	 */
	public void onDownloadFailed();

}
