package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.dataview.DataViewWizardDefinition;
import com.ralsaro.zscraper.wizards.extraction.ExtractionWizardDefinition;
import com.ralsaro.zscraper.wizards.webmacro.WebMacroWizardDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Controller for call all types of wizard. The controller connects wizards and
 * saves their status. The instance is obtained through ProjectWorkbench, which
 * holds the controller singletons.
 * 
 * @see ManageStateAbstractController
 */

public class WizardController extends ManageStateAbstractController {

	/**
	 * Wizards are only added here, and the first one added becomes current.
	 */
	private List<IWizardDefinition> dataWizards = Collections.synchronizedList(new ArrayList<IWizardDefinition>());

	private List<IWizardDefinition> nextPatternsWizards = Collections.synchronizedList(new ArrayList<IWizardDefinition>());

	private IWizardDefinition currentDataWizard;

	private IWizardDefinition currentNextPageWizard;

	private IDataSourceDefinition currentDataSourceDefinition;

	/**
	 * Constructor to create a new Wizard Controller.
	 */
	public WizardController() {

	}

	/**
	 * Opens the wizard for creating a new data view.
	 */
	public void callDataViewWizard() {
		// A null argument opens the wizard empty, for creating a new item.
		DataViewWizardDefinition.getInstance().createNewWizardDialog(null).open();
	}

	/**
	 * Opens the wizard for editing a data view. Marks the project as modified if
	 * the wizard is confirmed.
	 * 
	 * @param dataView - DataView created by the user
	 */
	public void callEditDataViewWizard(DataView dataView) {
		ZWizardDialog dlg = DataViewWizardDefinition.getInstance().createEditWizardDialog(dataView);
		int rc = dlg.open();
		// Only OK marks the project modified; a cancelled edit leaves the flag unchanged.
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Opens the wizard for adding a new web macro.
	 * 
	 * @param navigationItems - list of user actions defining a web macro
	 * @param startUrl        - start url address
	 */
	public void callAddWebMacroWizard(List<WebMacroItem> navigationItems, String startUrl) {
		// The wizard receives the recorded items and then the start URL, packed in that order.
		WebMacroWizardDefinition.getInstance().createNewWizardDialog(new Object[] { navigationItems, startUrl })
				.open();
	}

	/**
	 * Opens the wizard for editing a web macro. Marks the project as modified if
	 * the wizard is confirmed.
	 * 
	 * @param navigationSequence - the web macro to be edited
	 */
	public void callEditWebSequenceWizard(WebMacro navigationSequence) {
		ZWizardDialog dlg = WebMacroWizardDefinition.getInstance().createEditWizardDialog(navigationSequence);
		int rc = dlg.open();
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Opens the wizard for adding a new extraction sequence.
	 */
	public void callAddExtractionWizard() {
		ExtractionWizardDefinition.getInstance().createNewWizardDialog(null).open();
	}

	/**
	 * Opens the wizard for editing an extraction sequence. Marks the project as
	 * modified if the wizard is confirmed.
	 * 
	 * @param sequence - the extraction sequence to be edited
	 */
	public void callEditExtractionSequence(ExtractionSequence sequence) {
		ZWizardDialog dlg = ExtractionWizardDefinition.getInstance().createEditWizardDialog(sequence);
		int rc = dlg.open();
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Opens the current data pattern wizard for adding a new pattern. If the
	 * current wizard is null nothing is done.
	 * 
	 */
	public void callAddDataPatternWizard() {
		// This does nothing until a data wizard has been registered.
		if (currentDataWizard != null) {
			currentDataWizard.createNewWizardDialog(null).open();
		}
	}

	/**
	 * Opens the wizard for editing a data pattern. Marks the project as modified if
	 * the wizard is confirmed.
	 * 
	 * @param pattern - current pattern
	 */
	public void callEditDataPatternWizard(IDataPattern pattern) {
		// The wizard comes from the pattern's own definition, not from the current data wizard.
		ZWizardDialog dlg = pattern.getDefinition().getWizardDefinition().createEditWizardDialog(pattern);
		int rc = dlg.open();
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Opens the current next page wizard for adding a new pattern. If the current
	 * wizard is null nothing is done.
	 * 
	 */
	public void callAddNextPagePatternWizard() {
		// This does nothing until a next page wizard has been registered.
		if (currentNextPageWizard != null) {
			currentNextPageWizard.createNewWizardDialog(null).open();
		}
	}

	/**
	 * Opens the wizard for editing a next page pattern. Marks the project as
	 * modified if the wizard is confirmed.
	 * 
	 * @param nextPagePattern - current next page pattern
	 */
	public void callEditNextPagePatternWizard(INextPagePattern nextPagePattern) {
		ZWizardDialog dlg = nextPagePattern.getDefinition().getWizardDefinition()
				.createEditWizardDialog(nextPagePattern);
		int rc = dlg.open();
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Opens the wizard for adding a new data source. A non-null definition becomes
	 * the current one; the wizard of the current definition is opened if it is set.
	 * 
	 * @param definition IDataSourceDefinition definition for data source
	 */
	public void callAddDataSourceWizard(IDataSourceDefinition definition) {
		// A null definition reuses the one remembered from an earlier call. A non-null one is
		// remembered for later calls.
		if (definition != null) {
			currentDataSourceDefinition = definition;
		}
		if (currentDataSourceDefinition != null) {
			currentDataSourceDefinition.getWizardDefinition().createNewWizardDialog(null).open();
		}
	}

	/**
	 * Opens the wizard for editing a data source. Marks the project as modified if
	 * the wizard is confirmed.
	 * 
	 * @param dataSource IDataSource edited
	 */
	public void callEditDataSourceWizard(IDataSource dataSource) {
		ZWizardDialog dlg = dataSource.getDataSourceDefinition().getWizardDefinition().createEditWizardDialog(dataSource);
		int rc = dlg.open();
		if (rc == Dialog.OK) {
			ProjectController.getInstance().setCurrentProjectModified(true);
		}
	}

	/**
	 * Registers Data Extraction Wizards. After registration, wizards appear in the
	 * list of extraction wizards.
	 * 
	 * @param wizardDefinition - Wizard to register
	 */
	public void registerDataWizardDialog(IWizardDefinition wizardDefinition) {
		dataWizards.add(wizardDefinition);
		// The first registered data wizard becomes current, and later registrations do not replace
		// it.
		if (currentDataWizard == null) {
			currentDataWizard = wizardDefinition;
		}
	}

	/**
	 * Registers Next Page Wizards. After registration, wizards appear in the list
	 * of next page wizards.
	 * 
	 * @param wizardDefinition - Wizard to register
	 */
	public void registerNextPageWizardDialog(IWizardDefinition wizardDefinition) {
		nextPatternsWizards.add(wizardDefinition);
		// The first registered next page wizard becomes current, and later registrations do not
		// replace it.
		if (currentNextPageWizard == null) {
			currentNextPageWizard = wizardDefinition;
		}
	}

	/*
	 * Section for creating uniform access to other controllers.
	 */
	public static WizardController getInstance() {
		// The instance is held by ProjectWorkbench; none is created here.
		return ProjectWorkbench.getWizardController();
	}

}
