package com.ralsaro.excel.drivers;

import com.ralsaro.excel.model.IPicture;
import com.ralsaro.excel.model.IWorkbook;

import java.io.IOException;

/**
 * A way of writing Excel workbooks. Data sources keep only its id.
 */
public interface IExcelDriver {

	/**
	 * Stored in the data source and in the excel2_driver preference.
	 */
	int getId();

	String getName();

	/**
	 * True when the driver's sheets can hold pictures.
	 */
	boolean isSupportImages();

	/**
	 * A new workbook, one per data source open().
	 */
	IWorkbook createWorkbook();

	IPicture createPicture(String imageFile) throws IOException;
}
