/*
 * Adapts an HSSFRow to IRow. Cells receive the sheet's workbook so that they can take its header
 * style, column widths go to the owning PoiSheetImp, and heights are capped at Excel's limit.
 */
package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.model.ICell;
import com.ralsaro.excel.model.IRow;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * A row of a PoiSheetImp.
 */
class PoiRowImp implements IRow {

	/**
	 * Excel's highest row, in points.
	 */
	private static final float MAX_HEIGHT = 409f;

	private final PoiSheetImp sheet;

	private final HSSFRow row;

	PoiRowImp(PoiSheetImp sheet, HSSFRow row) {
		this.sheet = sheet;
		this.row = row;
	}

	public ICell createCell(int column) {
		return new PoiCellImp(sheet.workbook, row.createCell(column));
	}

	public float getHeight() {
		return row.getHeightInPoints();
	}

	public void setHeight(float height) {
		// Heights above the cap are cut, so 500 is stored as 409, while 15 is kept as it is.
		row.setHeightInPoints(Math.min(MAX_HEIGHT, height));
	}

	public float getColumnWidth(int column) {
		return sheet.getColumnWidth(column);
	}

	public void setColumnWidth(int column, float width) {
		sheet.setColumnWidth(column, width);
	}

	/**
	 * Sums the widths of every column before the given one. If columns 0 and 1 are 48 and 64
	 * points wide, column 2 starts at 112, and column 0 always starts at 0.
	 */
	public float getColOffset(int column) {
		float offset = 0;
		for (int i = 0; i < column; i++) {
			offset += sheet.getColumnWidth(i);
		}
		return offset;
	}

	/**
	 * A cell counts as empty when it is missing or shows no text.
	 */
	public boolean isEmpty(int fromColumn, int toColumn) {
		for (int i = fromColumn; i < toColumn; i++) {
			HSSFCell cell = row.getCell(i);
			// A cell that exists but whose string form is empty, such as a blank cell, still
			// counts as empty.
			if (cell != null && cell.toString().length() > 0) {
				return false;
			}
		}
		return true;
	}
}
