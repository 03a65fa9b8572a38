/*
 * Builds a new web macro from recorded items and a start URL through three pages that share one
 * WizardData. Finish sets the param set, name and description and then registers the macro with
 * the project controller.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;

import org.eclipse.jface.wizard.Wizard;

public class NewWebMacroWizard extends Wizard {

    private WizardData wizardData = new WizardData();

    public NewWebMacroWizard(WebMacroItem[] items, String startUrl) {
        this.wizardData.startUrl = startUrl;
        this.wizardData.webMacro = new WebMacro(startUrl);
        this.wizardData.items = items;
        // The name starts as a unique one from the project controller and the description starts
        // empty; finish writes whatever WizardData holds at that point.
        this.wizardData.name = ProjectController.getInstance().getUniqSequenceName();
        this.wizardData.description = "";
        // items must not be null, and each item is added to the macro in array order.
        for (WebMacroItem item : wizardData.items) {
            wizardData.webMacro.addItem(item);
        }

        addPage(new WizardPageSetupInputFields(wizardData));
        addPage(new WizardPageCreateParams(wizardData));
        addPage(new WizardPageCreateWebMacro(wizardData));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     * As result must create WebMacro
     */
    @Override
	public boolean performFinish() {
        wizardData.webMacro.setParamSet(wizardData.macroParamSet);
        wizardData.webMacro.setName(wizardData.name);
        wizardData.webMacro.setDescription(wizardData.description);
        ProjectController.getInstance().addWebSequence(wizardData.webMacro);
        return true;
    }
}
