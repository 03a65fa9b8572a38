/*
 * Edits an existing web macro through three pages that share one WizardData seeded from the macro.
 * Finish writes back only the name, the description and the param set the pages built.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroParamSet;

import org.eclipse.jface.wizard.Wizard;

public class EditWebMacroWizard extends Wizard {

    private WizardData wizardData = new WizardData();

    public EditWebMacroWizard(WebMacro webMacro) {
        this.wizardData.webMacro = webMacro;
        this.wizardData.name = webMacro.getName();
        this.wizardData.description = webMacro.getDescription();
        this.wizardData.items = webMacro.getItems();
        this.wizardData.startUrl = webMacro.getStartPageUrl();
        // The pages edit a new WebMacroParamSet built from the macro's own set, and it replaces
        // the macro's set only when the wizard finishes.
        this.wizardData.macroParamSet = new WebMacroParamSet(webMacro.getParamSet());
        addPage(new WizardPageSetupInputFields(wizardData));
        addPage(new WizardPageCreateParams(wizardData));
        addPage(new WizardPageCreateWebMacro(wizardData));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
	public boolean performFinish() {
        wizardData.webMacro.setName(wizardData.name);
        wizardData.webMacro.setDescription(wizardData.description);
        wizardData.webMacro.setParamSet(wizardData.macroParamSet);
        return true;
    }
}
