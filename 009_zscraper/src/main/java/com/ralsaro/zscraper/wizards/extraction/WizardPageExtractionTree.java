/*
 * Edits a tree of extraction sequences rooted at wizardData.rootExtraction as one wizard page. A
 * tree viewer shows the hierarchy, and a two-column table lists the properties of the one sequence
 * selected in it. A single TableEditor lays one of several pre-built editor controls over the
 * clicked value cell. The tree's selection listener sets selectedSequence, the shared state that
 * the label providers, editors and updateButtons all read; editors write their value straight into
 * that sequence, and updateButtons then recomputes the error message and button state.
 * createControl must run before onShow, selectRow or updateButtons, since they use the widgets it
 * builds.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.extraction.ExtractionSequence.NewPageAction;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.ui.FileCombo;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class WizardPageExtractionTree extends DataExtractionWizardPage {
	/**
	 * Property keys serve both as the table's row elements and as their labels; the label provider
	 * matches them by identity (==) and selectRow matches them by equals.
	 */
	private final static String NAME = "Name";
	private final static String DESC = "Description" ;
	private final static String DATA_PATTERN = "Data Pattern" ;
	private final static String DATA_VIEW = "Data View" ;
	private final static String DATA_SOURCE = "Data Source" ;
	private final static String NEXT_PAGE_PATTERN = "Next Page Pattern" ;
	private final static String PARENT_FIELD = "Parent Field" ;
	private final static String PARENT_FIELD_ACTION = "Parent Field Action";
	private final static String PAGE_PAUSE = "Page Pause (ms)" ;
	private final static String DOWNLOAD_DIR = "Download Folder";
	
	/**
	 * Rows shown for a child sequence, in table order; selectRow maps a clicked row index back
	 * into this array through the viewer's input.
	 */
	private final static Object[] properites = new Object[]{NAME,DESC,DATA_VIEW,DATA_SOURCE,DATA_PATTERN,NEXT_PAGE_PATTERN ,PARENT_FIELD,PARENT_FIELD_ACTION,PAGE_PAUSE,DOWNLOAD_DIR};
	/**
	 * Rows shown for the root sequence: the same list minus the two parent-field rows, so 8 rows
	 * instead of 10, because the root has no parent whose fields could be chosen.
	 */
	private final static Object[] rootProperites = new Object[]{NAME,DESC,DATA_VIEW,DATA_SOURCE,DATA_PATTERN,NEXT_PAGE_PATTERN ,PAGE_PAUSE,DOWNLOAD_DIR};
	
	private TableViewer extractionProperiesViewer;
	/**
	 * Holds at most one editor control at a time, placed over a value cell by selectRow.
	 */
	private TableEditor tableEditor;
	
	private Text nameField, descField, pagePauseField;
	private CCombo dataViewField, dataSourceField, dataPatternField, nextPagePatternField, parentFieldField, parentFieldActionField;
	private FileCombo downloadFolderField;
	
	/**
	 * Every editor control, filled at the end of createControl; selectRow hides each one that is
	 * not the active editor.
	 */
	private Control[] fields;
	
	/**
	 * First element selected in the tree, or null when nothing is selected; the table content,
	 * editors and validation all work on this sequence.
	 */
	private ExtractionSequence selectedSequence;
	private TreeViewer extractionTreeViewer;
	private Button addExtrButton,removeExtrButton;
	
	/**
	 * Shown for unset references; the data view, data source and next page pattern listeners treat
	 * this text as a request to clear the value.
	 */
	private static final String EMPTY_ITEM = "";
	
	private final class ExtractionPropertiesLableProvider extends
			LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the property key itself, and column 1 reads the matching value from
		 * selectedSequence; any other column or unknown key yields null. The table is given an
		 * empty input whenever selectedSequence is null, so these reads only happen while a
		 * sequence is selected.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0) {
				return element.toString();
			} else if (columnIndex == 1) {
				if (element==NAME) {
					return selectedSequence.getName();
				} else if (element==DESC) {
					return selectedSequence.getDescription();
				} else if (element==DATA_VIEW) {
					return selectedSequence.getDataView() == null?EMPTY_ITEM: selectedSequence.getDataView().getName();
				} else if (element==DATA_SOURCE) {
					return selectedSequence.getDataSource() == null?EMPTY_ITEM: selectedSequence.getDataSource().getName();
				} else if (element==DATA_PATTERN) {
					return selectedSequence.getDataPattern() == null?EMPTY_ITEM: selectedSequence.getDataPattern().getName();
				} else if (element==NEXT_PAGE_PATTERN) {
					return selectedSequence.getNextPagePattern() == null?EMPTY_ITEM: selectedSequence.getNextPagePattern().getName();
				} else if (element==PARENT_FIELD) {
					return selectedSequence.getParentField() == null?EMPTY_ITEM: selectedSequence.getParentField().getName();
				} else if (element==PARENT_FIELD_ACTION) {
					// The action is stored as an int type, with -1 meaning unset; an unset action
					// and a type that findAction cannot resolve both show as blank.
					NewPageAction action = ExtractionSequence.findAction(selectedSequence.getParentFieldAction());
					return selectedSequence.getParentFieldAction() == -1?EMPTY_ITEM: action == null?EMPTY_ITEM: action.getName();
				} else if (element==PAGE_PAUSE) {
					return Integer.toString(selectedSequence.getPagePause());
				} else if (element==DOWNLOAD_DIR) {
					return selectedSequence.getDownloadFolder();
				}
				
			}
			return null;
		}
	}

	private final class ExtractionPropertiesContentProvider implements
			IStructuredContentProvider {
		/**
		 * The input is the property array set by the tree's selection listener, so each row
		 * element is a property key string.
		 */
		public Object[] getElements(Object inputElement) {
			return (Object[]) inputElement;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private final class ExtractionTreeLabelProvider extends LabelProvider {
		/**
		 * Sequences get the extraction icon; any other element falls back to the default label
		 * provider image.
		 */
		public Image getImage(Object element) {
			if (element instanceof ExtractionSequence) {
				return ImageList.getExtraction();
			}
			return super.getImage(element);

		}

		public String getText(Object element) {
			// Named items show their name, with a null name shown blank rather than as "null".
			if (element instanceof INamedItem) {
				INamedItem namedItem = (INamedItem) element;
				return namedItem.getName() == null ? EMPTY_ITEM : namedItem
						.getName();
			}
			return super.getText(element);
		}
	}

	private final class ExtractionTreeContentProvider implements
			ITreeContentProvider {
		/**
		 * With wizardData as input, the only top-level child is the root sequence; a sequence's
		 * children come from its own array, and a null array is treated as no children.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement == wizardData) {
				return new Object[] { wizardData.rootExtraction };
			} else if (parentElement instanceof ExtractionSequence) {
				ExtractionSequence sequence = (ExtractionSequence) parentElement;
				return sequence.getChildSequences() == null ? new Object[0]
						: sequence.getChildSequences();
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof ExtractionSequence) {
				return ((ExtractionSequence) element).getParent();
			}
			return null;
		}

		/**
		 * Kept consistent with getChildren: wizardData always has the root, and a sequence has
		 * children only when its array is non-null and non-empty.
		 */
		public boolean hasChildren(Object element) {
			if (element == wizardData) {
				return true;
			} else if (element instanceof ExtractionSequence) {
				ExtractionSequence sequence = (ExtractionSequence) element;
				if (sequence.getChildSequences() == null
						|| sequence.getChildSequences().length <= 0) {
					return false;
				} else {
					 return true;
					
				}
			}
			return false;
		}

		/**
		 * Delegating to getChildren makes the root sequence the tree's only top-level node.
		 */
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	protected WizardPageExtractionTree(WizardData wizardData) {
		super(wizardData);
		setDescription("Setup the extraction sequence");
	}

	/**
	 * The page is laid out in two grid columns: a vertical sash with the tree above the property
	 * table on the left, and the add/remove buttons on the right.
	 */
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent,SWT.NULL);
		pane.setLayout(new GridLayout(2,false));
		
		SashForm sash = new SashForm(pane, SWT.VERTICAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		extractionTreeViewer = new TreeViewer(sash,SWT.H_SCROLL |SWT.V_SCROLL |SWT.BORDER);
		extractionTreeViewer.setContentProvider(new ExtractionTreeContentProvider());
		extractionTreeViewer.setLabelProvider(new ExtractionTreeLabelProvider());
		// The table is reset only when the selected object actually changes, so selecting the same
		// sequence again keeps any open editor; the cast assumes the tree holds only sequences
		// below wizardData.
		extractionTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				ExtractionSequence oldSelectedSequence = selectedSequence;
				selectedSequence = (ExtractionSequence) selection.getFirstElement();
				if (oldSelectedSequence != selectedSequence) {
					// No selection gives an empty table, the root gets rootProperites, and any
					// other sequence gets the full properites list.
					extractionProperiesViewer.setInput(selectedSequence == null? new Object[0]: selectedSequence == wizardData.rootExtraction? rootProperites: properites);
					if (selectedSequence != null && selectedSequence.getParent() != null && selectedSequence.getParent().getDataPattern() != null) {
						// The parent field choices are the field defs of the parent's data
						// pattern; no blank entry is added here, so the parent field can be
						// changed but not cleared from this combo.
						parentFieldField.setItems(ZUIUtuls.toStringArray( selectedSequence.getParent().getDataPattern().getFieldDefs()));
					} else {
						parentFieldField.setItems(new String[0]); 
					}				
					// The open editor is hidden and detached so it cannot keep showing a value of
					// the previous sequence over the new rows.
					extractionProperiesViewer.setSelection(null);
					if (tableEditor.getEditor() != null) {
						tableEditor.getEditor().setVisible(false);
					}
					tableEditor.setEditor(null);
				}
				
				// Runs on every selection event, even when the selected object is unchanged, so
				// the buttons and error message always match the current selection.
				updateButtons();
			}
		});
		// Giving wizardData as input makes the content provider's wizardData branch produce the
		// root; auto-expand opens up to 5 levels of nested sequences.
		extractionTreeViewer.setInput(wizardData);
		extractionTreeViewer.setAutoExpandLevel(5);
		
		extractionProperiesViewer = new TableViewer(sash,SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL |SWT.BORDER);
		extractionProperiesViewer.setContentProvider(new ExtractionPropertiesContentProvider());
		extractionProperiesViewer.setLabelProvider(new ExtractionPropertiesLableProvider());
		// A mouse-down computes the row from the table's selection index and the column from the
		// click point via ZUIUtuls.getColumn2; selectRow ignores -1 for either.
		extractionProperiesViewer.getTable().addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {	
				selectRow(extractionProperiesViewer.getTable().getSelectionIndex(),ZUIUtuls.getColumn2(extractionProperiesViewer.getTable(), event.x, event.y));
			}
		});
		
		TableColumn column = new TableColumn(extractionProperiesViewer.getTable(),SWT.LEFT);
		column.setText("Name");
		column.setWidth(200);
		
		column = new TableColumn(extractionProperiesViewer.getTable(),SWT.LEFT);
		column.setText("Value");
		column.setWidth(200);
		extractionProperiesViewer.getTable().setHeaderVisible(true);
		
		Composite buttonPane = new Composite(pane,SWT.NULL);
		buttonPane.setLayout(new GridLayout(1,false));
		buttonPane.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		addExtrButton = new Button(buttonPane,SWT.PUSH);
		addExtrButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addExtrButton.setText("Add Extraction");
		// This button is enabled only while a sequence is selected, so selectedSequence is
		// non-null here and becomes the new child's parent. The name is computed before the
		// sequence joins addedExtractions. Expanding the parent one level makes the new child
		// visible, and selecting it runs the selection listener, which opens its properties.
		addExtrButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				ExtractionSequence sequence = new ExtractionSequence();
				sequence.setName(getUniqExtractionName());
				addExtractionSequence(sequence);
				selectedSequence.addChildSequence(sequence);
				extractionTreeViewer.refresh();
				extractionTreeViewer.expandToLevel(selectedSequence,1);
				extractionTreeViewer.setSelection(new StructuredSelection(sequence));	
				updateButtons();
			}
		});
		removeExtrButton = new Button(buttonPane,SWT.PUSH);
		removeExtrButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeExtrButton.setText("Remove Extraction");
		removeExtrButton.addListener(SWT.Selection, new Listener() {
			// The button is disabled on the root, so the removed sequence has a parent to select.
			// Selecting that parent runs the selection listener, which then makes the parent
			// selectedSequence.
			public void handleEvent(Event event) {
				removeExtractionSequence(selectedSequence);
				extractionTreeViewer.setSelection(new StructuredSelection(selectedSequence.getParent()));
				extractionTreeViewer.refresh();
				updateButtons();
			}
		});
		
		// Every editor control below is created as a child of the table, since a TableEditor can
		// only place table children over its cells.
		tableEditor = new TableEditor(extractionProperiesViewer.getTable());
	    //The editor must have the same width as the cell.
	    tableEditor.grabHorizontal = true;
	    nameField = new Text(extractionProperiesViewer.getTable(), SWT.SINGLE);
	    //Write every change back to the selected sequence.
	    nameField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	        if (selectedSequence != null) {
	        	selectedSequence.setName(nameField.getText());
	        	// The tree label shows the name, so that tree node is updated along with the
	        	// table.
	        	extractionTreeViewer.update(selectedSequence,null);
	        	extractionProperiesViewer.refresh();
	        	updateButtons();
				}
	      }
	    });
	    // Page pause, written back only when the text parses as an int.
	    pagePauseField = new Text(extractionProperiesViewer.getTable(), SWT.SINGLE);
	    pagePauseField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	        if (selectedSequence != null) {
	        	String text = pagePauseField.getText();
	        	try {
					// Text that fails to parse keeps the last valid value: typing "25" stores 25,
					// and then "25x" leaves 25 in place. A negative text such as "-5" does parse
					// and is stored.
					selectedSequence.setPagePause(Integer.parseInt(text));
	        	} catch (NumberFormatException e) {
	        		// incomplete or non-numeric input is ignored until it parses
	        		return;
	        	}
	        	extractionTreeViewer.update(selectedSequence,null);
	        	extractionProperiesViewer.refresh();
	        	updateButtons();
				}
	      }
	    });
	    
	    descField = new Text(extractionProperiesViewer.getTable(), SWT.SINGLE);
	    descField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  // The description is not shown in the tree, so only the table is refreshed.
	    	  selectedSequence.setDescription(descField.getText());
	    	  extractionProperiesViewer.refresh();
	    	  updateButtons();
	      }
	    });
	    
	    // Data view, chosen by name. The blank entry clears it; any other text is looked up among
	    // the current project's data views, and a name that matches nothing leaves the old value.
	    dataViewField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    dataViewField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  if (selectedSequence != null) {
	    		  if (dataViewField.getText().equals(EMPTY_ITEM)) {
	    			  selectedSequence.setDataView(null);
	    		  } else {
	    			  DataView[] dataViews = ProjectController.getInstance().getCurrentProject().getDataViews();
		    		  DataView dataView = (DataView) ZUIUtuls.findObject(dataViews, dataViewField.getText());
		    		  if (dataView != null) {
		    			  selectedSequence.setDataView(dataView);
		    		  } 
	    		  }
	    		  extractionProperiesViewer.refresh();
		    	  updateButtons();
	    	  }
	      }
	    });
	    
	    // Data source, chosen by name with the same rules as the data view: blank clears it, a
	    // name is matched in the current project, and no match changes nothing.
	    dataSourceField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    dataSourceField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  if (selectedSequence != null) {
	    		  if (dataSourceField.getText().equals(EMPTY_ITEM)) {
	    			  selectedSequence.setDataSource(null);
	    		  } else {
	    			  IDataSource[] dataSources = ProjectController.getInstance().getCurrentProject().getDataSources();
	    			  IDataSource dataSource = (IDataSource) ZUIUtuls.findObject(dataSources, dataSourceField.getText());
	    			  if (dataSource != null) {
	    				  selectedSequence.setDataSource(dataSource);
	    			  }
	    		  }
	    		  extractionProperiesViewer.refresh();
		    	  updateButtons();
	    	  }
	      }
	    });
	    
	   
	    // Data pattern, chosen by name. There is no clearing branch, so a pattern can be replaced
	    // but never unset from here; updateButtons and isPageComplete both require one.
	    dataPatternField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    dataPatternField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  if (selectedSequence != null) {
	    		  IDataPattern[] dataPatterns = ProjectController.getInstance().getCurrentProject().getDataPatterns();
	    		  IDataPattern dataPattern = (IDataPattern) ZUIUtuls.findObject(dataPatterns, dataPatternField.getText());
	    		  if (dataPattern != null) {
	    			  selectedSequence.setDataPattern(dataPattern);
	    		  }
	    		  extractionProperiesViewer.refresh();
		    	  updateButtons();
	    	  }
	      }
	    });
	    
	    // Next page pattern, with the same blank-clears and name-lookup rules as the data view.
	    nextPagePatternField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    nextPagePatternField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  if (selectedSequence != null) {
	    		  if (nextPagePatternField.getText().equals(EMPTY_ITEM)) {
	    			  selectedSequence.setNextPagePattern(null);
	    		  } else {
	    			  INextPagePattern[] pagePatterns = ProjectController.getInstance().getCurrentProject().getNextPagePatterns();
	    			  INextPagePattern nextPagePattern = (INextPagePattern) ZUIUtuls.findObject(pagePatterns, nextPagePatternField.getText());
	    			  if (nextPagePattern != null) {
	    				  selectedSequence.setNextPagePattern(nextPagePattern);
	    			  }
	    		  }
	    		  extractionProperiesViewer.refresh();
		    	  updateButtons();
	    	  }
	      }
	    });
	    
	    parentFieldField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    parentFieldField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A parent field can only be chosen when the sequence has a parent with a data
				// pattern. The text is matched against that pattern's field defs, the same list
				// the selection listener offered.
				if (selectedSequence != null &&  selectedSequence.getParent() != null &&  selectedSequence.getParent().getDataPattern() != null) {
					IDataPatternFieldDef[] fieldDefs = selectedSequence.getParent().getDataPattern().getFieldDefs();
					IDataPatternFieldDef fieldDef = (IDataPatternFieldDef) ZUIUtuls.findObject(fieldDefs, parentFieldField.getText());
					if (fieldDef != null) {
						selectedSequence.setParentField(fieldDef);
					} 
					extractionProperiesViewer.refresh();
					updateButtons();
				}
			}
	    });
	    
	    parentFieldActionField = new CCombo(extractionProperiesViewer.getTable(), SWT.READ_ONLY);
	    parentFieldActionField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (selectedSequence != null) {
					// Text that matches no action, including blank, stores -1, the unset marker
					// that updateButtons reports as "Select parent field action".
					NewPageAction action = (NewPageAction) ZUIUtuls.findObject(ExtractionSequence.getNewPageActions(), parentFieldActionField.getText());
					if (action != null) {
						selectedSequence.setParentFieldAction(action.getType());
					} else {
						selectedSequence.setParentFieldAction(-1);
					}					
					extractionProperiesViewer.refresh();
				}
			}
	    });
	    
	    // The download folder text is stored exactly as entered, with no lookup or table refresh.
	    downloadFolderField = new FileCombo(extractionProperiesViewer.getTable());
	    downloadFolderField.addListener(SWT.Modify, new Listener() {
	      public void handleEvent(Event event) {
	    	  selectedSequence.setDownloadFolder(downloadFolderField.getText());
	      }
	    });
	    
	    // Combo choices are filled once from the current project when the page is built.
	    // EMPTY_ITEM is passed for the combos whose listeners treat blank as a clear, but not for
	    // data patterns, which cannot be cleared.
	    Project currentProject = ProjectController.getInstance().getCurrentProject();
		dataViewField.setItems(ZUIUtuls.toStringArray(currentProject.getDataViews(),EMPTY_ITEM));
		dataSourceField.setItems(ZUIUtuls.toStringArray(currentProject.getDataSources(),EMPTY_ITEM));
		dataPatternField.setItems(ZUIUtuls.toStringArray(currentProject.getDataPatterns()));
		nextPagePatternField.setItems(ZUIUtuls.toStringArray(currentProject.getNextPagePatterns(),EMPTY_ITEM));
		parentFieldActionField.setItems(ZUIUtuls.toStringArray(ExtractionSequence.getNewPageActions(),EMPTY_ITEM));
		
		setControl(pane);
		
		// Collected only after every editor exists, so selectRow's hiding loop sees all ten
		// controls.
		fields = new Control[] {nameField,descField,pagePauseField,dataViewField,dataSourceField,dataPatternField,
				nextPagePatternField,parentFieldField,parentFieldActionField, downloadFolderField};
		
	}
	
	/**
	 * Opens the editor for a value cell. The property is found by indexing the viewer's input
	 * array with the row, and the editor is loaded with the sequence's current value before it is
	 * shown and focused. A click in column 0 leaves editor null, so the loop at the end hides
	 * every field.
	 */
	protected void selectRow(int row, int col) {
		// -1 comes from a click outside any row or cell and is ignored.
		if (row == -1 || col == -1) return; 
		Control editor = null;
		if (col == 1) {
			final TableItem item = extractionProperiesViewer.getTable().getItems()[row];
			Object property = ((Object[])extractionProperiesViewer.getInput())[row];
			//The control that will be the editor must be a child of the
			//Table
			if (property.equals(NAME)) {
				editor =nameField;
				// Setting the text fires the field's modify listener, which writes the same value
				// back to the sequence and refreshes.
				nameField.setText(selectedSequence.getName() == null? EMPTY_ITEM: selectedSequence.getName());
			} else if (property.equals(DESC)) {
				editor = descField;
				descField.setText(selectedSequence.getDescription() == null? EMPTY_ITEM: selectedSequence.getDescription());
			} else if (property.equals(PAGE_PAUSE)) {
				editor = pagePauseField;
				pagePauseField.setText(Integer.toString(selectedSequence.getPagePause()));
			} else if (property.equals(DATA_VIEW)) {
				editor = dataViewField;
				dataViewField.setText(selectedSequence.getDataView() == null? EMPTY_ITEM: selectedSequence.getDataView().getName());
			} else if (property.equals(DATA_SOURCE)) {
				editor = dataSourceField;
				dataSourceField.setText(selectedSequence.getDataSource() == null?EMPTY_ITEM: selectedSequence.getDataSource().getName());
			} else if (property.equals(DATA_PATTERN)) {
				editor = dataPatternField;
				dataPatternField.setText(selectedSequence.getDataPattern() == null?EMPTY_ITEM: selectedSequence.getDataPattern().getName());
			}  else if (property.equals(NEXT_PAGE_PATTERN)) {
				editor = nextPagePatternField;
				nextPagePatternField.setText(selectedSequence.getNextPagePattern() == null?EMPTY_ITEM: selectedSequence.getNextPagePattern().getName());
			}  else if (property.equals(PARENT_FIELD)) {
				editor = parentFieldField;
				parentFieldField.setText(selectedSequence.getParentField() == null?EMPTY_ITEM: selectedSequence.getParentField().getName());
			} else if (property.equals(PARENT_FIELD_ACTION)) {
				editor = parentFieldActionField;
				NewPageAction action = ExtractionSequence.findAction(selectedSequence.getParentFieldAction());
				// Uses the same rule as the label provider, so an unset or unknown action shows
				// blank in the editor too.
				parentFieldActionField.setText(selectedSequence.getParentFieldAction() == -1?EMPTY_ITEM: action == null?EMPTY_ITEM: action.getName());
			} else if (property.equals(DOWNLOAD_DIR)) {
				editor = downloadFolderField;
				downloadFolderField.setText(selectedSequence.getDownloadFolder() == null?EMPTY_ITEM: selectedSequence.getDownloadFolder());
			} 
			if (editor != null) {
			    tableEditor.setEditor(editor, item, col);
			    editor.setFocus();
			} else {
				tableEditor.setEditor(null);
			}
		} 
		// Only the active editor stays visible; all others are hidden so no stale control stays
		// drawn over the table.
		for (Control field:fields) {
			if (editor != field) {
				field.setVisible(false);
			}
		}
	}

	/**
	 * On first display nothing is selected yet, so the root is selected; this fills the property
	 * table and gives updateButtons a sequence to check.
	 */
	protected void onShow() {
		super.onShow();
		if (selectedSequence == null) {
			StructuredSelection structuredSelection = new StructuredSelection(wizardData.rootExtraction);
			extractionTreeViewer.setSelection(structuredSelection);  
		}
		updateButtons();
	}

	/**
	 * Checks only the selected sequence, not the whole tree. A data pattern is required; a data
	 * source additionally requires a data view, while a sequence with neither source nor view
	 * passes. With a pattern set, the result is false only when there is a source but no view.
	 */
	public boolean isPageComplete() {
		if (selectedSequence == null) return false;
		
		if (selectedSequence.getDataPattern() == null) return false;
		if (selectedSequence.getDataSource() != null && selectedSequence.getDataView() == null) return false;
		if (selectedSequence.getDataSource() == null && selectedSequence.getDataView() == null) return true;
		if (selectedSequence.getDataView() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Add needs any selection, and remove also needs a non-root selection. Error checks run in
	 * priority order and the first failure sets the message; for example, a child with a pattern
	 * but no parent field gets "Select parent field". With no selection, the message is left as it
	 * was.
	 */
	private void updateButtons() {
		addExtrButton.setEnabled(selectedSequence != null);
		removeExtrButton.setEnabled(selectedSequence != null && selectedSequence != wizardData.rootExtraction);	
		if (selectedSequence != null) {
			if (selectedSequence.getDataSource() != null && selectedSequence.getDataView() == null) {
				setErrorMessage("Select data view");
			} else if (selectedSequence.getDataSource() != null && selectedSequence.getDataSource().getDataView() != selectedSequence.getDataView()) {
				setErrorMessage("Incorrect data view");
			} else if (selectedSequence.getDataPattern() == null) {
				setErrorMessage("Select data pattern");
			} else if (selectedSequence.getParent() != null) {
				if (selectedSequence.getParentField() == null) {
					setErrorMessage("Select parent field");
				} else if (selectedSequence.getParentFieldAction() == -1) {
					setErrorMessage("Select parent field action");
				} else {
					setErrorMessage(null);
				}
			} else {
				setErrorMessage(null);
			}
		}
		// Only the current page asks the container to refresh its buttons, which re-queries
		// isPageComplete.
		if (isCurrentPage()) {
			getContainer().updateButtons();
		}
	}
	
	/**
	 * The name is made unique with respect to the extractions added during this wizard, through
	 * ProjectController.
	 */
	public String getUniqExtractionName() {
		return ProjectController.getInstance().getUniqExtractionName(wizardData.addedExtractions);
	}

	/**
	 * Records the sequence as removed and detaches it from its parent, then recurses into its
	 * children. Each descendant is also recorded and detached from its own parent in turn.
	 */
	protected void removeExtractionSequence(ExtractionSequence sequence) {
		wizardData.removedExtractions.add(sequence);
		sequence.getParent().removeChildSequence(sequence);
		for (ExtractionSequence seq:sequence.getChildSequences()) {
			removeExtractionSequence(seq);
		}
	}
	
	/**
	 * New sequences are only recorded here; attaching them to a parent is done by the caller.
	 */
	protected void addExtractionSequence(ExtractionSequence sequence) {
		wizardData.addedExtractions.add(sequence);
	}
}
