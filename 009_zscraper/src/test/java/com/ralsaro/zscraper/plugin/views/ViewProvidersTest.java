/*
 * Checks the JFace content and label providers behind the data result, node attributes and project
 * views, and the DOM tree controller on a ZTreeViewer. Plain objects are used, and the DOM
 * documents are parsed with JAXP instead of loaded in a browser.
 */
package com.ralsaro.zscraper.plugin.views;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataLink;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataSelfLink;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.TypeLink;
import com.ralsaro.zscraper.dataview.TypeSelfLink;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.plugin.views.dataresult.DataResultContentProvider;
import com.ralsaro.zscraper.plugin.views.dataresult.DataResultLabelProvider;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeContentProvider;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeController;
import com.ralsaro.zscraper.plugin.views.nodeattributes.NodeAttributesContentProvider;
import com.ralsaro.zscraper.plugin.views.nodeattributes.NodeAttributesLabelProvider;
import com.ralsaro.zscraper.plugin.views.project.ProjectContentProvider;
import com.ralsaro.zscraper.plugin.views.project.ProjectLabelProvider;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.project.ProjectSaveOpenTest.ListPattern;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ViewProvidersTest {

	@Test
	void dataResultShowsOneCellPerFieldAndEmptyForMissingData() {
		// The row holds a link, a self link and a null cell, over an empty DataView.
		DataSet dataSet = new DataSet(new DataView());
		dataSet.addRow(new DataSetRow(new Data[] { new DataLink(new TypeLink(), "/next.html"),
				new DataSelfLink(new TypeSelfLink(), "file:/list.html"), null }));
		DataResultContentProvider content = new DataResultContentProvider();
		DataResultLabelProvider label = new DataResultLabelProvider();

		// Each DataSetRow is one table element.
		Object[] rows = content.getElements(dataSet);
		assertEquals(1, rows.length);
		assertEquals("/next.html", label.getColumnText(rows[0], 0));
		assertEquals("file:/list.html", label.getColumnText(rows[0], 1));
		// A null cell is shown as an empty string.
		assertEquals("", label.getColumnText(rows[0], 2));
		// A null input gives no rows.
		assertEquals(0, content.getElements(null).length);
	}

	@Test
	void nodeAttributesShowNameAndValueOfEachAttribute() throws Exception {
		Element link = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<a href='/p2' class='next'>2</a>".getBytes())).getDocumentElement();
		NodeAttributesContentProvider content = new NodeAttributesContentProvider();
		NodeAttributesLabelProvider label = new NodeAttributesLabelProvider();

		// Rows come class first and then href, although the source lists href first.
		Object[] rows = content.getElements(link);
		assertEquals(2, rows.length);
		assertEquals("class", label.getColumnText(rows[0], 0));
		assertEquals("next", label.getColumnText(rows[0], 1));
		assertEquals("/p2", label.getColumnText(rows[1], 1));
		// The link's text child has no attributes, so it gives no rows.
		assertEquals(0, content.getElements(link.getFirstChild()).length);
	}

	@Test
	void projectTreeGroupsItemsInFoldersAndNestsFieldsAndChildExtractions() {
		// The project holds one pattern with one field, plus a root sequence and its child, and
		// both sequences are added to the project.
		Project project = new Project();
		ListPattern pattern = new ListPattern();
		pattern.setName("products");
		DefaultPatternFieldDef field = new DefaultPatternFieldDef();
		field.setPattern(pattern);
		pattern.addFieldDef(field);
		project.addDataPattern(pattern);
		ExtractionSequence root = new ExtractionSequence();
		ExtractionSequence child = new ExtractionSequence();
		child.setParent(root);
		root.addChildSequence(child);
		project.addExtractionSequence(root);
		project.addExtractionSequence(child);
		ProjectContentProvider content = new ProjectContentProvider();
		ProjectLabelProvider label = new ProjectLabelProvider();

		Object[] folders = content.getElements(project);
		// Six top-level folders: data patterns come first and extraction sequences sixth.
		assertEquals(6, folders.length);
		assertEquals("Data Patterns", label.getText(folders[0]));
		assertArrayEquals(new Object[] { pattern }, content.getChildren(folders[0]));
		assertEquals("products", label.getText(pattern));
		assertArrayEquals(new Object[] { field }, content.getChildren(pattern));
		// A field leads back to its pattern. The pattern leads back to its folder, which is
		// compared by equals rather than identity.
		assertSame(pattern, content.getParent(field));
		assertEquals(folders[0], content.getParent(pattern));
		// Only the root is listed in the folder, even though the child was added to the project
		// too; the child appears under its parent.
		assertArrayEquals(new Object[] { root }, content.getChildren(folders[5]));
		assertArrayEquals(new Object[] { child }, content.getChildren(root));
		assertSame(root, content.getParent(child));
		// A sequence without a name is labelled with an empty string.
		assertEquals("", label.getText(child));
	}

	@Test
	void domTreeSelectsANodeAfterCollapseAll() throws Exception {
		Document page = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<html><body><p><b>1</b></p><p><i>2</i></p></body></html>".getBytes()));
		Shell shell = new Shell(Display.getDefault());
		ZTreeViewer viewer = new ZTreeViewer(shell, SWT.NONE);
		viewer.setContentProvider(new DOMTreeContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		// With the root shown, the document node itself is the top item of the tree.
		viewer.setShowRoot(true);
		DOMTreeController controller = new DOMTreeController(viewer);
		try {
			// The order matters: expand to the first node, collapse everything, then expand to the
			// second, which must still become the viewer's selection.
			controller.populate(page);
			controller.expandToNode(page.getElementsByTagName("b").item(0));
			controller.collapseAll();

			// the items bolded for the first node are gone; the next selection still reaches the tree
			controller.expandToNode(page.getElementsByTagName("i").item(0));
			assertSame(page.getElementsByTagName("i").item(0), ((IStructuredSelection) viewer.getSelection()).getFirstElement());
		} finally {
			// The controller is disposed before the shell that owns the viewer.
			controller.dispose();
			shell.dispose();
		}
	}
}
