/*
 * Wizard page where the user picks the web macro an extraction runs on: a combo lists the
 * project's macros after an empty entry, and a tree below shows the chosen macro's items and
 * values. Each combo change writes the choice into the shared WizardData, or null for the empty
 * entry, and feeds it to the tree. onShow works the other way, copying WizardData back into the
 * combo and tree so a preset macro appears when the page is shown.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.ui.WebMacroContentProvider;
import com.ralsaro.zscraper.ui.WebMacroLabelProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeColumn;

public class WizardPageSelectWebMacro extends DataExtractionWizardPage implements IWizardPage {

	private ComboViewer selectWebMacroCombo;

	private TreeViewer tvInputFileds;

	/**
	 * Protected, so it is created only by classes in this package, such as the extraction wizards,
	 * or by subclasses.
	 */
	protected WizardPageSelectWebMacro(WizardData wizardData) {
		super(wizardData);
		setDescription("Select the web macros");
	}

	@Override
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(1, false));

		Label l1 = new Label(pane, SWT.NONE);
		l1.setText("Web macros:");
		selectWebMacroCombo = new ComboViewer(pane);
		selectWebMacroCombo.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectWebMacroCombo.setContentProvider(new ArrayContentProvider());
		// Named items show their name; anything else shows its toString, so the empty first entry
		// appears as a blank row.
		selectWebMacroCombo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof INamedItem) {
					return ((INamedItem) element).getName();
				}
				return element.toString();
			}
		});
		// The listener uses tvInputFileds, which is assigned further down in this method, so it
		// relies on no selection event arriving before the tree is built.
		selectWebMacroCombo.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object firstElement = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (firstElement instanceof WebMacro) {
					WebMacro webMacro = (WebMacro) firstElement;
					wizardData.webMacro = webMacro;
					tvInputFileds.setInput(wizardData.webMacro);
				} else {
					wizardData.webMacro = null;
					tvInputFileds.setInput(wizardData.webMacro);
				}
			}
		});

		// an empty first entry allows selecting no web macro
		ArrayList<Object> projectMacros = new ArrayList<>(Arrays.asList(ProjectController.getInstance().getCurrentProject().getWebMacros()));
		// Inserting at index 0 shifts the macros down by one: with macros A and B the combo holds
		// "", A, B.
		projectMacros.add(0, "");
		Object[] webMacros = projectMacros.toArray(new Object[projectMacros.size()]);
		selectWebMacroCombo.setInput(webMacros);

		Label l2 = new Label(pane, SWT.NONE);
		l2.setText("Items:");
		tvInputFileds = new TreeViewer(pane, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		tvInputFileds.setContentProvider(new WebMacroContentProvider());
		tvInputFileds.setLabelProvider(new WebMacroLabelProvider());
		TreeColumn columnURL = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnURL.setText("Item");
		columnURL.setWidth(300);
		TreeColumn columnValue = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnValue.setText("Value");
		columnValue.setWidth(250);

		tvInputFileds.getTree().setHeaderVisible(true);
		GridData tvInputData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// heightHint gives the tree a small preferred height, while the grid data still lets it
		// grow to fill the page.
		tvInputData.heightHint = 80;
		tvInputFileds.getTree().setLayoutData(tvInputData);

		setControl(pane);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// A selection is pushed into the combo only when a macro is set; with null the combo keeps
		// what it shows, while the tree input is still reset.
		if (wizardData.webMacro != null) {
			selectWebMacroCombo.setSelection(new StructuredSelection(wizardData.webMacro));
		}
		tvInputFileds.setInput(wizardData.webMacro);
	}
}
