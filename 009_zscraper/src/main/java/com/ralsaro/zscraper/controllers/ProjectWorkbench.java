/*
 * Sets up the scraper's workbench window: serialization aliases for project files, the cool bar
 * with a DOM path combo and a URL combo, the menu bar, a status line with a progress bar, and the
 * trial and registration dialogs. One lazily created instance holds the shell and bold font, while
 * a static class-keyed map caches every controller created through getControllerInstance. The two
 * combos and the status line listener follow the active browser window by listening to the browser
 * windows controller and re-registering themselves on each activated window. startWorkbench opens
 * a browser view and a project, and a start-up file is opened only once both plugin-loaded
 * callbacks have fired.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.IProgressListener;
import com.ralsaro.browser.IStatusLineListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.ProgressEvent;
import com.ralsaro.browser.StatusLineEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.serialization.Serialization;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowActivatedListener;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowLifeListener;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.TypeDOM;
import com.ralsaro.zscraper.dataview.TypeFile;
import com.ralsaro.zscraper.dataview.TypeHTML;
import com.ralsaro.zscraper.dataview.TypeHTMLFile;
import com.ralsaro.zscraper.dataview.TypeImage;
import com.ralsaro.zscraper.dataview.TypeInteger;
import com.ralsaro.zscraper.dataview.TypeLink;
import com.ralsaro.zscraper.dataview.TypeSelfLink;
import com.ralsaro.zscraper.dataview.TypeText;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IController;
import com.ralsaro.zscraper.model.IControllerEventListener;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.model.IPluginActivatorTarget;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.KeyPressAction;
import com.ralsaro.zscraper.model.webmacro.NodeClickAction;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.SubmitAction;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.project.converters.NodePathConverter;
import com.ralsaro.zscraper.ui.dialogs.DlgRegistration;
import com.ralsaro.zscraper.ui.dialogs.DlgRegistrationInfo;
import com.ralsaro.zscraper.ui.dialogs.DlgTrial;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener2;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.w3c.dom.Node;

public class ProjectWorkbench {

    /**
     * Help menu entry whose run delegates to callRegistrationDialog on the enclosing workbench;
     * the ampersand in the text marks R as the mnemonic.
     */
    private final class RegisterDialogAction extends Action {
    public RegisterDialogAction() {
            super();
            setText("&Registration");
        }

    public void run() {
        callRegistrationDialog();
    }
}

/**
 * Title and message of the box shown by showTimeOverTrialMessage when the trial period has ended.
 */
private static final String TRIAL_LIMITATION_TEXT = "Trial Limitation".toString();
private static final String TRIAL_TIME_OUT_MESSAGE = new StringBuilder(
		"The trial period for running the program is over. Register the program or stop using it.\n")
		.append("The registered version does not have any functionality restrictions").toString();
private static Logger log = Logger.getLogger(ProjectWorkbench.class);

  /**
   * Ids for toolbars, menus and their group markers; each toolbar id equals the matching menu id,
   * and the start and end markers delimit a named group that contributions can append into, as
   * createCoolBar does for the two combos.
   */
  private static final String WEB_TOOLBAR = "web";
  private static final String WEB_TOOLBAR_START = "webStart";
  private static final String WEB_TOOLBAR_END = "webEnd";
  private static final String WEB_MENU = "web";
  private static final String WEB_MENU_START = "webStart";
  private static final String WEB_MENU_END = "webEnd";
  private static final String DOM_TOOLBAR = "dom";
  private static final String DOM_TOOLBAR_START = "domStart";
  private static final String DOM_TOOLBAR_END = "domEnd";
  private static final String DOM_MENU = "dom";
  private static final String DOM_MENU_START = "domStart";
  private static final String DOM_MENU_END = "domEnd";
  private static final String FILE_TOOLBAR = "file";
  private static final String FILE_TOOLBAR_START = "fileStart";
  private static final String FILE_TOOLBAR_END = "fileEnd";
  private static final String FILE_MENU = "file";
  private static final String FILE_MENU_START = "fileStart";
  private static final String FILE_MENU_END = "fileEnd";
  private static final String WORK_TOOLBAR = "work";
  private static final String WORK_TOOLBAR_START = "workStart";
  private static final String WORK_TOOLBAR_END = "workEnd";
  private static final String WORK_MENU = "work";
  private static final String WORK_MENU_START = "workStart";
  private static final String WORK_MENU_END = "workEnd";
  private static final String DATA_TOOLBAR = "data";
  private static final String DATA_TOOLBAR_START = "dataStart";
  private static final String DATA_TOOLBAR_END = "dataEnd";
  private static final String DATA_MENU = "data";
  private static final String DATA_MENU_START = "dataStart";
  private static final String DATA_MENU_END = "dataEnd";
  private static final String EXTRACTION_TOOLBAR = "extraction";
  private static final String EXTRACTION_TOOLBAR_START = "extractionStart";
  private static final String EXTRACTION_TOOLBAR_END = "extractionEnd";
  private static final String EXTRACTION_MENU = "extraction";
  private static final String EXTRACTION_MENU_START = "extractionStart";
  private static final String EXTRACTION_MENU_END = "extractionEnd";
  private static final String RECORD_TOOLBAR = "record";
  private static final String RECORD_TOOLBAR_START = "recordStart";
  private static final String RECORD_TOOLBAR_END = "recordEnd";
  private static final String RECORD_MENU = "record";
  private static final String RECORD_MENU_START = "recordStart";
  private static final String RECORD_MENU_END = "recordEnd";
  /**
   * Created on the first call to instance() and not reset anywhere in this class.
   */
  private static ProjectWorkbench instance;
  private Shell shell;
  /**
   * Shared by all callers, filled lazily by getControllerInstance under its class lock, and walked
   * by dispose; getControllers hands out this same map.
   */
  private static Map<Class, IController> controllers = new HashMap<Class, IController>();
  private DOMPathContribution domPathContribution;
  private URLContribution webPageContribution;
