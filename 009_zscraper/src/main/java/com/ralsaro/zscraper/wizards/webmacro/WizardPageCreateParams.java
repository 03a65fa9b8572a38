/*
 * Lets the user build extraction parameters from the input fields recorded in the shared web
 * macro. onShow loads wizardData.webMacro into a tree of items and their input data. Selecting
 * leaves in that tree and pressing Add groups them, each keyed to its nearest WebMacroItem
 * ancestor, into one new WebMacroParam, which goes into wizardData.macroParamSet if the edit
 * dialog is confirmed. The lower table shows that shared set through the inner providers, and the
 * remove, edit, up and down buttons act on its selected row. updateButtons runs after selection
 * changes, after remove, up and down, and in onShow; createControl must run first, because both
 * use the viewers and buttons it creates.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.model.webmacro.WebMacroParamSet;
import com.ralsaro.zscraper.ui.WebMacroContentProvider;
import com.ralsaro.zscraper.ui.WebMacroLabelProvider;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Wizard page for creating the parameters of the web macro.
 * 
 */
public class WizardPageCreateParams extends WebMacroWizardPage {
	/**
	 * Tree of macro items and their input data; its selection decides whether a param can be added
	 * and which input fields it gathers.
	 */
	private TreeViewer tvInputFileds;
	private TableViewer paramViewer;

	/**
	 * Cell editor over the param table; setEditRow puts one of the two text controls below into a
	 * cell and hides the other.
	 */
	private TableEditor fieldParamEditor;
	private Text fieldParamName;
	private Text fieldParamDesc;

	private Button btnAddParam;
	private Button btnRemoveParam;
	private Button btnEditParam;
	private Button btnParamUp;
	private Button btnParamDown;

	public WizardPageCreateParams(WizardData wizardData) {
		super(wizardData);
		setDescription("Create the extraction parameters.");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(1, false));
		// Splits the input tree (top) from the param table and its buttons (bottom); the weights
		// set at the end give both halves equal height.
		final SashForm sash = new SashForm(pane, SWT.VERTICAL | SWT.SMOOTH);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite topPane = new Composite(sash, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		topPane.setLayout(gridLayout);

		Composite bottomPane = new Composite(sash, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		bottomPane.setLayout(gridLayout);

		final Label l1 = new Label(topPane, SWT.WRAP);
		l1.setText("Input fields values:");

		// SWT.MULTI lets several input fields be selected and combined into one composite param.
		tvInputFileds = new TreeViewer(topPane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		tvInputFileds.setContentProvider(new WebMacroContentProvider());
		tvInputFileds.setLabelProvider(new WebMacroLabelProvider());
		tvInputFileds.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});

		final TreeColumn columnURL = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnURL.setText("Item");
		columnURL.setWidth(300);
		final TreeColumn columnValue = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnValue.setText("Value");
		columnValue.setWidth(250);

		tvInputFileds.getTree().setHeaderVisible(true);
		GridData tvInputData = new GridData(GridData.FILL_BOTH);
		tvInputData.heightHint = 80;
		tvInputFileds.getTree().setLayoutData(tvInputData);

		final Label l2 = new Label(bottomPane, SWT.WRAP);
		GridData l1gd = new GridData();
		l1gd.horizontalSpan = 2;
		l2.setLayoutData(l1gd);
		l2.setText("Input params:");
        
		paramViewer = new TableViewer(bottomPane, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData paramsGridData = new GridData(GridData.FILL_BOTH);
		paramsGridData.heightHint = 80;
		paramViewer.getTable().setLayoutData(paramsGridData);
		
		paramViewer.setContentProvider(new ParamsContentProvider());
		paramViewer.setLabelProvider(new ParamsLabelProvider());
		paramViewer.getTable().setHeaderVisible(true);
		paramViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});;
		// The table's rows come from the shared param set, so changes to macroParamSet show only
		// after paramViewer.refresh().
		paramViewer.setInput(wizardData.macroParamSet);

		fieldParamEditor = new TableEditor(paramViewer.getTable());
		// Both text controls are children of the table, created once and reused by setEditRow.
		fieldParamName = new Text(paramViewer.getTable(), SWT.NONE);
		fieldParamDesc = new Text(paramViewer.getTable(), SWT.NONE);
		fieldParamEditor.grabHorizontal = true;

