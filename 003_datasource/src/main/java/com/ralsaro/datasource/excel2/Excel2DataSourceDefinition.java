/*
 * Describes the Excel data source type to the host framework. One eagerly created instance,
 * reached through getInstance, reports the display name "Excel" and a database icon. It also hands
 * out this package's shared factory, filler, wizard definition and result helper instances.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

/**
 * 'Singleton' pattern.
 * 
 * @see IDataSourceDefinition
 */
public class Excel2DataSourceDefinition implements IDataSourceDefinition {

	/**
	 * Created when the class loads; the private constructor keeps callers from making other
	 * instances.
	 */
	private static Excel2DataSourceDefinition instance = new Excel2DataSourceDefinition();
	
	public static Excel2DataSourceDefinition getInstance() {
		return instance;
	}
	
	private Excel2DataSourceDefinition() {
	}

	public String getName() {
		return "Excel";
	}

	public Image getImage() {
		return ImageList.getDB();
	}

	public IDataSourceFactory getFactory() {
		return Excel2DataSourceFactory.getInstance();
	}

	public IDataSourceFiller getDataSourceFiller() {
		return Excel2DataSourceFiller.getInstance();
	}

	public IWizardDefinition getWizardDefinition() {
		return Excel2DataSourceWizardDefinition.getInstance();
	}

	public IDataSourceResultHelper getDataSourceResultHelper() {
		return Excel2DataSourceResultHelper.getInsance();
	}
}
