/*
 * Mutable bean for one game, filled through setters by the host or rebuilt from a row of the
 * AppDataStore database. Its apkType chooses the click action in GamePickListener, and its apkId
 * is both the database key and the name of the saved apk file.
 */
package com.af.fw.inner.data;

/**
 * One game of the game center. Type 0 opens its url in the store; type 1 downloads the apk at its
 * url.
 */
public class DataEntry {
	/**
	 * Primary key of the apps table, so saving a second entry with the same id replaces the first.
	 */
	private long apkId;
	/**
	 * GamePickListener acts only on 0 and 1; for any other value a click does nothing.
	 */
	private int apkType;
	private String pkgName;
	private String apkName;
	private String iconUrl;
	private String apkUrl;
	private String description;

	public long getApkId() {
		return apkId;
	}

	public void setApkId(long apkId) {
		this.apkId = apkId;
	}

	public int getApkType() {
		return apkType;
	}

	public void setApkType(int apkType) {
		this.apkType = apkType;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
