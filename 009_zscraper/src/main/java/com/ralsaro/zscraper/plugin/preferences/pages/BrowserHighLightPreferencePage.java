/*
 * Builds the general highlight preferences page with two editors, the default highlight and the
 * result nodes highlight, each tied to a key in the plugin's instance-scoped store and loaded and
 * saved by the base page through addField.
 */
package com.ralsaro.zscraper.plugin.preferences.pages;

import com.ralsaro.zscraper.ui.ZHightLightFieldEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class BrowserHighLightPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {
	private ZHightLightFieldEditor defaultHightlightEditor;
	private ZHightLightFieldEditor resultNodesHightlightFieldEditor;

	public BrowserHighLightPreferencePage() {
		// GRID lays the field editors out in a shared grid, so labels and controls line up across
		// rows.
		super(GRID);
		setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper"));
	}

	@Override
	protected void createFieldEditors() {
    	defaultHightlightEditor = new ZHightLightFieldEditor("highlight_default_$", "Default", getFieldEditorParent());
		addField(defaultHightlightEditor);

		resultNodesHightlightFieldEditor = new ZHightLightFieldEditor("highlight_result_nodes_$", "Result nodes", getFieldEditorParent());
		addField(resultNodesHightlightFieldEditor);
	}

	public void init(IWorkbench workbench) {
		
	}

}
