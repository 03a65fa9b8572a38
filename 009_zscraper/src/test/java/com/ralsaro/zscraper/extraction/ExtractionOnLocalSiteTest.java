/*
 * Runs ExtractionController over the local site fixture with small implementations of the pattern,
 * next-page and data source interfaces. The interface-only ones are built through a dynamic proxy.
 * TableRows reads table rows as node paths, nextLink finds the pager link, Rows collects each
 * filled row as a string, and view binds field types to pattern columns by position. The tests
 * cover paging with image and file downloads, pause and resume, a child sequence following a
 * parent's link, the page pause, and a web macro played with a parameter before rows are taken.
 * Each test gets a fresh SiteFixture, while the one ExtractionController instance is shared, so
 * each test waits for it to stop being busy.
 */
package com.ralsaro.zscraper.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.SiteFixture;
import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.datasource.AbstractDataSource;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.FieldType;
import com.ralsaro.zscraper.dataview.TypeFile;
import com.ralsaro.zscraper.dataview.TypeImage;
import com.ralsaro.zscraper.dataview.TypeText;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.pattern.page.INextPageExtractor;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

/**
 * Extractions over the local site in the program's browser window, run by the program's
 * extraction controller. The pattern, next-page pattern and data source kinds come from 008 and 003
 * in the program; here small ones of the same interfaces stand for them.
 */
public class ExtractionOnLocalSiteTest {

	/** Answers only the named method of the interface; the others give null. */
	public static <T> T kind(Class<T> type, String method, Object answer) {
		// The handler compares only the method name, so every overload of that name returns the
		// answer. Any other method returns null, which works only for methods with object return
		// types.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(proxy, m, args) -> m.getName().equals(method) ? answer : null));
	}

	/** The rows of the page's table; each field is a node path from the row. */
	public static class TableRows extends AbstractDataPattern {
		/**
		 * Each cell string is both the field's name and the node path that the extractor evaluates
		 * from each row.
		 */
		public TableRows(String... cells) {
			for (String cell : cells) {
				DefaultPatternFieldDef field = new DefaultPatternFieldDef();
				field.setName(cell);
				field.setPattern(this);
				addFieldDef(field);
			}
		}

		public IPatternDefinition getDefinition() {
			// The extractor walks the children of the first tbody, and an empty result gives an
			// empty data set. Every field path must match in every row, since the first match is
			// taken by index.
			return kind(IPatternDefinition.class, "getExtractor", (IDataPatternExtractor) (root, pattern, monitor) -> {
				List<RawDataRow> rows = new ArrayList<RawDataRow>();
				Node[] tables = NodeSelector.getNode(root, "html.body.table.tbody");
				for (Node tr = tables.length == 0 ? null : tables[0].getFirstChild(); tr != null; tr = tr.getNextSibling()) {
					List<Node> cells = new ArrayList<Node>();
					for (IDataPatternFieldDef field : getFieldDefs()) {
						cells.add(NodeSelector.getNode(tr, field.getName())[0]);
					}
					rows.add(new RawDataRow(cells));
				}
				return new RawDataSet(rows);
			});
		}
	}

	/** The "next" link of the pager, as the next-page node pattern finds it. */
	public static INextPagePattern nextLink() {
		// A null locator result means the page has no next link, which ends the paging.
		return kind(INextPagePattern.class, "getNextPageLocator", (INextPageExtractor) (document, pattern) -> {
			Node[] links = NodeSelector.getNode(document, "html.body.div.a");
			return links.length == 0 ? null : links[0];
		});
	}

	/** Keeps the first column of each filled row, and the files the row's data point to. */
	public static class Rows extends AbstractDataSource implements IDataSourceFiller {
		/**
		 * Each entry is the list of a row's values, for example "[Lamp, <dir>/Image0.gif,
		 * <dir>/File0.txt]".
		 */
		public final List<String> rows = new ArrayList<String>();
		private boolean open;

		public IDataSourceDefinition getDataSourceDefinition() {
			// The definition hands back this object as the filler, so fill() below receives the
			// data that was meant for this source.
			return kind(IDataSourceDefinition.class, "getDataSourceFiller", this);
		}

		public void open() {
			open = true;
		}

		public boolean isOpen() {
			return open;
		}

		public void close() {
			open = false;
		}

		public void fill(IDataSource dataSource, DataSet dataSet) {
			for (DataSetRow row : dataSet) {
				List<Object> values = new ArrayList<Object>();
				for (Data data : row.getData()) {
					values.add(data.getData());
				}
				rows.add(values.toString());
			}
		}

		public void fillBegin(IDataSource dataSource) {
		}

		public void fillEnd(IDataSource dataSource) {
		}
	}

