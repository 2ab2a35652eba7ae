package com.af.fw.inner.net.down;

public interface DownloadCallback {
	/**
	 * The file is fetched and saved.
	 */
	public void onFinish(DownloadInfo downloadInfo);
}
