package com.ralsaro.excel.model;

/**
 * A cell of an IRow.
 */
public interface ICell {

	/**
	 * Style id of header cells.
	 */
	int STYLE_HEADER = 2;

	/**
	 * The value is written as text.
	 */
	void setCellValue(String value);

	/**
	 * STYLE_HEADER gives the header style, any other id the default one.
	 */
	void setStyle(int styleId);
}
