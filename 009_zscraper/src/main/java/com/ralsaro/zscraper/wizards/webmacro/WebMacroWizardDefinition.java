/*
 * Lazily created single instance that opens a web macro wizard in a dialog on the workbench shell,
 * either creating a macro from recorded items or editing an existing one.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

import java.util.List;

import org.eclipse.core.runtime.Assert;

public class WebMacroWizardDefinition implements IWizardDefinition {

	private static WebMacroWizardDefinition instance;

	public static WebMacroWizardDefinition getInstance() {
		if (instance == null) {
			instance = new WebMacroWizardDefinition();
		}
		return instance;
	}
	
	public String getName() {
		return "WebMacro Wizard";
	}

	public ZWizardDialog createNewWizardDialog(Object[] params) {
		// params must be exactly {List of WebMacroItem, start URL String}, and Assert throws on
		// any other shape. A wrong element type in the list is not caught here and surfaces as
		// ClassCastException when the items are copied.
		Assert.isTrue(params != null && params.length == 2, "Invalid arguments number");
		Assert.isLegal(params[0] instanceof List);
		Assert.isLegal(params[1] instanceof String);
		@SuppressWarnings("unchecked")
		List<WebMacroItem> webitems = (List<WebMacroItem>) params[0];
		// Copies the list into an array in list order, so a list of three items fills items[0] to
		// items[2].
		WebMacroItem[] items = new WebMacroItem[webitems.size()];
		for (int i=0; i<items.length; i++) {
			items[i] = webitems.get(i);
		}
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewWebMacroWizard(items, (String)params[1]));
	}

	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditWebMacroWizard((WebMacro)objectToEdit));
	}
}
