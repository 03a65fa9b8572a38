package com.ralsaro.datasource.text;

import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

/**
 * CSV data source definition class.
 * 
 * 
 */
public class TextDataSourceDefinition implements IDataSourceDefinition {

	private static TextDataSourceDefinition instance;
	
	/**
	 * Return this instance of class TextDataSourceDefinition.
	 * 
	 * @return
	 */
	public static TextDataSourceDefinition getInstance() {
		// Created on first call and reused afterwards.
		if( instance==null) {
			instance=new TextDataSourceDefinition();
		}
		return instance;
	}
	
	/**
	 * Return CSV data source type name.
	 * @return
	 */
	public String getName() {
		// Type name for this kind of data source.
		return "CSV";
	}

	/**
	 * Return data source icon.
	 * @return
	 */
	public Image getImage() {
		return ImageList.getDB();
	}

	/**
	 * Each accessor returns the shared instance of the matching class. All CSV data sources
	 * therefore use one factory, filler, wizard definition and result helper.
	 */
	public IDataSourceFactory getFactory() {
		return TextDataSourceFactory.getInstance();
	}

	/**
	 * Return CSV data source filler.
	 * @return
	 */
	public IDataSourceFiller getDataSourceFiller() {
		return TextDataSourceFiller.getInstance();
	}

	/**
	 * Return wizard definition for CSV data source.
	 * @return
	 */
	public IWizardDefinition getWizardDefinition() {
		return TextDataSourceWizardDefinition.getInstance();
	}

	/**
	 * Return CSV data source result helper.
	 * @return
	 */
	public IDataSourceResultHelper getDataSourceResultHelper() {
		return TextDataSourceResultHelper.getInstance();
	}

}
