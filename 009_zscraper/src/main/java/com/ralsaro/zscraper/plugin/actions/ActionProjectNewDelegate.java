/*
 * Creates new work from a pull-down toolbar button. Clicking the button starts a new project
 * through the ProjectController singleton. Its drop-down offers two entries: a new project and a
 * new browser window. Enablement follows ProjectController.isEnabled(). The pop-up is rebuilt on
 * each getMenu call and kept in a field, so that both the menu it replaces and the one alive at
 * dispose time get freed.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class ActionProjectNewDelegate extends AbstractActionDelegate implements IWorkbenchWindowPulldownDelegate {

	/**
	 * Menu built by the latest getMenu call; null before the first call and again after dispose.
	 */
	private Menu menu;

	public ActionProjectNewDelegate() {
		super(new Class[] { ProjectController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(ProjectController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		ProjectController.getInstance().newProject();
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
		// Disposing the previous menu first keeps repeated drop-down openings from piling up
		// undisposed native menus.
		if (menu != null)
			menu.dispose();
		menu = new Menu(parent.getShell(), SWT.POP_UP);
		
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText("New Project");
		item.setImage(ImageList.getProject());
		item.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				ProjectController.getInstance().newProject();
			}
		});

		
		// The variable is reused for the second entry; the first item already belongs to the menu,
		// so nothing is lost.
		item = new MenuItem(menu, SWT.PUSH);
		item.setText("New Browser Window");
		item.setImage(ImageList.getNewDoc());
		item.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				BrowserWindowsController.getInstance().createNewBrowserView();
			}
		});
		
		return menu;
	}

}
