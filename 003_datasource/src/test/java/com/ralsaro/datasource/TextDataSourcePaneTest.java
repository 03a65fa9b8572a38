/*
 * Builds the text data source pane in a real SWT shell, gives it model data twice, and checks
 * which radio buttons end up selected.
 */
package com.ralsaro.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsaro.datasource.text.TextDataSourcePane;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class TextDataSourcePaneTest {

	@Test
	void newDataShowsOnlyItsOwnSeparator() {
		// The shell is disposed in finally, so its native widgets are released even when the
		// assertion fails.
		Shell shell = new Shell(Display.getDefault());
		try {
			TextDataSourcePane pane = new TextDataSourcePane(shell, false);
			pane.setModelData(data("\t"));
			pane.setModelData(data(";")); // as Restore Defaults does
			// Only the separated-fields radio and the radio for the new separator may be selected;
			// the choice made by the first call must have been cleared.
			assertEquals(List.of("Separated fields", "&semicolon"), selectedRadios(pane, new ArrayList<String>()));
		} finally {
			shell.dispose();
		}
	}

	private static TextDataSourcePane.Data data(String separator) {
		TextDataSourcePane.Data data = new TextDataSourcePane.Data();
		data.separator = separator;
		return data;
	}

	/**
	 * Walks nested composites depth first and collects the text of each selected radio button in
	 * child order. It returns the same list it was given.
	 */
	private static List<String> selectedRadios(Composite parent, List<String> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Composite)
				selectedRadios((Composite) c, found);
			else if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0 && ((Button) c).getSelection())
				found.add(((Button) c).getText());
		}
		return found;
	}
}
