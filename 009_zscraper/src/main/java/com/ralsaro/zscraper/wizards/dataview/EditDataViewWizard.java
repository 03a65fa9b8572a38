/*
 * Edits an existing DataView through the field page and the view page, which share one WizardData
 * seeded from the view with editMode set. Changes stay in WizardData until performFinish writes
 * the name, description and field list into the view. It then refreshes the active browser
 * window's data extraction for that view.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.model.BrowserWindow;

import org.eclipse.jface.wizard.Wizard;

/**
 * Edits an existing dataview
 *
 */
public class EditDataViewWizard extends Wizard
{
	private WizardData wizardData = new WizardData();
	
	public EditDataViewWizard(DataView dataView)
	{
		wizardData.project = ProjectController.getInstance().getCurrentProject();
		wizardData.name = dataView.getName();
		wizardData.description = dataView.getDescription();
		wizardData.dataView = dataView;
		wizardData.editMode = true;
		
        // Copies the view's field definitions into the shared list, so that edits reach the view
        // only in performFinish and a cancel leaves it as it was.
        for (DataViewFieldDef fieldDef : wizardData.dataView.getFieldDefs()) {
            // The copies are shallow: the field type and pattern field objects are the same ones
            // the view holds.
            DataViewFieldDef copy = new DataViewFieldDef();
            copy.setName(fieldDef.getName());
            copy.setDescription(fieldDef.getDescription());
            copy.setFieldType(fieldDef.getFieldType());
            copy.setPatternField(fieldDef.getPatternField());
            copy.setDefaultValue(fieldDef.getDefaultValue());
            wizardData.dataViewFields.add(copy);
        }
		
		// There is no pattern selection page here, and this wizard does not change the view's
		// pattern.
		addPage(new WizardPageCreateDataFields(wizardData));
		addPage(new WizardPageCreateDataView(wizardData));
	}
	
	@Override
	public boolean performFinish()
	{
		wizardData.dataView.setName(wizardData.name);
		wizardData.dataView.setDescription(wizardData.description);
		wizardData.dataView.setFieldDefs(wizardData.dataViewFields);
		BrowserWindow activeBrowserWindow = 
				 ProjectWorkbench.getBrowserWindowController().getActiveBrowserWindow();
		if ( activeBrowserWindow != null  )
		{
			// Without an active browser window, the view is updated but not refreshed.
			activeBrowserWindow.getDataExtractionController().refresh(wizardData.dataView);
		}
		
		return true;
	}
}
