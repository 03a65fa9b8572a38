/*
 * Base for the data pattern wizards. When constructed, it creates the WizardData bound to the
 * active browser window and saves the active highlight style, and on dispose it restores that
 * style. restartWizard clears the shared data and goes back to the first page.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.wizards.ZWizard;

public abstract class DataPatternsWizard extends ZWizard {

	protected WizardData wizardData = new WizardData(BrowserWindowsController.getInstance().getActiveBrowserWindow());

    private int oldStyle = BrowserWindowsController.getActiveHighlightController().getStyle();

    @Override
    public void dispose() {
        HighlightController highlightController = BrowserWindowsController.getActiveHighlightController();
        // restore the saved style, with HIGHLIGHT_DISABLED cleared when custom behavior is enabled
        if (BrowserWindowsController.getActiveBrowserController().isEnabledCustomBehavior()) {
            // Example: with custom behavior enabled, a saved style that had HIGHLIGHT_DISABLED set
            // comes back without it, and all other bits stay as saved.
            oldStyle &= ~HighlightController.HIGHLIGHT_DISABLED;
        } else {
            oldStyle |= HighlightController.HIGHLIGHT_DISABLED;
        }
        highlightController.setStyle(oldStyle);

        super.dispose();
    }	
	
	protected void restartWizard() {
		wizardData.clear();
		getContainer().showPage(getPages()[0]);
	}
	
}
