package com.ralsaro.datasource.excel2;

import com.ralsaro.datasource.commons.DataSourceWizardData;

/**
 * Model data used to keep data during the manipulations in the "Excel data source" wizard.
 */
public class Excel2DataSourceWizardData extends DataSourceWizardData {

    /** Keeps component data. */
    public Excel2DataSourcePane.Data data;
}
