/*
 * Loads the products fixture page in an SWT ZBrowser and builds a data view over a list pattern
 * with five columns. Each field is bound to one cell node of the first table row. Each field's
 * type is run through FieldProcessor on that node, and the resulting values are checked in field
 * order.
 */
package com.ralsaro.zscraper.dataview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.project.ProjectSaveOpenTest.ListPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/**
 * A data view over one row of a pattern, on a fixture page loaded in the browser widget: each
 * field turns its pattern column's node into data as extraction does.
 */
class DataViewFieldsTest {

	/**
	 * Adds one column to the pattern and one view field bound to it. The view's current fields are
	 * copied into a list so the new one is appended, so the order of calls fixes each column's
	 * index.
	 */
	private static DataViewFieldDef field(DataView view, ListPattern pattern, String name, FieldType type) {
		DefaultPatternFieldDef column = new DefaultPatternFieldDef();
		column.setName(name);
		column.setPattern(pattern);
		pattern.addFieldDef(column);
		DataViewFieldDef field = new DataViewFieldDef();
		field.setName(name);
		field.setFieldType(type);
		field.setPatternField(column);
		List<DataViewFieldDef> fields = new ArrayList<DataViewFieldDef>(Arrays.asList(view.getFieldDefs()));
		fields.add(field);
		view.setFieldDefs(fields);
		return field;
	}

	@Test
	void eachFieldTypeGivesItsValueFromThePage() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			ZBrowser browser = new ZBrowser(shell, SWT.NONE);
			String url = getClass().getResource("/pages/products.html").toString();
			browser.navigate(url);
			while (display.readAndDispatch()) {
			}
			Node document = browser.getDocument();
			String cells = "html.body.table.tbody.tr.td";
			// The array is in column order: Name, Price and Badge use the first three cells, More
			// uses the link inside the fourth, and Page reuses the first cell.
			Node[] row = { NodeSelector.getNode(document, cells)[0], NodeSelector.getNode(document, cells + "[1]")[0],
					NodeSelector.getNode(document, cells + "[2]")[0], NodeSelector.getNode(document, cells + "[3].a")[0],
					NodeSelector.getNode(document, cells)[0] };

			ListPattern pattern = new ListPattern();
			DataView view = new DataView();
			view.setPattern(pattern);
			field(view, pattern, "Name", new TypeText());
			field(view, pattern, "Price", new TypeInteger());
			field(view, pattern, "Badge", new TypeHTML());
			field(view, pattern, "More", new TypeLink());
			field(view, pattern, "Page", new TypeSelfLink());

			List<Object> values = new ArrayList<Object>();
			for (DataViewFieldDef field : view.getFieldDefs()) {
				// The index is the column's position in the pattern; for example, Price was added
				// second, so it reads row[1].
				Node node = row[pattern.getIndexOfField(field.getPatternField())];
				Data data = FieldProcessor.getInstance().process(url, field.getFieldType(), node);
				// A field that yields no Data is recorded as null, so positions stay aligned with
				// the fields.
				values.add(data == null ? null : data.getData());
			}

			assertEquals("Desk lamp", values.get(0));
			// TypeInteger gives the Integer 25 from the price cell.
			assertEquals(25, values.get(1));
			// Lower-casing makes the comparison independent of the letter case of the serialised
			// tags.
			assertEquals("<td><b>new</b></td>", values.get(2).toString().toLowerCase());
			assertTrue(values.get(3).toString().endsWith("lamp.html"), values.get(3).toString());
			// TypeSelfLink yields the page address passed to process, not anything from the node.
			assertEquals(url, values.get(4));
		} finally {
			shell.dispose();
		}
	}
}