		final TableColumn tc0 = new TableColumn(paramViewer.getTable(), SWT.LEFT);
		tc0.setText("Input Field");
		tc0.setWidth(150);
		final TableColumn tc1 = new TableColumn(paramViewer.getTable(), SWT.LEFT);
		tc1.setText("Name");
		tc1.setWidth(150);
		final TableColumn tc2 = new TableColumn(paramViewer.getTable(), SWT.LEFT);
		tc2.setText("Default Value");
		tc2.setWidth(150);

		Composite buttonPane = new Composite(bottomPane, SWT.NONE);
		buttonPane.setLayout(new GridLayout(1, true));
		buttonPane.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		btnAddParam = new Button(buttonPane, SWT.PUSH);
		btnAddParam.setText("&Add Param");
		btnAddParam.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnAddParam.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// For each selected element, climb parents through the content provider until a
				// WebMacroItem is found; elements with no such ancestor are skipped. The cast to
				// InputData relies on updateButtons enabling this button only for InputData
				// selections. Keying by InputData merges duplicates, and HashMap order, not
				// selection order, fixes the entry order.
				StructuredSelection selection = (StructuredSelection) tvInputFileds.getSelection();
				Map<InputData, WebMacroItem> inputItems = new HashMap<InputData, WebMacroItem>();
				Iterator<Object> i = selection.iterator();
				while (i.hasNext()) {
					Object obj = i.next();
                    ITreeContentProvider contentProvider = (ITreeContentProvider) tvInputFileds.getContentProvider(); 
					Object macroItem = contentProvider.getParent(obj);
					while (macroItem != null && !(macroItem instanceof WebMacroItem)) {
						macroItem = contentProvider.getParent(macroItem);
					}
					if (macroItem != null) {
						inputItems.put((InputData) obj, (WebMacroItem) macroItem);
					}
				}
				
