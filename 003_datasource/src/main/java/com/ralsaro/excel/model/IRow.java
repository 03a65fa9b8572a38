package com.ralsaro.excel.model;

/**
 * A row of an ISheet. Sizes are in points; column widths are those of the row's sheet.
 */
public interface IRow {

	ICell createCell(int column);

	float getHeight();

	void setHeight(float height);

	float getColumnWidth(int column);

	void setColumnWidth(int column, float width);

	/**
	 * Left edge of the column: the widths of the columns before it.
	 */
	float getColOffset(int column);

	/**
	 * True when every cell from fromColumn to toColumn (exclusive) is missing or holds nothing.
	 */
	boolean isEmpty(int fromColumn, int toColumn);
}
