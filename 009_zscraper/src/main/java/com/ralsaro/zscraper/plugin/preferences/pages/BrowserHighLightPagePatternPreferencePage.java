/*
 * Builds a preferences page of three highlight editors for the outer node, the next page node and
 * the current page node, stored in the plugin's instance-scoped preference store. As on the other
 * highlight pages, the store is set in the constructor and each editor is registered with
 * addField, so the base page loads, saves and resets it.
 */
package com.ralsaro.zscraper.plugin.preferences.pages;

import com.ralsaro.zscraper.ui.ZHightLightFieldEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Page patterns used to highlight parts of the page 
 *
 */
public class BrowserHighLightPagePatternPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	private ZHightLightFieldEditor outerNodeHightlightFieldEditor;
	private ZHightLightFieldEditor innerNodeHightlightFieldEditor;
	private ZHightLightFieldEditor nextPageCurrentNodeHightlightFieldEditor;

	public BrowserHighLightPagePatternPreferencePage() {
		super(GRID);
		setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper"));
	}

	@Override
	protected void createFieldEditors() {
    	outerNodeHightlightFieldEditor = new ZHightLightFieldEditor("highlight_outer_node_$", "Outer node", getFieldEditorParent());
		addField(outerNodeHightlightFieldEditor);

    	// The field is named for an inner node, but it is bound to the next page node key and
    	// label.
    	innerNodeHightlightFieldEditor = new ZHightLightFieldEditor("highlight_next_page_node_$", "Next page node", getFieldEditorParent());
		addField(innerNodeHightlightFieldEditor);

    	nextPageCurrentNodeHightlightFieldEditor = new ZHightLightFieldEditor("highlight_next_page_current_node_$", "Current page node", getFieldEditorParent());
		addField(nextPageCurrentNodeHightlightFieldEditor);
	}

	public void init(IWorkbench workbench) {
		
	}

}
