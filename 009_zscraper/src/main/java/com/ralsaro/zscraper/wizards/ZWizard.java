package com.ralsaro.zscraper.wizards;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDocumentChangedListener;

import org.eclipse.jface.wizard.Wizard;

/**
 * This class monitors the document changes of the active browser and 
 * after that restarts itself. 
 * 
 */
public abstract class ZWizard extends Wizard {

	/**
	 * @wbp.parser.entryPoint
	 */
	public ZWizard()
	{
		// eventTarget is already set here, because field initializers run before the constructor
		// body wherever they appear in the source. The listener is added to whichever browser
		// controller is active now.
		BrowserWindowsController.getActiveBrowserController().addDocumentChangedListener(eventTarget);
	}
	
	@Override
	public void dispose()
	{
		// Removes the listener from the controller active now, so it must be the same one it was
		// added to. It is removed before super.dispose so restartWizard is never called on a
		// disposed wizard.
		BrowserWindowsController.getActiveBrowserController().removeDocumentChangedListener(eventTarget);
		super.dispose();
	}
	
	/**
	 * If the document changes then the wizard should be restarted
	 */
	private IDocumentChangedListener eventTarget = new IDocumentChangedListener(){

		@Override
		public void documentChanged(DocumentChangedEvent event) {
			restartWizard();
		}
	};

	/**
	 * Called on every document change of the active browser while the wizard is registered.
	 */
	protected abstract void restartWizard();
}
