/*
 * Tests the data pattern kinds (simple, flex, linked tag) and the next page kinds (link and
 * neighbour) on fixture pages loaded into a ZBrowser, which sits in a new SWT shell for each test.
 * Each test loads a page with load and builds patterns the way the wizards do, from node paths
 * resolved by NodeSelector. It then runs the definition's extractor and compares the cells' inner
 * text as a list string. The last test saves a project that holds one pattern of each kind, opens
 * the file again and checks the reopened patterns on the pages.
 */
package com.ralsaro.zscraper.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.DataPatternDefinitionProvider;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.IDataPatternFinder;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.pattern.data.flex.FlexDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTag;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;
import com.ralsaro.zscraper.pattern.data.simple.SimpleDataPatternDefinition;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.pattern.page.NextPagePatternDefinitionProvider;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePattern;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePattern;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.utils.NullProcessMonitor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Node;

/**
 * The pattern kinds on fixture pages read through the browser widget (its stand-in): list2.html holds a
 * list, a table, label/value pairs and a pager whose current page is 2; list3.html is the next page.
 */
public class PatternsOnPagesTest {

	/**
	 * The display is the shared default, while the shell and browser are made anew in open and
	 * disposed in close.
	 */
	private Display display;
	private Shell shell;
	private ZBrowser browser;

