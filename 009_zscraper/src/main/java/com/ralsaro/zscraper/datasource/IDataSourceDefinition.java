/*
 * Describes one kind of data source by bundling its display name and image with the factory,
 * filler, wizard and result helper used for it.
 */
package com.ralsaro.zscraper.datasource;

import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

public interface IDataSourceDefinition {
	public String getName();

	public Image getImage();

	public IDataSourceFactory getFactory();

	public IDataSourceFiller getDataSourceFiller();

	public IWizardDefinition getWizardDefinition();

	public IDataSourceResultHelper getDataSourceResultHelper();

}
