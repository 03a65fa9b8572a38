/*
 * Final page of both wizards, where the name and description are entered. When shown, it switches
 * off the node highlighting that the selection pages turned on.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class WizardPageCreateNextPage extends ZWizardPageNameDescription {

	public WizardPageCreateNextPage(WizardData wizardData) {
		super(wizardData, "Next Page Pattern");
		setTitle("Next Page Pattern");
		setDescription("Setup the name and then description of the next page pattern");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}
	
	@Override
	protected void onShow() {
		HighlightController highlightController = ((WizardData) wizardData).browserWindow.getHighlightController();
		// Masking with HIGHLIGHT_DISABLED keeps only that flag, so every other highlight bit is
		// cleared.
		highlightController.setStyle(highlightController.getStyle()&HighlightController.HIGHLIGHT_DISABLED);

		super.onShow();
	}

}
