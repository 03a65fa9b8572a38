/*
 * Base for cells backed by a downloaded file, holding its local path, which is null until set.
 */
package com.ralsaro.zscraper.dataview;

public abstract class DownloadableData extends Data {
	private String realFile;

	public String getRealFile() {
		return realFile;
	}

	public void setRealFile(String realFile) {
		this.realFile = realFile;
	}

}