private Composite progressPane;
private ProgressBar progressBar;

  /**
   * Both flags must be true before a pending start-up file is opened by checkWaitingFileStatus;
   * each is set by its own fire method and never cleared.
   */
  private boolean patternPluginLoaded = false;
  private boolean dataSourcePluginLoaded = false;

  /**
   * Aliases are registered first so any later project load sees them. The bold font is made on the
   * calling thread's current display and released in dispose.
   */
  public ProjectWorkbench() {
    initializeSerialization();
    boldFont = new Font(Display.getCurrent(), "Arial", 8, SWT.BOLD);
  }

  /**
   * Registers a short alias for each model class written into project files, plus a converter for
   * NodePath values, on the shared Serialization instance; it runs once per workbench object, from
   * the constructor.
   */
  private void initializeSerialization() {

    Serialization.getInstance().addAlias("project", Project.class);
    Serialization.getInstance().addAlias("nodePath", NodePath.class);

    Serialization.getInstance().addAlias("webMacro", WebMacro.class);
    Serialization.getInstance().addAlias("webMacroItem", WebMacroItem.class);
    Serialization.getInstance().addAlias("dataView", DataView.class);
    Serialization.getInstance().addAlias("extractionSequence",
        ExtractionSequence.class);
    Serialization.getInstance().addAlias("patternFieldDef",
        DefaultPatternFieldDef.class);
    Serialization.getInstance().addAlias("dataViewFieldDef",
        DataViewFieldDef.class);

    Serialization.getInstance().addAlias("webMacroParam", WebMacroParam.class);
    Serialization.getInstance().addAlias("webMacroParamEntry",
        WebMacroParam.Entry.class);

    Serialization.getInstance().addAlias("inputValue", InputValue.class);
    Serialization.getInstance().addAlias("optionValue", OptionValue.class);
    Serialization.getInstance().addAlias("selectValue", SelectValue.class);
    Serialization.getInstance().addAlias("nodeClickAction",
        NodeClickAction.class);
    Serialization.getInstance()
        .addAlias("submitAction", SubmitAction.class);
    Serialization.getInstance().addAlias("keypressAction",
        KeyPressAction.class);

    // DataView field types
    Serialization.getInstance().addAlias("dvftText", TypeText.class);
    Serialization.getInstance().addAlias("dvftInteger", TypeInteger.class);
    Serialization.getInstance().addAlias("dvftDOM", TypeDOM.class);
    Serialization.getInstance().addAlias("dvftHTML", TypeHTML.class);
    Serialization.getInstance().addAlias("dvftImage", TypeImage.class);
    Serialization.getInstance()
        .addAlias("dvftHTMLFile", TypeHTMLFile.class);
    Serialization.getInstance().addAlias("dvftFile", TypeFile.class);
    Serialization.getInstance().addAlias("dvftLink", TypeLink.class);
    Serialization.getInstance().addAlias("dvftSelfLink", TypeSelfLink.class);

    Serialization.getInstance().registerConverter(new NodePathConverter());

  }

  /**
   * Lazy singleton: the first call builds the workbench, and with it the serialization aliases and
   * bold font; later calls return the same object.
   */
  public static ProjectWorkbench instance() {
    if (instance == null) {
      instance = new ProjectWorkbench();
    }
    return instance;
  }

  /**
   * Toolbar combo that shows the path of the node selected in the active browser window and lets
   * the user type a path to select a node. It registers with the browser windows controller on
   * construction, and while a window is attached it also listens to that window's navigation
   * controller for node selections and enabled-state changes.
   */
  private final class DOMPathContribution extends ControlContribution
      implements IBrowserWindowActivatedListener, INodeSelectListener,
      IControllerEventListener, IBrowserWindowLifeListener {

    private Combo domPathCombo;
    private com.ralsaro.zscraper.model.BrowserWindow attachedWindow;
    /**
     * Set around programmatic setText calls so the Modify listener, which fires on those calls
     * too, does not send the shown path back as a new selection.
     */
    private boolean blockAfterSetTextNotifyEvent;

    DOMPathContribution(String id) {
      super(id);
      getBrowserWindowController().addBrowserWindowActivateListener(this);
      getBrowserWindowController().addBrowserWindowLifeListener(this);
    }

    /**
     * Unregisters from the browser windows controller and the attached navigation controller
     * before the base class disposes the item, so no controller keeps calling a disposed
     * contribution.
     */
    @Override
    public void dispose() {
      getBrowserWindowController().removeBrowserWindowActivateListener(this);
      getBrowserWindowController().removeBrowserWindowLifeListener(this);
      if (attachedWindow != null) {
        detachWindow();
      }
      super.dispose();
    }

    /**
     * Returns early when nothing is attached; otherwise removes both navigation listeners, clears
     * the reference and refreshes the combo, which then disables and empties it.
     */
    private void detachWindow() {
      if (attachedWindow == null) {
        return;
      }
      attachedWindow.getNavigationController().removeSelectNodeListener(this);
      attachedWindow.getNavigationController().removeControllerEventListener(
          this);
      attachedWindow = null;
      updateUI();
    }

    /**
     * Assumes a non-null window. It does not detach an earlier window first; the deactivate event
     * does that.
     */
    private void attachWindow(BrowserWindow browserWindow) {
      this.attachedWindow = browserWindow;
      attachedWindow.getNavigationController().addSelectNodeListener(this);
      attachedWindow.getNavigationController()
          .addControllerEventListener(this);
      updateUI();
    }

    /**
     * Unlike the URL combo, this one is enabled only when a window is attached and its navigation
     * controller is enabled; a disabled combo has its text cleared. The null and disposed checks
     * cover calls made before createControl or after the widget is gone.
     */
    private void updateUI() {
      if (domPathCombo != null && !domPathCombo.isDisposed()) {
        domPathCombo.setEnabled(attachedWindow != null
            && attachedWindow.getNavigationController().isEnabled());
        if (!domPathCombo.isEnabled()) {
          domPathCombo.setText("");
        }
      }
    }

    /**
     * Fixed width in pixels for the toolbar slot, the same as the URL combo.
     */
    @Override
    protected int computeWidth(Control control) {
      return 200;
    }

    /**
     * Fills the drop-down with the node's path and each shorter prefix, longest first. For a path
     * of length 3 the items are subPath(0,3), subPath(0,2) and subPath(0,1), so the user can pick
     * an ancestor; the text is set to the full path. A null node empties both text and items.
     */
    private void setDOMNode(Node node) {
      if (node != null) {
        NodePath nodePath = new NodePath(null, node);
        String[] items = new String[nodePath.length()];
        for (int i = 0; i < items.length; i++) {
          items[i] = nodePath.subPath(0, items.length - i).toString();
        }
        domPathCombo.setItems(items);
        domPathCombo.setText(nodePath.toString());
      } else {
        domPathCombo.setText("");
        domPathCombo.setItems(new String[] {});
      }
    }

    /**
     * Builds the combo and its Modify listener. Any text change, typed or set, is resolved against
     * the attached window's current document, and the first matching node is selected with the
     * combo as the event source, unless the change came from setDOMNode. Nothing happens when no
     * window is attached, no document is loaded or the path matches no node. If a window was
     * attached before the control existed, its current selection is shown at once.
     */
    @Override
    protected Control createControl(Composite parent) {
      domPathCombo = new Combo(parent, SWT.NONE);
      domPathCombo.addListener(SWT.Modify, new Listener() {
        public void handleEvent(Event event) {
          if (attachedWindow != null
              && attachedWindow.getBrowserController().isDocumentAvailable()) {
            Node[] nodes = NodeSelector.getNode(attachedWindow
                .getBrowserController().getDocument2(),
                domPathCombo.getText());
            if (nodes.length > 0 && !blockAfterSetTextNotifyEvent) {
              attachedWindow.getNavigationController().selectNode(nodes[0],
                  domPathCombo);
            }
          }
        }
      });

      if (attachedWindow != null) {
        setDOMNode(attachedWindow.getNavigationController().getSelectedNode());
      }
      updateUI();

      return domPathCombo;
    }

    /**
     * On activation, attaches to the new window and shows its current selection with the Modify
     * listener blocked; on deactivation, detaches.
     */
    public void windowStateChanged(BrowserWindow browserWindow,
        boolean activate) {
      if (activate) {
        attachWindow(browserWindow);
        if (domPathCombo != null && !domPathCombo.isDisposed()) {
          blockAfterSetTextNotifyEvent = true;
          setDOMNode(browserWindow.getNavigationController()
              .getSelectedNode());
          blockAfterSetTextNotifyEvent = false;
        }
      } else {
        detachWindow();
      }
    }

    /**
     * Events whose source is this combo came from the user's own typing, so the text is left alone
     * rather than overwritten mid-edit.
     */
    public void nodeSelected(NodeSelectEvent event) {
      if (domPathCombo != null && !domPathCombo.isDisposed()) {
        if (event.getSource() != domPathCombo) {
          blockAfterSetTextNotifyEvent = true;
          setDOMNode(event.getNode());
          blockAfterSetTextNotifyEvent = false;
        }
      }
    }

    /**
     * Follows the navigation controller's enabled state directly; unlike updateUI, this does not
     * clear the text.
     */
    public void controllerEvent(ControllerEvent event) {
      if (domPathCombo != null && !domPathCombo.isDisposed()) {
        domPathCombo.setEnabled(event.getController().isEnabled());
      }
    }

    /**
     * Detaches only when the window being destroyed (create false) is the attached one; creation
     * events and other windows are ignored.
     */
    public void browseWindowChanged(BrowserWindow browserWindow, boolean create) {
      if (attachedWindow == browserWindow && !create) {
        detachWindow();
      }
    }
  }

  /**
   * Toolbar combo showing the URL of the active browser window's top-level page; pressing Enter
   * navigates that window, or opens a new window when none is attached. It tracks the active
   * window like the DOM path combo, listening to the browser controller for location changes and
   * to the navigation history controller for enabled-state changes.
   */
  private final class URLContribution extends ControlContribution implements
      ILocationChangedListener, IControllerEventListener,
      IBrowserWindowActivatedListener, IBrowserWindowLifeListener {
    private Combo urlPathCombo;
    private BrowserWindow attachedWindow;

    URLContribution(String id) {
      super(id);
      getBrowserWindowController().addBrowserWindowActivateListener(this);
      getBrowserWindowController().addBrowserWindowLifeListener(this);
    }

    /**
     * Mirrors DOMPathContribution.dispose: removes every registration before the base disposal.
     */
    @Override
    public void dispose() {
      getBrowserWindowController().removeBrowserWindowActivateListener(this);
      getBrowserWindowController().removeBrowserWindowLifeListener(this);
      if (attachedWindow != null) {
        detachWindow();
      }
      super.dispose();
    }

    /**
     * Safe to call when nothing is attached. It unregisters the location and history listeners,
     * then updates the combo.
     */
    private void detachWindow() {
      if (attachedWindow == null) {
        return;
      }
      attachedWindow.getBrowserController().removeLocationChangedListener(this);
      attachedWindow.getNavigationHistoryController()
          .removeControllerEventListener(this);
      attachedWindow = null;
      updateUI();
    }

    /**
     * Assumes a non-null window and does not detach an earlier one; the deactivate event does
     * that.
     */
    private void attachWindow(BrowserWindow browserWindow) {
      attachedWindow = browserWindow;
      attachedWindow.getBrowserController().addLocationChangedListener(this);
      attachedWindow.getNavigationHistoryController()
          .addControllerEventListener(this);
      updateUI();
    }

    /**
     * The combo is enabled while the attached window's navigation history controller is enabled,
     * and while no window is attached, so that Enter can open one.
     */
    private void updateUI() {
      if (urlPathCombo != null && !urlPathCombo.isDisposed()) {
        urlPathCombo.setEnabled(attachedWindow == null
            || attachedWindow.getNavigationHistoryController().isEnabled());
        if (!urlPathCombo.isEnabled()) {
          urlPathCombo.setText("");
        }
      }
    }

    @Override
    protected int computeWidth(Control control) {
      return 200;
    }

    /**
     * Shows the attached window's URL if one was attached before the control was created, mapping
     * a null URL to an empty string because combo text cannot be null.
     */
    @Override
    protected Control createControl(Composite parent) {
      urlPathCombo = new Combo(parent, SWT.BORDER);
      if (attachedWindow != null) {
        String url = attachedWindow.getBrowserController().getUrl();
        urlPathCombo.setText(url == null ? "" : url);
      }

      urlPathCombo.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent e) {
          // Only the Enter key acts; the combo text is passed on exactly as typed, with no
          // checking here.
          if (e.keyCode == SWT.CR) {
            if (attachedWindow != null) {
              attachedWindow.getBrowserController().navigate(
                  urlPathCombo.getText());
            } else {
              BrowserWindowsController.getInstance()
                  .openNewWindowAndNavigate(urlPathCombo.getText());
            }

          }
        }

        public void keyReleased(KeyEvent e) {
        }
      });

      updateUI();
      return urlPathCombo;
    }

    /**
     * Frame navigations also report location changes; only top-level ones update the combo so the
     * text shows the page address.
     */
    public void locationChanged(ZLocationEvent event) {
      if (urlPathCombo != null && !urlPathCombo.isDisposed() && event.isTop()) {
        urlPathCombo.setText(event.getUrl() == null ? "" : event.getUrl());
      }
    }

    /**
     * Follows the navigation history controller's enabled state directly, without clearing the
     * text.
     */
    public void controllerEvent(ControllerEvent event) {
      if (urlPathCombo != null && !urlPathCombo.isDisposed()) {
        urlPathCombo.setEnabled(event.getController().isEnabled());
      }
    }

    /**
     * Activation re-reads the window's current URL because location events from its earlier
     * navigations were not received while another window was active.
     */
    public void windowStateChanged(BrowserWindow browserWindow,
        boolean activate) {
      if (activate) {
        attachWindow(browserWindow);
        if (urlPathCombo != null && !urlPathCombo.isDisposed()) {
          String url = browserWindow.getBrowserController().getUrl();
          urlPathCombo.setText(url == null ? "" : url);
        }
      } else {
        detachWindow();
      }
    }

    /**
     * Same rule as the DOM combo: only destruction of the attached window detaches.
     */
    public void browseWindowChanged(BrowserWindow browserWindow, boolean create) {
      if (browserWindow == attachedWindow && !create) {
        detachWindow();
      }
    }
  }

  /**
   * Builds one toolbar per area, each holding a start and end group marker, puts the DOM path
   * combo into the DOM toolbar and the URL combo into the navigation toolbar, then appends all
   * toolbars to one cool bar group in the order file, DOM, web, work, data, extraction, record.
   * Items appended to a group go after earlier ones, so this order is the on-screen order. The
   * perspective listener uses both contributions, so they are created before it is registered.
   */
  public void createCoolBar(ICoolBarManager coolBar, IWorkbenchWindow window) {

    ToolBarManager toolBarProject = new ToolBarManager(SWT.FLAT);
    toolBarProject.add(new GroupMarker(FILE_TOOLBAR_START));
    toolBarProject.add(new GroupMarker(FILE_TOOLBAR_END));

    ToolBarManager toolBarDOM = new ToolBarManager(SWT.FLAT);
    toolBarDOM.add(new GroupMarker(DOM_TOOLBAR_START));
    toolBarDOM.add(new GroupMarker(DOM_TOOLBAR_END));

    domPathContribution = new DOMPathContribution("domPathCombo");
    toolBarDOM.appendToGroup(DOM_TOOLBAR_END, domPathContribution);

    ToolBarManager toolBarWork = new ToolBarManager(SWT.FLAT);
    toolBarWork.add(new GroupMarker(WORK_TOOLBAR_START));
    toolBarWork.add(new GroupMarker(WORK_TOOLBAR_END));

    ToolBarManager toolBarData = new ToolBarManager(SWT.FLAT);
    toolBarData.add(new GroupMarker(DATA_TOOLBAR_START));
    toolBarData.add(new GroupMarker(DATA_TOOLBAR_END));

    ToolBarManager toolBarExtraction = new ToolBarManager(SWT.FLAT);
    toolBarExtraction.add(new GroupMarker(EXTRACTION_TOOLBAR_START));
    toolBarExtraction.add(new GroupMarker(EXTRACTION_TOOLBAR_END));

    // The record toolbar itself is added to the cool bar below. The markers on the next two lines
    // are added to toolBarRecord.
    ToolBarManager toolBarRecord = new ToolBarManager(SWT.FLAT);
    toolBarRecord.add(new GroupMarker(RECORD_TOOLBAR_START));
    toolBarRecord.add(new GroupMarker(RECORD_TOOLBAR_END));

    ToolBarManager toolBarNavigation = new ToolBarManager(SWT.FLAT);
    toolBarNavigation.add(new GroupMarker(WEB_TOOLBAR_START));
    toolBarNavigation.add(new GroupMarker(WEB_TOOLBAR_END));

    webPageContribution = new URLContribution("URLPathCombo");
    toolBarNavigation.appendToGroup(WEB_TOOLBAR_END, webPageContribution);

    coolBar.add(new GroupMarker("ActionWebNavigationForwardDeleagate"));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarProject, FILE_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarDOM, DOM_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarNavigation, WEB_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarWork, WORK_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarData, DATA_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarExtraction, EXTRACTION_TOOLBAR));
    coolBar.appendToGroup("ActionWebNavigationForwardDeleagate",
        new ToolBarContributionItem(toolBarRecord, RECORD_TOOLBAR));

    // Each time a perspective is activated, the DOM combo is shown only in one fixed perspective
    // and the URL combo only in another; any other perspective hides both.
    window.addPerspectiveListener(new IPerspectiveListener2() {
      public void perspectiveActivated(IWorkbenchPage page,
          IPerspectiveDescriptor perspective) {
        boolean flag = perspective.getId().equals(
            "com.ralsaro.zscraper.plugin.perspectives.WebScrapPerspective");
        domPathContribution.setVisible(flag);

        flag = perspective
            .getId()
            .equals(
                "com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective");
        webPageContribution.setVisible(flag);
        // The tool bars show the new visibility once they are filled again.
        domPathContribution.getParent().update(true);
        webPageContribution.getParent().update(true);
      }

      public void perspectiveChanged(IWorkbenchPage page,
          IPerspectiveDescriptor perspective, String changeId) {
      }

      public void perspectiveChanged(IWorkbenchPage page,
          IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef,
          String changeId) {
      }
    });

  }

  /**
   * Adds the top-level menus in display order; the area menus such as Tools, Data or Record hold
   * only start and end markers, so their items come from contributions appended into those groups.
   */
  public void createMenu(IMenuManager menuBar, IWorkbenchWindow window) {

    menuBar.add(new GroupMarker("g1"));

    menuBar.add(createFileMenu(window));
    menuBar.add(createEditMenu(window));
    menuBar.add(createDOMNavigationMenu());
    menuBar.add(createToolMenu());
    menuBar.add(createDataMenu());
    menuBar.add(createExtractionMenu());
    menuBar.add(createRecordMenu());
    menuBar.add(createWebMenu(window));
    
    menuBar.add(createWindowMenu(window));
    menuBar.add(createHelpMenu(window));
  }

  private MenuManager createWebMenu(IWorkbenchWindow window) {
    MenuManager webMenu = new MenuManager("Web", "web");
    webMenu.add(new GroupMarker(WEB_MENU_START));

    webMenu.add(new GroupMarker(WEB_MENU_END));

    return webMenu;
  }

  /**
   * Quit comes after the additions marker, so contributions appended to that marker appear above
   * it.
   */
  private MenuManager createFileMenu(IWorkbenchWindow window) {
    MenuManager fileMenu = new MenuManager("File", FILE_MENU);
    fileMenu.add(new GroupMarker(FILE_MENU_START));

    fileMenu.add(new Separator());

    fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
    fileMenu.add(new Separator());

    fileMenu.add(ActionFactory.QUIT.create(window));

    fileMenu.add(new GroupMarker(FILE_MENU_END));

    return fileMenu;
  }

  private MenuManager createToolMenu() {
    MenuManager toolsMenu = new MenuManager("Tools", WORK_MENU);
    toolsMenu.add(new GroupMarker(WORK_MENU_START));
    toolsMenu.add(new GroupMarker(WORK_MENU_END));
    return toolsMenu;
  }

  private MenuManager createDataMenu() {
    MenuManager dataMenu = new MenuManager("Data", DATA_MENU);
    dataMenu.add(new GroupMarker(DATA_MENU_START));
    dataMenu.add(new GroupMarker(DATA_MENU_END));
    return dataMenu;
  }

  private MenuManager createExtractionMenu() {
    MenuManager extractionMenu = new MenuManager("Extraction", EXTRACTION_MENU);
    extractionMenu.add(new GroupMarker(EXTRACTION_MENU_START));
    extractionMenu.add(new GroupMarker(EXTRACTION_MENU_END));
    return extractionMenu;
  }

  private MenuManager createRecordMenu() {
    MenuManager toolsMenu = new MenuManager("Record", RECORD_MENU);
    toolsMenu.add(new GroupMarker(RECORD_MENU_START));
    toolsMenu.add(new GroupMarker(RECORD_MENU_END));
    return toolsMenu;
  }

  private MenuManager createDOMNavigationMenu() {
    MenuManager domMenu = new MenuManager("Html", DOM_MENU);
    domMenu.add(new GroupMarker(DOM_MENU_START));
    domMenu.add(new GroupMarker(DOM_MENU_END));
    return domMenu;
  }

  /**
   * Uses the standard workbench edit ids and markers so that parts can supply the global undo,
   * redo, cut, copy, paste, delete and select-all handlers and append their own items.
   */
  private MenuManager createEditMenu(IWorkbenchWindow window) {
    MenuManager menu = new MenuManager("Edit",
        IWorkbenchActionConstants.M_EDIT);
    menu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_START));
    menu.add(ActionFactory.UNDO.create(window));
    menu.add(ActionFactory.REDO.create(window));
    menu.add(new GroupMarker(IWorkbenchActionConstants.UNDO_EXT));
    menu.add(new Separator());
    menu.add(ActionFactory.CUT.create(window));
    menu.add(ActionFactory.COPY.create(window));
    menu.add(ActionFactory.PASTE.create(window));
    menu.add(new GroupMarker(IWorkbenchActionConstants.CUT_EXT));
    menu.add(new Separator());
    menu.add(ActionFactory.DELETE.create(window));
    menu.add(ActionFactory.SELECT_ALL.create(window));
    menu.add(new Separator());

    menu.add(new GroupMarker(IWorkbenchActionConstants.ADD_EXT));
    menu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_END));
    menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    return menu;
  }

  /**
   * The perspective and view sub-menus are short lists produced by the workbench for this window;
   * preferences and the open-windows list follow the additions separator.
   */
  private MenuManager createWindowMenu(IWorkbenchWindow window) {
    MenuManager menu = new MenuManager("Window", "window");

    MenuManager perspectiveMenu = new MenuManager("Open Perspective",
        "openPerspective");
    perspectiveMenu.add(ContributionItemFactory.PERSPECTIVES_SHORTLIST
        .create(window));
    menu.add(perspectiveMenu);

    MenuManager viewMenu = new MenuManager("Show View");
    IContributionItem viewList = ContributionItemFactory.VIEWS_SHORTLIST
        .create(window);
    viewMenu.add(viewList);
    menu.add(viewMenu);

    menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    menu.add(ActionFactory.PREFERENCES.create(window));
    menu.add(ContributionItemFactory.OPEN_WINDOWS.create(window));
    return menu;
  }

  /**
   * The registration entry sits between separators, after the help actions and before About.
   */
  private MenuManager createHelpMenu(IWorkbenchWindow window) {
    MenuManager menu = new MenuManager("Help", IWorkbenchActionConstants.M_HELP);
    menu.add(ActionFactory.HELP_CONTENTS.create(window));
    menu.add(ActionFactory.HELP_SEARCH.create(window));

    menu.add(new Separator());
    menu.add(new RegisterDialogAction());
    menu.add(new Separator());
    menu.add(ActionFactory.ABOUT.create(window));
    return menu;
  }

  public void setShell(Shell shell) {
    this.shell = shell;
  }

  public Shell getShell() {
    return shell;
  }

  /**
   * Depends on setShell having been called; before that getShell returns null and this call
   * throws.
   */
  public Display getDisplay() {
    return getShell().getDisplay();
  }

  /**
   * Rebuilds the shell title on every project change: the fixed application name, then " - name"
   * when isSaved is false or " - [fileName]" when true, then "*" if modified. For a saved,
   * modified project in file a.prj the title ends with " - [a.prj]*".
   */
  private IProjectChangeListener projectEventTarget = new IProjectChangeListener() {
    public void projectChanged(ProjectChangeEvent changeEvent) {
      StringBuilder builder = new StringBuilder();
      builder.append("WebSundew");
      if (!changeEvent.getProject().isSaved()) {
        builder.append(" - ").append(changeEvent.getProject().getName());
      } else {
        builder.append(" - [").append(changeEvent.getProject().getFileName())
            .append("]");
      }
      if (changeEvent.getProject().isModified()) {
        builder.append("*");
      }

      ProjectWorkbench.instance().getShell().setText(builder.toString());
    }
  };
  /**
   * Browser window the status line listener is currently registered on, or null; written only by
   * that listener's attach and detach.
   */
  protected com.ralsaro.zscraper.model.BrowserWindow attached;
  /**
   * Start-up file waiting for both plugins to load; cleared once it has been opened.
   */
  private String waitingInitialFile = null;
