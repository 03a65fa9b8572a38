/*
 * Eager singleton that registers the Excel kind of data source. It supplies the display name and
 * image and the singletons that create instances, fill them, open their wizards and report their
 * output files.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class ExcelDataSourceDefinition implements IDataSourceDefinition
{

	private static ExcelDataSourceDefinition instance = new ExcelDataSourceDefinition();

	public static ExcelDataSourceDefinition getInstance()
	{
		return instance;
	}

	/**
	 * The private constructor keeps the eagerly created instance the only one.
	 */
	private ExcelDataSourceDefinition()
	{
	}

	public String getName()
	{
		return "Excel";
	}

	public Image getImage()
	{
		return ImageList.getDB();
	}

	public IDataSourceFactory getFactory()
	{
		return ExcelDataSourceFactory.getInstance();
	}

	public IDataSourceFiller getDataSourceFiller()
	{
		return ExcelDataSourceFiller.getInstance();
	}

	public IWizardDefinition getWizardDefinition()
	{
		return ExcelDataSourceWizardDefinition.getInstance();
	}

	public IDataSourceResultHelper getDataSourceResultHelper()
	{
		return ExcelDataSourceResultHelper.getInsance();
	}

}
