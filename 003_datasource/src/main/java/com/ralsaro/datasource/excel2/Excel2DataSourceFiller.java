/*
 * Writes data set rows into an Excel sheet through the data source's chosen driver. fillBegin runs
 * first: in append mode it walks the existing rows to find the first empty one, and it writes a
 * header row when writing starts at row zero. fill then adds one sheet row per data set row and
 * may place images. After each row it advances the data source's last-row index and its running
 * height, which later sets the top of images. fillEnd does nothing.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.excel.drivers.ExcelDriversProvider;
import com.ralsaro.excel.drivers.IExcelDriver;
import com.ralsaro.excel.model.ICell;
import com.ralsaro.excel.model.IPicture;
import com.ralsaro.excel.model.IRow;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataImage;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.FieldType;

import java.io.IOException;

public class Excel2DataSourceFiller implements IDataSourceFiller {

	/**
	 * Upper bound on how many existing rows fillBegin scans when it looks for the end of the data
	 * in append mode.
	 */
	private static final int MAX_ROW_NUM = 100000000;
	
	private static Excel2DataSourceFiller instance = new Excel2DataSourceFiller();
	
	public static Excel2DataSourceFiller getInstance() {
		return instance;
	}

	private Excel2DataSourceFiller() {
	}

	public void fill(IDataSource dataSource, DataSet dataSet)
			throws IOException {
		Excel2DataSource excelDS = (Excel2DataSource)dataSource;
		IExcelDriver excelDriver = ExcelDriversProvider.getInstance()
				.getDriverFromId(excelDS.getDriverId());
		// Pictures are added only when the driver supports them and the source asks for them;
		// otherwise image fields get only their text.
		boolean useImages = excelDriver.isSupportImages() && excelDS.isEmbedImages();  
		// The code indexes data[i] by field position, so each row's data array must be at least as
		// long as fieldDefs.
		DataViewFieldDef[] fieldDefs = dataSet.getFieldDefs();
		for (DataSetRow dataRow: dataSet) {
			Data[] data = dataRow.getData();
			//create row
			IRow row = excelDS.getSheet().createRow(excelDS.getLastRow());
			// rowWidth as a sum all of column width of DataRow
			float rowWidth=0;

			for (int i = 0; i < fieldDefs.length; i++) {
				ICell cell = row.createCell((short)i);
				if (data[i] != null) {
					Object d = data[i].getData();
					if (d != null) {
						// Every non-null value, image fields included, is written as its toString
						// text.
						cell.setCellValue(d.toString());
						if (useImages) {
							if (data[i].getType().getId() == FieldType.FILEIMAGE) {
								// The cast through Object is done only for fields whose type id is
								// FILEIMAGE.
								DataImage dataImage = (DataImage)(Object)data[i];
								//add image to the sheet
								IPicture pic = excelDriver.createPicture(dataImage.getRealFile());
								// The picture is positioned only if the sheet accepts it. Its top
								// is the summed height of all rows written so far, which is the
								// top of this row, and its left is the offset of column i.
								if (excelDS.getSheet().addPircture(pic)) {
									pic.setTop(excelDS.getHeight());
									pic.setLeft(row.getColOffset(i));
									float h = pic.getHeight(); 
									// The row and column grow to fit the picture; for example, a
									// 40-high picture in a 15-high row raises the row to 40.
									if (h > row.getHeight()) row.setHeight(h);
									float w = pic.getWidth();
									if (w > row.getColumnWidth(i)) row.setColumnWidth(i, w);
								}
							}
						}
					}
				}
				//add the column width to rowWidth
				rowWidth +=row.getColumnWidth(i);
			}
			// debug output a row height and its first cell width
			System.err.println(row.getHeight() + ":" + row.getColumnWidth(0));
			//adjust doc height
			excelDS.setHeight(excelDS.getHeight() + row.getHeight());
			// The height is added before moving on, including any growth from pictures, so the
			// next row's images start below this one.
			excelDS.setLastRow(excelDS.getLastRow() + 1);
		}
	}

	public void fillBegin(IDataSource dataSource) throws IOException {
		Excel2DataSource excelDS = (Excel2DataSource)dataSource;
		DataViewFieldDef[] fieldDefs = excelDS.getDataView().getFieldDefs();
		if (excelDS.isAppendToSheet()) {
			//determine last filled row
			int i;
			// Starting at the current last row, each row that has content in columns 0 to
			// fieldDefs.length adds its height and moves lastRow on. The loop stops at the first
			// missing or empty row.
			for (i = 0; i < MAX_ROW_NUM; i++) { 
				IRow row = excelDS.getSheet().getRow(excelDS.getLastRow());
				if (row == null || row.isEmpty(0, fieldDefs.length)) break;
				excelDS.setHeight(excelDS.getHeight() + row.getHeight());
				excelDS.setLastRow(excelDS.getLastRow() + 1);
			}
			// If the limit is reached, lastRow goes back to 0, which then makes the header branch
			// below run.
			if (i == MAX_ROW_NUM) excelDS.setLastRow(0);
		}
		// A header is written only when writing starts at row 0, either without append or when the
		// scan found nothing.
		if (excelDS.getLastRow() == 0) {
			//add header
			IRow row = excelDS.getSheet().createRow(excelDS.getLastRow());
			for (int i = 0; i < fieldDefs.length; i++) {
				// Null field definitions are skipped, so that column gets no header cell.
				if (fieldDefs[i] == null) continue;
				ICell cell = row.createCell((short)i);
				cell.setCellValue(fieldDefs[i].getName());
				cell.setStyle(ICell.STYLE_HEADER);
			}

			excelDS.setLastRow(excelDS.getLastRow() + 1);
			excelDS.setHeight(excelDS.getHeight() + row.getHeight());
		}
	}

	public void fillEnd(IDataSource dataSource) throws IOException {
	}
}
