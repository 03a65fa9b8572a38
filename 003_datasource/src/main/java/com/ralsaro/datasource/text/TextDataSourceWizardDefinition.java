package com.ralsaro.datasource.text;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

/**
 * The definition of the CSV data source wizards.
 * @see NewTextDataSourceWizard
 * @see EditTextDataSourceWizard
 */
public class TextDataSourceWizardDefinition implements IWizardDefinition {

	private static TextDataSourceWizardDefinition instance;

	/**
	 * Created on the first call.
	 */
	public static TextDataSourceWizardDefinition getInstance() {
		if (instance == null) {
			instance = new TextDataSourceWizardDefinition();
		}
		return instance;
	}

	public String getName() {
		return "CSV Datasource";
	}

	/**
	 * The params argument is not used.
	 */
	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewTextDataSourceWizard());
	}

	/**
	 * objectToEdit must be a TextDataSource.
	 */
	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditTextDataSourceWizard((TextDataSource) objectToEdit));
	}
}
