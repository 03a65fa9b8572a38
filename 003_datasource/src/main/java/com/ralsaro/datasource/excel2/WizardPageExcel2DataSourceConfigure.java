/*
 * Shows the Excel settings pane as a wizard page over the wizard's shared model. createControl
 * builds the pane, and onShow loads the model's Excel data into it each time the page appears, so
 * createControl must run before onShow.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPage;

import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page to configure parameters of the Excel data source.
 */
public class WizardPageExcel2DataSourceConfigure extends ZWizardPage {

    private static final String TITLE = "Data Source";
    
    private Excel2DataSourceWizardData wizardData;
    private Excel2DataSourcePane dataSourcePane;

    /**
     * Constructor.
     * @param wizardData the model
     */
    public WizardPageExcel2DataSourceConfigure(Excel2DataSourceWizardData wizardData) {
        super(TITLE);
        
        this.wizardData = wizardData;
        
        setTitle(TITLE);
        setDescription(
                "Configure Excel data source. " +
                "Setup the output file name and the sheet name. " +
                "You can use file masks to generate file names depending on date and time. " +
                "See the help for more details.");
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
    }

    public void createControl(Composite parent) {
        // The false flag differs from the Excel2 preference page, which builds the same pane with
        // true.
        dataSourcePane = new Excel2DataSourcePane(parent, false);
        setControl(dataSourcePane);        
    }
    
    protected void onShow() {
        super.onShow();
        // Reloading on every show picks up the data that the wizard constructor seeded from
        // preferences.
        dataSourcePane.setModelData(wizardData.data);
    }
}
