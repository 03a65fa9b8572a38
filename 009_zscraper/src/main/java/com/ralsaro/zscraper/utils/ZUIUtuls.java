/*
 * Static helpers for SWT tables and trees: mapping a point to the column under it, turning named
 * items into display strings and back, table width, row copying, and a listener that admits only
 * digits.
 */
package com.ralsaro.zscraper.utils;

import com.ralsaro.zscraper.project.INamedItem;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ZUIUtuls {

	/**
	 * Asks the table for the row at the point, then returns the first column whose cell bounds
	 * contain it; a point in no row or no cell gives -1.
	 */
	public static int getColumn(Table table, int x, int y) {
		Point pt = new Point(x, y);
		TableItem item = table.getItem(pt);
		if (item == null)
			return -1;
		for (int i = 0; i < table.getColumnCount(); i++) {
			Rectangle rect = item.getBounds(i);
			if (rect.contains(pt)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans rows from the top index down, testing every cell of each row; the scan stops with -1
	 * at the first row none of whose cells overlaps the client area, as it lies below the visible
	 * part.
	 */
	public static int getColumn2(Table table, int x, int y) {
		Rectangle clientArea = table.getClientArea();
		Point pt = new Point(x, y);
		int index = table.getTopIndex();
		while (index < table.getItemCount()) {
			boolean visible = false;
			TableItem item = table.getItem(index);
			for (int i = 0; i < table.getColumnCount(); i++) {
				Rectangle rect = item.getBounds(i);
				if (rect.contains(pt)) {
					return i;
				}
				if (!visible && rect.intersects(clientArea)) {
					visible = true;
				}
			}
			if (!visible)
				return -1;
			index++;
		}
		return -1;
	}

	/**
	 * In addition to getColumn method it takes into account particular row
	 * height, instead of last one.
	 */
	public static int getColumn2(Tree tree, int x, int y) {
		Rectangle clientArea = tree.getClientArea();
		Point pt = new Point(x, y);
		// Only top-level items are scanned, starting from the first, and the scan ends at the
		// first of them with no cell in the client area.
		int index = 0;
		while (index < tree.getItemCount()) {
			boolean visible = false;
			TreeItem item = tree.getItem(index);
			for (int i = 0; i < tree.getColumnCount(); i++) {
				Rectangle rect = item.getBounds(i);
				if (rect.contains(pt)) {
					return i;
				}
				if (!visible && rect.intersects(clientArea)) {
					visible = true;
				}
			}
			if (!visible)
				return -1;// Painting is over
			index++;
		}
		return -1;
	}

	/**
	 * Names keep the order of items, shifted by one when firstItem is set; for example items named
	 * a and b with firstItem "-" give {"-", "a", "b"}, and a null firstItem gives {"a", "b"}.
	 */
	public static String[] toStringArray(INamedItem[] items, String firstItem) {
		int add = (firstItem == null) ? 0 : 1;
		String[] res = new String[items.length + add];
		if (firstItem != null) {
			res[0] = firstItem;
		}
		for (int i = 0; i < items.length; i++) {
			res[i + add] = items[i].getName();
		}
		return res;
	}

	public static String[] toStringArray(INamedItem[] items) {
		return ZUIUtuls.toStringArray(items, null);
	}

	/**
	 * Returns the first item whose name equals text exactly, or null when none does.
	 */
	public static INamedItem findObject(INamedItem[] items, String text) {
		for (INamedItem namedItem : items) {
			if (namedItem.getName().equals(text)) {
				return namedItem;
			}
		}
		return null;
	}

	/**
	 * Subtracts the table's vertical scroll bar. Example: width 300 and a 17 px scroll
	 * bar give 300 - 17 - 2 = 281. A null table gives 0.
	 */
	public static int getTableWidth(Table table) {
		if (table == null) {
			return 0;
		}
		// width without the vertical scroll bar
		return table.getSize().x - table.getVerticalBar().getSize().x - 2;
	}

	/**
	 * Puts the text of the given column of the selected rows on the system clipboard, one a
	 * line. Without a selection the clipboard is left as it is.
	 */
	public static void copySelectedRows(Table table, int column) {
		StringBuilder text = new StringBuilder();
		for (TableItem item : table.getSelection()) {
			// The separator goes only between entries, so the text has no trailing line break.
			if (text.length() > 0) {
				text.append(System.lineSeparator());
			}
			text.append(item.getText(column));
		}
		if (text.length() > 0) {
			Clipboard clipboard = new Clipboard(table.getDisplay());
			clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
			clipboard.dispose();
		}
	}

	/**
	 * Cancels an event whose text holds any non-digit by clearing doit: "12a" or "-5" is rejected
	 * whole, while an empty text, as for a deletion, passes.
	 */
	public static final class IntegerFilter implements Listener {
		@Override
		public void handleEvent(Event event) {
			String text = event.text;
			char[] chars = new char[text.length()];
			text.getChars(0, chars.length, chars, 0);
			for (int i = 0; i < chars.length; i++) {
				if (!('0' <= chars[i] && chars[i] <= '9')) {
					event.doit = false;
					return;
				}
			}
		}
	}
}
