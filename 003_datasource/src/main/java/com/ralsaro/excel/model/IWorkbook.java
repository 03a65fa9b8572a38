package com.ralsaro.excel.model;

import java.io.IOException;

/**
 * An Excel workbook as an Excel driver gives it. open or newWorkbook comes first, close last.
 */
public interface IWorkbook {

	/**
	 * Loads an existing workbook file and remembers its name for save().
	 */
	void open(String fileName) throws IOException;

	/**
	 * Starts an empty workbook.
	 */
	void newWorkbook() throws IOException;

	int getNumberOfSheets();

	String getSheetName(int index);

	void removeSheetAt(int index);

	ISheet getSheetAt(int index);

	ISheet createSheet(String name);

	/**
	 * Saves to the file given to open.
	 */
	void save() throws IOException;

	/**
	 * Saves to the given file.
	 */
	void save(String fileName) throws IOException;

	/**
	 * Releases the workbook.
	 */
	void close() throws IOException;
}
