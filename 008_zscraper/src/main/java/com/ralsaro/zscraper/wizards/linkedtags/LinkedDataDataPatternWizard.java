/*
 * Base for the linked-tag wizards that shares one WizardData bound to the browser window active at
 * creation. It records the highlight style at construction and, on dispose, restores it and clears
 * the selected, multi-selected and tag nodes.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.wizards.ZWizard;

public abstract class LinkedDataDataPatternWizard extends ZWizard {
	
	protected WizardData wizardData = new WizardData(BrowserWindowsController.getInstance().getActiveBrowserWindow());

	private int oldStyle = BrowserWindowsController.getActiveHighlightController().getStyle();

	/**
	 * Empties the collected pairs and the selected nodes, then lets the page on display reset
	 * itself if it is a linked-tag page.
	 */
	protected void restartWizard() {
		wizardData.items.clear(); 	
		wizardData.selectedNodes.clear();
		if (getContainer().getCurrentPage() instanceof LinkedTagDataPatternWizardPage) {
			((LinkedTagDataPatternWizardPage)getContainer().getCurrentPage()).restart();
		}
		
	}
	
	@Override
	public void dispose() {
		HighlightController highlightController = BrowserWindowsController.getActiveHighlightController();
		// HIGHLIGHT_DISABLED is not restored as saved. It is cleared when custom behavior is
		// enabled and set otherwise.
		if (BrowserWindowsController.getActiveBrowserController().isEnabledCustomBehavior()) {
			oldStyle = oldStyle  & ~HighlightController.HIGHLIGHT_DISABLED;
		} else {
			oldStyle |= HighlightController.HIGHLIGHT_DISABLED;
		}
		highlightController.setStyle(oldStyle);
		highlightController.setSelectedNode(null);
		highlightController.setSelectedNodes(null);
		highlightController.setTagNode(null);
		super.dispose();
	}
}
