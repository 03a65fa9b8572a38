/*
 * Checks the legacy ExcelDataSource end to end with two appending runs into the sheet Data of
 * legacy.xls. The file is then read back with Excel2DataSourceTest.read, and the header, its grey
 * fill and the row positions are checked.
 */
package com.ralsaro.datasource;

import static com.ralsaro.datasource.Extraction.page;
import static com.ralsaro.datasource.Extraction.run;
import static com.ralsaro.datasource.Extraction.view;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsaro.datasource.excel.ExcelDataSource;
import com.ralsaro.zscraper.dataview.DataView;

import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The legacy Excel kind, which writes through POI itself.
 */
class ExcelDataSourceTest {

	@TempDir
	Path dir;

	@Test
	void rowsGoBelowAGreyHeaderAndAppendToTheNamedSheet() throws Exception {
		DataView view = view("Title", "Price");
		ExcelDataSource ds = new ExcelDataSource();
		ds.setDataView(view);
		ds.setOutputFile(dir.resolve("legacy.xls").toString());
		ds.setSheetName("Data");
		ds.setAppendToSheet(true);
		// The second run appends to the same sheet, so its row lands at index 2 and no second
		// header is written.
		run(ds, page(view, new Object[] {"One", 1}));
		String[] files = run(ds, page(view, new Object[] {"Two", null}));

		assertArrayEquals(new String[] {dir.resolve("legacy.xls").toString()}, files);
		// The sheet is looked up by name, so the checks do not depend on its position in the
		// workbook.
		HSSFSheet sheet = Excel2DataSourceTest.read(files[0]).getSheet("Data");
		assertEquals("Price", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals(IndexedColors.GREY_25_PERCENT.getIndex(), sheet.getRow(0).getCell(1).getCellStyle().getFillForegroundColor());
		// The integer 1 comes back as the string "1", as it does with the POI driver.
		assertEquals("1", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("Two", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(2, sheet.getLastRowNum());
	}
}
