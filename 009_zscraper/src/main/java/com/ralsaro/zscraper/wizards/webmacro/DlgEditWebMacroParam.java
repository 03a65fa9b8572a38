/*
 * Dialog that edits one web macro parameter in place. createDialogArea builds the default-value
 * widget that fits the first entry's input data, fills the parallel arrays items and itemValues
 * with the type labels and codes it allows, and preselects the stored type. okPressed then writes
 * the name, description, type and a default read from whichever widget was built back into the
 * parameter, and no other method writes to it.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Edits one WebMacroParam: name, description, type and default value. The first entry's input data
 * decides the offered types: a select gives LIST or DROP_DOWN, an option gives CHECKBOX, an
 * input gives TEXT, CHECKBOX, PASSWORD or RADIO by its type attribute.
 */
public class DlgEditWebMacroParam extends TitleAreaDialog {

    private Text fldName;

    private Text fldDesc;

    /**
     * Text editor for the default, built only for text and password inputs and null otherwise.
     */
    private Text fldDefValue;

    /**
     * Multi-select editor for the LIST default, built together with comboDefValue and only for
     * select inputs.
     */
    private org.eclipse.swt.widgets.List lstDefValue;

    private Combo comboType;

    private WebMacroParam param;

    /**
     * Single-choice editor for the DROP_DOWN default, listing the same option names as
     * lstDefValue.
     */
    private Combo comboDefValue;

    /**
     * Type labels shown in comboType, with itemValues holding the matching type code at the same
     * index. Both start empty, so an input type matched by no branch offers no type at all.
     */
    private String[] items = new String[0];

    private int[] itemValues = new int[0];

    private Composite selectPane;

    /**
     * Checkbox editor for the default, built for a lone option value and for checkbox inputs.
     */
    private Button cbDefValue;

    /**
     * Value of the radio button last selected, or of the stored default matched at build time; it
     * stays empty if nothing matched.
     */
    protected String defaultRadioButton = "";

