/*
 * Defines the XML data source wizards under the name "XML Datasource", through one instance made
 * on first request. Both dialogs are ZWizardDialogs on the workbench shell: NewXMLDataSourceWizard
 * creates a source and ignores params, and EditXMLDataSourceWizard edits an existing source.
 */
package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

/**
 * The definition of the XML data source wizards.
 * @see NewXMLDataSourceWizard
 * @see EditXMLDataSourceWizard
 */
public class XMLDataSourceWizardDefinition implements IWizardDefinition {

	private static XMLDataSourceWizardDefinition instance;

	public static XMLDataSourceWizardDefinition getInstance() {
		if (instance == null) {
			instance = new XMLDataSourceWizardDefinition();
		}
		return instance;
	}

	public String getName() {
		return "XML Datasource";
	}

	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewXMLDataSourceWizard());
	}

	/**
	 * objectToEdit must be an XMLDataSource.
	 */
	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		// The cast throws ClassCastException for any object that is not an XMLDataSource.
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditXMLDataSourceWizard((XMLDataSource) objectToEdit));
	}
}
