/*
 * Checks that the highlight field editor shows the width and label held in a preference store, and
 * that loading the defaults and then storing puts the default values back into the store.
 */
package com.ralsaro.zscraper.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsaro.zscraper.plugin.preferences.HightLightItem;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Preferences: a highlight editor of the Highlight pages shows the stored value, and Restore
 * Defaults followed by OK stores the defaults again.
 */
class HighlightFieldEditorTest {

	@Test
	void storedValuesShowAndRestoreDefaultsBringsBackTheDefaults() {
		Shell shell = new Shell(Display.getDefault());
		try {
			PreferenceStore store = new PreferenceStore();
			// The defaults differ from the values set below (width 4 against 7, label Root against
			// Rows), so each assertion shows which of the two the editor used.
			store.setDefault("highlight_root_$_width", 4);
			store.setDefault("highlight_root_$label", "Root");
			store.setDefault("highlight_root_$_color", "255,0,0");
			store.setValue("highlight_root_$_width", 7);
			store.setValue("highlight_root_$label", "Rows");
			ZHightLightFieldEditor editor = new ZHightLightFieldEditor("highlight_root_$", "Root", shell);
			editor.setPreferenceStore(store);

			editor.load();
			HightLightItem item = editor.getItem();
			assertEquals(7, item.width);
			assertEquals("Rows", item.label);
			// The item carries an SWT Color, an operating-system resource, so the test disposes
			// each one it gets.
			item.color.dispose();

			editor.loadDefault();
			editor.store();
			assertEquals(4, store.getInt("highlight_root_$_width"));
			assertEquals("Root", store.getString("highlight_root_$label"));
			editor.getItem().color.dispose();
		} finally {
			shell.dispose();
		}
	}
}
