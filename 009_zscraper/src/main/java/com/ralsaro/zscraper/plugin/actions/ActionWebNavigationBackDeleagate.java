/*
 * Acts as the browser back button for the attached browser window. Clicking goes one step back in
 * that window's navigation history. The drop-down lists up to ten earlier entries so the user can
 * jump straight to one. Enablement needs an attached window whose NavigationHistoryController is
 * enabled and has a non-empty backward history. The menu is rebuilt from that history each time
 * the drop-down opens.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.utils.StringUtils;
import com.ralsaro.zscraper.controllers.browserwindow.NavigationHistoryController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.NavigationHistoryEvent;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class ActionWebNavigationBackDeleagate extends AbstractActionDelegate implements IWorkbenchWindowPulldownDelegate {

	/**
	 * Static, so all instances of this class share one menu; each getMenu call disposes whichever
	 * menu was built last, by any instance.
	 */
	private static Menu menu;

	public ActionWebNavigationBackDeleagate() {
		super(new Class[] {}, new Class[] {NavigationHistoryController.class});
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		BrowserWindow wnd = getAttachedWindow();
		this.getAction().setEnabled(wnd != null && wnd.getNavigationHistoryController().isEnabled() && wnd.getNavigationHistoryController().getBackwardHistory().size() > 0);
	}

	public void run(IAction action) {
		getAttachedWindow().getNavigationHistoryController().gotoBack();
	}

	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
		super.dispose();
	}

	public Menu getMenu(Control parent) {
		if (menu != null)
			menu.dispose();
		menu = new Menu(parent);
		
		final List<NavigationHistoryEvent> history = getAttachedWindow().getNavigationHistoryController().getBackwardHistory();
		Iterator<NavigationHistoryEvent> iter = history.iterator();
		// At most ten entries are inspected, and the size and hasNext tests end the loop sooner on
		// shorter lists. Entries whose type is not CHANGED are skipped but still use up a pass.
		// For example, a 12-entry history whose second entry has another type yields 9 items.
		for (int i = 0 ; i < 10 && i < history.size() && iter.hasNext(); i++) {
			final NavigationHistoryEvent hevent = iter.next();
			if (hevent.getType() == NavigationHistoryEvent.CHANGED) {
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				item.setText(StringUtils.gripeString(hevent.getTitle()));
				item.addListener(SWT.Selection, new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						// hevent is final per pass, so each listener jumps to the entry it was
						// created for rather than the last one read.
						getAttachedWindow().getNavigationHistoryController().gotoEvent(hevent);
					}
				});
			}
		}
		return menu;
	}

}
