/*
 * Cell for a linked HTML file, keeping its href. getData returns the local path held by
 * DownloadableData, which stays null until setRealFile is called.
 */
package com.ralsaro.zscraper.dataview;

public class DataHtmlFile extends DownloadableData {

	private TypeHTMLFile fieldType;
	private String href;

	public DataHtmlFile(TypeHTMLFile fieldType, String href) {
		this.fieldType = fieldType;
		this.href = href;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		return getRealFile();
	}

	public String getHref() {
		return href;
	}

}