	/**
	 * Field i gets type i and is bound to pattern column i, so types must not outnumber the
	 * pattern's columns.
	 */
	public static DataView view(TableRows pattern, FieldType... types) {
		List<DataViewFieldDef> fields = new ArrayList<DataViewFieldDef>();
		for (int i = 0; i < types.length; i++) {
			DataViewFieldDef field = new DataViewFieldDef();
			field.setName("f" + i);
			field.setFieldType(types[i]);
			field.setPatternField(pattern.getFieldDefs()[i]);
			fields.add(field);
		}
		DataView view = new DataView();
		view.setPattern(pattern);
		view.setFieldDefs(fields);
		return view;
	}

	private SiteFixture site;
	/**
	 * A singleton shared by all tests, which is why each test waits until it is no longer busy.
	 */
	private final ExtractionController extraction = ExtractionController.getInstance();

	@BeforeEach
	public void open() throws Exception {
		site = new SiteFixture();
	}

	@AfterEach
	public void close() {
		site.close();
	}

	@Test
	public void pagesAreFollowedRowsFilledAndFilesDownloadedUntilTheTrialLimit(@TempDir Path dir) {
		TableRows pattern = new TableRows("td", "td[2].img", "td[3].a");
		Rows rows = new Rows();
		ExtractionSequence sequence = new ExtractionSequence();
		sequence.setDataPattern(pattern);
		sequence.setDataView(view(pattern, new TypeText(), new TypeImage(), new TypeFile()));
		sequence.setDataSource(rows);
		sequence.setNextPagePattern(nextLink());
		sequence.setDownloadFolder(dir.toString());
		site.open("list1.html");
		// Each dialog that opens is answered with OK and its name is added to site.dialogs, which
		// the assertions read.
		site.answerDialogs("OK");

		extraction.startExtraction(sequence);
		// Both conditions are needed: the run ends busy-free only after the two dialogs have
		// shown.
		site.waitFor(() -> !extraction.isBusy() && site.dialogs.size() == 2);

		// an expired trial stops at page 3 with the trial dialog, then the result dialog shows
		assertEquals(Arrays.asList("DlgTrial", "DlgExtractionResult"), site.dialogs);
		// Nine rows are three pages of three rows, from list1 through list3.
		assertEquals(9, rows.rows.size());
		// Download names join the kind with a counter from 0, so the ninth row's files are
		// File8.txt and Image8.gif.
		assertEquals("[Lamp, " + dir + "/Image0.gif, " + dir + "/File0.txt]", rows.rows.get(0));
		assertTrue(rows.rows.get(8).startsWith("[Clock, "), rows.rows.get(8));
		assertEquals("Clock, 90\n", read(new File(dir.toFile(), "File8.txt")));
		assertEquals(43, new File(dir.toFile(), "Image8.gif").length());
		// The browser is left on the last page that was extracted.
		assertEquals(site.url("list3.html"), site.browser().getUrl());
	}

	@Test
	public void aPausedRunResumesOnItsPageAndThePageWithoutNextLinkEndsIt() {
		TableRows pattern = new TableRows("td");
		Rows rows = new Rows();
		ExtractionSequence sequence = new ExtractionSequence();
		sequence.setDataPattern(pattern);
		sequence.setDataView(view(pattern, new TypeText()));
		sequence.setDataSource(rows);
		sequence.setNextPagePattern(nextLink());
		site.open("list3.html");
		site.answerDialogs("OK");

		// page 3 is filled at once; the pause takes effect when page 4 has loaded
		extraction.startExtraction(sequence);
		// The pause is requested right after the start.
		extraction.pauseExtraction();
		site.waitFor(() -> extraction.isPaused());
		assertEquals("[[Stool], [Bench], [Clock]]", rows.rows.toString());

		extraction.resumeExtraction();
		site.waitFor(() -> !extraction.isBusy() && !site.dialogs.isEmpty());
		// List4 adds its three rows, and because it has no next link the run then ends.
		assertEquals("[[Stool], [Bench], [Clock], [Mirror], [Rug], [Vase]]", rows.rows.toString());
		// two pages are within the trial limit
		assertEquals(Arrays.asList("DlgExtractionResult"), site.dialogs);
	}

