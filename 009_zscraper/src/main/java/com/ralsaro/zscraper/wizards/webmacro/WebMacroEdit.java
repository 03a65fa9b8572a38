/*
 * Wizard with a single page that edits only a web macro's name and description and writes both
 * back to the macro on finish; the other WizardData fields stay unset.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.model.webmacro.WebMacro;

import org.eclipse.jface.wizard.Wizard;

public class WebMacroEdit extends Wizard {

    private WizardData data = new WizardData();

    public WebMacroEdit(WebMacro webNavigationSequence) {
        this.data.webMacro = webNavigationSequence;
        this.data.name = webNavigationSequence.getName();
        this.data.description = webNavigationSequence.getDescription();

        addPage(new WizardPageCreateWebMacro(data));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
	public boolean performFinish() {
    	data.webMacro.setName(data.name);
    	data.webMacro.setDescription(data.description);
        return true;
    }
}
