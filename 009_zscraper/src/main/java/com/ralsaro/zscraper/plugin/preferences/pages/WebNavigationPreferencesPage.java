/*
 * Builds a preferences page of three color pickers for the web navigation start, complete and
 * error colors, bound through the plugin's instance-scoped store to the keys defined in
 * WebNavigationPreferences.
 */
package com.ralsaro.zscraper.plugin.preferences.pages;

import com.ralsaro.zscraper.plugin.preferences.WebNavigationPreferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class WebNavigationPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public WebNavigationPreferencesPage() {
		super(GRID);
		setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper"));
	}

	@Override
	protected void createFieldEditors() {
	    // The ampersand in each label marks its mnemonic letter for keyboard access, so S, C and E
	    // must stay unique on the page.
	    final ColorFieldEditor navStartColor = new ColorFieldEditor(WebNavigationPreferences.WEB_NAVIGATION_START_COLOR, "&Start Color:", getFieldEditorParent());
	    addField(navStartColor);

	    final ColorFieldEditor navCompleteColor = new ColorFieldEditor(WebNavigationPreferences.WEB_NAVIGATION_COMPLETE_COLOR, "&Complete Color:", getFieldEditorParent());
	    addField(navCompleteColor);

	    // ColorFieldEditor keeps each color in the store as an RGB string under its key.
	    final ColorFieldEditor navErrColor = new ColorFieldEditor(WebNavigationPreferences.WEB_NAVIGATION_ERROR_COLOR, "&Error Color:", getFieldEditorParent());
	    addField(navErrColor);
	}

	@Override
	public void init(IWorkbench workbench) {
		
	}

}