    public DlgEditWebMacroParam(WebMacroParam extractionParam) {
        super(ProjectWorkbench.instance().getShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        param = extractionParam;
    }

    @Override
	protected Control createDialogArea(Composite parent) {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 10;
        gridLayout.marginHeight = 10;
        pane.setLayout(gridLayout);

        new Label(pane, SWT.NONE).setText("Name:");
        fldName = new Text(pane, SWT.SINGLE | SWT.BORDER);
        // A null name or description shows as an empty field, so saving writes an empty string
        // rather than null.
        fldName.setText(param.getName() == null ? "" : param.getName());
        fldName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(pane, SWT.NONE).setText("Description:");
        fldDesc = new Text(pane, SWT.SINGLE | SWT.BORDER);
        fldDesc.setText(param.getDescription() == null ? "" : param.getDescription());
        fldDesc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        int selectedType = param.getType();
        new Label(pane, SWT.NONE).setText("Default value:");
        // Only entry 0 decides the widgets, so the parameter must have at least one entry; only
        // the radio branch below reads every entry.
        InputData type = param.getEntries()[0].getInputData();

        if (type instanceof SelectValue) {
            selectPane = new Composite(pane, SWT.NONE);
            GridLayout selectLayout = new GridLayout(1, false);
            selectLayout.marginWidth = 0;
            selectLayout.marginHeight = 0;
            selectPane.setLayout(selectLayout);
            OptionValue inputValues[] = ((SelectValue) param.getEntries()[0].getInputData()).getOptions();
            String selectedOptions[] = param.getDefaultValue();

            String[] optionNames = new String[inputValues.length];
            int[] selectedOptionValues = new int[selectedOptions.length];

            for (int i = 0; i < inputValues.length; ++i) {
                optionNames[i] = inputValues[i].getName();
            }
            // Stored defaults are option indices held as strings, and a non-numeric one becomes
            // -1, which selects no row. For a default of {"0","x","2"}, rows 0 and 2 are selected.
            for (int i = 0; i < selectedOptions.length; ++i) {
                int v;
                try {
                    v = Integer.parseInt(selectedOptions[i]);
                } catch (NumberFormatException e) {
                    v = -1;
                }
                selectedOptionValues[i] = v;
            }
            lstDefValue = new org.eclipse.swt.widgets.List(selectPane, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
            lstDefValue.setItems(optionNames);
            lstDefValue.setSelection(selectedOptionValues);
            GridData lgd = new GridData(GridData.FILL_BOTH);
            lgd.heightHint = 60;
            lstDefValue.setLayoutData(lgd);

            // Built beside the list; the type combo's listener enables one of the two and disables
            // the other.
            comboDefValue = new Combo(selectPane, SWT.BORDER);
            comboDefValue.setItems(optionNames);
            comboDefValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            selectPane.setLayoutData(new GridData(GridData.FILL_BOTH));

            // Two type choices here, LIST at index 0 and DROP_DOWN at index 1, in the same order
            // as itemValues.
            items = new String[]{
                    "List",
                    "Drop Down",
            };
            itemValues = new int[]{
                    WebMacroParam.LIST,
                    WebMacroParam.DROP_DOWN
            };

            // UNKNOWN means no type stored yet; each branch falls back to the first type
            // it offers.
            if (selectedType == WebMacroParam.UNKNOWN) {
                selectedType = WebMacroParam.LIST;
            }
        } else if (type instanceof OptionValue) {
            // An option value outside a select is edited as a single boolean default.
            cbDefValue = new Button(pane, SWT.CHECK);
            cbDefValue.setSelection(param.getDefaultBoolValue());
            items = new String[]{
                    "Checkbox"
            };
            itemValues = new int[]{
                    WebMacroParam.CHECKBOX,
            };
            if (selectedType == WebMacroParam.UNKNOWN) {
                selectedType = WebMacroParam.CHECKBOX;
            }
        } else {
            String t = ((InputValue) type).getType();
            // A missing type attribute counts as text, and the comparisons below ignore case, so
            // "TEXT" also matches.
            if (t == null) {
                t = "text";
            }
            if (t.equalsIgnoreCase("text")) {
                fldDefValue = new Text(pane, SWT.SINGLE | SWT.BORDER);
                fldDefValue.setText(param.getDefaultStrValue());
                fldDefValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

                items = new String[]{
                        "Text"
                };
                itemValues = new int[]{
                        WebMacroParam.TEXT
                };
                if (selectedType == WebMacroParam.UNKNOWN) {
                    selectedType = WebMacroParam.TEXT;
                }
            } else if (t.equalsIgnoreCase("checkbox")) {
                cbDefValue = new Button(pane, SWT.CHECK);
                cbDefValue.setSelection(param.getDefaultBoolValue());
                items = new String[]{
                        "Checkbox"
                };
                itemValues = new int[]{
                        WebMacroParam.CHECKBOX
                };

                if (selectedType == WebMacroParam.UNKNOWN) {
                    selectedType = WebMacroParam.CHECKBOX;
                }
            } else if (t.equalsIgnoreCase("password")) {
                fldDefValue = new Text(pane, SWT.SINGLE | SWT.BORDER);
                fldDefValue.setText(param.getDefaultStrValue());
                fldDefValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                items = new String[]{
                        "Password"
                };
                itemValues = new int[]{
                        WebMacroParam.PASSWORD
                };
                if (selectedType == WebMacroParam.UNKNOWN) {
                    selectedType = WebMacroParam.PASSWORD;
                }
            } else if (t.equalsIgnoreCase("radio")) {
                // One radio button per entry, each labeled with its entry's value; every entry
                // here must hold an InputValue, or the cast fails.
                Composite c = new Group(pane, SWT.CHECK);
                GridLayout rgridLayout = new GridLayout(2, true);
                rgridLayout.marginWidth = 0;
                rgridLayout.marginHeight = 0;
                c.setLayout(rgridLayout);
                WebMacroParam.Entry[] entries = param.getEntries();
                for (final WebMacroParam.Entry entry : entries) {
                    Button b1 = new Button(c, SWT.RADIO);
                    final InputValue inputValue = (InputValue) entry.getInputData();
                    b1.setText(inputValue.getValue() == null ? "" : inputValue.getValue());
                    // Each listener captures its own entry's value, so clicking a button records
                    // that value as the default.
                    b1.addListener(SWT.Selection, new Listener() {
                        public void handleEvent(Event event) {
                            defaultRadioButton = inputValue.getValue();
                        }
                    });
                    // The stored default picks the initial button by a case-insensitive value
                    // match, and defaultRadioButton keeps the value of the last entry that
                    // matched.
                    if (param.getDefaultStrValue().equalsIgnoreCase(inputValue.getValue())) {
                        b1.setSelection(true);
                        defaultRadioButton = inputValue.getValue();
                    }
                }

                items = new String[]{
                        "Radio"
                };
                itemValues = new int[]{
                        WebMacroParam.RADIO
                };

                if (selectedType == WebMacroParam.UNKNOWN) {
                    selectedType = WebMacroParam.RADIO;
                }
            }
        }

        new Label(pane, SWT.NONE).setText("Type:");
        comboType = new Combo(pane, SWT.READ_ONLY | SWT.DROP_DOWN);
        comboType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        comboType.setItems(items);
        // Types other than LIST and DROP_DOWN need no toggling.
        comboType.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                // LIST and DROP_DOWN share the option values
                switch (itemValues[comboType.getSelectionIndex()]) {
                    case WebMacroParam.LIST:
                        lstDefValue.setEnabled(true);
                        comboDefValue.setEnabled(false);
                        break;
                    case WebMacroParam.DROP_DOWN:
                        lstDefValue.setEnabled(false);
                        comboDefValue.setEnabled(true);
                        // A drop down with nothing chosen yet falls back to the stored default,
                        // read as an integer index.
                        if (comboDefValue.getSelectionIndex() == -1) {
                            comboDefValue.select(param.getDefaultIntValue());
                        }
                        break;
                }
            }
        });

