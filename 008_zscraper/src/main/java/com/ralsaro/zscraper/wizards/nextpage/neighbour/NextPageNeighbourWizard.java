/*
 * Base for both neighbour next-page wizards: it binds the shared WizardData to the browser window
 * that is active at construction and restores that window's saved highlight style on dispose.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.wizards.ZWizard;

public abstract class NextPageNeighbourWizard extends ZWizard {

	public static final String TITLE = "Next page pattern";
	private int oldStyle;
	protected WizardData wizardData = new WizardData(BrowserWindowsController.getInstance().getActiveBrowserWindow());

	public NextPageNeighbourWizard() {
		oldStyle = wizardData.browserWindow.getHighlightController().getStyle();
	}

	public void dispose() {
		// Set old highlight style
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		if (wizardData.browserWindow.getBrowserController().isEnabledCustomBehavior()) {
			// Only the disabled flag follows the browser's current custom-behaviour setting; every
			// other bit comes from the style saved in the constructor.
			oldStyle &= ~HighlightController.HIGHLIGHT_DISABLED;
		} else {
			oldStyle |= HighlightController.HIGHLIGHT_DISABLED;
		}
		highlightController.setStyle(oldStyle);
		super.dispose();
	}

	protected void restartWizard(){
		// Resets the node selections and attribute maps, keeps name and description, and returns
		// to the first page.
		wizardData.clear();
		getContainer().showPage(getPages()[0]);
	}



}