private Font boldFont;

  /**
   * Registers the title listener, opens the first browser view, then loads a project. A start-up
   * file from a system property is opened at once if both plugins are already loaded; otherwise an
   * empty project is created and the file stays pending until checkWaitingFileStatus succeeds from
   * a plugin-loaded callback. The expiry check runs last, so its message box appears over the
   * already built window.
   */
  public void startWorkbench(IWorkbenchWindow window) {
    getProjectController().addProjectChangeListener(projectEventTarget);
    BrowserWindowsController.getInstance().createNewBrowserView();

    String startupFile = System.getProperty("websundew.cmd.arg");
    if (startupFile != null) {
      waitingInitialFile = startupFile;

      if (!checkWaitingFileStatus()) {
        getProjectController().newProject();
      }
    } else {
      getProjectController().newProject();
    }

    if (com.ralsaro.security.SecurityManager.getInstance().isExpired()) {
    	showTimeOverTrialMessage();
    }

  }

  /**
   * Only the title listener is removed here; controllers are released by dispose.
   */
  public void stopWorkbench() {
    getProjectController().removeProjectChangeListener(projectEventTarget);
  }

  protected void fireAllPluginsLoaded() {

  }

  /**
   * Returns the cached controller for the class, or creates one through the no-argument
   * constructor. The new controller goes into the map before initialization, so a call for the
   * same class during initialization returns it instead of building a second one; the method is
   * synchronized and Java locks are reentrant. Saved controller state is applied after
   * initialization. Any failure, such as a class without an accessible constructor, is rethrown
   * unchecked.
   */
  @SuppressWarnings("rawtypes")
  public static synchronized IController getControllerInstance(Class clazz) {
    if (controllers.containsKey(clazz)) {
      return controllers.get(clazz);
    } else {
      try {
        if (log.isDebugEnabled()) {
          log.debug("Creating controller: " + clazz);
        }
        IController controller = (IController) clazz.newInstance();
        controllers.put(clazz, controller);
        controller.initiailize();

        ControllersStateManager.getInstance().applyControllerState(controller);

        return controller;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Typed shortcuts over getControllerInstance; each cast matches the class passed, and the first
   * call for each type creates and initializes that controller.
   */
  static ProjectController getProjectController() {
    return (ProjectController) getControllerInstance(ProjectController.class);
  }

  static WebMacroRecordController getWebSurfController() {
    return (WebMacroRecordController) getControllerInstance(WebMacroRecordController.class);
  }

  public static ExtractionController getExtractionController() {
    return (ExtractionController) getControllerInstance(ExtractionController.class);
  }

  static OutlineController getOutlineController() {
    return (OutlineController) getControllerInstance(OutlineController.class);
  }

  public static BrowserWindowsController getBrowserWindowController() {
    return (BrowserWindowsController) getControllerInstance(BrowserWindowsController.class);
  }

  static DataSourceController getDataSourceController() {
    return (DataSourceController) getControllerInstance(DataSourceController.class);
  }

  static WizardController getWizardController() {
    return (WizardController) getControllerInstance(WizardController.class);
  }

  public static ViewsCollaborationController getViewsCollaborationController() {
    return (ViewsCollaborationController) getControllerInstance(ViewsCollaborationController.class);
  }

  /**
   * Disposes every controller created so far, then the bold font; the map keeps its entries.
   */
  public void dispose() {
    for (IController controller : controllers.values()) {
      controller.dispose();
    }
    boldFont.dispose();
  }

  static Map<Class, IController> getControllers() {
    return controllers;
  }

  /**
   * Adds a progress bar to the status line and a listener that moves between browser windows as
   * they are activated, forwarding status text and load progress of the active window. The bar and
   * its pane are stored in fields only when the status line creates the control, so the handlers
   * check them for null first.
   */
  public void initStatusLine(final IStatusLineManager statusLine) {
	ControlContribution statusLineProgress = new ControlContribution(
		"hint") {
	    @Override
	    protected Control createControl(Composite parent) {
		progressPane = new Composite(parent, SWT.NONE);
		progressPane.setLayout(new RowLayout());
		progressBar = new ProgressBar(progressPane, SWT.HORIZONTAL
			| SWT.SMOOTH);
		// Width 200 pixels and half the bar's current height.
		progressBar.setSize(200, progressBar.getSize().y / 2);

		return progressBar;
	    }
	};
	statusLine.add(statusLineProgress);

	// Local class so it can reach the final statusLine parameter; it keeps the window it listens
	// to in the outer field attached.
	class StatusLineEventTarget implements IStatusLineListener,
		IProgressListener, ILocationChangingListener,
		ILocationChangedListener, IBrowserWindowLifeListener,
		IBrowserWindowActivatedListener {
	    StatusLineEventTarget() {
	    }

	    public void statusLineChanged(StatusLineEvent event) {
		statusLine.setMessage(event.getText());
	    }

	    /**
	     * Maps each progress event onto the bar: maximum becomes the total and selection the
	     * current count, so total 10 and current 4 fill 40 percent.
	     */
	    public void changed(ProgressEvent event) {
		if (progressBar != null) {
		    progressBar.setMaximum(0);
		    progressBar.setMaximum(event.getTotal());
		    progressBar.setSelection(event.getCurrent());
		}
	    }

	    /**
	     * The progress pane is visible only while a top-level location is loading. Frame loads are
	     * ignored, and so are loads before the status line control has been created.
	     */
	    public void locationChanging(ZLocationEvent event) {
		if (event.isTop() && progressPane != null) {
		    progressPane.setVisible(true);
		}
	    }

	    public void locationChanged(ZLocationEvent event) {
		if (event.isTop() && progressPane != null) {
		    progressPane.setVisible(false);
		}
	    }

	    /**
	     * Detaches only when the destroyed window is the attached one; the null check means a null
	     * window never triggers detach while nothing is attached.
	     */
	    public void browseWindowChanged(BrowserWindow browserWindow,
		    boolean create) {
		if (browserWindow == attached && !create && attached != null) {
		    detach();
		}
	    }

	    /**
	     * Activation attaches to the new window; deactivation detaches only if something is
	     * attached, so detach never runs with a null attached window.
	     */
	    public void windowStateChanged(BrowserWindow browserWindow,
		    boolean activate) {
		if (activate) {
		    attach(browserWindow);
		} else if (attached != null) {
		    detach();
		}
	    }

	    /**
	     * Removes all four listeners that attach added, then clears attached; requires attached to
	     * be non-null.
	     */
	    private void detach() {
		attached.getBrowserController().removeStatusLineListener(this);
		attached.getBrowserController().removeProgressListener(this);
		attached.getBrowserController().removeLocationChangingListener(
			this);
		attached.getBrowserController().removeLocationChangedListener(
			this);
		attached = null;
	    }

	    private void attach(BrowserWindow browserWindow) {
		browserWindow.getBrowserController().addStatusLineListener(this);
		browserWindow.getBrowserController().addProgressListener(this);
		browserWindow.getBrowserController().addLocationChangingListener(
			this);
		browserWindow.getBrowserController().addLocationChangedListener(
			this);

		attached = browserWindow;
	    }
	}
	// Registered for both window life and activation events so the status line follows whichever
	// window becomes active.
	StatusLineEventTarget eventTarget = new StatusLineEventTarget();

	getBrowserWindowController().addBrowserWindowLifeListener(eventTarget);
	getBrowserWindowController().addBrowserWindowActivateListener(
		eventTarget);
    }

    public Font getBoldFont() {
	return boldFont;
    }

    /**
     * Counts plugin registrations; fireAllPluginsLoaded runs on the third call and on every call
     * after it, so calls 1 and 2 do nothing and call 3 fires.
     */
    IPluginActivatorTarget target = new IPluginActivatorTarget() {
	private int pluginNum = 0;

	public void registerPluginId(String name) {
	    pluginNum++;
	    if (pluginNum > 2) {
		fireAllPluginsLoaded();
	    }
	}
    };
    /**
     * @return the pluginLoadActivator
     */

    public IPluginActivatorTarget getPluginLoadActivator() {
	return target;
    }

    /**
     * Licensed, non-trial users see only the registration info dialog. Otherwise the registration
     * dialog opens; on OK the entered license is checked, a confirmation is shown, then the
     * license is saved and the info dialog opens. If saving throws, an error box is shown and the
     * method returns without the info dialog. An invalid license shows an error box; cancelling
     * does nothing.
     */
    public void callRegistrationDialog() {
	com.ralsaro.security.SecurityManager secMan = com.ralsaro.security.SecurityManager
		.getInstance();
	if (secMan.isLicValid() && !secMan.isTrial()) {
	    DlgRegistrationInfo dlg = new DlgRegistrationInfo(shell);
	    dlg.open();
	} else {
	    DlgRegistration dlg = new DlgRegistration();
	    if (dlg.open() == Window.OK) {
		if (secMan.isLicenseValid(dlg.getLicense())) {
		    MessageBox box = new MessageBox(shell);
		    box.setMessage("License is valid. Thank you for registration!");
		    box.setText("License manager");
		    box.open();
		    try {
			secMan.setLicense(dlg.getLicense());
		    } catch (IOException e) {
			log.fatal(e.getLocalizedMessage(), e);
			MessageBox box1 = new MessageBox(shell,
				SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
			box1.setMessage("Can't save license file, please reinstall application.");
			box1.setText("License manager");
			box1.open();
			return;
		    }
                    DlgRegistrationInfo dlgInfo = new DlgRegistrationInfo(shell);
                    dlgInfo.open();
		} else {
		    MessageBox box = new MessageBox(shell, SWT.ICON_ERROR
			    | SWT.OK | SWT.APPLICATION_MODAL);
		    box.setMessage("Invalid license!");
		    box.setText("License manager");
		    box.open();
		}
	    }
	}
    }

    public static void showExtractionTrialMessage() {
    		DlgTrial dlgTrial = new DlgTrial();
    		dlgTrial.open();
    }
    
    /**
     * Static so it can be called without a workbench reference; the box is parented to the
     * singleton's shell, so setShell must have run first.
     */
    public static void showTimeOverTrialMessage() {
    	MessageBox messageBox = new MessageBox(ProjectWorkbench.instance()
    			.getShell(), SWT.ICON_INFORMATION | SWT.OK | SWT.APPLICATION_MODAL);
    	messageBox.setText(TRIAL_LIMITATION_TEXT);
    	messageBox.setMessage(TRIAL_TIME_OUT_MESSAGE);
    	messageBox.open();
    }
    
  /**
   * Marks the pattern plugin loaded and opens the pending start-up file if the data source plugin
   * is loaded too; the order of the two callbacks does not matter.
   */
  public void firePatternPluginLoaded() {
    this.patternPluginLoaded = true;

    checkWaitingFileStatus();
  }

  public void fireDataSourcePluginLoaded() {
    this.dataSourcePluginLoaded = true;

    checkWaitingFileStatus();
  }

  /**
   * Opens the pending file only when both plugin flags are set, then clears it so a later callback
   * cannot open it twice. Returns true only when it opened the file; startWorkbench treats false
   * as the cue to create an empty project instead.
   */
  private boolean checkWaitingFileStatus() {

    if (dataSourcePluginLoaded && patternPluginLoaded
        && waitingInitialFile != null) {
      getProjectController().openProject(waitingInitialFile);
      waitingInitialFile = null;
      return true;
    } else {
      return false;
    }
  }
}
