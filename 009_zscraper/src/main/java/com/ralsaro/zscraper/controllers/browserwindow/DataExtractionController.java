/*
 * Extracts data from the current browser document with data patterns and turns it into view data
 * sets, caching each stage until the document changes. getDataPatternResult runs the pattern's
 * extractor inside a ZSyncJob. It caches the raw data set and the URL it came from, fills
 * per-field node lists, and stores the combined row data under the pattern itself.
 * getDataPatternField and getRawDataSet fill these caches on demand through that method.
 * getViewData maps each view field to its pattern field's index and runs FieldProcessor on the
 * matching node of every raw row. documentChanged empties all four caches and tells listeners that
 * each view built earlier now has a null data set, while purgeFromCache and refresh drop single
 * entries.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.FieldProcessor;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDataExtractionListener;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.plugin.WebSundewPlugin;
import com.ralsaro.zscraper.utils.EclipseProgressMonitor;
import com.ralsaro.zscraper.utils.IZProgressMonitor;
import com.ralsaro.zscraper.utils.NullProcessMonitor;
import com.ralsaro.zscraper.utils.ZSyncJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

public class DataExtractionController extends BrowserWindowAbstractController implements
	IDocumentChangedListener {
	
	private static Logger log = Logger.getLogger(DataExtractionController.class);

	private List<IDataExtractionListener> listeners = 
		Collections.synchronizedList(new ArrayList<IDataExtractionListener>());

	/**
	 * Keyed by both patterns and pattern field defs: a pattern maps to the data of all its rows,
	 * and a field def maps to the node at that field's position in each row.
	 */
	private Map<Object, Collection<Node>> objectCache = new HashMap<Object, Collection<Node>>();
	private Map<IDataPattern, RawDataSet> rawDataCache = new HashMap<IDataPattern, RawDataSet>();
	private Map<DataView, DataSet> datasetCache = new HashMap<DataView, DataSet>();	
	/**
	 * Remembers the page URL each raw data set was extracted from, which getViewData passes to
	 * FieldProcessor.
	 */
	private Map<RawDataSet, String> raw2URL = new HashMap<RawDataSet, String>();

	public DataExtractionController(BrowserWindow browserWindow) {
		super(browserWindow);
	}

	public void fireDataViewChanged(DataView dataView, DataSet dataSet) {
		final IDataExtractionListener[] _listeners = listeners
				.toArray(new IDataExtractionListener[listeners.size()]);
		for (IDataExtractionListener listener : _listeners) {
			listener.dataViewChanged(dataView, dataSet);
		}
	}

	public void addDataExtractionListener(IDataExtractionListener listener) {
		Assert.isTrue(listeners.contains(listener) == false);
		listeners.add(listener);
	}

	public void removeDataExtractionListener(IDataExtractionListener listener) {
		Assert.isTrue(listeners.contains(listener) == true);
		listeners.remove(listener);
	}

	@Override
	public void dispose() {
		browserWindow.getBrowserController().removeDocumentChangedListener(this);
		super.dispose();
	}

	@Override
	public void initiailize() {
		super.initiailize();
		browserWindow.getBrowserController().addDocumentChangedListener(this);
	}

	/**
	 * Returns null when no document is loaded, and the cached collection when the pattern was
	 * already extracted. Otherwise it runs extraction and returns the collected nodes, which are
	 * empty after a cancel, an interruption or a null raw data set.
	 */
	public synchronized Collection<Node> getDataPatternResult(final IDataPattern pattern) {
		log.debug("get data pattern result: " + pattern);
		if (browserWindow.getBrowserController().isDocumentAvailable() == false) {
			log.debug("get data pattern: document don't available");
			return null;
		}
		final Node document = browserWindow.getBrowserController().getDocument2();

		if (objectCache.containsKey(pattern) == true) {
			return objectCache.get(pattern);
		}
		final List<Node> result = new ArrayList<Node>();
		try {
			new ZSyncJob("Fetching data from web page") {
				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {
					// execute in UI thread
					IZProgressMonitor eclipseProgressMonitor;
					// While ExtractionController reports busy, progress goes to a
					// NullProcessMonitor instead of the workbench display.
					if (ExtractionController.getInstance().isBusy()) {
						// ignore progress monitor when we are working now in task thread
						eclipseProgressMonitor = new NullProcessMonitor();
					} else { 
						eclipseProgressMonitor = new EclipseProgressMonitor(monitor, this, 
								WebSundewPlugin.getDefault().getWorkbench().getDisplay());
					}
					RawDataSet rawDataSet = ((IDataPatternExtractor) pattern.getDefinition().getExtractor()).
							extract(document, pattern, eclipseProgressMonitor);
					if (eclipseProgressMonitor.isCanceled()) { 
						return Status.CANCEL_STATUS; 
					}
					if (rawDataSet != null) {
						// Raw data and its URL are cached before the rows are walked; a cancel
						// inside the loop undoes this through purgeFromCache.
						raw2URL.put(rawDataSet, browserWindow.getBrowserController().getUrl());
						rawDataCache.put(pattern, rawDataSet);
						eclipseProgressMonitor.beginTask("Filling data", rawDataSet.size());
						for (RawDataRow row : rawDataSet) {
							Node[] nodes = row.getNodes();
							int i = 0;
							// Field defs are matched to row nodes by position, so each row needs
							// at least as many nodes as the pattern has field defs; with defs A
							// and B and a row [n1, n2], A's list gains n1 and B's gains n2.
							for (IDataPatternFieldDef def : pattern.getFieldDefs()) {
								if (objectCache.containsKey(def) == false) {
									objectCache.put(def, new ArrayList<Node>());
								}
								objectCache.get(def).add(nodes[i++]);
								// This check reads the job's own monitor, not
								// eclipseProgressMonitor. purgeFromCache removes the pattern's
								// field lists, raw data and URL, and the pattern's own entry has
								// not been stored yet.
								if (monitor.isCanceled()) {
									purgeFromCache(pattern);
									result.clear();
									return Status.CANCEL_STATUS;
								}

							}
							// The pattern's result collects row.getData() for each row, which is
							// separate from the positional node array used for the field lists.
							result.addAll(row.getData());
							eclipseProgressMonitor.worked(1);
						}
						monitor.done();
						// Stored only after every row has completed, so a cancelled run leaves no
						// entry for the pattern.
						objectCache.put(pattern, result);
					}
					return Status.OK_STATUS;
				}
			}.exec();
		} catch (InterruptedException e) {
			// On interruption only the returned list is cleared; caches filled so far stay in
			// place.
			log.fatal(e.getLocalizedMessage(), e);
			result.clear();
		}
		return result;
	}

	// IDocumentChangedListener
	
	public void documentChanged(DocumentChangedEvent event) {
		// A document has changed - clear cache
		final DataView views[] = datasetCache.keySet().toArray(new DataView[datasetCache.keySet().size()]);
		// The view keys are captured before clearing, so each view can be reported with a null
		// data set after all caches are empty.
		objectCache.clear();
		rawDataCache.clear();
		datasetCache.clear();
		raw2URL.clear();
		for (DataView dataView : views) { 
			fireDataViewChanged(dataView, null); 
		}
	}
	
	/**
	 * For each def whose nodes are not cached, the whole owning pattern is extracted. The cached
	 * node lists are then concatenated in defs order, and a def still missing (no document,
	 * cancel) contributes nothing.
	 */
	public synchronized Collection<Node> getDataPatternField(IDataPatternFieldDef[] defs) {
		log.debug("get data for field array: " + defs);
		List<Node> result = new ArrayList<Node>();
		for (IDataPatternFieldDef def : defs) {
			if (objectCache.containsKey(def) == false) {
				getDataPatternResult(def.getPattern());
			}
		}
		for (IDataPatternFieldDef def : defs) {
			Collection<Node> fields = objectCache.get(def);
			if (fields != null) {
				result.addAll(fields);
			}
		}
		return result;
	}

	/**
	 * Null when extraction could not run or produced no raw data set.
	 */
	public synchronized RawDataSet getRawDataSet(IDataPattern dataPattern) {
		if (rawDataCache.containsKey(dataPattern) == false) {
			getDataPatternResult(dataPattern);
		}
		return rawDataCache.get(dataPattern);
	}
	
	/**
	 * Each view is built once and cached. A cached data set is returned without notifying anyone,
	 * while a newly built one is announced through fireDataViewChanged.
	 */
	public synchronized DataSet getViewData(DataView dataView) {
		log.debug("get data for view: " + dataView);
		DataSet dataSet = null;
		if (datasetCache.containsKey(dataView) == false) {
			final RawDataSet rawDataSet = getRawDataSet(dataView.getPattern());
			if (rawDataSet == null) { return null; }
			final String url = raw2URL.get(rawDataSet);
			DataViewFieldDef fieldDefs[] = dataView.getFieldDefs();
			Map<DataViewFieldDef, Integer> field2index = new HashMap<DataViewFieldDef, Integer>();
			List<IDataPatternFieldDef> patternFieldDefList = Arrays.asList(
					dataView.getPattern().getFieldDefs());
			for (DataViewFieldDef fieldDef : fieldDefs) {
				// indexOf relies on equals over the pattern's field defs; a view field outside its
				// pattern throws before any row is processed.
				int index = patternFieldDefList.indexOf(fieldDef.getPatternField());
				if (index == -1) {
					throw new RuntimeException("Invalid DataView field " + fieldDef);
				}
				field2index.put(fieldDef, index);
			}
			dataSet = new DataSet(dataView);
			for (RawDataRow patternRow : rawDataSet) {
				List<Data> dataList = new ArrayList<Data>();
				Node[] data = patternRow.getNodes();
				for (DataViewFieldDef fieldDef : fieldDefs) {
					// If a view field maps to index 2, each row's third node is processed with
					// that field's type and the source URL into one Data cell, and cells keep
					// view-field order.
					final Data d = FieldProcessor.getInstance().process(url, fieldDef.getFieldType(), 
							data[field2index.get(fieldDef)]);
					dataList.add(d);
				}
				DataSetRow dataRow = new DataSetRow(dataList.toArray(new Data[dataList.size()]));
				dataSet.addRow(dataRow);
			}
			datasetCache.put(dataView, dataSet);
			fireDataViewChanged(dataView, dataSet);
			return dataSet;
		} else {
			dataSet = datasetCache.get(dataView);
		}
		return dataSet;
	}
	
	/**
	 * Only the view's data set is dropped, so the cached raw data is reused unless purged
	 * separately; the rebuild notifies listeners.
	 */
	public void refresh(DataView dataView) { 
		if (dataView == null) { 
			return; 
		}
		purgeFromCache(dataView);
		getViewData(dataView); 
	}

	/**
	 * The type checks are independent, so an object implementing several of these types has each
	 * matching entry removed.
	 */
	public void purgeFromCache(Object object) {
		if (object instanceof IDataPattern) {
			IDataPattern dataPattern = (IDataPattern) object;
			for (IDataPatternFieldDef dataPatternFieldDef : dataPattern
					.getFieldDefs()) {
				objectCache.remove(dataPatternFieldDef);
			}
			// The URL entry is keyed by the raw data set, so it must be looked up before the raw
			// entry is removed.
			RawDataSet rds = rawDataCache.get(dataPattern);
			if (rds != null) {
				raw2URL.remove(rds);
			}
			rawDataCache.remove(dataPattern);
		}
		if (object instanceof IPattern) {
			final IPattern pattern = (IPattern) object;
			objectCache.remove(pattern);
		}
		if (object instanceof IDataPatternFieldDef) {
			final IDataPatternFieldDef dataPatternFieldDef = (IDataPatternFieldDef) object;
			objectCache.remove(dataPatternFieldDef);
		}
		if (object instanceof DataView) {
			final DataView dataView = (DataView) object;
			datasetCache.remove(dataView);
		}
	}
}
