package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WizardController;
import com.ralsaro.zscraper.datasource.DataSourceDefinitionProvider;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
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

public class ActionWizardAddDataSourceDelegate extends AbstractActionDelegate implements IWorkbenchWindowPulldownDelegate {

	private Menu menu;

	/**
	 * Definition last picked from the drop-down, repeated by the main button; null until a menu
	 * item is chosen.
	 */
	protected IDataSourceDefinition lastCalledDS;

	public ActionWizardAddDataSourceDelegate() {
		super(new Class[] { WizardController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(WizardController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		if (lastCalledDS != null) {
			WizardController.getInstance().callAddDataSourceWizard(lastCalledDS);
			return;
		}
		// no data source chosen yet: fall back to Excel
		for (final IDataSourceDefinition definition : DataSourceDefinitionProvider.getInstance()) {
			// The match ignores case and the first hit wins; with no such definition the click
			// does nothing.
			if (definition.getName().equalsIgnoreCase("Excel")) {
				WizardController.getInstance().callAddDataSourceWizard(definition);
				break;
			}
				
		}
		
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
		menu = new Menu(parent.getShell(), SWT.POP_UP);
		// One item per definition in provider order, rebuilt on each open; a null name shows as an
		// empty label.
		for (final IDataSourceDefinition definition : DataSourceDefinitionProvider.getInstance()) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);

			item.setText(definition.getName() == null ? "" : definition.getName());
			item.setImage(ImageList.getDB());

			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {
					// Remembered before the wizard opens, so the main button repeats this choice
					// whatever the wizard's outcome.
					lastCalledDS = definition;
					WizardController.getInstance().callAddDataSourceWizard(definition);
				}
			});
		}
		return menu;
	}

}