	@BeforeEach
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
		browser = new ZBrowser(shell, SWT.NONE);
	}

	@AfterEach
	public void close() {
		// Disposing the shell also disposes its child browser.
		shell.dispose();
	}

	private Node load(String page) {
		// Fixtures come from /pages on the test classpath; a missing page makes getResource return
		// null, and toString then throws NullPointerException.
		browser.navigate(getClass().getResource("/pages/" + page).toString());
		// Drains the SWT event queue, so events queued by navigate are dispatched before
		// getDocument reads the page.
		while (display.readAndDispatch()) {
		}
		return browser.getDocument();
	}

	private static Node node(Node root, String path) {
		// Only the first match is used; if nothing matches, the returned array is empty and
		// indexing it throws.
		return NodeSelector.getNode(root, path)[0];
	}

	private static String text(Node node) {
		// A missing cell stays null and prints as "null" in the row list, which the linked tag
		// test relies on for page 3.
		return node == null ? null : ((IEHTMLElement) node).getInnerText();
	}

	/**
	 * Turns a data set into nested lists, so a test compares one toString such as "[[Lamp, 12],
	 * [Desk, 80], [Chair, 45]]".
	 */
	private static List<List<String>> texts(RawDataSet set) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (RawDataRow row : set) {
			List<String> cells = new ArrayList<String>();
			for (Node cell : row) {
				cells.add(text(cell));
			}
			rows.add(cells);
		}
		return rows;
	}

	private static RawDataSet extract(Node document, IPattern pattern) {
		// Both casts assume a data pattern definition; the NullProcessMonitor means no progress is
		// reported.
		return ((IDataPatternExtractor) pattern.getDefinition().getExtractor()).extract(document, (IDataPattern) pattern,
				new NullProcessMonitor());
	}

	/** The cells of the first row, picked as on the wizard's pattern nodes page: paths from the root, required. */
	private static PatternData[] firstRow(Node root, String... cells) {
		PatternData[] data = new PatternData[cells.length];
		for (int i = 0; i < cells.length; i++) {
			data[i] = new PatternData();
			// Each path runs from the given root to the selected cell, so the cell strings are
			// relative to that root.
			data[i].path = new NodePath(root, node(root, cells[i]));
			data[i].required = true;
		}
		return data;
	}

	/** As the wizard's find page: every pattern the finder offers is extracted; the user takes the longest. */
	private static IPattern findRows(IDataPatternDefinition definition, Node document, String root, String... cells) throws Exception {
		// The finder searches only under this node, and the first row cells are resolved relative
		// to it.
		Node rootNode = node(document, root);
		IPattern best = null;
		for (IPattern pattern : ((IDataPatternFinder) definition.getFinder()).find(rootNode, new NullProcessMonitor(),
				firstRow(rootNode, cells))) {
			// A pattern wins only with strictly more rows, so on a tie the earlier one is kept;
			// each comparison extracts both patterns again, and null is returned if the finder
			// offers nothing.
			if (best == null || extract(document, pattern).size() > extract(document, best).size()) {
				best = pattern;
			}
		}
		return best;
	}

	/**
	 * Each row gives the kind, the root path, two first row cell paths relative to that root, and
	 * the expected texts of all extracted rows.
	 */
	@ParameterizedTest
	@CsvSource({ "simple, html.body.ul, li.b, li.i, '[[Lamp, 12], [Desk, 80], [Chair, 45]]'",
			"flex, html.body.ul, li.b, li.i, '[[Lamp, 12], [Desk, 80], [Chair, 45]]'",
			"simple, html.body.table, tbody.tr.td, tbody.tr.td[1], '[[Shelf, 30], [Sofa, 400]]'",
			"flex, html.body.table, tbody.tr.td, tbody.tr.td[1], '[[Shelf, 30], [Sofa, 400]]'" })
	public void findersFindTheRepeatingRowsAndExtractorsGiveTheirFields(String kind, String root, String cell1,
			String cell2, String rows) throws Exception {
		IDataPatternDefinition definition = kind.equals("simple") ? SimpleDataPatternDefinition.getInstance()
				: FlexDataPatternDefinition.getInstance();
		Node document = load("list2.html");

		IPattern pattern = findRows(definition, document, root, cell1, cell2);

		// The chosen pattern belongs to the definition whose finder produced it.
		assertEquals(definition, pattern.getDefinition());
		assertEquals(rows, texts(extract(document, pattern)).toString());
	}

	@Test
	public void withoutItsRootOnThePageAPatternGivesNoRowsAndWithoutCellsNoneIsFound() throws Exception {
		Node document = load("list2.html");
		Node list = node(document, "html.body.ul");
		// Both patterns are found on page 2 and then run on page 3 below.
		IPattern simple = findRows(SimpleDataPatternDefinition.getInstance(), document, "html.body.ul", "li.b", "li.i");
		IPattern flex = findRows(FlexDataPatternDefinition.getInstance(), document, "html.body.ul", "li.b", "li.i");

		for (IDataPatternDefinition definition : new IDataPatternDefinition[] { SimpleDataPatternDefinition.getInstance(),
				FlexDataPatternDefinition.getInstance() }) {
			// Both finders reject an empty first row with IllegalArgumentException.
			assertThrows(IllegalArgumentException.class, () -> ((IDataPatternFinder) definition.getFinder()).find(list,
					new NullProcessMonitor(), new PatternData[0]));
		}

		Node next = load("list3.html");

		// On page 3 the patterns found on page 2 give zero rows instead of failing.
		assertEquals(0, extract(next, simple).size());
		assertEquals(0, extract(next, flex).size());
	}

	/** A field as the linked tag wizard makes it, with "Flex node path" on and the label's text used. */
	private static LinkedTag linkedTag(Node document, LinkedTagDataPattern pattern, String label, String tag, String data) {
		Node tagNode = node(document, tag);
		Node dataNode = node(document, data);
		// Both paths start at the nearest common parent of label and value, and both are built
		// with the flex flag set.
		Node common = PatternUtils.getCommonParent(tagNode, dataNode);
		LinkedTag linkedTag = new LinkedTag();
		linkedTag.setPattern(pattern);
		linkedTag.setName(label);
		linkedTag.setTagNodeName(label);
		linkedTag.setCommonToTagPath(new NodePath(common, tagNode, true));
		linkedTag.setCommonToDataPath(new NodePath(common, dataNode, true));
		// The distance between label and value is measured over the whole document.
		linkedTag.setDistance(PatternUtils.getAvailableDistance(document, tagNode, dataNode, true));
		pattern.addLinkedTag(linkedTag);
		return linkedTag;
	}

	private static LinkedTagDataPattern contacts(Node document) {
		LinkedTagDataPattern pattern = new LinkedTagDataPattern();
		// The first label/value pair becomes "Phone" and the second becomes "Email".
		linkedTag(document, pattern, "Phone", "html.body.dl.dt", "html.body.dl.dd");
		linkedTag(document, pattern, "Email", "html.body.dl.dt[1]", "html.body.dl.dd[1]");
		return pattern;
	}

	@Test
	public void linkedTagPairsEachLabelWithTheValueBesideIt() {
		LinkedTagDataPattern pattern = contacts(load("list2.html"));
		// browser.getDocument() is the page that load has just returned.
		assertEquals("[[555-1234, shop@example.com]]", texts(extract(browser.getDocument(), pattern)).toString());

		// page 3 has only the e-mail, in another place: the missing field stays empty
		assertEquals("[[null, sales@example.com]]", texts(extract(load("list3.html"), pattern)).toString());
	}

	/** As the simple next page wizard makes it: the pager, the link under it (flex path) and its text. */
	private static SimpleNextPagePattern nextLink(Node document) {
		Node pager = node(document, "html.body.div");
		SimpleNextPagePattern pattern = new SimpleNextPagePattern();
		// Only the pager gets a path with no start node; the link's path is relative to the pager
		// and uses the flex flag.
		pattern.setNextPageNodeOuterPath(new NodePath(null, pager));
		pattern.setNextPageFlexPath(new NodePath(pager, node(pager, "a[3]"), true));
		pattern.setNodeName("next");
		return pattern;
	}

	/** As the neighbour wizard makes it: the current page's mark, the page link beside it and their distance. */
	private static NeightbourNextPagePattern pageLinks(Node document) {
		Node pager = node(document, "html.body.div");
		// The current page mark and the link at index 1, both under the pager, fix the neighbour
		// relation and its distance.
		Node current = node(pager, "b");
		Node next = node(pager, "a[1]");
		NeightbourNextPagePattern pattern = new NeightbourNextPagePattern();
		pattern.setNextPageNodeOuterPath(new NodePath(null, pager));
		pattern.setCurrentPage(new NodePath(pager, current, true));
		pattern.setNexPage(new NodePath(pager, next, true));
		pattern.setDistance(PatternUtils.getAvailableDistance(pager, current, next, true));
		return pattern;
	}

	private static String href(Node document, INextPagePattern pattern) {
		Node link = pattern.getNextPageLocator().getNextPage(document, pattern);
		// This assumes the locator found a link with an href; only the text after the last '/' is
		// kept, so file URLs compare as "list3.html next".
		String href = link.getAttributes().getNamedItem("href").getNodeValue();
		return href.substring(href.lastIndexOf('/') + 1) + " " + text(link);
	}

	@Test
	public void nextPageLocatorsFindTheNextLinkAndThePageLinkBesideTheCurrentPage() {
		Node document = load("list2.html");
		// Both patterns are built once, from page 2.
		INextPagePattern next = nextLink(document);
		INextPagePattern links = pageLinks(document);
		assertEquals("list3.html next", href(document, next));
		assertEquals("list3.html 3", href(document, links));

		document = load("list3.html");
		// The same patterns on page 3 move one page on and give list4.html.
		assertEquals("list4.html next", href(document, next));
		assertEquals("list4.html 4", href(document, links));
	}

	@Test
	public void aProjectHoldingEachKindIsSavedAndOpenedAgain(@TempDir Path dir) throws Exception {
		// These two setup calls come before the providers are read; the next assertion checks that
		// the providers then list five kinds in this order.
		ProjectWorkbench.instance();
		new Startup().earlyStartup();
		List<String> kinds = new ArrayList<String>();
		for (IPatternDefinition definition : DataPatternDefinitionProvider.getInstance()) {
			kinds.add(definition.getName());
		}
		for (IPatternDefinition definition : NextPagePatternDefinitionProvider.getInstance()) {
			kinds.add(definition.getName());
		}
		assertEquals("[Simple Pattern, Flex Pattern, Linked Tag Pattern, Next Page Node, Neighbour Node]", kinds.toString());

		Node document = load("list2.html");
		Project project = new Project();
		for (IDataPatternDefinition definition : new IDataPatternDefinition[] { SimpleDataPatternDefinition.getInstance(),
				FlexDataPatternDefinition.getInstance() }) {
			// The cast to AbstractDataPattern gives access to setName, so each reopened pattern
			// can be told apart by name.
			AbstractDataPattern pattern = (AbstractDataPattern) findRows(definition, document, "html.body.ul", "li.b", "li.i");
			pattern.setName(definition.getName());
			project.addDataPattern(pattern);
		}
		project.addDataPattern(contacts(document));
		project.addNextPagePattern(nextLink(document));
		project.addNextPagePattern(pageLinks(document));
		String file = dir.resolve("shop.zws").toString();
		// The file is XML, and the checks below need an element for each kind and for the nested
		// PatternData and LinkedTag objects.
		project.saveAs(file);
		String xml = Files.readString(Path.of(file));
		for (String alias : new String[] { "<simpledatapattern>", "<flexdatapattern>", "<linkedtagdatapattern>",
				"<simplenextpagepattern>", "<neighbournextpagepattern>", "<patterndata>", "<linkedtag>" }) {
			assertTrue(xml.contains(alias), alias);
		}

		Project read = new Project();
		// A separate Project reads the file, so nothing is shared with the saved instance.
		read.open(file);

		IDataPattern[] patterns = read.getDataPatterns();
		// The data patterns keep the order in which they were added: simple, flex, then linked
		// tag.
		assertEquals("Simple Pattern", patterns[0].getName());
		assertEquals("Flex Pattern", patterns[1].getName());
		document = load("list2.html");
		// Both reopened row patterns still find the three list rows of page 2.
		assertEquals(3, extract(document, patterns[0]).size());
		assertEquals(3, extract(document, patterns[1]).size());
		assertEquals("[[555-1234, shop@example.com]]", texts(extract(document, patterns[2])).toString());
		document = load("list3.html");
		// The next page patterns read from the file still step from page 3 to list4.html.
		assertEquals("list4.html next", href(document, read.getNextPagePatterns()[0]));
		assertEquals("list4.html 4", href(document, read.getNextPagePatterns()[1]));
	}
}
