/*
 * Describes the XML data source type under the name "XML": one instance, made on first request,
 * gives the type's image and hands out the single instances of the XML factory, filler, wizard
 * definition and result helper. Code that knows only the definition reaches every other XML part
 * through it.
 */
package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

/**
 * XML data source definition class.
 */
public class XMLDataSourceDefinition implements IDataSourceDefinition {

	private static XMLDataSourceDefinition instance;

	/**
	 * Made on first call with no locking, so it relies on being called from one thread.
	 */
	public static XMLDataSourceDefinition getInstance() {
		if (instance == null) {
			instance = new XMLDataSourceDefinition();
		}
		return instance;
	}

	public String getName() {
		return "XML";
	}

	public Image getImage() {
		return ImageList.getDB();
	}

	public IDataSourceFactory getFactory() {
		return XMLDataSourceFactory.getInstance();
	}

	public IDataSourceFiller getDataSourceFiller() {
		return XMLDataSourceFiller.getInstance();
	}

	public IWizardDefinition getWizardDefinition() {
		return XMLDataSourceWizardDefinition.getInstance();
	}

	public IDataSourceResultHelper getDataSourceResultHelper() {
		return XMLDataSourceResultHelper.getInstance();
	}
}
