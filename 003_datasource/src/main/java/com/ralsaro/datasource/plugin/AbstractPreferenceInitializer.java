/*
 * Writes the factory defaults for the CSV, XML, Excel and Excel2 preference keys into the default
 * scope of the "com.ralsaro.datasource" node. The preference pages' loadDefaultData methods read
 * these values directly, and the scoped stores in their loadData methods fall back to them when
 * the user has saved nothing.
 */
package com.ralsaro.datasource.plugin;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.service.prefs.Preferences;

/**
 * The initializer of the default data source preferences.
 */
public class AbstractPreferenceInitializer extends org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer {

    public void initializeDefaultPreferences() {
        Preferences prefs = new DefaultScope().getNode("com.ralsaro.datasource");
        prefs.put(IPreferenceConstants.CSV_SEPARATOR, ";");
        prefs.putBoolean(IPreferenceConstants.CSV_WRITE_HEADER, true);
        prefs.putBoolean(IPreferenceConstants.CSV_FIXED_WIDTH, true);
        prefs.putInt(IPreferenceConstants.CSV_FIELD_WIDTH, 500);
        prefs.putBoolean(IPreferenceConstants.XML_WRITE_DTD, false);
        prefs.put(IPreferenceConstants.XML_HEADER, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        prefs.put(IPreferenceConstants.XML_ROOT_NODE, "Rows");
        prefs.putBoolean(IPreferenceConstants.EXCEL_CREATE_SHEET, false);
        prefs.put(IPreferenceConstants.EXCEL_SHEET_NAME, "Sheet${n}");
        prefs.putBoolean(IPreferenceConstants.EXCEL2_CREATE_SHEET, false);
        prefs.put(IPreferenceConstants.EXCEL2_SHEET_NAME, "Sheet${n}");
        // Excel2PreferencePage.loadDefaultData uses the same 2 as its fallback, so the two values
        // must change together.
        prefs.putInt(IPreferenceConstants.EXCEL2_DRIVER, 2);
        prefs.putBoolean(IPreferenceConstants.EXCEL2_EMBED_IMAGES, true);
    }
}
