/*
 * Carries wizard state across pages, adding the data view chosen for the data source.
 */
package com.ralsaro.datasource.commons;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.wizards.ZWizardData;

public class DataSourceWizardData extends ZWizardData
{

    public DataView dataView;

}
