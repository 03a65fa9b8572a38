/*
 * Plays recorded web macros. The main button plays the default recording. Its drop-down lists each
 * web macro of the current project, and each item plays its macro with the flag true. Both paths
 * go through the WebMacroRecordController singleton. The action is enabled only with an attached
 * browser window, an enabled recorder that is not busy, and no running extraction.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class ActionRecordSurfPlayAction extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate, IWorkbenchWindowPulldownDelegate {

	/**
	 * Pop-up built by the last getMenu call; it is replaced on the next call and released in
	 * dispose.
	 */
	private Menu menu;

	public ActionRecordSurfPlayAction() {
		super(new Class[] { WebMacroRecordController.class, ExtractionController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		WebMacroRecordController ctl = WebMacroRecordController.getInstance();
		this.getAction().setEnabled(getAttachedWindow() != null && ctl.isEnabled() && !ctl.isBusy() && !ExtractionController.getInstance().isExtracting());
	}

	public void run(IAction action) {
		WebMacroRecordController.getInstance().playDefaultRecord();
	}

	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
		super.dispose();
	}

	@Override
	public Menu getMenu(Control parent) {
		if (menu != null)
			menu.dispose();
		// Lists nothing without a current project; macros are read afresh on each open, so added or
		// renamed ones show up.
		WebMacro[] navigationSequences = ProjectController.getInstance().getCurrentProject() == null ? new WebMacro[0]
				: ProjectController.getInstance().getCurrentProject().getWebMacros();
		menu = new Menu(parent.getShell(), SWT.POP_UP);
		for (final WebMacro webMacro : navigationSequences) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			// A macro with no name gets an empty label rather than a null passed to setText.
			item.setText(webMacro.getName() == null ? "" : webMacro.getName());
			item.setImage(ImageList.getWebSequence());
			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {
					// webMacro is final per loop pass, so each anonymous listener plays the macro
					// it was built for, not the last one in the array.
					WebMacroRecordController.getInstance().playMacro(webMacro, true);
				}
			});
		}
		return menu;
	}

}
