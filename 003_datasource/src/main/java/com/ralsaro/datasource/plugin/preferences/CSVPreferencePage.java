/*
 * Edits the CSV writer defaults through a text data source pane. The pane starts from the user's
 * instance-scope values. Restore Defaults swaps in the default-scope values set by
 * AbstractPreferenceInitializer, and OK writes the pane's data back to the instance scope and
 * flushes it. The static load and save methods hold all preference access, so they can be called
 * without the page.
 */
package com.ralsaro.datasource.plugin.preferences;

import com.ralsaro.datasource.plugin.IPreferenceConstants;
import com.ralsaro.datasource.text.TextDataSourcePane;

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
 * The CSV preferences page.
 */
public class CSVPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private TextDataSourcePane pane;

    protected Control createContents(Composite parent) {
        pane = new TextDataSourcePane(parent, false);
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
        // Saving comes before super.performOk, and a flush failure surfaces as a RuntimeException
        // instead of a false return.
        saveData(pane.getModelData());
        return super.performOk();
    }
    
    
    public static TextDataSourcePane.Data loadData() {
    	// The scoped store reads the instance scope and falls back to the default scope. An
    	// unsaved key therefore yields the initializer's value, for example separator ";" and
    	// field width 500.
    	IPreferenceStore store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.datasource");
        TextDataSourcePane.Data data = new TextDataSourcePane.Data();
        data.separator = store.getString(IPreferenceConstants.CSV_SEPARATOR);
        data.writeheader = store.getBoolean(IPreferenceConstants.CSV_WRITE_HEADER);
        data.fixedWidth = store.getBoolean(IPreferenceConstants.CSV_FIXED_WIDTH);
        data.fieldWidth = store.getInt(IPreferenceConstants.CSV_FIELD_WIDTH);
        return data;
    }

    public static TextDataSourcePane.Data loadDefaultData() {
    	// Reads the default scope directly. The fallbacks apply only if the initializer has not
    	// filled the node, and they give a null separator, false flags and width 0.
    	Preferences prefs = new DefaultScope().getNode("com.ralsaro.datasource");
        TextDataSourcePane.Data data = new TextDataSourcePane.Data();
        data.separator = prefs.get(IPreferenceConstants.CSV_SEPARATOR, null);
        data.writeheader = prefs.getBoolean(IPreferenceConstants.CSV_WRITE_HEADER, false);
        data.fixedWidth = prefs.getBoolean(IPreferenceConstants.CSV_FIXED_WIDTH, false);
        data.fieldWidth = prefs.getInt(IPreferenceConstants.CSV_FIELD_WIDTH, 0);
        return data;
    }    
    
    public static void saveData(TextDataSourcePane.Data data) {
    	Preferences prefs = new InstanceScope().getNode("com.ralsaro.datasource");
        // Per the Preferences API, a null separator makes put throw NullPointerException before
        // anything is flushed.
        prefs.put(IPreferenceConstants.CSV_SEPARATOR, data.separator);
        prefs.putBoolean(IPreferenceConstants.CSV_WRITE_HEADER, data.writeheader);
        prefs.putBoolean(IPreferenceConstants.CSV_FIXED_WIDTH, data.fixedWidth);
        prefs.putInt(IPreferenceConstants.CSV_FIELD_WIDTH, data.fieldWidth);
        try {
            prefs.flush();
        }
        catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