	@Test
	public void aChildFollowingALinkFillsEachOfItsPagesOnce() {
		// the parent's one row is the pager's "next" link, which the child follows
		TableRows pager = new TableRows("a") {
			public IPatternDefinition getDefinition() {
				return kind(IPatternDefinition.class, "getExtractor", (IDataPatternExtractor) (root, pattern, monitor) ->
						new RawDataSet(Arrays.asList(new RawDataRow(Arrays.asList(nextLink().getNextPageLocator().getNextPage(root, null))))));
			}
		};
		ExtractionSequence parent = new ExtractionSequence();
		parent.setDataPattern(pager);
		TableRows pattern = new TableRows("td");
		Rows rows = new Rows();
		ExtractionSequence child = new ExtractionSequence();
		child.setDataPattern(pattern);
		child.setDataView(view(pattern, new TypeText()));
		child.setDataSource(rows);
		child.setNextPagePattern(nextLink());
		// With FOLLOW_LINK the child opens the link in the parent's column 0, then pages on with
		// its own next pattern.
		child.setParentField(pager.getFieldDefs()[0]);
		child.setParentFieldAction(ExtractionSequence.FOLLOW_LINK);
		parent.addChildSequence(child);
		// From list2 the followed link leads to list3, so the child fills list3 and list4: six
		// rows, none repeated.
		site.open("list2.html");
		site.answerDialogs("OK");

		extraction.startExtraction(parent);
		site.waitFor(() -> !extraction.isBusy() && !site.dialogs.isEmpty());

		assertEquals("[[Stool], [Bench], [Clock], [Mirror], [Rug], [Vase]]", rows.rows.toString());
		// each page counts once: two are within the trial limit
		assertEquals(Arrays.asList("DlgExtractionResult"), site.dialogs);
	}

	@Test
	public void thePagePauseWaitsBeforeEachNextPage() {
		TableRows pattern = new TableRows("td");
		ExtractionSequence sequence = new ExtractionSequence();
		sequence.setDataPattern(pattern);
		sequence.setDataView(view(pattern, new TypeText()));
		// No data source is set; only the duration of each run is measured.
		sequence.setNextPagePattern(nextLink());
		site.answerDialogs("OK");
		long[] taken = new long[2];
		for (int run = 0; run < 2; run++) {
			// the second run pauses as long as the whole first run took, on each of its two pages
			sequence.setPagePause((int) taken[0]);
			site.open("list3.html");
			long start = System.currentTimeMillis();
			extraction.startExtraction(sequence);
			site.waitFor(() -> !extraction.isBusy());
			taken[run] = System.currentTimeMillis() - start;
		}
		// The bound counts only the two pauses and leaves the second run's own loading time as
		// slack.
		assertTrue(taken[1] >= 2 * taken[0], Arrays.toString(taken));
	}

	@Test
	public void theWebMacroIsPlayedWithItsParameterValueBeforeRowsAreCollected() {
		site.open("form.html");
		Node form = site.browser().getDocument2();
		// The item is bound to the live form: q is recorded as "lamp", followed by a click on the
		// submit input.
		WebMacroItem item = new WebMacroItem(site.url("form.html"));
		item.addInputValue(new NodePath(form, NodeSelector.getNode(form, "html.body.form.p.input")[0]), "text", "q",
				"lamp", false);
		item.addClickedNode(NodeSelector.getNode(form, "html.body.form.p[3].input")[0]);
		WebMacro macro = new WebMacro(site.url("form.html"));
		macro.addItem(item);
		WebMacroParam name = new WebMacroParam();
		name.setName("Name");
		name.setType(WebMacroParam.TEXT);
		// The parameters dialog is answered with OK, which keeps this default, so "chair" replaces
		// the recorded "lamp".
		name.setDefaultValue("chair");
		// The entry ties the parameter to the q input, which is index 0 of the item's input data.
		name.addEntry(item, item.getInputData(false)[0]);
		macro.getParamSet().addParam(name);
		TableRows pattern = new TableRows("td");
		Rows rows = new Rows();
		ExtractionSequence sequence = new ExtractionSequence();
		sequence.setWebMacro(macro);
		sequence.setDataPattern(pattern);
		sequence.setDataView(view(pattern, new TypeText()));
		sequence.setDataSource(rows);
		site.open("index.html");
		List<String> played = new ArrayList<String>();
		// Each played event is kept as type, space and URL; the check below cuts the prefix off
		// with substring(2).
		WebMacroRecordController.getInstance().addWebSurfEventListener(event -> played.add(event.type + " " + event.url));
		site.answerDialogs("OK");

		extraction.startExtraction(sequence);
		site.waitFor(() -> !extraction.isBusy() && site.dialogs.size() == 2);

		// the parameters dialog came first; the macro's value replaced the recorded one
		assertEquals(Arrays.asList("DlgSetupWebMacroParameters", "DlgExtractionResult"), site.dialogs);
		// Fields the item does not record go out with the page's own values: city empty and colour
		// red.
		assertEquals(site.url("result.html?q=chair&city=&colour=red"), played.get(played.size() - 1).substring(2));
		assertEquals("[[Lamp], [Desk], [Chair]]", rows.rows.toString());
	}

	/**
	 * The bytes are decoded with the platform default charset, and an IOException is rethrown
	 * unchecked.
	 */
	static String read(File file) {
		try {
			return new String(java.nio.file.Files.readAllBytes(file.toPath()));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
