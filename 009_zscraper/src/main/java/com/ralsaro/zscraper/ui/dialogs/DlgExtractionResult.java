/*
 * Shows the outcome of an extraction run: a summary of pages processed, rows extracted and elapsed
 * time, then a tree of the output. The nested content provider turns an ExtractionResult into up
 * to two group nodes, the data-source array and the download-folder array, and each DataSourceItem
 * in turn has its file paths as children. When the input is set, inputChanged fills child2parent,
 * which the label provider then reads to tell file strings from folder strings by icon. Selecting
 * a string enables the Open button, and double-clicking a node or pressing Open passes that string
 * to the platform's program launcher.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.extraction.ExtractionResult;
import com.ralsaro.zscraper.extraction.ExtractionResult.DataSourceItem;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DlgExtractionResult extends TitleAreaDialog {
	
	private TreeViewer resultViewer;
	private Button btnOpenFile;
	
	private ExtractionResult extractionResult;
	/**
	 * Maps each folder string and each DataSourceItem to the result, and each file string to its
	 * DataSourceItem. It is rebuilt on every input change and read only for icons. Strings are
	 * keys by equality, so a path listed both as a folder and as a file keeps the file mapping,
	 * because items are walked after folders.
	 */
	private Map<Object,Object> child2parent = new HashMap<Object, Object>(); 
	
	private final class ResultTreeContentProvider implements
			ITreeContentProvider {

		/**
		 * Works purely by runtime type. The result yields its non-empty arrays as group nodes, an
		 * array yields its own elements, and a DataSourceItem yields its file paths. Anything
		 * else, including folder and file strings, is a leaf. E.g. a result with two items and no
		 * folders gives one child, the DataSourceItem[] array, whose two children are the items.
		 */
		public Object[] getChildren(Object parentElement) {

			if (parentElement instanceof ExtractionResult) {
				ArrayList<Object> r = new ArrayList<Object>();
				ExtractionResult result = (ExtractionResult) parentElement;

				ExtractionResult.DataSourceItem[] dataSourceItems = result
						.getDataSourceItems();
				// Empty arrays are skipped, so no empty "Datasources" or "Download Folders" node
				// appears; a result with neither gives an empty tree.
				if (dataSourceItems.length > 0)
					r.add(dataSourceItems);

				String[] downloadFolders = result.getDownloadFolders();
				if (downloadFolders.length > 0)
					r.add(downloadFolders);

				return r.toArray();
			}

			// Covers both the DataSourceItem[] and String[] group nodes, since Java arrays of any
			// reference type are Object[] instances.
			if (parentElement instanceof Object[])
				return (Object[]) parentElement;

			if (parentElement instanceof DataSourceItem) {
				String[] files = ((DataSourceItem) parentElement).getFiles();
				return files == null ? new Object[0] : files;
			}

			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Delegates to getChildren, so leaf status follows the same type rules and builds a
			// throwaway array on each call.
			Object[] os = getChildren(element);
			if (os.length > 0)
				return true;
			else
				return false;
		}

		/**
		 * The top-level rows are the result's own children, so the ExtractionResult itself is
		 * never shown as a row.
		 */
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			child2parent.clear();
			if (newInput != null) {
				// Input is taken to be an ExtractionResult; any other non-null input fails this
				// cast.
				ExtractionResult result = (ExtractionResult) newInput;

				for (String s : result.getDownloadFolders()) {
					child2parent.put(s, result);
				}

				for (DataSourceItem item : result.getDataSourceItems()) {
					child2parent.put(item, result);

					for (String s : item.getFiles()) {
						child2parent.put(s, item);
					}
				}
			}
		}
	}

	private final class ResultTreeLabelProvider extends LabelProvider {
		@Override
		public Image getImage(Object element) {
			// Icons follow the node type: a database for items, a folder for group arrays, and for
			// strings the parent map decides, giving a document when the parent is a
			// DataSourceItem and a folder otherwise.
			if (element instanceof DataSourceItem)
				return ImageList.getDB();

			if (element instanceof String) {
				if(child2parent.get(element) instanceof DataSourceItem)
					return ImageList.getDoc();
						
				return ImageList.getFolder();
			}

			if (element instanceof Object[])
				return ImageList.getFolder();

			return null;
		}

		@Override
		public String getText(Object element) {
			// Data-source rows show the data source's name, group arrays get fixed captions, and
			// strings show the path itself.
			if(element instanceof DataSourceItem)
				return ((DataSourceItem)element).getDataSource().getName();
			
			if(element instanceof DataSourceItem[])
				return "Datasources";
			
			if(element instanceof String[])
				return "Download Folders";
			
			if(element instanceof String)
				return (String)element;
			
			return null;
		}
	}

	/**
	 * Parents the dialog on the workbench shell and adds SWT.RESIZE so the tree can grow. The
	 * result is only stored here and is read when createDialogArea builds the widgets.
	 */
	public DlgExtractionResult(ExtractionResult extractionResult) {
		super(ProjectWorkbench.instance().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.extractionResult = extractionResult;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		pane.setLayout(gridLayout);

		Group summaryGroup = new Group(pane, SWT.SHADOW_NONE);
		summaryGroup.setText("Summary");
		summaryGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two equal columns pair each caption with its bold value label, so labels must be created
		// in caption-then-value order.
		summaryGroup.setLayout(new GridLayout(2, true));

		Label l;
		Label lPage;
		Label lRow;
		Label lTime;

		l = new Label(summaryGroup, SWT.NONE);
		l.setText("Pages processed:");
		lPage = new Label(summaryGroup, SWT.NONE);
		lPage.setText(Integer.toString(extractionResult.pageNum));
		lPage.setFont(ProjectWorkbench.instance().getBoldFont());

		l = new Label(summaryGroup, SWT.NONE);
		l.setText("Rows extracted:");
		lRow = new Label(summaryGroup, SWT.NONE);
		lRow.setText(Integer.toString(extractionResult.rowNum));
		lRow.setFont(ProjectWorkbench.instance().getBoldFont());

		l = new Label(summaryGroup, SWT.NONE);
		l.setText("Time taken:");
		lTime = new Label(summaryGroup, SWT.NONE);
		// timeTaken is passed as milliseconds, which is what the divisors in getElapsedTimeText
		// expect.
		lTime.setText(getElapsedTimeText(extractionResult.timeTaken));
		lTime.setFont(ProjectWorkbench.instance().getBoldFont());

		Composite bottomPane = new Composite(pane, SWT.NONE);
		bottomPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The tree sits on the left with the Open button beside it; the caption above spans both
		// columns.
		bottomPane.setLayout(new GridLayout(2, false));

		l = new Label(bottomPane, SWT.NONE);
		l.setText("Extracted data:");
		GridData lgd = new GridData(GridData.FILL_HORIZONTAL);
		lgd.horizontalSpan = 2;
		l.setLayoutData(lgd);

		resultViewer = new TreeViewer(bottomPane);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// The hints set the preferred starting size, while FILL_BOTH lets the tree grow with the
		// dialog.
		gd.widthHint = 400;
		gd.heightHint = 100;
		resultViewer.getTree().setLayoutData(gd);
		resultViewer.setContentProvider(new ResultTreeContentProvider());
		resultViewer.setLabelProvider(new ResultTreeLabelProvider());
		// The level is deep enough to open group nodes and data-source items, so file paths are
		// visible without clicking.
		resultViewer.setAutoExpandLevel(4);
		// Both providers are set before this, because setInput calls inputChanged, which fills
		// child2parent, and only then computes any label.
		resultViewer.setInput(extractionResult);
		resultViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});

		resultViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				launchApplication();
			}
		});

		btnOpenFile = new Button(bottomPane, SWT.PUSH);
		btnOpenFile.setText("Open");
		btnOpenFile.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				launchApplication();
			}
		});
		GridData bgd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		bgd.widthHint = 80;
		btnOpenFile.setLayoutData(bgd);

		// Runs once with nothing selected, so Open starts disabled. It must follow the button's
		// creation because updateButtons uses btnOpenFile.
		updateButtons();

		return summaryGroup;
	}
	
	/**
	 * Formats milliseconds as hours, minutes and seconds, adding a larger unit only once the total
	 * reaches it. Minutes and seconds are taken modulo 60, while hours are not wrapped. E.g.
	 * 3,725,000 ms gives "1 hour, 2 minutes, 5 seconds", 65,000 gives "1 minute, 5 seconds", and
	 * 500 gives "0 seconds".
	 */
	private String getElapsedTimeText(long time) {
		StringBuilder s = new StringBuilder();
		
		if(time >= 3600000) {
			long hour = time / (1000 * 60 * 60);
			s.append(Long.toString(hour));
			s.append(" ");
			s.append(hour==1 ? "hour" : "hours");
			s.append(", ");
		}
		
		if(time >= 60000) {
			long min = (time / 60000) % 60;
			s.append(Long.toString(min));
			s.append(" ");
			s.append(min==1 ? "minute" : "minutes");
			s.append(", ");
		}
		
		// Whole minutes still print a seconds part: 120,000 ms gives "2 minutes, 0 seconds".
		if(time > 1000) {
			long sec = (time / 1000) % 60;
			s.append(Long.toString(sec));
			s.append(" ");
			s.append(sec==1 ? "second" : "seconds");
		}
		else {
			s.append("0 seconds");
		}
		
		return s.toString();
	}

	/**
	 * Enables Open only when the first selected element is a String, meaning a folder or file
	 * path. Group arrays and DataSourceItems leave it disabled.
	 */
	protected void updateButtons() {
		if (resultViewer.getSelection() == null)
			return;

		StructuredSelection selection = (StructuredSelection) resultViewer
				.getSelection();
		btnOpenFile.setEnabled(selection.getFirstElement() instanceof String);
	}

	@Override
	public void create() {
		super.create();
		setTitle("Extraction");
		setMessage("Double click on the data source's output file or on the download folder to view data");
	}

	/**
	 * Replaces the default OK/Cancel pair with OK alone, since the dialog only reports results.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/**
	 * Hands the selected path to the platform's default program for it. A non-string selection or
	 * an empty selection does nothing.
	 */
	private void launchApplication() {
		StructuredSelection selection = (StructuredSelection) resultViewer
				.getSelection();
		if (selection.getFirstElement() instanceof String) {
			Program.launch((String) selection.getFirstElement());
		}
	}
}
