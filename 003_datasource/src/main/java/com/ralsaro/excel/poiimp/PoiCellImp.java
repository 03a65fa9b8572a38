package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.model.ICell;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;

/**
 * A cell of a PoiRowImp.
 */
class PoiCellImp implements ICell {

	private final PoiWorkbookImp workbook;

	private final HSSFCell cell;

	PoiCellImp(PoiWorkbookImp workbook, HSSFCell cell) {
		this.workbook = workbook;
		this.cell = cell;
	}

	public void setCellValue(String value) {
		cell.setCellValue(new HSSFRichTextString(value));
	}

	/**
	 * Ids other than STYLE_HEADER leave the cell's style as it is.
	 */
	public void setStyle(int styleId) {
		if (styleId == STYLE_HEADER) {
			cell.setCellStyle(workbook.getHeaderStyle());
		}
	}
}
