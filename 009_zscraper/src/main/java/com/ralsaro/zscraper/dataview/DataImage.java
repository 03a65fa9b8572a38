/*
 * Cell for an image, keeping its src attribute as found. getData yields the local file path stored
 * by setRealFile, or null before that.
 */
package com.ralsaro.zscraper.dataview;

public class DataImage extends DownloadableData {
	private TypeImage fieldType;
	private String src;

	public DataImage(TypeImage fieldType, String src) {
		this.fieldType = fieldType;
		this.src = src;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		return getRealFile();
	}

	public String getSrc() {
		return src;
	}

}
