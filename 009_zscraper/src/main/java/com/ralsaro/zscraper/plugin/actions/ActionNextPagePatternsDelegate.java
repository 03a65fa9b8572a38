/*
 * Cool-bar action for creating next-page patterns: its drop-down lists every definition in
 * NextPagePatternDefinitionProvider, and picking one opens that definition's wizard and remembers
 * it so the main button reopens the same wizard. Enablement follows highlight and browser
 * controller events and requires a loaded document.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.page.INextPagePatternDefinition;
import com.ralsaro.zscraper.pattern.page.NextPagePatternDefinitionProvider;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class ActionNextPagePatternsDelegate
extends AbstractActionDelegate
implements IWorkbenchWindowActionDelegate, IWorkbenchWindowPulldownDelegate
{
	private Menu menu;
	protected INextPagePatternDefinition lastSelected;
	
	public ActionNextPagePatternsDelegate()
	{
		super(null, 
				new Class[] {HighlightController.class, BrowserController.class});
	}	
	
	/* (non-Javadoc)
	 * @see com.ralsaro.zscraper.ui.AbstractActionDelegate#updateActions()
	 */
	@Override
	protected void updateActions()
	{
    	if (getAction() == null)
    		return;
    	
		BrowserWindow wnd = getAttachedWindow();
		// Needs an attached window whose browser has a document and whose highlighting is enabled.
		getAction().setEnabled((wnd != null) && 
				wnd.getBrowserController().isDocumentAvailable() && 	
				wnd.getHighlightController().isEnabled());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	@Override
	public void run(IAction action)
	{
		if (lastSelected != null)
		{
			// The wizard is created with null in place of pattern definitions.
			lastSelected.getWizardDefinition().createNewWizardDialog(null).open();
		}
		else
		{
			// With nothing picked yet the first registered definition is used; iterator().next()
			// throws NoSuchElementException if none were registered.
			INextPagePatternDefinition definition = 
				NextPagePatternDefinitionProvider.getInstance().iterator().next();
			definition.getWizardDefinition().createNewWizardDialog(null).open();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowPulldownDelegate#getMenu(org.eclipse.swt.widgets.Control)
	 */
	public Menu getMenu(Control parent)
	{
		if (menu != null)
		{
			// The old menu is disposed before a fresh one is built, so the items track the
			// provider's current list.
			menu.dispose();
		}

		menu = new Menu(parent);
		for (final INextPagePatternDefinition patternDefinition:
			NextPagePatternDefinitionProvider.getInstance())
		{
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(patternDefinition.getName());
			item.setImage(patternDefinition.getImage());
			item.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event)
				{
					(patternDefinition.getWizardDefinition().createNewWizardDialog(null)).open();
					// Remembered for run, which reopens this definition's wizard from the main
					// button.
					lastSelected = patternDefinition; 
				}
			});
		}
		return menu;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose()
	{
		if (menu != null)
		{
			menu.dispose();
			// Nulled so that a later dispose or getMenu does not touch a disposed menu.
			menu = null;
		}		
		super.dispose();
	}
}
