/*
 * Edits the XML writer defaults (DTD flag, XML header line and root node name) through the XML
 * data source pane. Values move the same way as on the other data source pages. The instance scope
 * fills the pane when it opens, the default scope replaces it on Restore Defaults, and OK writes
 * the pane back to the instance scope with a flush.
 */
package com.ralsaro.datasource.plugin.preferences;

import com.ralsaro.datasource.plugin.IPreferenceConstants;
import com.ralsaro.datasource.xml.XMLDataSourcePane;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The XML preference page.
 */
public class XMLPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private XMLDataSourcePane pane;

    protected Control createContents(Composite parent) {
        pane = new XMLDataSourcePane(parent, false);
        pane.setModelData(loadData());
        return pane;
    }

    public void init(IWorkbench workbench) {
    }

    protected void performDefaults() {
        super.performDefaults();
        pane.setModelData(loadDefaultData());
    }
    
    public boolean performOk() {
        // The save and flush happen before super.performOk, and a BackingStoreException becomes a
        // RuntimeException rather than a false result.
        saveData(pane.getModelData());
        return super.performOk();
    }
    
    
    public static XMLDataSourcePane.Data loadData() {
    	IPreferenceStore store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.datasource");
        XMLDataSourcePane.Data data = new XMLDataSourcePane.Data();
        data.writeDTD = store.getBoolean(IPreferenceConstants.XML_WRITE_DTD);
        // Through the store's default-scope fallback, an unsaved header is the ISO-8859-1
        // declaration and the root node is "Rows".
        data.xmlHeader = store.getString(IPreferenceConstants.XML_HEADER);
        data.xmlRootNode = store.getString(IPreferenceConstants.XML_ROOT_NODE);
        return data;
    }

    public static XMLDataSourcePane.Data loadDefaultData() {
    	Preferences prefs = new DefaultScope().getNode("com.ralsaro.datasource");
        XMLDataSourcePane.Data data = new XMLDataSourcePane.Data();
        data.writeDTD = prefs.getBoolean(IPreferenceConstants.XML_WRITE_DTD, false);
        // With the initializer run, these give false, that declaration and "Rows". Otherwise the
        // header and root node are null.
        data.xmlHeader = prefs.get(IPreferenceConstants.XML_HEADER, null);
        data.xmlRootNode = prefs.get(IPreferenceConstants.XML_ROOT_NODE, null);
        return data;
    }    
    
    public static void saveData(XMLDataSourcePane.Data data) {
    	Preferences prefs = new InstanceScope().getNode("com.ralsaro.datasource");
        prefs.putBoolean(IPreferenceConstants.XML_WRITE_DTD, data.writeDTD);
        // Both strings must be non-null, since Preferences.put rejects null values.
        prefs.put(IPreferenceConstants.XML_HEADER, data.xmlHeader);
        prefs.put(IPreferenceConstants.XML_ROOT_NODE, data.xmlRootNode);
        try {
            prefs.flush();
        }
        catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
