package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.data.DataPatternDefinitionProvider;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

/**
 * Class that handles menu items when creating new pattern.
 * This class also serves as delegate of actions specific to the pattern menu (cool-bar button).
 *
 */
public class ActionDataPatternsDelegate 
extends AbstractActionDelegate
implements IWorkbenchWindowActionDelegate, IWorkbenchWindowPulldownDelegate
{
	/**
	 * Drop-down menu, rebuilt on every getMenu call and disposed together with this delegate.
	 */
	private Menu menu;
	/**
	 * Definition last picked from the drop-down; null means the all patterns entry or no pick yet.
	 */
	protected IDataPatternDefinition lastSelected;
	/**
	 * Filled from the provider on first use that finds any, since the pattern plug-in registers
	 * them later, from its startup hook; definitions added after that are not seen.
	 */
	private IDataPatternDefinition[] allPatterns;
	
	/**
	 * Setup custom member initialization.
	 */
	public ActionDataPatternsDelegate()
	{
		super(new Class[] {},
				new Class[] {HighlightController.class, BrowserController.class});
	}	
	
	protected void updateActions()
	{
    	if (getAction() == null)
    		return;

		BrowserWindow wnd = getAttachedWindow();
		// Enabled only when a window is attached, its browser has a document and highlighting is
		// enabled.
		getAction().setEnabled( (wnd != null) &&
				wnd.getBrowserController().isDocumentAvailable() && wnd.getHighlightController().isEnabled());		
	}
	
	/**
	 * Creates wizard dialog that corresponds to last pattern chosen in drop-down menu.
	 * If none was chosen by user, first pattern definition will be used.
	 */
	public void run(IAction action)
	{
		// With no pick, the first definition opens a wizard offered all patterns, which needs at
		// least one registered definition.
		if (lastSelected!=null)
		{
			(lastSelected.getWizardDefinition().createNewWizardDialog(new IDataPatternDefinition[]{lastSelected})).open();
		}
		else
		{
			(getAllPatterns()[0].getWizardDefinition().createNewWizardDialog(allPatterns)).open();			
		}
	}

	
	public void dispose()
	{
		if (menu != null)
		{
			menu.dispose();
			menu = null;
		}
		super.dispose();
	}
	
	public Menu getMenu(Control parent)
	{		
		// dispose previous drop-down menu (drop down button on coolbar)
		if (menu != null)
			menu.dispose();
		
		// Iterate over all definitions of patterns that are known to
		// application through definition provider, add menu then add new 
		// entry for each definition of the pattern.
		
		getAllPatterns();
		menu = new Menu(parent);
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText("All patterns ...");
		item.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event)
			{
				// Clearing the pick makes the cool bar button offer all patterns again.
				lastSelected = null;
				(allPatterns[0].getWizardDefinition().createNewWizardDialog(allPatterns)).open();
			}
		});
		
		item = new MenuItem(menu, SWT.SEPARATOR);
		for (final IDataPatternDefinition patternDefinition:
				DataPatternDefinitionProvider.getInstance())
		{
			item = new MenuItem(menu, SWT.PUSH);
			item.setText(patternDefinition.getName());
			item.setImage(patternDefinition.getImage());
			item.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event)
				{
					(patternDefinition.getWizardDefinition().createNewWizardDialog(new IDataPatternDefinition[]{patternDefinition})).open();
					// Remembered only after open returns, so the button reuses this definition
					// next time.
					lastSelected = patternDefinition;
				}
			});
		}
		
		return menu;
	}

	private IDataPatternDefinition[] getAllPatterns()
	{
		if (allPatterns == null || allPatterns.length == 0)
		{
			ArrayList<IDataPatternDefinition> dp = new ArrayList<IDataPatternDefinition>();
			
			for (IDataPatternDefinition patternDefinition:
				DataPatternDefinitionProvider.getInstance())
			{
				dp.add(patternDefinition);
			}
			// Array sized exactly to the definitions found; empty when none are registered.
			allPatterns = dp.toArray(new IDataPatternDefinition[dp.size()]); 
		}
		return allPatterns;
	}
}
