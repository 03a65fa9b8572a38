/*
 * Lazily created singleton that opens the new or edit wizard for Excel data sources in a dialog on
 * the workbench shell.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class ExcelDataSourceWizardDefinition implements IWizardDefinition
{

	private static ExcelDataSourceWizardDefinition instance;

	public static ExcelDataSourceWizardDefinition getInstance()
	{
		if (instance == null)
		{
			instance = new ExcelDataSourceWizardDefinition();
		}
		return instance;
	}

	public String getName()
	{
		return "Excel Datasource";
	}

	/**
	 * params is not used.
	 */
	public ZWizardDialog createNewWizardDialog(Object[] params)
	{
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewExcelDataSourceWizard());
	}

	/**
	 * objectToEdit must be an ExcelDataSource; any other type fails the cast.
	 */
	public ZWizardDialog createEditWizardDialog(Object objectToEdit)
	{
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(),
				new EditExcelDataSourceWizard((ExcelDataSource) objectToEdit));
	}

}
