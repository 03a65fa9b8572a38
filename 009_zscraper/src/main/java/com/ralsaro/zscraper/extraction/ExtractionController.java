/*
 * Runs one extraction: it turns an ExtractionSequence tree into a matching tree of ExtractionState
 * objects, prepares each state's download folder and data source, and then either plays the
 * sequence's web macro and waits for its completion event or runs the root state on the active
 * browser document at once. The bit flags in extractionState record running, navigating and pause
 * status and are read by the synchronized query methods. releaseExtraction is the shared teardown
 * path: it clears the flags, closes every state and data source and restores the browser's custom
 * behaviour. extractionComplete then gathers the results and shows them in a dialog.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.files.FileNameGenerator;
import com.ralsaro.files.FileUtils;
import com.ralsaro.zscraper.controllers.AbstractController;
import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.webmacro.IWebMacroEventListener;
import com.ralsaro.zscraper.model.webmacro.WebMacroEvent;
import com.ralsaro.zscraper.ui.dialogs.DlgExtractionResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExtractionController extends AbstractController implements IWebMacroEventListener
{
	static Logger log = Logger.getLogger(ExtractionController.class);

	/**
	 * Each flag is a separate bit, so several can be set at once; startExtraction sets
	 * NAVIGATING_TO_TARGET | EXTRACTING, which is 0x0003, and each query method tests one bit.
	 */
	static final int EC_NONE = 0;
	static final int EC_EXTRACTING = 0x0001;
	static final int EC_NAVIGATING_TO_TARGET = 0x0002;
	static final int EC_WAITING_FOR_PAUSE = 0x0004;
	static final int EC_EXTRACTION_PAUSED = 0x0008;

	// 0 - not running
	// 1 - extracting
	// 2 - navigating to target
	Integer extractionState = EC_NONE;
	/**
	 * Root of the state tree built by prepareStates; initializeStates, closeStates and
	 * collectResultInfo all walk down from it.
	 */
	ExtractionState rootState;
	/**
	 * The state and document that resumeExtraction runs again; both are package-visible.
	 */
	ExtractionState pausedState;
	Node pausedDocument;

	/**
	 * Set when a run starts; extractionComplete subtracts it from the current time to get the
	 * duration in milliseconds.
	 */
	private Date startDate;

	private boolean oldBehaviourState;
	private BrowserController browserController;

	private ExtractionResult extractionResult;

	/**
	 * Registering as a listener is what lets macro playback events reach handleWebMacroEvent;
	 * dispose removes the listener again.
	 */
	@Override
	public void initiailize() {
		super.initiailize();
		WebMacroRecordController.getInstance().addWebSurfEventListener(this);
	}

	@Override
	public void dispose() {
		WebMacroRecordController.getInstance().removeWebSurfEventListener(this);
		super.dispose();
	}

	public synchronized void startExtraction(ExtractionSequence extraction) {
		log.debug("Start extraction: " + extraction);
		try {
			// When prepareParams rejects the macro, the method returns before any field or flag
			// changes, so there is nothing to release.
			if (extraction.getWebMacro() != null) {
				// попередньо приводим дані в потрібний формат
				if (!WebMacroRecordController.getInstance().prepareParams(extraction.getWebMacro())) {
					return;
				}
			}

			// збираємо дані для UI
			startDate = new Date();
			extractionResult = new ExtractionResult();
			extractionResult.extraction = extraction;

			browserController = BrowserWindowsController.getInstance().getActiveBrowserWindowСontroller();
			// The previous setting is saved before custom behaviour is switched off, so
			// releaseExtraction can put it back.
			oldBehaviourState = browserController.isEnabledCustomBehavior();
			browserController.enableCustomBehaviour(false);

			// States are built and initialized before any navigation, so every download folder
			// exists and every data source is open when the first page is processed.
			rootState = prepareStates(extraction, null, 0);
			initializeStates(rootState);

			// The navigating flag must be set before the macro plays, because handleWebMacroEvent
			// ignores every event while it is clear.
			extractionState = EC_NAVIGATING_TO_TARGET | EC_EXTRACTING;
			fireControllerEvent(ControllerEvent.STATE_CHNAGED);

			if (extraction.getWebMacro() != null) {
				WebMacroRecordController.getInstance().playMacro(extraction.getWebMacro(), false);
			} else {
				// Without a macro, the root state opens on the active window and runs on the
				// browser's current document directly.
				rootState.open(BrowserWindowsController.getInstance().getActiveBrowserWindow());
				rootState.run(browserController.getBrowser().getDocument());
			}

		} catch (ExtractionException e) {
			// A failure in folder setup, data source opening or the first run closes the opened
			// states and restores the browser before the error is shown.
			releaseExtraction();
			ProjectController.getInstance().showAndTraceException(e);
		}
	}

	/**
	 * Any error while closing states is swallowed, so browser behaviour is still restored.
	 */
	private void releaseExtraction() {
		// Clearing the flags first means handleWebMacroEvent ignores any event that arrives after
		// teardown.
		extractionState = EC_NONE;
		try {
			closeStates(rootState);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		browserController.enableCustomBehaviour(oldBehaviourState);
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}

	private void initializeStates(ExtractionState state)
			throws ExtractionException {
		// спочатку обробляємо/перевіряємо папку завантаження
		setupDownloadFolder(state);

		// тепер відкриваємо джерело даних
		IDataSource dataSource = state.getExtraction().getDataSource();
		// Page counting restarts at zero for every state on every run.
		state.setPageNumber(0);
		if (dataSource != null) {
			try {
				dataSource.open();
				dataSource.getDataSourceDefinition().getDataSourceFiller().fillBegin(dataSource);
			}
			catch (Throwable e) {
				// Any Throwable, checked or not, is logged and turned into an ExtractionException
				// carrying only its message, so startExtraction's handler releases the run.
				log.fatal(e.getLocalizedMessage(), e);
				throw new ExtractionException(e.getLocalizedMessage());
			}
		}
		// Pre-order recursion: a parent's folder and data source are ready before its children's.
		for (ExtractionState s: state.getChildren()) {
			initializeStates(s);
		}
	}

	private void setupDownloadFolder(ExtractionState state)
			throws ExtractionException {
		String result = null;
		String stateFolder = state.getExtraction().getDownloadFolder();
		// A sequence without a folder leaves its state's download folder unset, and
		// collectResultInfo then skips it.
		if (stateFolder == null) {
			return;
		}
		
		// зробимо генерацію папки
		String s= FileNameGenerator.generate(stateFolder);
		
		// A relative path is resolved by walking up the sequence chain and prepending each
		// non-blank folder with a tail slash: with own folder img and parent folder /data, the
		// builder goes from img/ to /data/img/, which is taken once it generates an absolute path.
		if (!FileUtils.isAbsolutePath(s)) {
			// ajust path
			StringBuilder builder = new StringBuilder();
			ExtractionSequence extr = state.getExtraction();
			while (extr!=null) {
				String folder =extr.getDownloadFolder();
				if (folder != null && folder.trim().length() > 0) {
					builder.insert(0, FileUtils.appendTailSlash(folder));
					// generate
					s= FileNameGenerator.generate(builder.toString());
					if (FileUtils.isAbsolutePath(s)) {
						result = s;
						break; // path has been found
					}
				}
				extr = extr.getParent();
			}
			// When no ancestor yields an absolute path, the joined relative path is placed under
			// the open project directory.
			if (result == null) {
				result = FileUtils.appendTailSlash(ProjectController.getInstance().getOpenProjectDir())
					+ FileNameGenerator.generate(builder.toString());
			}
		} else {
			result = s;
		}
		if (result != null) {
			// знайшли папку, зберігаємо
			File file = new File(result);
			if (!file.exists()) {
				// Missing directories are created together with their parents; if that fails, the
				// extraction stops with an ExtractionException.
				if (!file.mkdirs()) {
					throw new ExtractionException(
						"Can't create directory: " + result);
				}
			}
			state.setDownloadFolder(result);
		}
	}

	/**
	 * Every state is closed, so none stays listening to the browser after a stop; its data source
	 * is filled to the end and closed only when it exists and is open. An IOException is logged
	 * and the children are still closed.
	 */
	private void closeStates(ExtractionState state)
	{
		IDataSource dataSource = state.getExtraction().getDataSource();
		state.close();
		if (dataSource != null && dataSource.isOpen()) {
			try {
				if (dataSource.isOpen()) {
					dataSource.getDataSourceDefinition().getDataSourceFiller().fillEnd(dataSource);
					dataSource.close();
				}
			} catch (IOException e) {
				log.fatal(e.getMessage(), e); //$NON-NLS-1$
			}
		}
		for (ExtractionState s: state.getChildren()) {
			closeStates(s);
		}
	}

	private void collectResultInfo(ExtractionResult extractionResult, ExtractionState state) {
		// get download folder
		String downloadFolder = state.getDownloadFolder();
		if (state.getDownloadFolder() != null && downloadFolder.trim().length() > 0) {
			extractionResult.addDownloadFolder(downloadFolder);
		}
		// if data source - присутні дані
		ExtractionSequence sequence = state.getExtraction();
		if (sequence.getDataSource() != null) {
			IDataSourceResultHelper dsResultHelper = sequence.getDataSource().getDataSourceDefinition().getDataSourceResultHelper();
			// Only data sources whose definition provides a result helper are reported, together
			// with the files that helper lists.
			if (dsResultHelper != null) {
				ExtractionResult.DataSourceItem item = new ExtractionResult.DataSourceItem();
				item.setDataSource(sequence.getDataSource());
				item.setFiles(dsResultHelper.getFiles(sequence.getDataSource()));
				extractionResult.addDataSourceItem(item);
			}
		}
		
		for (ExtractionState s: state.getChildren()) {
			collectResultInfo(extractionResult, s);
		}
	}

	private ExtractionState prepareStates(ExtractionSequence extraction,
			ExtractionState parentState, int index) {
		ExtractionState state = new ExtractionState(this);
		state.setExtraction(extraction);
		state.setParent(parentState);
		// A state is marked inherited only when its sequence uses FOLLOW_LINK as its parent field
		// action.
		state.setInherited(
				extraction.getParentFieldAction() == ExtractionSequence.FOLLOW_LINK);

		// Names encode the path from the root: the root is s[0], its second child is s[0]s[1], and
		// that child's first child is s[0]s[1]s[0].
		if (parentState != null) {
			state.setName(parentState.getName()+"s["+Integer.toString(index)+"]"); //$NON-NLS-1$
		} else {
			state.setName("s" + "[0]"); //$NON-NLS-1$
		}
		List<ExtractionState> childStates = new ArrayList<ExtractionState>();
		// The index argument was needed only for this state's name; it is reused here to number
		// the children from zero.
		index=0;
		for (ExtractionSequence es: extraction.getChildSequences()) {
			childStates.add(prepareStates(es, state, index++));
		}
		state.setChildren(childStates.toArray(new ExtractionState[childStates.size()]));
		return state;
	}

	/**
	 * Stopping goes through the completion path, so results are still collected and the dialog is
	 * still shown.
	 */
	public synchronized void stopExtraction() {
		extractionComplete();
	}

	/**
	 * Ignored unless the navigating flag is set. PLAY_MACRO_COMPLETE runs the root state on the
	 * event's document. PLAY_MACRO_STOP (stopped by user) clears the flags, closes states and
	 * restores browser behaviour; it does not show results.
	 */
	public synchronized void handleWebMacroEvent(WebMacroEvent event) {
		if ((extractionState & EC_NAVIGATING_TO_TARGET) != 0) {
			// тобто стоїмо на цільовій сторінці
			// потрібно дійти до цільового елейла
			if (event.type == WebMacroEvent.PLAY_MACRO_COMPLETE) {
				log.debug("Playing sequence complete");
				try {
					rootState.open(BrowserWindowsController.getInstance().getActiveBrowserWindow());
					rootState.run(event.getDocument());
				} catch (ExtractionException e) {
					stopExtractionOnError(e);
				}
			}
			if (event.type == WebMacroEvent.PLAY_MACRO_STOP) {
				log.debug("Playing sequence stopped by user");
				releaseExtraction();
			}
		}
	}

	/**
	 * This logs, clears the flags, closes states and restores browser behaviour.
	 */
	private void stopExtractionOnError(ExtractionException e) {
		log.fatal(e.getLocalizedMessage(), e);
		releaseExtraction();
	}

	String getHref(Node node) {
		String result = null;
		// Yields null when the node has no attribute map, as DOM returns for non-element nodes, or
		// when the node has no href attribute.
		NamedNodeMap namedNodeMap = node.getAttributes();
		if (namedNodeMap != null) {
			Node n = namedNodeMap.getNamedItem("href"); //$NON-NLS-1$
			if (n != null) {
				result = n.getNodeValue();
			}
		}
		return result;
	}

	void extractionComplete() {
		long timeTaken = new Date().getTime() - startDate.getTime();
		log.info("Extraction complete, time taken " + timeTaken+ " ms"); //$NON-NLS-1$
		WebMacroRecordController.getInstance().setParamValueProvider(null);

		extractionResult.timeTaken = timeTaken;

		// States and data sources are closed, which runs fillEnd, before collectResultInfo asks
		// the result helpers for their files.
		releaseExtraction();

		collectResultInfo(extractionResult, rootState);
		new DlgExtractionResult(extractionResult).open();
	}

	public synchronized boolean isExtracting() {
		if ((extractionState & EC_EXTRACTING) != 0)
			return true;
		else
			return false;
	}

	public static ExtractionController getInstance() {
		return ProjectWorkbench.getExtractionController();
	}

	public synchronized boolean isPaused() {
		if ((extractionState & EC_EXTRACTION_PAUSED) != 0)
			return true;
		else
			return false;
	}

	public synchronized boolean isNavigating() {
		if ((extractionState & EC_NAVIGATING_TO_TARGET) != 0)
			return true;
		else
			return false;
	}

	public synchronized boolean isWaitingForPause() {
		if ((extractionState & EC_WAITING_FOR_PAUSE) != 0)
			return true;
		else
			return false;
	}

	public synchronized void pauseExtraction() {
		// set waiting for pause
		extractionState |= EC_WAITING_FOR_PAUSE;
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}

	public synchronized void resumeExtraction() {
		Assert.isTrue(isWaitingForPause() || isPaused());

		// Assignment replaces all bits, so the pause, waiting and navigating flags are dropped and
		// only EXTRACTING remains.
		extractionState = EC_EXTRACTING;
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
		try {
			pausedState.run(pausedDocument);
		} catch (ExtractionException e) {
			stopExtractionOnError(e);
		}
	}

	public boolean isBusy() {
		// A state that holds only the waiting-for-pause bit counts as not busy.
		if (!isPaused() && !isExtracting() && !isNavigating()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both counters add into the result created by the latest startExtraction, so a run must have
	 * started first.
	 */
	public void addExtractedRowNum(int rowNum) {
		extractionResult.rowNum += rowNum;
	}

	public void addExtractedPageNum(int pageNum) {
		extractionResult.pageNum += pageNum;
	}
}
