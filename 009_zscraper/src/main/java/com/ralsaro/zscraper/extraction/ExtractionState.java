/*
 * Runs one level of a nested scraping sequence in a browser window: `run` extracts and saves the
 * page's data, collects one link list per child state from this state's data pattern, then starts
 * the first child that still has a link. Each child reports back through `childComplete`, which
 * starts the next child or link. When all links are used up, `completeState` pages forward through
 * the next-page pattern or hands control to the parent (or to the controller at the root). Browser
 * events reach the state through its `EventTarget`, which uses the `stateFlag` bits set before
 * each navigation to decide whether a loaded page resumes `run`, a deferred child completion, or a
 * return from a followed link.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IClickable;
import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowLifeListener;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Node;

/**
 * State machine of execution process
 */
class ExtractionState {

    /**
     * Receives pause requests, extraction status, counters and the final completion call.
     */
    private final ExtractionController extractionController;

    /**
     * Listener registered by `setStateHandlers` on this state's window and on the global window
     * list; it turns browser events into state transitions, all under `stateLock`.
     */
    class EventTarget implements ILocationChangedListener,
        ILocationChangingListener, IBrowserWindowLifeListener {
        /**
         * Counts location changes still pending so that frame loads are skipped. For example, two
         * changing events (page and frame) give 2; a non-top changed event lowers it to 1, and the
         * next changed event is then handled as the top document.
         */
        private int changing = 0;

        public void locationChanged(ZLocationEvent event) {
            ExtractionController.log.debug("Location changed: " + event + ", state: "
                + ExtractionState.this);
            // about:blank is ignored by both handlers, so it neither moves the `changing` count
            // nor triggers a transition.
            if (event.getUrl().equals("about:blank")) {
                // ignore
                return;
            }

            synchronized (stateLock) {
                // check about navigating for this page - load only top-level
                // document
                if (changing == 1 || (event.isTop())) {
                    ExtractionController.log.debug("Top document loaded: " + event + ", state: "
                        + ExtractionState.this);
                    changing = 0;
                    try {
                        // Snapshot of the flags, because each branch resets `stateFlag` to 0 and
                        // the later checks must still see the value the page load started with.
                        Integer flags = stateFlag;
                        if ((flags & STATE_NAVIGATING) != 0) {
                            stateFlag = 0;
                            run(event.getDocument());
                        }
                        if ((flags & STATE_WAITING_NEXT_PAGE) != 0) {
                            stateFlag = 0;
                            run(event.getDocument());
                        }
                        // The page changed while a child was completing; the completion deferred
                        // in `childComplete` resumes now that the new document is loaded.
                        if ((flags & STATE_CAPTURE_DIRTY_CHANGING) != 0) {
                            stateFlag = 0;
                            if (waitingChildState != null) {
                                document = event.getDocument();
                                childComplete(waitingChildState);
                            }
                        }
                        // Back navigation after a followed link finished; completing the followed
                        // state again now passes the inherited check in `childComplete` because
                        // `followBackState` matches.
                        if ((flags & STATE_RETURNING_FROM_FOLLOWING_LINK) != 0) {
                            stateFlag = 0;
                            if (followBackState != null) {
                                document = event.getDocument();
                                childComplete(followBackState);
                            }
                        }

                    } catch (ExtractionException e) {
                        // Listener methods cannot throw checked exceptions, so extraction failures
                        // are rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                } else {
                    changing--;
                }
            }
        }

        public void locationChanging(ZLocationEvent event) {
            ExtractionController.log.debug("Location changing: " + event + ", state: "
                + ExtractionState.this);

            // skip about:blank
            if (event.getUrl().equals("about:blank")) {
                return;
            }

            synchronized (stateLock) {
                // The current document becomes invalid as soon as navigation starts; it is
                // restored only by a later load or `run`.
                document = null;

                // skip new state initiated
                if ((stateFlag & STATE_NAVIGATING) == 0
                    && (stateFlag & STATE_WAITING_NEXT_PAGE) == 0
                    && (currentChildState == null || !currentChildState.isInherited())) {
                    stateFlag = STATE_CAPTURE_DIRTY_CHANGING;
                }

                // set navigation count +1 to skip subchildren state
                changing++;
            }
        }

        /**
         * A child waiting in `STATE_NAVIGATING` after an open-in-new-window or click action is
         * attached to the window that the navigation created.
         */
        public void browseWindowChanged(BrowserWindow browserWindow,
            boolean create) {
            if (create && currentChildState != null
                && (currentChildState.stateFlag & STATE_NAVIGATING) != 0) {
                ExtractionController.log.debug("Browser window created: " + browserWindow
                    + ", state: " + ExtractionState.this);
                currentChildState.open(browserWindow);
            } else {
                ExtractionController.log.debug("Browser window destroyed: " + browserWindow
                    + ", state: " + ExtractionState.this);
            }
        }
    }

    public ExtractionState(ExtractionController extractionController) {
        super();
        this.extractionController = extractionController;
    }

    private static final int STATE_NAVIGATING = 2;
    private static final int STATE_WAITING_NEXT_PAGE = 4;
    private static final int STATE_CAPTURE_DIRTY_CHANGING = 8;
    private static final int STATE_FOLLOWING_THE_LINK = 16;
    private static final int STATE_RETURNING_FROM_FOLLOWING_LINK = 32;
    private ExtractionSequence extraction;
    private BrowserWindow browserWindow;
    private ExtractionState[] children;
    private ExtractionState parent;
    private ExtractionState currentChildState;
    private int currentChildStateIndex;
    private int currentLink;
    private HashMap<ExtractionState, List<NodePath>> childSelectorNodes = new HashMap<ExtractionState, List<NodePath>>();
    private Node document;
    private EventTarget target = new EventTarget();
    /**
     * Bit set of the STATE_ constants below; the code assigns one bit at a time and tests bits
     * with masks.
     */
    private Integer stateFlag = new Integer(0);
    private final Object stateLock = new Object();
    private ExtractionState waitingChildState;
    private int pageNumber;
    private int rowNum;
    private String name;
    /**
     * Starts closed; `open` requires this and clears it, `close` sets it again, and the page pause
     * stops early when it becomes true.
     */
    private boolean closed = true;
    private String downloadFolder;

    /**
     * Inherited states do not mark location changes dirty, keep their window on close, and make
     * the parent navigate back when they complete.
     */
    private boolean inherited = false;

    private ExtractionState followBackState;

    public String toString() {
        // The hash code tells apart states with the same name in the debug logs.
        return name + ", id=[" + this.hashCode() + "]";
    }

    /**
     * Run extraction sequence startting from this state if it is not waiting
     * for child
     * 
     * @param doc
     * @throws ExtractionException
     */
    public synchronized void run(Node doc) throws ExtractionException {

        // Synchronized on the state object, separate from `stateLock`, which guards the event
        // transitions.
        ExtractionController.log.debug("Enter state: " + this);

        // exit if not extracting
        if (!extractionController.isExtracting())
            return;

        // A pause request saves this state and its document, then returns without changing any
        // fields, so the run can later restart from this exact point.
        if (extractionController.isWaitingForPause()) {
            ExtractionController.log.debug("Going to paused state: " + this);
            // save paused state:
            extractionController.pausedState = this;
            extractionController.pausedDocument = doc;
            extractionController.extractionState = ExtractionController.EC_EXTRACTING | ExtractionController.EC_EXTRACTION_PAUSED;
            extractionController.fireControllerEvent(ControllerEvent.STATE_CHNAGED);
            return;
        }

        document = doc;
        // The child cursor restarts at 0 for each page of this state.
        currentChildStateIndex = 0;

        fillData();

        resetChildStates();
        // analyze data and collect links
        prepareChildStatesIterations();

        // pause before page loading; a stop during the pause closes this state and ends the run
        pauseExtraction(extraction.getPagePause());
        if (closed) {
            return;
        }

        boolean result = false;
        // Stops at the first child that starts a navigation; the remaining children wait for
        // `childComplete`.
        while (currentChildStateIndex < children.length) {
            if (runChildState(children[currentChildStateIndex])) {
                result = true;
                break;
            }
            currentChildStateIndex++;
        }

        if (!result) {
            completeState();
        }
    }

    /**
     * Reset for next pass
     */
    private void resetChildStates() {
        // Marks every child closed so that `open` accepts it again, and clears its per-page
        // cursors and page count.
        for (ExtractionState state : this.children) {
            state.closed = true;
            state.currentChildState = null;
            state.currentChildStateIndex = 0;
            state.document = null;
            state.currentLink = 0;
            state.pageNumber = 0;
        }
    }

    /**
     * Waits pause milliseconds (0: none). The extraction runs on the UI thread, so the display
     * goes on dispatching meanwhile: the window answers, and Pause and Stop act as between pages.
     */
    private void pauseExtraction(int pause) {
        // `readAndDispatch` handles queued events; when none are queued, a no-op timer for the
        // remaining milliseconds wakes `sleep`. For example, a pause of 500 with no events arms a
        // 500 ms timer, and after it fires `left` is at most 0 and the loop ends. A pause of 0
        // skips the loop.
        Display display = Display.getCurrent();
        Runnable wake = new Runnable() {
            public void run() {
            }
        };
        long end = System.currentTimeMillis() + pause;
        for (long left = pause; left > 0 && !closed; left = end - System.currentTimeMillis()) {
            if (!display.readAndDispatch()) {
                display.timerExec((int) left, wake);
                display.sleep();
            }
        }
    }

    public void open(BrowserWindow browserWindow) {
        // Eclipse Assert throws if the state is already open, which would otherwise register the
        // listeners twice.
        Assert.isTrue(closed);
        this.browserWindow = browserWindow;
        setStateHandlers(browserWindow);
        closed = false;
    }

    /**
     * Has no effect when already closed. Non-root, non-inherited states dispose their own window;
     * the root and inherited states keep theirs.
     */
    public void close() {
        ExtractionController.log.debug("Close state: " + this);
        if (!closed) {
            closed = true;
            if (this.browserWindow != null) {
                unSetStateHandlers();
                if (parent != null && !this.isInherited()) {
                    BrowserWindowsController.getInstance()
                        .disposeBrowserWindow(browserWindow);
                    browserWindow = null;
                }
            }
        }
    }

    private void completeState() throws ExtractionException {
        ExtractionController.log.debug("Try to complete state: " + this);

        // Counts the page, then tries to page forward. On success the state stays open, and the
        // next load with `STATE_WAITING_NEXT_PAGE` runs it again.
        extractionController.addExtractedPageNum(1);

        boolean result = ajustPageNumber(true);
        if (result) {
            result = extraction.getNextPagePattern() != null
                && navigateToNextPage(document);
        }

        if (!result) {
            ExtractionController.log.debug("Next page not found: " + this);

            close();
            // The state is closed before the parent is told, so its listeners are gone when the
            // parent navigates.
            if (parent != null) {
                parent.childComplete(this);
            } else {
                // do not close browser window for root state
                extractionController.extractionComplete();
            }
        } else {
            ExtractionController.log.debug("Next page available, continue state extraction: " + this);
        }
    }

    /**
     * Increases the page count on every call. In trial mode, with `reserved` 2, the call that
     * brings the count to 3 shows the trial message and stops paging.
     */
    private boolean ajustPageNumber(boolean result) {
        pageNumber++;
        int reserved = 2;
        if (result) {
            if (com.ralsaro.security.SecurityManager.getInstance().isTrial()) {
                if (pageNumber >= 5 - reserved) {
                    ProjectWorkbench.instance().showExtractionTrialMessage();
                    return false;
                }
            }
        }
        return result;
    }

    private void fillData() {
        // extract data and execute data source filler if exists
        // fill imported data
        ExtractionController.log.info("Fill data");
        // Only sequences with a data view produce output. The data set goes to the download folder
        // first, then to the data source, and only the data-source path adds to the row count. An
        // IOException from the filler stops the whole extraction.
        if (extraction.getDataView() != null) {
            DataSet dataSet = browserWindow.getDataExtractionController()
                .getViewData(extraction.getDataView());
            ExtractionController.log.info("Extracted "
                + (dataSet == null ? 0 : dataSet.getRowCount()) + " rows");

            // save file
            if (dataSet != null) {
                DownloadManager.getInstance().processDataSet(
                    getDownloadFolder(), dataSet);
                // filling datasource
                if (extraction.getDataSource() != null) {
                    try {

                        extractionController.addExtractedRowNum(dataSet
                            .getRowCount());

                        extraction
                            .getDataSource()
                            .getDataSourceDefinition()
                            .getDataSourceFiller()
                            .fill(extraction.getDataSource(), dataSet);
                    } catch (IOException e) {
                        ExtractionController.log.fatal(e.getLocalizedMessage(), e);
                        extractionController.stopExtraction();
                    }
                }
            }
        }
    }

    /**
     * Run child state if link for its parent field value on the document is
     * exists
     * 
     * @param childState
     * @throws ExtractionException
     */
    private boolean runChildState(ExtractionState childState)
        throws ExtractionException {

        ExtractionController.log.debug("Run child state: " + childState);
        // Synchronized on the child's lock so that its event handler cannot act between choosing
        // the link and marking the child as navigating.
        childState.setPageNumber(0);
        synchronized (childState.stateLock) {
            currentChildState = childState;
            List<NodePath> childIterator = childState.parent.childSelectorNodes
                .get(childState);
            // `currentLink` is the child's cursor into the list that
            // `prepareChildStatesIterations` built; each call uses one link. For example, with 3
            // links the fourth call returns false.
            if (childState.currentLink < childIterator.size()) {
                NodePath selector = childIterator.get(childState.currentLink);
                childState.currentLink++;

                extractionController.addExtractedPageNum(1);

                // The new window is opened with a popup limit of 1; its creation reaches
                // `browseWindowChanged`, which opens the child in it.
                if (childState.extraction.getParentFieldAction() == ExtractionSequence.OPEN_IN_NEW_WINDOW) {
                    // open link in new window
                    Node[] nodes = NodeSelector
                        .getNode(childState.parent.document, selector);
                    if (nodes.length == 0) {
                        throw new ExtractionException("Node path not found: "
                            + selector);
                    }
                    Node node = nodes[0];
                    String href = null;
                    // Any runtime failure while reading the link is reported as a non-link node.
                    try {
                        href = extractionController.getHref(node);
                    } catch (RuntimeException e) {
                        throw new ExtractionException(
                            "Node must be a link or contains HREF attribute");
                    }
                    if (href != null) {
                        ExtractionController.log.debug("Open new window: " + href);
                        currentChildState.stateFlag = STATE_NAVIGATING;
                        BrowserController bc = browserWindow
                            .getBrowserController();
                        bc.setMaxPopup(1);
                        bc.navigateInNewWindow(href, bc.getUrl());
                    } else {
                        throw new ExtractionException(
                            "Node must be a link or contains HREF attribute");
                    }
                } else if (childState.extraction.getParentFieldAction() == ExtractionSequence.CLICK_NODE) {
                    // simulate click for node
                    Node[] nodes = NodeSelector
                        .getNode(childState.parent.document, selector);
                    if (nodes.length == 0) {
                        throw new ExtractionException("Node path not found: "
                            + selector);
                    }
                    Node node = nodes[0];
                    // The flag is set before the click, because a popup created by the click is
                    // attached to the child only while it is navigating.
                    currentChildState.stateFlag = STATE_NAVIGATING;
                    if (node instanceof IClickable) {
                        ExtractionController.log.debug("Node clicked: " + node);

                        BrowserController bc = browserWindow
                            .getBrowserController();
                        bc.setMaxPopup(1);

                        ((IClickable) node).click();
                    } else {
                        throw new ExtractionException("Node is not clickable");
                    }
                } else if (childState.extraction.getParentFieldAction() == ExtractionSequence.FOLLOW_LINK) {
                    // simulate click for node
                    Node[] nodes = NodeSelector
                        .getNode(childState.parent.document, selector);
                    if (nodes.length == 0) {
                        throw new ExtractionException("Node path not found: "
                            + selector);
                    }
                    Node node = nodes[0];

                    // The child is opened on this same window before the click, so its listeners
                    // receive the navigation; this state's flag is replaced so the navigation does
                    // not count as a dirty change here.
                    stateFlag = STATE_FOLLOWING_THE_LINK;
                    currentChildState.stateFlag = STATE_NAVIGATING;
                    if (node instanceof IClickable) {
                        ExtractionController.log.debug("Node clicked: " + node);

                        currentChildState.open(browserWindow);

                        ((IClickable) node).click();
                    } else {
                        throw new ExtractionException("Node is not clickable");
                    }
                } else {
                    throw new ExtractionException(
                        "Parent field action not supported = "
                            + childState.extraction.getParentFieldAction());
                }
                // True means a navigation is under way and the child continues from the browser
                // events.
                return true;
            }
            // no links for this parent
            ExtractionController.log.debug("Link to child state not found");
            return false;
        }
    }

    /**
     * Only a clickable node can move to the next page. The flag is set before the click so that
     * `locationChanging` does not mark the change dirty and the load calls `run` again.
     */
    private boolean navigateToNextPage(Node document) {

        ExtractionController.log.debug("Navigate to next page: " + this);

        synchronized (stateLock) {
            INextPagePattern ptrn = extraction.getNextPagePattern();
            Node node = ptrn.getNextPageLocator().getNextPage(document, ptrn);

            if (node != null) {
                if (node instanceof IClickable) {
                    stateFlag = STATE_WAITING_NEXT_PAGE;
                    this.document = null;
                    ((IClickable) node).click();
                    ExtractionController.log.debug("Next page clicked");
                    return true;
                }
            }

            ExtractionController.log.debug("Failed to lookup next page");
            return false;
        }
    }

    public void childComplete(ExtractionState state)
        throws ExtractionException {
        ExtractionController.log.debug("Child state complete: " + state);

        synchronized (stateLock) {

            // A completed inherited state first sends the browser back; `locationChanged` then
            // calls this method again with `followBackState` set to that state.
            if (followBackState != state
                && state.isInherited()) {

                // back from new browser page
                navigateToBackPage(state);

                return;
            }

            // A location change this state did not start is still loading, so the completion is
            // stored and replayed by `locationChanged`.
            if ((stateFlag & STATE_CAPTURE_DIRTY_CHANGING) != 0) {
                ExtractionController.log.debug("Current state changing, wating for complete: "
                    + this);
                waitingChildState = state;
            } else {
                followBackState = null;
                waitingChildState = null;
                // Advances to the next child. If none has links left, `continueRun` starts again
                // from the first child, so each child uses one link per round. For example,
                // children A and B with 2 links each run A1, B1, A2, B2, and then `completeState`.
                currentChildStateIndex++;
                boolean result = false;
                while (currentChildStateIndex < children.length) {
                    if (runChildState(children[currentChildStateIndex])) {
                        result = true;
                        break;
                    }
                    currentChildStateIndex++;
                }

                if (!result) {
                    if (!continueRun()) {
                        completeState();
                    }
                }
            }
        }
    }

    private void navigateToBackPage(ExtractionState state) {
        // With an inherited current child, `locationChanging` leaves this flag in place, so the
        // back navigation is recognised when it finishes.
        stateFlag = STATE_RETURNING_FROM_FOLLOWING_LINK;
        followBackState = state;

        BrowserController bc = browserWindow.getBrowserController();
        bc.navigateBack();

    }

    private boolean continueRun() throws ExtractionException {
        ExtractionController.log.debug("Child state running: " + this);
        // Each child keeps its own `currentLink`, so restarting at index 0 picks up the next
        // unused link of each child.
        currentChildStateIndex = 0;
        boolean result = false;
        while (currentChildStateIndex < children.length) {
            if (runChildState(children[currentChildStateIndex])) {
                result = true;
                break;
            }
            currentChildStateIndex++;
        }
        return result;
    }

    /**
     * Listeners are registered on this window's browser and globally for window creation;
     * `unSetStateHandlers` removes them, and `close` calls it while `browserWindow` is still set.
     */
    private void setStateHandlers(BrowserWindow bc) {
        browserWindow = bc;
        browserWindow.getBrowserController().addLocationChangedListener(target);
        browserWindow.getBrowserController()
            .addLocationChangingListener(target);
        BrowserWindowsController.getInstance().addBrowserWindowLifeListener(
            target);
    }

    private void unSetStateHandlers() {
        browserWindow.getBrowserController().removeLocationChangedListener(
            target);
        browserWindow.getBrowserController()
            .removeLocationChangingListener(target);
        BrowserWindowsController.getInstance().removeBrowserWindowLifeListener(
            target);
    }

    private void prepareChildStatesIterations() {

        ExtractionController.log.debug("Prepare child states");
        // Rebuilt on every `run`, because the node paths are tied to the current document.
        childSelectorNodes.clear();

        RawDataSet nodeIterator = browserWindow.getDataExtractionController()
            .getRawDataSet(extraction.getDataPattern());

        // A child without a parent field gets an empty list, so `runChildState` never starts it.
        // Otherwise each row whose node in the parent field's column is not null gives one path;
        // for example, 10 rows with 2 empty cells give 8 links.
        for (ExtractionState state : children) {

            List<NodePath> links = new ArrayList<NodePath>();
            childSelectorNodes.put(state, links);

            IDataPatternFieldDef parentFieldDef = state.extraction
                .getParentField();
            if (parentFieldDef != null) {
                int index = extraction.getDataPattern().getIndexOfField(
                    parentFieldDef);

                for (RawDataRow row : nodeIterator) {
                    Node[] nodes = row.getNodes();
                    Node node = nodes[index];
                    if (node != null) {
                        links.add(new NodePath(document, node));
                    }
                }
            }
        }
    }

    public ExtractionSequence getExtraction() {
        return extraction;
    }

    public void setExtraction(ExtractionSequence extraction) {
        this.extraction = extraction;
    }

    public ExtractionState[] getChildren() {
        return children;
    }

    public void setChildren(ExtractionState[] children) {
        this.children = children;
    }

    public ExtractionState getParent() {
        return parent;
    }

    public void setParent(ExtractionState parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public boolean isInherited() {
        return inherited;
    }

    /**
     * Read by the location, completion and close logic.
     */
    public void setInherited(boolean inherited) {
        this.inherited = inherited;
    }
}
