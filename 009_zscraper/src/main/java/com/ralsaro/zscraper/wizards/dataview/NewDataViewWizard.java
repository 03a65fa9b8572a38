/*
 * Creates a DataView in three pages that share one WizardData, seeded with the current project and
 * a unique name from ProjectController. On finish it adds the new view to the project.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.controllers.ProjectController;

import org.eclipse.jface.wizard.Wizard;

/**
 * Creates new DataView
 *
 */
public class NewDataViewWizard extends Wizard
{
	private WizardData wizardData = new WizardData();
	
	public NewDataViewWizard()
	{
		wizardData.project = ProjectController.getInstance().getCurrentProject();
		wizardData.name = ProjectController.getInstance().getUniqDataViewtName();
		wizardData.description = "";
		
		addPage(new WizardPageSelectDataPattern(wizardData));
		addPage(new WizardPageCreateDataFields(wizardData));
		addPage(new WizardPageCreateDataView(wizardData));
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish()
	{
		// Expects the pages to have set wizardData.dataView; if it is still null, this line throws
		// NullPointerException.
		wizardData.dataView.setName(wizardData.name);
		wizardData.dataView.setDescription(wizardData.description);
		wizardData.dataView.setFieldDefs(wizardData.dataViewFields);
		ProjectController.getInstance().addDataView(wizardData.dataView);
		return true;
	}
}
