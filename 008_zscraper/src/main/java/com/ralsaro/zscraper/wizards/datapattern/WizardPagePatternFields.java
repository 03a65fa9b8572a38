/*
 * Builds the wizard page where each pattern field gets a name, a description and a required flag,
 * and outside edit mode shows the captured rows under those fields. Outside edit mode, onShow
 * makes one DefaultPatternFieldDef per entry in wizardData.patternData, copying its required flag.
 * It also rebuilds the lower data table with one column per field and feeds it
 * wizardData.selectedDataSet. In the upper table, one TableEditor moves a shared name or
 * description Text over the clicked cell, and each keystroke writes straight into the selected
 * field def. Row index i, check box i, data column i and wizardData.fieldDefs[i] all refer to the
 * same field, because every viewer takes the fieldDefs array in its own order.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/**
 * Pattern's fields view and edit page. Outside edit mode the fields
 * are created here and the captured data is shown below them.
 */
final class WizardPagePatternFields extends DataPatternWizardPage
{
    /**
     * One row per field def: column 0 holds only the Required check box, column 1 the name and
     * column 2 the description.
     */
    private TableViewer fieldsViewer;
    /**
     * Created only outside edit mode and null otherwise, so every use of it sits behind a
     * !wizardData.editMode test.
     */
    private TableViewer dataViewer;
    /**
     * A single editor shared by all rows; setEditRow moves either fieldName or fieldDesc onto the
     * clicked cell.
     */
    private TableEditor fieldEditor;
    /**
     * Both Text controls are children of the fields table and are reused for whichever row is
     * being edited.
     */
    private Text fieldName;
    private Text fieldDesc;
    /**
     * Pattern seen on the last onShow; in edit mode the data columns are rebuilt only when
     * wizardData.selectedPattern differs from it.
     */
    private IDataPattern prevSelectedPattern;

    WizardPagePatternFields(WizardData wizardData)
    {
        super(wizardData);
        setDescription("Create the data pattern's fields. Click on the field to edit name and description");
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
    }
    
