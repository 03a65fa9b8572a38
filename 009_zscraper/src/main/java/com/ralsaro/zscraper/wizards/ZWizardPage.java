/*
 * Turns SWT visibility and size events on a page's control into overridable hooks. setControl
 * attaches one listener for Show, Hide and Resize, and subclasses override onShow, onHide or
 * onResize, which do nothing by default.
 */
package com.ralsaro.zscraper.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Implements common logic for the wizard pages
 *
 */
public abstract class ZWizardPage extends WizardPage 
{
	protected ZWizardPage(String pageName)
	{
		super(pageName);
	}

	@Override
	protected void setControl(Control newControl)
	{
		// The hooks fire only after a control has been passed through here; a page that never
		// calls setControl gets no onShow.
		super.setControl(newControl);
		Listener visiListener = new Listener() {
			public void handleEvent(Event event) {
			
			    if (event.type == SWT.Show)
			    {
			    	internalOnShow();
			    }
			    else if (event.type == SWT.Hide)
			    {
			    	internalOnHide();
			    }
			    else if (event.type == SWT.Resize )
			    {
			    	onResize();
			    }
			  }
		};
		
		newControl.addListener(SWT.Show, visiListener);
		newControl.addListener(SWT.Hide, visiListener);
		newControl.addListener(SWT.Resize, visiListener);
	}
	
	protected void internalOnHide()
	{
		onHide();
	}
	
	protected void internalOnShow()
	{
		onShow();
	}
	
	protected void onResize()
	{
		
	}
	
	protected void onHide()
	{
		
	}
	
	protected void onShow()
	{
		
	}
}