				// With no usable selection nothing happens; otherwise the param is added only when
				// the dialog returns OK, so Cancel discards it.
				if (inputItems.size() > 0) {
					WebMacroParam param = new WebMacroParam();
					param.setName(generateUniqParamName());
					
					for(Map.Entry<InputData, WebMacroItem> entry : inputItems.entrySet()) {
						param.addEntry(entry.getValue(), entry.getKey());
					}					
					DlgEditWebMacroParam dlg = new DlgEditWebMacroParam(param);
					if (dlg.open() == Window.OK) { 
						wizardData.macroParamSet.addParam(param);
						paramViewer.refresh();
					}
				}
			}
		});

		btnRemoveParam = new Button(buttonPane, SWT.PUSH);
		btnRemoveParam.setText("&Remove Param");
		btnRemoveParam.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnRemoveParam.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The table is single-select, so only the first selected element is removed.
				if (!paramViewer.getSelection().isEmpty()) {
					StructuredSelection selection = (StructuredSelection)paramViewer.getSelection();
					WebMacroParam selectedParam = (WebMacroParam)selection.getFirstElement();
					wizardData.macroParamSet.removeParam(selectedParam);
					paramViewer.refresh();
					updateButtons();
				}
			}
		});

		btnEditParam = new Button(buttonPane, SWT.PUSH);
		btnEditParam.setText("&Edit param");
		btnEditParam.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnEditParam.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				if (!paramViewer.getSelection().isEmpty()) {
					StructuredSelection selection = (StructuredSelection)paramViewer.getSelection();
					// The selected param object itself is handed to the dialog; the table is
					// refreshed only on OK.
					DlgEditWebMacroParam dlg =new DlgEditWebMacroParam((WebMacroParam)selection.getFirstElement());
					if (dlg.open() == Window.OK) {
						paramViewer.refresh();
					}					
				}
			}
		});

		btnParamUp = new Button(buttonPane, SWT.PUSH);
		btnParamUp.setText("Param &Up");
		btnParamUp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnParamUp.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				if (!paramViewer.getSelection().isEmpty()) {
					StructuredSelection selection = (StructuredSelection) paramViewer.getSelection();
					WebMacroParam p = (WebMacroParam) selection.getFirstElement();
					// Refresh, then updateButtons, so the up and down enablement follows the
					// param's new row index.
					wizardData.macroParamSet.paramUp(p);
					paramViewer.refresh();
					updateButtons();
				}
			}
		});

		btnParamDown = new Button(buttonPane, SWT.PUSH);
		btnParamDown.setText("Param &Down");
		btnParamDown.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnParamDown.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				if (!paramViewer.getSelection().isEmpty()) {
					StructuredSelection selection = (StructuredSelection) paramViewer.getSelection();
					WebMacroParam p = (WebMacroParam) selection.getFirstElement();
					wizardData.macroParamSet.paramDown(p);
					paramViewer.refresh();
					updateButtons();
				}
			}
		});
        
		sash.setWeights(new int [] {100, 100});
		
		setControl(pane);
	}

	/**
	 * Add is enabled only when the tree selection is non-empty, all elements share one class, all
	 * InputValue types match ignoring case, and that class is InputData. Example: InputValues
	 * typed "text" and "TEXT" pass, while "text" and "password" clear commonElement and show the
	 * warning. A SelectValue passes only when selected alone: as a later element it hits the check
	 * below, and as the first one any second element trips the same check or the class test. An
	 * empty selection leaves the message unchanged and Add disabled.
	 */
	protected void updateButtons() {
		boolean enableAdd = false;
		
		if (tvInputFileds.getSelection() != null) {
			StructuredSelection selection = (StructuredSelection) tvInputFileds.getSelection();
			if (!selection.isEmpty()) {
				Object commonElement = null; 
				String type = null; 
				Iterator<Object> i = selection.iterator();
				while (i.hasNext()) {
					Object obj = i.next();
					if (obj instanceof InputValue) {
						if (type == null) {
							type = ((InputValue)obj).getType(); 
						}
						else {
							// text fields of different types cannot be combined
							if (!type.equalsIgnoreCase(((InputValue)obj).getType())) {
								commonElement = null;
								type = null;
								break;
							}
						}
					}
					if (obj instanceof SelectValue && commonElement != null) {
						// a select field cannot be joined with other elements
						commonElement = null;
						break;
					}
					if (commonElement == null) {
						 commonElement = obj;
					}
					else {
						if (obj.getClass().equals(commonElement.getClass())) {
							//it is OK
						}
						else {
							commonElement = null;
							break;
						}
					}					
				}
				// A selection of one uniform class that is not InputData clears the warning but
				// still keeps Add disabled.
				enableAdd = commonElement != null && commonElement instanceof InputData;
				if (commonElement == null) {
					setMessage("Composite parameter must be constructed from the same class elements", IMessageProvider.WARNING);
				}
				else {
					setMessage(null, IMessageProvider.NONE);	
				}
				
			}
		}
		btnAddParam.setEnabled(enableAdd);
		
		btnRemoveParam.setEnabled(paramViewer.getSelection() != null && !paramViewer.getSelection().isEmpty());
		btnEditParam.setEnabled(paramViewer.getSelection() != null && !paramViewer.getSelection().isEmpty());
		// getSelectionIndex is -1 with no selection, which disables both; Down needs an index from
		// 0 up to itemCount-2, so the last row cannot move down.
		btnParamUp.setEnabled(paramViewer.getTable().getSelectionIndex() > 0);
		btnParamDown.setEnabled(paramViewer.getTable().getSelectionIndex() >= 0 && paramViewer.getTable().getSelectionIndex() < paramViewer.getTable().getItemCount() - 1);
	}
	
	/**
	 * Tries Param0, Param1, … and returns the first name no existing param uses, ignoring case and
	 * null names. For example, with "param0" and "Param1" present it returns "Param2". The loop
	 * always ends, because a set of n params can match at most n candidates.
	 */
	protected String generateUniqParamName() {
		String newName = null;
		int i = 0;
		
		for (;;) {
			boolean find = false;
			newName = new StringBuilder("Param").append(Integer.toString(i)).toString();
			for (WebMacroParam param : wizardData.macroParamSet.getParams()) {
				if (param.getName() != null && param.getName().equalsIgnoreCase(newName)) {
					find = true;
					break;
				}				
			}
			if (!find) {
				break;
			}
			i++;
		}
		return newName;
	}
	
	/**
	 * The editor choice depends on the first element selected in the input tree, not on the table
	 * row. An InputValue shows its value in fieldParamName. A SelectValue shows its selected index
	 * as text in fieldParamDesc. Any other element, or any column other than 1, does nothing.
	 */
	protected void setEditRow(TableItem item, int column) {
		// only the name column is editable
		if (column == 1) {

			IStructuredSelection selection = (IStructuredSelection) tvInputFileds.getSelection();
			Object element = selection.getFirstElement();
			
			if (element instanceof InputValue) {
				fieldParamEditor.setEditor(fieldParamName, item, column);
				fieldParamName.setText(((InputValue)element).getValue());
				fieldParamName.setFocus();
				fieldParamDesc.setVisible(false);				
			}
			else if (element instanceof SelectValue) {
				fieldParamEditor.setEditor(fieldParamDesc, item, column);
				fieldParamDesc.setText(Integer.toString(((SelectValue)element).getSelectedIndex()));
				fieldParamDesc.setFocus();
				fieldParamName.setVisible(false);
			}
		}
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		if (wizardData.webMacro != null) {
			tvInputFileds.setInput(wizardData.webMacro);
		}
		else {
			tvInputFileds.setInput(null);
		}
		
		
		tvInputFileds.getTree().setFocus();
		
		// The param set may have changed while the page was hidden, so rows and button states are
		// rebuilt.
		paramViewer.refresh();
		updateButtons();
	}
	
	/**
	 * Returns the param array for a WebMacroParamSet input and an empty array for anything else,
	 * such as a null input.
	 */
	private final class ParamsContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof WebMacroParamSet) {
				return ((WebMacroParamSet)inputElement).getParams();
			}
			return new Object[] {};
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
	
	private final class ParamsLabelProvider extends LabelProvider implements ITableLabelProvider {

		/**
		 * Only column 0 has an icon, picked by the class of the first entry's input data; unknown
		 * kinds get none. Params made by Add always have at least one entry, since an empty
		 * selection adds nothing.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			
			if (columnIndex == 0 && element instanceof WebMacroParam) {
				WebMacroParam param = (WebMacroParam)element;
				InputData inputData = param.getEntries()[0].getInputData();
				if (inputData instanceof InputValue) {
					return ImageList.getInputField();
				}
				else if (inputData instanceof SelectValue) {
					return ImageList.getSelectValueField();
				}
				else if (inputData instanceof OptionValue) {
					return ImageList.getOptionValueField();
				}
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof WebMacroParam) {
				WebMacroParam param = (WebMacroParam)element;
				switch (columnIndex) {
					// Joins the entry names with ", "; fields "user" and "pass" give "user, pass",
					// and no entries give "".
					case 0 : { // input field 
					StringBuilder builder = null; 
					for (WebMacroParam.Entry entry : param.getEntries()) {
						if (builder == null) {
							builder = new StringBuilder();
						}
						else {
							 builder.append(", "); 
						}
						builder.append(getInputDataName(entry.getInputData()));
					}
					return builder == null ? "" : builder.toString();
				}
				case 1 : { // name 
					return param.getName();
				}
				// Joins the default values with ", ". For a select param, each value is read as an
				// option index and replaced by that option's name, so "2" shows
				// options[2].getName(). A value that is not a number, or an index outside the
				// options, adds no text.
				case 2 : { // default 
					StringBuilder builder = null; 
					for (String value : param.getDefaultValue() ) {
						if (builder == null) {
							builder = new StringBuilder();
						}
						else {
							 builder.append(", "); 
						}
						// The first entry's input data decides how every value is shown.
						InputData inputData = param.getEntries()[0].getInputData();
						if (inputData instanceof SelectValue) {
							int index = -1;
							try {
								index = Integer.parseInt(value);
							}
							catch(NumberFormatException e) {
								// ignore
							}
							OptionValue[] options = ((SelectValue)inputData).getOptions();
							if (index >= 0 && index < options.length) {
								builder.append(options[index].getName());
							}
						}
						else {
							builder.append(value);
						}
					}
					return builder == null ? "" : builder.toString();
				}
				}
			}	

			// Elements that are not params, and column indexes other than 0–2, get null.
			return null;
		}
		
	}

	/**
	 * Display name for the three input kinds; anything else yields "".
	 */
	private String getInputDataName(Object element) {
		if (element instanceof InputValue) {
			return ((InputValue) element).getName();
		}
		else if (element instanceof SelectValue) {
			return ((SelectValue) element).getName();
		}
		else if (element instanceof OptionValue) {
			return ((OptionValue) element).getName();
		}
		return "";
	}

}
