/*
 * A dialog that edits one DataViewFieldDef of a DataView: its name, description, source field of
 * the view's data pattern, field type and default value. createDialogArea builds the controls and
 * fills them from fieldDef. Every control change runs updateButtons, which validates the inputs,
 * shows the first problem as the error message and enables or disables OK. okPressed copies the
 * values back into fieldDef. Field types are held as one instance per provider entry, so advanced
 * properties edited before OK are kept on a working instance.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.DataViewUtils;
import com.ralsaro.zscraper.dataview.FieldType;
import com.ralsaro.zscraper.dataview.FieldTypeProvider;
import com.ralsaro.zscraper.dataview.IFieldAdvancedPropertis;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog to edit the data view field
 *
 */
public class DlgEditPatternField extends TitleAreaDialog
{
	/**
	 * The definition being edited; it is written only in okPressed, so Cancel leaves it unchanged.
	 */
	private DataViewFieldDef fieldDef;
	private Button okButton;
	private ComboViewer patternField;
	private Combo fieldType;
	private Text fieldName;
	private Text fieldDesc;
	private DataView dataView;
	private Text fieldDefaultValue;
	private Button btnAdvancedProperties;
	/**
	 * One type instance per FieldTypeProvider entry. The code indexes it with the fieldType
	 * combo's selection index, so its order must match getTypeNames().
	 */
	private FieldType[] fieldTypes;
	

