package com.ralsaro.excel.poiimp;

import com.ralsaro.excel.model.IPicture;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;

/**
 * Image data for a PoiSheetImp. data is null when the file was no image Java can read.
 */
class PoiPictureImp implements IPicture {

	final byte[] data;

	final int type;

	private final float width;

	private final float height;

	/**
	 * The cell the top left corner is in, with the offsets into it in points: {column, x} and
	 * {row, y}.
	 */
	private float[] fromColumn = new float[2];

	private float[] fromRow = new float[2];

	/**
	 * Set by PoiSheetImp.addPircture: the sheet and the workbook's index of the picture data.
	 */
	PoiSheetImp sheet;

	int index;

	PoiPictureImp(byte[] data, int type, float width, float height) {
		this.data = data;
		this.type = type;
		this.width = width;
		this.height = height;
	}

	/**
	 * The position is turned into a cell at once, so the picture stays on its cell when rows or
	 * columns before it grow later.
	 */
	public void setTop(float top) {
		fromRow = sheet.rowAt(0, top);
	}

	public void setLeft(float left) {
		fromColumn = sheet.columnAt(0, left);
	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Anchors the picture from its cell over the cells its size covers. An existing drawing of the
	 * sheet is kept: createDrawingPatriarch would discard it.
	 */
	void place() {
		float[] toColumn = sheet.columnAt((int) fromColumn[0], fromColumn[1] + width);
		float[] toRow = sheet.rowAt((int) fromRow[0], fromRow[1] + height);
		HSSFPatriarch patriarch = sheet.sheet.getDrawingPatriarch();
		if (patriarch == null) {
			patriarch = sheet.sheet.createDrawingPatriarch();
		}
		patriarch.createPicture(new HSSFClientAnchor(dx(fromColumn), dy(fromRow), dx(toColumn), dy(toRow),
				(short) fromColumn[0], (int) fromRow[0], (short) toColumn[0], (int) toRow[0]), index);
	}

	/**
	 * Offset into a column in 1/1024 of its width.
	 */
	private int dx(float[] column) {
		return Math.min(1023, (int) (column[1] / sheet.getColumnWidth((int) column[0]) * 1024));
	}

	/**
	 * Offset into a row in 1/256 of its height.
	 */
	private int dy(float[] row) {
		return Math.min(255, (int) (row[1] / sheet.getRowHeight((int) row[0]) * 256));
	}
}
