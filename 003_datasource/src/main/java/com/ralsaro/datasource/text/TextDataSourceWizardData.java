package com.ralsaro.datasource.text;

import com.ralsaro.datasource.commons.DataSourceWizardData;

/**
 * Data model used to accumulate data from CSV data source wizard pages.
 * 
 * 
 */
public class TextDataSourceWizardData extends DataSourceWizardData {

	/**
	 * Each wizard data starts with its own empty Data, whose separator is null until filled in.
	 */
	public TextDataSourcePane.Data data = new TextDataSourcePane.Data();
	
}
