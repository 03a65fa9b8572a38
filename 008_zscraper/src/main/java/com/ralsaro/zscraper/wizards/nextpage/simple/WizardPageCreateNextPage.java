/*
 * Final page that holds the pattern's name and description through its superclass. When it is
 * shown, it turns off the node highlights set by earlier pages.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class WizardPageCreateNextPage extends ZWizardPageNameDescription {

	public WizardPageCreateNextPage(WizardData wizardData) {
		super(wizardData, "Next Page Pattern");
		setTitle("Next Page Pattern");
		setDescription("Setup the name and the description of the next page pattern");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	protected void onShow() {
		HighlightController highlightController = ((WizardData)wizardData).browserWindow.getHighlightController();
		// Masking with HIGHLIGHT_DISABLED keeps only that bit and clears every other highlight
		// bit, including the next-page node flags.
		highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED);
		super.onShow();
	}
}
