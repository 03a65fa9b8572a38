/*
 * Runs TextDataSource twice against the same file and compares the whole file text, covering
 * separated and fixed-width output, header writing, and appending versus rewriting.
 */
package com.ralsaro.datasource;

import static com.ralsaro.datasource.Extraction.page;
import static com.ralsaro.datasource.Extraction.run;
import static com.ralsaro.datasource.Extraction.view;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralsaro.datasource.text.TextDataSource;
import com.ralsaro.zscraper.dataview.DataView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextDataSourceTest {

	@TempDir
	Path dir;

	private final DataView view = view("Title", "Price");

	private TextDataSource source(String file, boolean fixed, boolean append) {
		TextDataSource ds = new TextDataSource();
		ds.setDataView(view);
		ds.setOutputFile(dir.resolve(file).toString());
		ds.setWriteHeader(true);
		ds.setFixedSize(fixed);
		ds.setFieldWidth(6);
		ds.setAppendData(append);
		return ds;
	}

	@Test
	void separatedRowsGoBelowTheHeaderAndAppendWithoutASecondHeader() throws Exception {
		// The sub directory does not exist yet, so the source must create it when it writes.
		TextDataSource ds = source("sub/out.csv", false, true);
		// Two pages in one run, then a second run; with append on, the header appears once. The
		// ';' inside "Book; one" is written as it is, and null writes an empty field.
		run(ds, page(view, new Object[] {"Book; one", 12}), page(view, new Object[] {"Two", null}));
		String[] files = run(ds, page(view, new Object[] {"Three", 3}));

		assertArrayEquals(new String[] {dir.resolve("sub/out.csv").toString()}, files);
		assertEquals("Title;Price\nBook; one;12\nTwo;\nThree;3\n", Files.readString(new File(files[0]).toPath()));
		assertFalse(ds.isOpen());
	}

	@Test
	void fixedWidthPadsFieldsAndANewRunRewritesTheFile() throws Exception {
		TextDataSource ds = source("fixed.txt", true, false);
		run(ds, page(view, new Object[] {"Old", 1}));
		String[] files = run(ds, page(view, new Object[] {"Book; one", 12}, new Object[] {"Two", null}));

		// Each field is padded to width 6, as in "Title " and "12    ". "Book; one" is longer and
		// is kept whole, and null pads to six spaces. Append is off, so the earlier "Old" row is
		// gone.
		assertEquals("Title Price \nBook; one12    \nTwo         \n", Files.readString(new File(files[0]).toPath()));
	}
}
