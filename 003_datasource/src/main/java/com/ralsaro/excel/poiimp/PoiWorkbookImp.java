package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.model.ISheet;
import com.ralsaro.excel.model.IWorkbook;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * An .xls workbook held in memory from open or newWorkbook until save.
 */
class PoiWorkbookImp implements IWorkbook {

	private HSSFWorkbook workbook;

	private String fileName;

	private HSSFCellStyle headerStyle;

	/**
	 * Pictures added since the last save. They are anchored when saving, once the row heights and
	 * column widths they span are final.
	 */
	List<PoiPictureImp> pictures = new ArrayList<PoiPictureImp>();

	public void open(String fileName) throws IOException {
		// Remembered before reading, so save() writes to this file even when it can't be read.
		this.fileName = fileName;
		InputStream in = new FileInputStream(fileName);
		try {
			workbook = new HSSFWorkbook(in);
		} finally {
			in.close();
		}
	}

	public void newWorkbook() throws IOException {
		workbook = new HSSFWorkbook();
	}

	public int getNumberOfSheets() {
		return workbook.getNumberOfSheets();
	}

	public String getSheetName(int index) {
		return workbook.getSheetName(index);
	}

	public void removeSheetAt(int index) {
		workbook.removeSheetAt(index);
	}

	public ISheet getSheetAt(int index) {
		return new PoiSheetImp(this, workbook.getSheetAt(index));
	}

	/**
	 * Throws IllegalArgumentException for a name Excel doesn't allow (empty, longer than 31
	 * characters, or holding one of : \ / ? * [ ]).
	 */
	public ISheet createSheet(String name) {
		return new PoiSheetImp(this, workbook.createSheet(name));
	}

	public void save() throws IOException {
		save(fileName);
	}

	public void save(String fileName) throws IOException {
		for (PoiPictureImp picture : pictures) {
			picture.place();
		}
		pictures.clear();
		OutputStream out = new FileOutputStream(fileName);
		try {
			workbook.write(out);
		} finally {
			out.close();
		}
	}

	public void close() throws IOException {
		workbook.close();
		workbook = null;
		headerStyle = null;
	}

	HSSFWorkbook getWorkbook() {
		return workbook;
	}

	/**
	 * One header style per workbook: a grey 25% solid fill.
	 */
	HSSFCellStyle getHeaderStyle() {
		if (headerStyle == null) {
			headerStyle = workbook.createCellStyle();
			headerStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		return headerStyle;
	}
}