        // Preselects the stored type, or the branch's fallback if the type was UNKNOWN. A stored
        // type the branch doesn't offer, such as PASSWORD on a select input, matches nothing and
        // leaves the combo empty.
        for (int i = 0; i < itemValues.length; i++) {
            if (itemValues[i] == selectedType) {
                comboType.select(i);
                break;
            }
        }

        return pane;
    }

    /**
     * Title and message are set after super.create(), once the title area exists.
     */
    @Override
	public void create() {
        super.create();
        setTitle("Web macro parameter");
        setMessage("Setup the web macro parameter");
    }

    @Override
	protected void okPressed() {
        // The widgets are read before super.okPressed() closes the dialog.
        param.setName(fldName.getText());
        param.setDescription(fldDesc.getText());
        // With no type selected, TEXT is saved.
        param.setType(comboType.getSelectionIndex() != -1 ? itemValues[comboType.getSelectionIndex()] : WebMacroParam.TEXT);

        // The default is stored in the form of its type: list rows 1 and 3 give {"1","3"}; drop
        // down gives one index string, "-1" if none; checkbox a boolean; radio the chosen value;
        // text and password the field text.
        if (param.getType() == WebMacroParam.LIST) {
            // Row indices are saved as decimal strings, the form that createDialogArea parses back
            // with Integer.parseInt.
            int[] selectionIndices = lstDefValue.getSelectionIndices();
            String[] selectionIndicesText = new String[selectionIndices.length];
            for (int i = 0; i < selectionIndices.length; i++) {
                selectionIndicesText[i] = Integer.toString(selectionIndices[i]);
            }
            param.setDefaultValue(selectionIndicesText);
        } else if (param.getType() == WebMacroParam.DROP_DOWN) {
            param.setDefaultValue(Integer.toString(comboDefValue.getSelectionIndex()));
        } else if (param.getType() == WebMacroParam.CHECKBOX) {
            // cbDefValue exists only in the branches that offer CHECKBOX, so it is built whenever
            // this type can be chosen.
            param.setDefaultValue(cbDefValue.getSelection());
        } else if (param.getType() == WebMacroParam.RADIO) {
            param.setDefaultValue(defaultRadioButton);
        } else if ((param.getType() == WebMacroParam.TEXT || param.getType() == WebMacroParam.PASSWORD) && fldDefValue != null) {
            param.setDefaultValue(fldDefValue.getText());
        }

        super.okPressed();
    }
}
