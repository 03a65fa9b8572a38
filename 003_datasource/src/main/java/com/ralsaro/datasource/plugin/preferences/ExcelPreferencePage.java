/*
 * Edits the defaults of the Excel data source (not Excel2), which are only whether to append to a
 * sheet and the sheet name, through the Excel data source pane. The pane is filled from the
 * instance scope and reset from the default scope on Restore Defaults. On OK its data is written
 * back and flushed.
 */
package com.ralsaro.datasource.plugin.preferences;

import com.ralsaro.datasource.excel.ExcelDataSourcePane;
import com.ralsaro.datasource.plugin.IPreferenceConstants;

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
 * The Excel preference page.
 */
public class ExcelPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private ExcelDataSourcePane pane;

    protected Control createContents(Composite parent) {
        pane = new ExcelDataSourcePane(parent, true);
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
        saveData(pane.getModelData());
        return super.performOk();
    }
    
    
    public static ExcelDataSourcePane.Data loadData() {
    	IPreferenceStore store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.datasource");
        ExcelDataSourcePane.Data data = new ExcelDataSourcePane.Data();
        // Uses EXCEL_* keys, separate from the EXCEL2_* keys, so the two Excel pages never share
        // settings.
        data.appendToSheet = store.getBoolean(IPreferenceConstants.EXCEL_CREATE_SHEET);
        // An unsaved name falls back through the scoped store to the initializer's default
        // pattern.
        data.sheetName = store.getString(IPreferenceConstants.EXCEL_SHEET_NAME);
        return data;
    }

    public static ExcelDataSourcePane.Data loadDefaultData() {
    	Preferences prefs = new DefaultScope().getNode("com.ralsaro.datasource");
        ExcelDataSourcePane.Data data = new ExcelDataSourcePane.Data();
        data.appendToSheet = prefs.getBoolean(IPreferenceConstants.EXCEL_CREATE_SHEET, false);
        // Returns null for the sheet name only if the default node was never initialized.
        data.sheetName = prefs.get(IPreferenceConstants.EXCEL_SHEET_NAME, null);
        return data;
    }    
    
    public static void saveData(ExcelDataSourcePane.Data data) {
    	Preferences prefs = new InstanceScope().getNode("com.ralsaro.datasource");
        prefs.putBoolean(IPreferenceConstants.EXCEL_CREATE_SHEET, data.appendToSheet);
        // Under the Preferences API, a null sheet name makes put throw NullPointerException. A
        // flush failure is rethrown unchecked out of performOk.
        prefs.put(IPreferenceConstants.EXCEL_SHEET_NAME, data.sheetName);
        try {
            prefs.flush();
        }
        catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
