/*
 * Wizard page that lets the user pick one of the current project's data views from a combo box and
 * stores the choice in the shared DataSourceWizardData. The selection listener writes straight
 * into that shared object, so the other pages and the wizard's finish step see the same value. The
 * page counts as complete only while a data view is set.
 */
package com.ralsaro.datasource.commons;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPage;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectDataViewPage extends ZWizardPage
{
    private static final String TITLE = "Data Source";
    /**
     * Shared with the other pages of the same wizard; this page reads and writes only its dataView
     * field.
     */
    private DataSourceWizardData wizardData;
    private ComboViewer cmbDataView;

    public SelectDataViewPage(String messagePrefix, DataSourceWizardData wizardData)
    {
        super(TITLE);
        this.wizardData = wizardData;
        setTitle(TITLE);
        setDescription(messagePrefix + "Select the data view.");
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
    }

    public void createControl(Composite parent)
    {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new GridLayout());
        Label l1 = new Label(pane, SWT.NONE);
        l1.setText("Data view:");
        cmbDataView = new ComboViewer(pane);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // Sets the combo's preferred width to 500 pixels instead of sizing it to the data view
        // names.
        gd.widthHint = 500;
        cmbDataView.getCombo().setLayoutData(gd);
        cmbDataView.setContentProvider(new ArrayContentProvider());
        cmbDataView.setLabelProvider(new LabelProvider(){
            public String getText(Object element)
            {
                return ((DataView) element).getName();
            }
        });
        cmbDataView.addSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event)
            {
                // The combo allows one choice, so the first element is the whole selection; an
                // empty selection yields null and marks the page incomplete.
                wizardData.dataView = (DataView)((IStructuredSelection) event.getSelection()).getFirstElement();
                updateButtons();
            }
        });
        cmbDataView.setInput(ProjectController.getInstance().getCurrentProject().getDataViews());
        // When editing, the preset data view is selected so the combo shows it; the combo can show
        // it only if it is one of the project's views.
        if(wizardData.dataView != null){
            cmbDataView.setSelection(new StructuredSelection(wizardData.dataView));
        }

        setControl(pane);
    }

    @Override
    protected void onShow()
    {
        // Completion is checked again each time the page is shown, because dataView can already be
        // set before the user touches the combo.
        updateButtons();
    }

    protected void updateButtons(){
        setPageComplete(wizardData.dataView != null);
    }
}
