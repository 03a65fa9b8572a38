package com.ralsaro.excel.model;

/**
 * A sheet of an IWorkbook.
 */
public interface ISheet {

	IRow createRow(int rowIndex);

	/**
	 * Returns null when the row does not exist.
	 */
	IRow getRow(int rowIndex);

	/**
	 * Places a picture made by the driver on this sheet. Returns false when the sheet can't take
	 * it; the picture's position is set afterwards.
	 */
	boolean addPircture(IPicture picture);
}
