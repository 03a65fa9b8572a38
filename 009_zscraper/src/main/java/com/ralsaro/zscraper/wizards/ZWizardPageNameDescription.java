/*
 * Shows a name box and a description box and keeps them in step with a shared ZWizardData. Each
 * edit writes the box's text into the data object, and each time the page is shown the boxes are
 * refilled from it, so values changed on other pages appear here.
 */
package com.ralsaro.zscraper.wizards;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page with name and description fields
 *
 */
public class ZWizardPageNameDescription extends ZWizardPage
{
    protected ZWizardData wizardData;
    private Text textDesc;
    private Text textName;
    
    public ZWizardPageNameDescription(ZWizardData wizardData, String pageName)
    {
        super(pageName);
        this.wizardData = wizardData;
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new GridLayout(1, false));
        
        new Label(pane, SWT.NONE).setText("Name");
        
        textName = new Text(pane, SWT.BORDER | SWT.SINGLE);
        textName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        textName.addModifyListener(new ModifyListener() {
            
            @Override
            public void modifyText(ModifyEvent e)
            {
                // Writes on every modification, so the data object always holds the latest text
                // and no finish step is needed to collect it.
                wizardData.name = textName.getText();
            }
        });
        
        new Label(pane, SWT.NONE).setText("Description");
        textDesc = new Text(pane, SWT.BORDER | SWT.MULTI);
        textDesc.setLayoutData(new GridData(GridData.FILL_BOTH));
        textDesc.addModifyListener(new ModifyListener() {
            
            @Override
            public void modifyText(ModifyEvent e)
            {
                wizardData.description = textDesc.getText();
            }
        });
        
        setControl(pane);
    }
        
    @Override
    protected void onShow()
    {
        // setText raises the Modify listeners above, which write the same value straight back.
        // Each listener touches only its own field, so refilling one box cannot overwrite the
        // other. The Show event arrives only after createControl has set the control, so both
        // boxes exist here.
        textDesc.setText(wizardData.description);
        textName.setText(wizardData.name);
    }
}