    class TableFieldsLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        /**
         * Only the name column carries an icon.
         */
        public Image getColumnImage(Object element, int columnIndex)
        {
            if (columnIndex == 1) return ImageList.getFieldPattern();
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            IDataPatternFieldDef fieldDef = (IDataPatternFieldDef) element;
            if (columnIndex == 1)
                return fieldDef.getName();
            else if (columnIndex == 2)
                return fieldDef.getDescription();
            
            // Column 0 shows no text; its check state is set by updateChecked.
            return "";
        }
    }

    /**
     * The column index is used directly as an index into the row's node array. It lines up with
     * the fields only because onShow creates exactly one data column per field def, in fieldDefs
     * order.
     */
    class TableDataLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            Node node = ((RawDataRow) element).getNodes()[columnIndex];
            // A row with no node for this field shows an empty cell.
            if (null == node) return "";

            return ((IEHTMLElement) node).getInnerText();
        }
    }

    public void createControl(Composite parent)
    {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new GridLayout(1, false));
        
        SashForm sash = new SashForm(pane, SWT.SMOOTH | SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite topPane = new Composite(sash, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        topPane.setLayout(gridLayout);

        // SWT.CHECK puts a check box on every row, and that box mirrors the field's required flag.
        fieldsViewer = new TableViewer(topPane, SWT.MULTI | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        fieldsViewer.setContentProvider(new ArrayContentProvider());
        fieldsViewer.setLabelProvider(new TableFieldsLabelProvider());
        fieldsViewer.getTable().setHeaderVisible(true);
        fieldsViewer.getTable().addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // Selection events also fire for plain row clicks; only a check box toggle (detail
                // CHECK) changes the required flag.
                if (event.detail == SWT.CHECK)
                {
                    TableItem tableItem = (TableItem)event.item;
                    int selIndex = fieldsViewer.getTable().indexOf(tableItem);
                    // The row index also indexes wizardData.fieldDefs, because the viewer's input
                    // is that same array and ArrayContentProvider keeps its order.
                    DefaultPatternFieldDef fieldDef = (DefaultPatternFieldDef) wizardData.fieldDefs[selIndex];
                    fieldDef.setRequired(tableItem.getChecked());
                }
            }
        });
        TableColumn columnRequired = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
        columnRequired.setText("Required");
        columnRequired.setWidth(80);
        TableColumn columnFieldName = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
        columnFieldName.setText("Name");
        columnFieldName.setWidth(100);
        TableColumn columnDescription = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
        columnDescription.setText("Description");
        columnDescription.setWidth(300);
        fieldEditor = new TableEditor(fieldsViewer.getTable());
        fieldName = new Text(fieldsViewer.getTable(), SWT.NONE);
        // The setText call in setEditRow fires this listener too, which writes the same value back
        // into the field def.
        fieldName.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                ((DefaultPatternFieldDef)getSelectedField()).setName(fieldName.getText());
                if (!wizardData.editMode)
                {
                    // The data column at the selected row's index belongs to the same field, so
                    // renaming row 2 also relabels data column 2.
                    dataViewer.getTable().getColumns()[fieldsViewer.getTable().getSelectionIndex()].setText(fieldName.getText());
                }
                fieldsViewer.refresh();
            }
        });
        fieldDesc = new Text(fieldsViewer.getTable(), SWT.NONE);
        fieldDesc.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                ((DefaultPatternFieldDef)getSelectedField()).setDescription(fieldDesc.getText());
                fieldsViewer.refresh();
            }
        });
        // Makes the editing Text span the full width of the cell.
        fieldEditor.grabHorizontal = true;
        fieldsViewer.getTable().addListener(SWT.MouseDown, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                // The column under the click, found by ZUIUtuls.getColumn2, chooses between the
                // name and description editors for the selected row.
                setEditRow(fieldsViewer.getTable().getSelectionIndex(), ZUIUtuls.getColumn2(fieldsViewer.getTable(), event.x, event.y));
            }
        });
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 2;
        fieldsViewer.getTable().setLayoutData(data);
        // The data pane exists only outside edit mode; in edit mode the sash holds just the fields
        // pane.
        if (!wizardData.editMode)
        {
            Composite bottomPane = new Composite(sash, SWT.NONE);
            gridLayout = new GridLayout(1, false);
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            bottomPane.setLayout(gridLayout);
            this.dataViewer = new TableViewer(bottomPane, SWT.BORDER);
            this.dataViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
            // The input must be a RawDataSet; each of its rows becomes one table item, rendered by
            // TableDataLabelProvider.
            this.dataViewer.setContentProvider(new IStructuredContentProvider()
            {
                @Override
                public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
                {
                }

                @Override
                public void dispose()
                {
                }

                @Override
                public Object[] getElements(Object inputElement)
                {
                    RawDataSet rawDataSet = (RawDataSet)inputElement;
                    return rawDataSet.getRows();
                }
            });
            this.dataViewer.setLabelProvider(new TableDataLabelProvider());
            this.dataViewer.getTable().setHeaderVisible(true);
        }

        setControl(pane);
        // Shows whatever fieldDefs holds at creation time, then copies each field's required flag
        // onto its check box.
        fieldsViewer.setInput(wizardData.fieldDefs);
        updateChecked();
        updateButtons();
    }

    private void updateButtons()
    {
        // The page can finish as soon as a fieldDefs array exists, whatever the names or flags
        // hold.
        setPageComplete(wizardData.fieldDefs != null);
    }

    /**
     * Does nothing when no row is selected or the column is -1. Column 0 has no case, so clicking
     * the Required cell opens no editor. Each case hides the other Text, so at most one editor
     * shows at a time.
     */
    protected void setEditRow(int row, int column)
    {
        if (row != -1 && column != -1)
        {
            Table table = fieldsViewer.getTable();
            TableItem[] items = table.getItems();
            // The text loaded into the editor comes from the selected field, so the editor assumes
            // the clicked row is also the selected one.
            IDataPatternFieldDef fieldDef = getSelectedField();
            switch (column)
            {
            case 1:
            {
                fieldDesc.setVisible(false);
                fieldEditor.setColumn(column);
                fieldEditor.setEditor(fieldName, items[row], column);
                fieldName.setText(fieldDef.getName());
                fieldName.setFocus();
            } break;
            case 2:
            {
                fieldName.setVisible(false);
                fieldEditor.setColumn(column);
                fieldEditor.setEditor(fieldDesc, items[row], column);
                fieldDesc.setText(fieldDef.getDescription());
                fieldDesc.setFocus();
            } break;
            }
        }
    }

    /**
     * Returns the first selected field def; with SWT.MULTI and several rows selected, only the
     * first one is edited.
     */
    private IDataPatternFieldDef getSelectedField()
    {
        IStructuredSelection selection = (IStructuredSelection) fieldsViewer.getSelection();
        IDataPatternFieldDef fieldDef =  (IDataPatternFieldDef) selection.getFirstElement();
        return fieldDef;
    }

    protected void onShow()
    {
        HighlightController highlightController = wizardData.browserWindow.getHighlightController();
        // Keeps only the HIGHLIGHT_DISABLED bit of the highlight style, clearing the
        // HIGHLIGHT_ROOT_NODE and HIGHLIGHT_INPUT_NODES bits the node selection page sets.
        highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED);
        if (!wizardData.editMode)
        {
            // Outside edit mode the fields are recreated from scratch on every show, so names and
            // descriptions typed earlier are replaced. For example, three nodes in patternData
            // give Field_0, Field_1 and Field_2, each carrying its node's required flag.
            wizardData.fieldDefs = new DefaultPatternFieldDef[wizardData.patternData.size()];
            for (int i = 0; i < wizardData.patternData.size(); i++)
            {
                String fieldName = "Field_" + Integer.toString(i);
                wizardData.fieldDefs[i] = new DefaultPatternFieldDef();
                DefaultPatternFieldDef defaultPatternFieldDef = (DefaultPatternFieldDef) wizardData.fieldDefs[i];
                defaultPatternFieldDef.setName(fieldName);
                defaultPatternFieldDef.setDescription("");
                defaultPatternFieldDef.setRequired(wizardData.patternData.get(i).required);
                // Every field points back at the currently selected pattern.
                defaultPatternFieldDef.setPattern(wizardData.selectedPattern);
            }
        }
        // Data columns are rebuilt on every show outside edit mode, since the fields are rebuilt
        // too, and otherwise when the selected pattern differs from the one seen on the last show.
        if (prevSelectedPattern != wizardData.selectedPattern || !wizardData.editMode)
        {
            if (!wizardData.editMode)
            {
                // Removes every old column by disposing index 0 until none remain, so the new
                // columns start at index 0 in field order.
                while (this.dataViewer.getTable().getColumnCount() > 0)
                {
                    this.dataViewer.getTable().getColumn(0).dispose();
                }
                for (int i = 0; i < wizardData.fieldDefs.length; i++)
                {
                    final DefaultPatternFieldDef fieldDef = (DefaultPatternFieldDef) wizardData.fieldDefs[i];
                    final TableColumn column = new TableColumn(this.dataViewer.getTable(), SWT.LEFT);
                    // Saves each user resize back into the field def, so the width it holds
                    // follows the column as it is resized.
                    column.addListener(SWT.Resize, new Listener()
                    {
                        @Override
                        public void handleEvent(Event event)
                        {
                            fieldDef.setVisibleWidth(column.getWidth());
                        }
                    });
                    column.setText(fieldDef.getName());
                    column.setWidth(fieldDef.getVisibleWidth());
                }
            }
            RawDataSet rawDataSet = wizardData.selectedDataSet;
            if (rawDataSet != null && !wizardData.editMode)
            {
                // The data table is filled only when a data set has been captured; otherwise it
                // keeps only its new empty columns.
                this.dataViewer.setInput(rawDataSet);
            }
            prevSelectedPattern = wizardData.selectedPattern;
        }
        // Sets the input again because onShow may have replaced the fieldDefs array with a new
        // instance.
        this.fieldsViewer.setInput(wizardData.fieldDefs);
        updateChecked();
        updateButtons();
    }

    /**
     * Walks the field defs and table items side by side, so it relies on the viewer holding one
     * item per def in the same order, as the setInput before each call ensures.
     */
    protected void updateChecked()
    {
        TableItem[] items = fieldsViewer.getTable().getItems();
        int i = 0;
        for (IDataPatternFieldDef fd : wizardData.fieldDefs)
        {
            items[i++].setChecked(fd.isRequired());
        }
    }
}
