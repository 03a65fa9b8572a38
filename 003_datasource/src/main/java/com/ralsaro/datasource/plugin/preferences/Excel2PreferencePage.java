/*
 * Edits the Excel2 defaults (sheet handling, sheet name, driver and image embedding) through the
 * Excel2 data source pane. The page loads instance-scope values into the pane, replaces them with
 * default-scope values on Restore Defaults, and saves and flushes them on OK. loadData also seeds
 * NewExcel2DataSourceWizard, so what is saved here becomes the starting point of every new Excel2
 * data source.
 */
package com.ralsaro.datasource.plugin.preferences;

import com.ralsaro.datasource.excel2.Excel2DataSourcePane;
import com.ralsaro.datasource.plugin.IPreferenceConstants;
import com.ralsaro.excel.drivers.ExcelDriversProvider;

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
 * The advanced Excel preferences page.
 */
public class Excel2PreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private Excel2DataSourcePane pane;

    protected Control createContents(Composite parent) {
        pane = new Excel2DataSourcePane(parent, true);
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
    
    
    public static Excel2DataSourcePane.Data loadData() {
    	IPreferenceStore store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.datasource");
        Excel2DataSourcePane.Data data = new Excel2DataSourcePane.Data();
        // The EXCEL2_CREATE_SHEET key holds the appendToSheet flag, both here and in saveData.
        data.appendToSheet = store.getBoolean(IPreferenceConstants.EXCEL2_CREATE_SHEET);
        data.sheetName = store.getString(IPreferenceConstants.EXCEL2_SHEET_NAME);
        // Only the driver id is stored, and each load turns it back into a driver object through
        // ExcelDriversProvider.
        data.driver = ExcelDriversProvider.getInstance().getDriverFromId(store.getInt(IPreferenceConstants.EXCEL2_DRIVER));
        data.embedImages = store.getBoolean(IPreferenceConstants.EXCEL2_EMBED_IMAGES);
        return data;
    }

    public static Excel2DataSourcePane.Data loadDefaultData() {
    	Preferences prefs = new DefaultScope().getNode("com.ralsaro.datasource");
        Excel2DataSourcePane.Data data = new Excel2DataSourcePane.Data();
        data.appendToSheet = prefs.getBoolean(IPreferenceConstants.EXCEL2_CREATE_SHEET, false);
        data.sheetName = prefs.get(IPreferenceConstants.EXCEL2_SHEET_NAME, null);
        // The fallbacks 2 and true equal the initializer's values, so driver and image embedding
        // come out the same whether or not the defaults were set. The sheet name falls back to
        // null.
        data.driver = ExcelDriversProvider.getInstance().getDriverFromId(prefs.getInt(IPreferenceConstants.EXCEL2_DRIVER, 2));
        data.embedImages = prefs.getBoolean(IPreferenceConstants.EXCEL2_EMBED_IMAGES, true);
        return data;
    }    
    
    public static void saveData(Excel2DataSourcePane.Data data) {
    	Preferences prefs = new InstanceScope().getNode("com.ralsaro.datasource");
        prefs.putBoolean(IPreferenceConstants.EXCEL2_CREATE_SHEET, data.appendToSheet);
        prefs.put(IPreferenceConstants.EXCEL2_SHEET_NAME, data.sheetName);
        // Stores data.driver.getId(), so the pane must hand back a driver. The flush then persists
        // all four keys together.
        prefs.putInt(IPreferenceConstants.EXCEL2_DRIVER, data.driver.getId());
        prefs.putBoolean(IPreferenceConstants.EXCEL2_EMBED_IMAGES, data.embedImages);
        try {
            prefs.flush();
        }
        catch (BackingStoreException e) {
            throw new RuntimeException(e);
        }
    }
}
