package com.ralsaro.datasource.xml;

import com.ralsaro.datasource.commons.DataSourceWizardData;

/**
 * Data model used to accumulate data from XML data source wizard pages.
 */
public class XMLDataSourceWizardData extends DataSourceWizardData {

	public XMLDataSourcePane.Data data = new XMLDataSourcePane.Data();
}
