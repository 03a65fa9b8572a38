/*
 * Builds a preferences page of four highlight editors, for the root, the selected node, the
 * selected nodes and the selected tag node, each bound to its own key in the plugin's
 * instance-scoped preference store. The constructor attaches the store before the framework calls
 * createFieldEditors. Registering each editor through addField lets the base page load its value
 * from that store, write it back on OK and reset it on defaults.
 */
package com.ralsaro.zscraper.plugin.preferences.pages;

import com.ralsaro.zscraper.ui.ZHightLightFieldEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Data patterns used to highlight parts of the page 
 *
 */
public class BrowserHighLightDataPatternPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	private ZHightLightFieldEditor rootHightlightFieldEditor;
	private ZHightLightFieldEditor selectedNodeHightlightFieldEditor;
	private ZHightLightFieldEditor selectedNodesHightlightFieldEditor;
	private ZHightLightFieldEditor tagNodeHightlightFieldEditor;

	public BrowserHighLightDataPatternPreferencePage() {
		super(GRID);
		// Every page here opens the same qualifier, so keys must stay distinct across pages.
		setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper"));
	}

	@Override
	protected void createFieldEditors() {
    	rootHightlightFieldEditor = new ZHightLightFieldEditor("highlight_root_$", "Root", getFieldEditorParent());
		addField(rootHightlightFieldEditor);

    	selectedNodeHightlightFieldEditor = new ZHightLightFieldEditor("highlight_selected_node_$", "Selected node", getFieldEditorParent());
		addField(selectedNodeHightlightFieldEditor);

    	selectedNodesHightlightFieldEditor = new ZHightLightFieldEditor("highlight_selected_nodes_$", "Selected nodes", getFieldEditorParent());
		addField(selectedNodesHightlightFieldEditor);

    	tagNodeHightlightFieldEditor = new ZHightLightFieldEditor("highlight_tag_node$", "Selected tag node", getFieldEditorParent());
		addField(tagNodeHightlightFieldEditor);
	}

	public void init(IWorkbench workbench) {
		
	}

}
