/*
 * Base for the next-page wizards. It binds WizardData to the active browser window and saves that
 * window's highlight style, so dispose can restore the style after the pages have changed it.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.wizards.ZWizard;

public abstract class NextPageWizard extends ZWizard {
	/**
	 * Highlight style bits captured at construction and restored in dispose.
	 */
	private int oldStyle;
	protected WizardData wizardData;

	public NextPageWizard() {
		wizardData = new WizardData(BrowserWindowsController.getInstance().getActiveBrowserWindow());
		oldStyle = wizardData.browserWindow.getHighlightController().getStyle();
	}

	@Override
	public void dispose() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// HIGHLIGHT_DISABLED follows the browser's custom behavior state
		if(wizardData.browserWindow.getBrowserController().isEnabledCustomBehavior()) {
			oldStyle &= ~HighlightController.HIGHLIGHT_DISABLED;
		} else {
			oldStyle |= HighlightController.HIGHLIGHT_DISABLED;
		}
		// Bits other than HIGHLIGHT_DISABLED come back exactly as they were when the wizard
		// opened.
		highlightController.setStyle(oldStyle);
		super.dispose();
	}

	protected void restartWizard() {
		// Clears the node choices and attributes but keeps the name, description and pattern, then
		// returns to the first page that was added.
		wizardData.clear();
		getContainer().showPage(getPages()[0]);
	}
}
