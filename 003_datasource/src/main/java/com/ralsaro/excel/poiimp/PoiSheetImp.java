package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.model.IPicture;
import com.ralsaro.excel.model.IRow;
import com.ralsaro.excel.model.ISheet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * A sheet of a PoiWorkbookImp. Sizes are converted between points and the sheet's units here.
 */
class PoiSheetImp implements ISheet {

	/**
	 * Width of one character of the default font, in points (about 7 pixels).
	 */
	private static final float CHAR_WIDTH = 7.0017f * PoiExcelDriver.POINTS_PER_PIXEL;

	final PoiWorkbookImp workbook;

	final HSSFSheet sheet;

	PoiSheetImp(PoiWorkbookImp workbook, HSSFSheet sheet) {
		this.workbook = workbook;
		this.sheet = sheet;
	}

	public IRow createRow(int rowIndex) {
		return new PoiRowImp(this, sheet.createRow(rowIndex));
	}

	public IRow getRow(int rowIndex) {
		HSSFRow row = sheet.getRow(rowIndex);
		return row == null ? null : new PoiRowImp(this, row);
	}

	/**
	 * Takes the picture's data into the workbook; the picture is anchored when the workbook is
	 * saved.
	 */
	public boolean addPircture(IPicture picture) {
		PoiPictureImp pic = (PoiPictureImp) picture;
		if (pic.data == null) {
			return false;
		}
		pic.sheet = this;
		pic.index = workbook.getWorkbook().addPicture(pic.data, pic.type);
		workbook.pictures.add(pic);
		return true;
	}

	float getColumnWidth(int column) {
		return sheet.getColumnWidth(column) / 256f * CHAR_WIDTH;
	}

	/**
	 * Excel allows at most 255 characters.
	 */
	void setColumnWidth(int column, float width) {
		sheet.setColumnWidth(column, Math.min(255 * 256, Math.round(width / CHAR_WIDTH * 256)));
	}

	float getRowHeight(int rowIndex) {
		HSSFRow row = sheet.getRow(rowIndex);
		return row == null ? sheet.getDefaultRowHeightInPoints() : row.getHeightInPoints();
	}

	/**
	 * The column x points right of the left edge of the given column, and the points left over
	 * inside it.
	 */
	float[] columnAt(int column, float x) {
		while (x >= getColumnWidth(column) && column < 255) {
			x -= getColumnWidth(column);
			column++;
		}
		return new float[] { column, x };
	}

	/**
	 * The row y points below the top edge of the given row, and the points left over inside it.
	 */
	float[] rowAt(int row, float y) {
		while (y >= getRowHeight(row) && row < 65535) {
			y -= getRowHeight(row);
			row++;
		}
		return new float[] { row, y };
	}
}