	public DlgEditPatternField(DataView dataView, DataViewFieldDef fieldDef)
	{
		super(ProjectWorkbench.instance().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fieldDef = fieldDef;
		this.dataView = dataView;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The button bar is created after createDialogArea has already run updateButtons, so this
		// call applies the initial validation to the new OK button.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	    getShell().setDefaultButton(okButton);
		createButton(parent, IDialogConstants.CANCEL_ID,  IDialogConstants.CANCEL_LABEL, false);
		updateButtons();
	}
	
	@Override
    protected Control createDialogArea(Composite parent)
    {
        Composite parentComposite = (Composite)super.createDialogArea(parent);
        Composite pane = new Composite(parentComposite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.numColumns = 2;
        layout.makeColumnsEqualWidth = false;
        pane.setLayout(layout);
        pane.setLayoutData(new GridData(GridData.FILL_BOTH));
        pane.setFont(parentComposite.getFont());
        setTitle("Data view field");
        setMessage("Setup the data view field properties");
        
        Label l1 = new Label(pane, SWT.NONE);
        l1.setText("Name:");
        fieldName = new Text(pane, SWT.BORDER | SWT.SINGLE);
        fieldName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fieldName.addListener(SWT.Modify, new Listener(){
            @Override
            public void handleEvent(Event event)
            {
                updateButtons();
            }
        });
        
        Label l2 = new Label(pane, SWT.NONE);
        l2.setText("Description:");
        fieldDesc = new Text(pane, SWT.BORDER | SWT.SINGLE);
        fieldDesc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fieldDesc.addListener(SWT.Modify, new Listener(){
            
            @Override
            public void handleEvent(Event event)
            {
                updateButtons();
            }
        });
        
        Label l3 = new Label(pane, SWT.NONE);
        l3.setText("Data pattern field:");
        patternField = new ComboViewer(pane);
        patternField.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        patternField.setContentProvider(new ArrayContentProvider());
        patternField.setLabelProvider(new LabelProvider()
        {
        	@Override
        	public String getText(Object element)
        	{
        		return ((IDataPatternFieldDef)element).getName(); 
        	}
        });
        patternField.addSelectionChangedListener(new ISelectionChangedListener(){
            
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateButtons();
            }
        });
        
        // The choices are the field defs of the view's own data pattern, and the label provider
        // shows each one by getName.
        patternField.setInput(dataView.getPattern().getFieldDefs());
        
        Label l4 = new Label(pane, SWT.NONE);
        l4.setText("Field type:");
        fieldType = new Combo(pane, SWT.DROP_DOWN | SWT.READ_ONLY);
        fieldType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The combo is read-only, so its selection index is -1 until a type is picked and is
        // otherwise an index into fieldTypes.
        fieldType.setItems(FieldTypeProvider.instance().getTypeNames());
        fieldType.addModifyListener(new ModifyListener(){
            @Override
            public void modifyText(ModifyEvent e)
            {
                updateButtons();
            }
        });
        
        Label l5 = new Label(pane, SWT.NONE);
        l5.setText("Default value:");
        fieldDefaultValue = new Text(pane, SWT.BORDER | SWT.SINGLE);
        fieldDefaultValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Label l6 = new Label(pane, SWT.NONE);
        l6.setText("");
        btnAdvancedProperties = new Button(pane, SWT.PUSH);
        btnAdvancedProperties.setText("Advanced Properties");
        btnAdvancedProperties.addListener(SWT.Selection, new Listener()
        {
			
			@Override
			public void handleEvent(Event event)
			{
				// The button is enabled only when the selected instance implements
				// IFieldAdvancedPropertis, so the index is valid and the cast succeeds. The
				// properties dialog edits that instance, which okPressed then stores.
				FieldType ft = fieldTypes[fieldType.getSelectionIndex()];
				IFieldAdvancedPropertis fieldAdvancedPropertis = (IFieldAdvancedPropertis)ft;
				fieldAdvancedPropertis.callEditPropertiesDialog(ft);
			}
		});
        
        // Built before the values are filled in, because setting the name text raises its Modify
        // listener, and updateButtons reads fieldTypes.
        FieldTypeProvider.Entry[] types = FieldTypeProvider.instance().getTypes();
        fieldTypes = new FieldType[types.length];
        // Used only when fieldDef already has a type; for a field with no type, every slot gets a
        // fresh instance.
        int curTypeIndex = FieldTypeProvider.instance().getIndexFromType(fieldDef.getFieldType());
        for (int i = 0; i < types.length; ++i)
        {
        	if (curTypeIndex == i && fieldDef.getFieldType() != null)
				try
				{
					// The current type is cloned, so advanced properties can change without
					// touching fieldDef's own type until OK. A type that refuses cloning aborts
					// the dialog with a RuntimeException.
					fieldTypes[i] = (FieldType) fieldDef.getFieldType().clone();
				}
				catch (CloneNotSupportedException e)
				{
					throw new RuntimeException(e);
				}
        	else  		
        		fieldTypes[i] = FieldTypeProvider.instance().createTypeFromIndex(i);
        }
        
        //Initialize values
        fieldName.setText(fieldDef.getName() == null ? "" : fieldDef.getName());
        fieldDesc.setText(fieldDef.getDescription() == null ? "" : fieldDef.getDescription());
        fieldDefaultValue.setText(fieldDef.getDefaultValue() == null ? "" : fieldDef.getDefaultValue());
        if (fieldDef.getPatternField() != null)
        {
        	// Without a stored pattern field, the combo stays empty and validation asks for one.
        	patternField.setSelection(new StructuredSelection(fieldDef.getPatternField()));
        }

        if (fieldDef.getFieldType() != null)
        {
        	fieldType.select(curTypeIndex);
        }

        // A final check once all values are set; okButton is still null at this point.
        updateButtons();
        return pane;
    }
	
	private void updateButtons()
	{
		String errMsg = null;
		
		// The checks run in order and only the first failing one is shown; a name made only of
		// spaces counts as empty.
		if (fieldName.getText().trim().length() == 0 )
		{
			errMsg = "Enter the field name";
		}
		else if ( fieldDef.getName() != null && //not a creation wizard 
		          !fieldDef.getName().equalsIgnoreCase(fieldName.getText().trim()) && //a diff name 
		          DataViewUtils.containsFiledWithName(dataView, fieldName.getText().trim())
				)
		{
			// Uniqueness is checked only when fieldDef already has a name and the new name differs
			// from it ignoring case. For example, renaming "Price" to "price" skips the lookup,
			// while renaming it to "Cost" fails if containsFiledWithName finds Cost in the view.
			errMsg = "Field name must be unique";
		}
		else if (patternField.getCombo().getSelectionIndex() == -1)
		{
			errMsg = "Select the data pattern field";
		}
		else if (fieldType.getSelectionIndex() == -1)
		{
			errMsg = "Select the field type";
		}
		
		// The ternary yields true only when a type is selected and its instance implements
		// IFieldAdvancedPropertis. At index -1 the first test short-circuits, so fieldTypes is
		// never read with -1.
		btnAdvancedProperties.setEnabled(
				fieldType.getSelectionIndex() == -1 || 
				!(fieldTypes[fieldType.getSelectionIndex()] instanceof IFieldAdvancedPropertis) ? false : true);
		
		setErrorMessage(errMsg);
		if ( okButton != null )
			okButton.setEnabled(errMsg == null);
	}
	
	@Override
    protected void okPressed()
	{
		// OK is enabled only when updateButtons found no error, so a pattern field and a type are
		// selected here. The name is stored as typed, while validation compared its trimmed form.
		fieldDef.setName(fieldName.getText());
		fieldDef.setDescription(fieldDesc.getText());
		fieldDef.setPatternField((IDataPatternFieldDef) 
				((IStructuredSelection)patternField.getSelection()).getFirstElement());
		// Stores the working instance, including any advanced properties edited through its
		// dialog.
		fieldDef.setFieldType(fieldTypes[fieldType.getSelectionIndex()]);
		fieldDef.setDefaultValue(fieldDefaultValue.getText());
		super.okPressed();
	}
}
