/*
 * Runs the POI-backed Excel data source (driver 2) through Extraction.run and reads the written
 * .xls back with POI to check sheet naming, header styling, appending and picture placement. Each
 * test gets a fresh temporary directory, so out.xls does not exist before its first run. The
 * native driver (id 1) is checked only for refusing to open.
 */
package com.ralsaro.datasource;

import static com.ralsaro.datasource.Extraction.page;
import static com.ralsaro.datasource.Extraction.run;
import static com.ralsaro.datasource.Extraction.view;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralsaro.datasource.excel2.Excel2DataSource;
import com.ralsaro.zscraper.dataview.DataImage;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.TypeImage;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel kind through the POI driver (id 2).
 */
class Excel2DataSourceTest {

	@TempDir
	Path dir;

	private final DataView view = view("Title", "Price");

	/**
	 * Builds a source that writes out.xls in the test's temporary directory, with embedded images
	 * on. sheetMask is the sheet name pattern, and append chooses between adding rows to an
	 * existing sheet and making a new sheet on each run.
	 */
	private Excel2DataSource source(String sheetMask, boolean append, int driver) {
		Excel2DataSource ds = new Excel2DataSource();
		ds.setDataView(view);
		ds.setOutputFile(dir.resolve("out.xls").toString());
		ds.setSheetName(sheetMask);
		ds.setAppendToSheet(append);
		ds.setDriverId(driver);
		ds.setEmbedImages(true);
		return ds;
	}

	/**
	 * Shared with ExcelDataSourceTest; the stream is closed in finally whether or not parsing
	 * throws.
	 */
	static HSSFWorkbook read(String file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return new HSSFWorkbook(in);
		} finally {
			in.close();
		}
	}

	@Test
	void eachRunWritesAHeaderedSheetNamedByTheMask() throws Exception {
		Excel2DataSource ds = source("Sheet${n}", false, 2);
		// A first run into the same file, so the second run must add a sheet rather than replace
		// the workbook: the mask's ${n} yields Sheet0 for this run and Sheet1 for the next.
		run(ds, page(view, new Object[] {"Old", 1}));
		String[] files = run(ds, page(view, new Object[] {"Book; one", 12}, new Object[] {"Two", null}));

		assertArrayEquals(new String[] {dir.resolve("out.xls").toString()}, files);
		HSSFWorkbook wb = read(files[0]);
		assertEquals("Sheet0", wb.getSheetName(0));
		assertEquals("Sheet1", wb.getSheetName(1));
		HSSFSheet sheet = wb.getSheet("Sheet1");
		assertEquals("Title", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(FillPatternType.SOLID_FOREGROUND, sheet.getRow(0).getCell(1).getCellStyle().getFillPatternEnum());
		assertEquals(IndexedColors.GREY_25_PERCENT.getIndex(), sheet.getRow(0).getCell(1).getCellStyle().getFillForegroundColor());
		// The integer 12 is written as the string cell "12", not as a number, since page() wraps
		// every plain value as text data.
		assertEquals(CellType.STRING, sheet.getRow(1).getCell(1).getCellTypeEnum());
		assertEquals("12", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("Two", sheet.getRow(2).getCell(0).getStringCellValue());
		// The header in row 0 plus two data rows gives a last row index of 2, so the row whose
		// price is null is still written.
		assertEquals(2, sheet.getLastRowNum());
	}

	@Test
	void appendingToASheetContinuesBelowItsRows() throws Exception {
		// With append on and a fixed name, both runs target the sheet Data. The header stays in
		// row 0 only, and the second run starts at row 2, below the existing rows.
		Excel2DataSource ds = source("Data", true, 2);
		run(ds, page(view, new Object[] {"One", 1}));
		String[] files = run(ds, page(view, new Object[] {"Two", 2}));

		HSSFSheet sheet = read(files[0]).getSheet("Data");
		assertEquals(1, read(files[0]).getNumberOfSheets());
		assertEquals("One", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Two", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(2, sheet.getLastRowNum());
	}

	@Test
	void anImageCellGetsItsPictureOverTheCell() throws Exception {
		DataView images = view("Name", "Image");
		Path gif = dir.resolve("a.gif");
		// A 100 by 40 pixel image; the row height and column width expected below are derived from
		// these sizes.
		ImageIO.write(new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB), "gif", gif.toFile());
		DataImage image = new DataImage(new TypeImage(), "a.gif");
		image.setRealFile(gif.toString());
		Excel2DataSource ds = source("Data", false, 2);
		ds.setDataView(images);
		String[] files = run(ds, page(images, new Object[] {"x", image}));

		HSSFWorkbook wb = read(files[0]);
		// The GIF is stored in the workbook in PNG format.
		assertEquals(Workbook.PICTURE_TYPE_PNG, wb.getAllPictures().get(0).getFormat());
		HSSFSheet sheet = wb.getSheet("Data");
		HSSFClientAnchor anchor = ((HSSFPicture) sheet.getDrawingPatriarch().getChildren().get(0)).getClientAnchor();
		// Anchored at row 1, column 1, which is the data row below the header and the Image
		// column.
		assertEquals(1, anchor.getRow1());
		assertEquals(1, anchor.getCol1());
		// The row is sized to the image: 40 pixels at 0.75 points per pixel gives 30 points. The
		// column is sized to 100 pixels, within one pixel because PoiSheetImp.setColumnWidth
		// rounds to 1/256 character units.
		assertEquals(30f, sheet.getRow(1).getHeightInPoints());
		assertEquals(100, sheet.getColumnWidthInPixels(1), 1);
	}

	@Test
	void theNativeDriverRefusesToOpenWithoutExcel() {
		// Passing open as a method reference lets assertThrows make the call itself; with driver
		// id 1, open is expected to fail with IOException.
		assertThrows(IOException.class, source("Data", false, 1)::open);
	}
}
