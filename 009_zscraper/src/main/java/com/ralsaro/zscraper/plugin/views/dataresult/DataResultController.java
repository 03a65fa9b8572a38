/*
 * Keeps the data result table in step with the selected data view and the attached browser window.
 * A selection arrives through dataViewSelected, project edits through projectChanged, and new
 * extraction results through dataViewChanged. Each path ends in populateData, which rebuilds the
 * columns from the view's field definitions, feeds the window's DataSet to the viewer and rewrites
 * the summary label. While a window is attached the controller listens to that window's extraction
 * controller; detaching drops the listener and empties the table.
 */
package com.ralsaro.zscraper.plugin.views.dataresult;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ViewsCollaborationController;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.IDataExtractionListener;
import com.ralsaro.zscraper.model.IDataViewSelectedListener;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.ui.ViewPartController;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

public class DataResultController extends ViewPartController implements
		IDataViewSelectedListener, IProjectChangeListener,
		IDataExtractionListener {

	private DataResultView view;
	private DataView dataView;

	public DataResultController(DataResultView view) {
		this.view = view;
		ViewsCollaborationController.getInstance()
				.addDataViewSelectedListener(this);
		ProjectController.getInstance().addProjectChangeListener(this);
	}

	@Override
	public void dispose() {
		ViewsCollaborationController.getInstance()
				.removeDataViewSelectedListener(this);
		ProjectController.getInstance().removeProjectChangeListener(this);
		super.dispose();
	}

	private void createFields(DataViewFieldDef[] fieldDefs) {
		// Old columns are disposed first, so repeated calls never stack duplicate columns.
		TableColumn[] cols = view.viewer.getTable().getColumns();
		for (TableColumn column : cols) {
			column.dispose();
		}

		if (fieldDefs != null) {
			int width = ZUIUtuls.getTableWidth(view.viewer.getTable());
			for (DataViewFieldDef fieldDef : fieldDefs) {
				TableColumn tableColumn = new TableColumn(view.viewer
						.getTable(), SWT.LEFT);
				tableColumn.setText(fieldDef.getName());
				// Columns share the table width evenly: 600 pixels over 3 fields gives 200 each.
				// An empty array adds no columns, so the division never runs.
				tableColumn.setWidth(width / fieldDefs.length);
			}
		}
	}

	public void windowStateChanged(BrowserWindow browserWindow,
			boolean activated) {
		super.windowStateChanged(browserWindow, activated);
		// Only activation triggers a repopulate here.
		if (activated) {
			populateData();
		}
	}

	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow
				.getDataExtractionController()
				.addDataExtractionListener(this);
	}

	protected void detachWindow() {
		getAttachedWindow().getDataExtractionController()
				.removeDataExtractionListener(this);
		view.viewer.setInput(null);
		createFields(null);
	}

	public void dataViewSelected(DataView dataView) {
		this.dataView = dataView;
		populateData();
	}

	private void populateData() {
		int rowCount = 0;

		if ((dataView != null) && (getAttachedWindow() != null)) {

			DataSet ds = getAttachedWindow().getDataExtractionController()
					.getViewData(dataView);
			rowCount = ds == null ? 0 : ds.getRowCount();
			createFields(dataView == null ? null : dataView.getFieldDefs());

			view.viewer.setInput(ds);
			view.viewer.getTable().setHeaderVisible(true);

		} else {
			view.viewer.getTable().setHeaderVisible(false);
			createFields(null);
			view.viewer.setInput(null);
		}

		// With nothing selected this reads "data view: <not selected>, 0 rows fetched".
		view.label
				.setText(new StringBuilder("data view: ")
						.append(dataView == null ? "<not selected>"
								: dataView.getName())
						.append(", ").append(rowCount)
						.append(" rows fetched").toString());
	}

	public void projectChanged(ProjectChangeEvent changeEvent) {
		// If the current project still has the selected view, reselecting it repopulates the
		// table; otherwise the selection is cleared.
		if (ProjectController.getInstance().getCurrentProject()
				.containsDataView(dataView)) {
			dataViewSelected(dataView);
		} else {
			dataViewSelected(null);
		}
	}

	public void dataViewChanged(DataView dataView, DataSet data) {
		// This is an identity comparison, so results for any other data view are ignored.
		if (this.dataView == dataView) {
			populateData();
		}
	}

}
