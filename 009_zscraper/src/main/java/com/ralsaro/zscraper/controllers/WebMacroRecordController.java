package com.ralsaro.zscraper.controllers;

import com.ralsaro.browser.IKeyDownListener;
import com.ralsaro.browser.INodeClickListener;
import com.ralsaro.browser.ISubmitListener;
import com.ralsaro.browser.KeyDownEvent;
import com.ralsaro.browser.NodeClickEvent;
import com.ralsaro.browser.SubmitEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.dom.utils.NodeFinder;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.extraction.IParamValueProvider;
import com.ralsaro.zscraper.extraction.ParamValueAdapter;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.model.webmacro.IWebAction;
import com.ralsaro.zscraper.model.webmacro.IWebMacroEventListener;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebActionExecutor;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroEvent;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.ui.dialogs.DlgSetupWebMacroParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Records browser actions as one WebMacroItem per top-level page and replays a WebMacro by
 * applying one item on each top-level page load. State is a bit set of the WMC_ flags.
 */
public class WebMacroRecordController extends AbstractController
		implements ILocationChangedListener, ILocationChangingListener, INodeClickListener, IKeyDownListener,
		ISubmitListener {

	/**
	 * For debug logs under the Log4j
	 */
	private Logger log = Logger.getLogger(WebMacroRecordController.class);

	// states

	private static final int WMC_NONE = 0;

	/**
	 * The flags are powers of two so they can be combined, for example PLAYING plus
	 * WAITING_FOR_COMPLETE gives 10.
	 */
	private static final int WMC_RECORDING = 1;

	private static final int WMC_PLAYING = 2;

	private static final int WMC_WAITING_FOR_STOP = 4;

	private static final int WMC_WAITING_FOR_COMPLETE = 8;

	private List<IWebMacroEventListener> eventListeners = Collections.synchronizedList(new ArrayList<IWebMacroEventListener>());

	private int state = WMC_NONE;

	private WebMacroItem currentItem;

	private List<WebMacroItem> macroItems = Collections.synchronizedList(new ArrayList<WebMacroItem>());

	private Set<String> recordedTypes = new HashSet<String>();
	{
		// Input types whose values are captured. The type is lowercased before lookup, so "TEXT"
		// matches. Other types, such as submit or file, are not recorded.
		recordedTypes.addAll(Arrays.asList("text", "checkbox", "radio", "password", "hidden"));
	}

	private Iterator<WebMacroItem> playingMacrosIterator;

	/**
	 * The last top-level document seen. On leaving a page it is scanned for input values, and it
	 * is reported when recording or playing stops.
	 */
	private Node currentDocument;

	private String startUrl;

	/**
	 * The browser's custom behaviour flag saved at start. It is restored in stop() and
	 * macroComplete().
	 */
	private boolean oldBehaviourState;

	private IParamValueProvider paramValueProvider;

	private BrowserController browserController;

	/**
	 * The last recorded click, key or submit event. It is used only by onSubmit and is reset for
	 * each new page.
	 */
	private Object lastEvent;

	/**
	 * Creates an instance of WebMacroRecordController class.
	 */
	public WebMacroRecordController() {
		super();
		state = WMC_NONE;
	}

	/**
	 * Starts record of web action sequence (surfing).
	 */
	public synchronized void startRecord() {
		log.debug("Start surf recording");

		// This must come first because it assigns browserController, which the following lines
		// read.
		connectBrowserControllerEvents();

		startUrl = browserController.getUrl();
		oldBehaviourState = browserController.isEnabledCustomBehavior();
		browserController.enableCustomBehaviour(false);
		lastEvent = null;

		currentItem = new WebMacroItem(browserController.getUrl());
		currentDocument = browserController.getDocument2();
		// Items from a previous recording are dropped. This list is handed to the wizard when
		// recording stops.
		macroItems.clear();
		state = WMC_RECORDING;
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}

	/**
	 * Connects listeners to current (active) browser controller.
	 */
	private void connectBrowserControllerEvents() {
		log.debug("Connect activer browser controller events");

		browserController = BrowserWindowsController.getInstance().getActiveBrowserWindowСontroller();
		browserController.addLocationChangedListener(this);
		browserController.addLocationChangingListener(this);
		browserController.addNodeClickListener(this);
		browserController.addKeyDownListener(this);
		browserController.addSubmitListener(this);
	}

	/**
	 * Disconnects listeners to current (active) browser controller.
	 */
	private void disconnectBrowserControllerEvents() {
		log.debug("Disconnect active browser controller events");

		browserController.removeLocationChangedListener(this);
		browserController.removeLocationChangingListener(this);
		browserController.removeNodeClickListener(this);
		browserController.removeKeyDownListener(this);
		browserController.removeSubmitListener(this);
	}

	/**
	 * Starts replay of web action sequence.
	 * 
	 * @param _webMacro the WebMacro that is replayed
	 * @param isSetParams whether the parameters dialog is shown first
	 * @return true if the macro has been successfully started playing
	 */
	public synchronized boolean playMacro(final WebMacro _webMacro, final boolean isSetParams) {
		log.debug("Play macro: " + _webMacro);

		if (isSetParams) {
			if (!prepareParams(_webMacro)) {
				return false;
			}
		}

		connectBrowserControllerEvents();
		final WebMacro webMacro = _webMacro;
		// This replaces any earlier provider and stays set after playback ends. Values it does not
		// supply fall back to the recorded ones in setupInputFields.
		setParamValueProvider(new ParamValueAdapter() {
			@Override
			public WebMacroParam getValue(WebMacroItem webMacroItem, InputData inputData) {
				return webMacro.getParamSet().getValue(inputData);
			}
		});

		playingMacrosIterator = _webMacro.iterator();
		oldBehaviourState = browserController.isEnabledCustomBehavior();
		browserController.enableCustomBehaviour(false);
		state = WMC_PLAYING;
		// For an empty macro the complete bit is set at once, so the first top-level load of the
		// start page ends playback without applying anything. Otherwise the first item is applied
		// when the start page loads.
		if (playingMacrosIterator.hasNext()) {
			currentItem = playingMacrosIterator.next();
		} else {
			state |= WMC_WAITING_FOR_COMPLETE;
		}

		// Playback is driven by the location events that this navigation triggers.
		browserController.navigate(_webMacro.getStartPageUrl());
		fireWebSurfEvent(WebMacroEvent.PLAY_MACRO_START, _webMacro.getStartPageUrl(), null);
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
		return true;
	}

	/**
	 * Returns true without a dialog when the macro has no parameters, and false only when the
	 * dialog is cancelled.
	 */
	public boolean prepareParams(WebMacro _webMacro) {
		if (!_webMacro.getParamSet().isEmpty()) {
			DlgSetupWebMacroParameters dlg = new DlgSetupWebMacroParameters(_webMacro.getParamSet());
			if (dlg.open() == Dialog.CANCEL) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stops any actions with web macros (if any is running).
	 */
	public synchronized void stop() {
		log.debug("Stop current operation");

		if (isRecording()) {
			stopRecording();
		}
		if (isPlaying()) {
			stopPlaying();
		}
		// Only the playing and recording bits are cleared; this bit stays set, but isBusy ignores
		// it, and startRecord and playMacro overwrite the whole state.
		state |= WMC_WAITING_FOR_STOP;

		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
		browserController.enableCustomBehaviour(oldBehaviourState);
	}

	/**
	 * Performs internal actions on stop playing web macro.
	 */
	private void stopPlaying() {
		log.debug("Stop playing");

		currentItem = null;
		state &= ~WMC_PLAYING;
		fireWebSurfEvent(WebMacroEvent.PLAY_MACRO_STOP, browserController.getUrl(), currentDocument);
		disconnectBrowserControllerEvents();
	}

	/**
	 * Performs internal actions on stop record of web macro sequence. Call
	 * processCurrentMacro() function for the recorded sequence.
	 */
	private void stopRecording() {
		log.debug("Stop record");

		// The wizard receives only the items of pages left by a top-level navigation. The item of
		// the page still open when recording stops is discarded.
		processCurrentMacro();

		currentItem = null;
		state &= ~WMC_RECORDING;
		fireWebSurfEvent(WebMacroEvent.RECORD_MACRO_STOP, browserController.getUrl(), currentDocument);
		disconnectBrowserControllerEvents();
	}

	/**
	 * Notifies listeners about web macro event.
	 * 
	 * @param _type - type of WebMacroEvent
	 * @param _url  - the location URL as a String
	 * @param _doc  - current document
	 */
	private void fireWebSurfEvent(int _type, String _url, Node _doc) {
		WebMacroEvent event = new WebMacroEvent(_type, _url, _doc);
		for (IWebMacroEventListener listener : eventListeners) {
			listener.handleWebMacroEvent(event);
		}
	}

	/**
	 * Notifies controller listeners to refresh the web surf action states.
	 */
	public synchronized void playDefaultRecord() {
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}

	/**
	 * Add the incoming listener to the listeners for receiving the WebMacroEvents.
	 *
	 * @param _listener - listener for receiving a WebMacroEvent
	 */
	public void addWebSurfEventListener(IWebMacroEventListener _listener) {
		eventListeners.add(_listener);
	}

	/**
	 * Remove the incoming listener to the listeners for receiving the WebMacroEvents.
	 *
	 * @param _listener - listener for receiving a WebMacroEvent
	 */
	public void removeWebSurfEventListener(IWebMacroEventListener _listener) {
		eventListeners.remove(_listener);
	}

	/**
	 * Processes the recorded sequence of web actions. Refills lists of input data
	 * (through the select, option nodes) for the corresponding web document. Call
	 * by locationChanging() listener function.
	 * 
	 * @param doc - current document
	 */
	private void processCurrentItem(Node doc) {
		// add to items
		macroItems.add(currentItem);

		// input data
		Set<Node> processedNodes = new HashSet<Node>();
		// Insertion order is kept, so each select receives its options in the order the nodes were
		// found.
		Map<Node, SelectValue> select2selectVal = new LinkedHashMap<Node, SelectValue>();
		Map<Node, OptionValue> option2optionVal = new LinkedHashMap<Node, OptionValue>();

		Node[] nodes = NodeFinder.findFromClasses(doc,
				new Class[] { HTMLInputElement.class, HTMLSelectElement.class, HTMLOptionElement.class });
		for (Node node : nodes) {
			// A node returned more than once is recorded only once.
			if (!processedNodes.contains(node)) {
				if (node instanceof HTMLInputElement) {
					HTMLInputElement input = (HTMLInputElement) node;
					if (recordedTypes.contains(input.getType().toLowerCase())) {
						String value = input.getValue();
						if (value == null) {
							value = "";
						}
						currentItem.addInputValue(new NodePath(doc, node), input.getType(), input.getName(),
								value, input.getChecked());
						log.debug("Added input element: " + input.getName() + ", value = " + value);
					}
				} else if (node instanceof HTMLSelectElement) {
					HTMLSelectElement select = (HTMLSelectElement) node;
					SelectValue selectVal = currentItem.addSelectValue(new NodePath(doc, node), select.getName(),
							select.getSelectedIndex());
					select2selectVal.put(node, selectVal);
					log.debug("Added selected element: " + select.getName() + ", selectedIndex = "
							+ select.getSelectedIndex());
				} else if (node instanceof HTMLOptionElement) {
					HTMLOptionElement option = (HTMLOptionElement) node;
					OptionValue optionVal = currentItem.addOption(new NodePath(doc, node), option.getText(),
							option.getSelected());
					option2optionVal.put(node, optionVal);
					log.debug("Added option element: " + option.getText() + ", selected = " + option.getSelected());
				}
				processedNodes.add(node);
			}
		}

		// options
		Map<SelectValue, Set<OptionValue>> select2options = new LinkedHashMap<SelectValue, Set<OptionValue>>();
		for (Node option : option2optionVal.keySet()) {
			// An option is tied to the nearest enclosing select, so options inside option groups
			// are included.
			Node parent = option.getParentNode();
			while (parent != null && !select2selectVal.containsKey(parent)) {
				parent = parent.getParentNode();
			}
			SelectValue selectVal = select2selectVal.get(parent);
			OptionValue optionVal = option2optionVal.get(option);
			optionVal.setParent(selectVal);
			if (!select2options.containsKey(selectVal)) {
				select2options.put(selectVal, new LinkedHashSet<OptionValue>());
			}
			select2options.get(selectVal).add(optionVal);
		}
		for (SelectValue selectVal : select2options.keySet()) {
			Set<OptionValue> options = select2options.get(selectVal);
			selectVal.setOptions(options.toArray(new OptionValue[options.size()]));
		}

		log.debug("Process current item: " + currentItem);
	}

	/**
	 * Opens the add web macro wizard with the newly recorded sequence of web
	 * actions. Call by stopRecording() function.
	 */
	private void processCurrentMacro() {
		ProjectWorkbench.getWizardController().callAddWebMacroWizard(macroItems, startUrl);
	}

	/**
	 * Applies the current item's input values and actions to the document and
	 * advances to the next item. Call by locationChanged() listener function.
	 * 
	 * @param url - current url
	 * @param doc - current document
	 */
	private void playNext(String url, Node doc) {
		log.debug("Play next : " + url);
		// Inputs are filled before the actions run, so a replayed click or submit sends the
		// replayed values.
		setupInputFields(doc);
		makeClickSequence(doc);
		// Advancing happens after the item is applied. After the last item the complete bit makes
		// the next top-level load finish playback.
		if (playingMacrosIterator.hasNext()) {
			currentItem = playingMacrosIterator.next();
		} else {
			state |= WMC_WAITING_FOR_COMPLETE;
		}
	}

	/**
	 * Stop the sequence of web actions of the current web macro. Call by
	 * locationChanged() listener function.
	 * 
	 * @param url - current url
	 * @param doc - current document
	 */
	private void macroComplete(String url, Node doc) {
		log.debug("Macros completed at : " + url);
		// The whole state is reset, which clears any stop bit as well.
		state = WMC_NONE;
		fireWebSurfEvent(WebMacroEvent.PLAY_MACRO_COMPLETE, url, doc);
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
		browserController.enableCustomBehaviour(oldBehaviourState);
		disconnectBrowserControllerEvents();
	}

	/**
	 * Repeat recorded actions with the gui control elements. Call by playNext()
	 * function.
	 * 
	 * @param doc - current document
	 */
	private void makeClickSequence(Node doc) {
		log.debug("Make action sequence");
		WebActionExecutor executor = new WebActionExecutor(browserController.getBrowser(), doc);
		for (IWebAction webAction : currentItem.getWebActions()) {
			executor.execute(webAction);
		}

	}

	/**
	 * Sets up the input fields. Call by playNext() function.
	 * 
	 * @param doc - current document
	 */
	private void setupInputFields(Node doc) {
		log.debug("Setup input fileds");
		for (InputData inputData : currentItem.getInputData(true)) {
			// find node, by node path
			Node[] nodes = NodeSelector.getNode(doc, inputData.getNodePath());
			// if node not exists - error
			if (nodes == null || nodes.length == 0) {
				log.warn("Input element not found: " + inputData.getNodePath() + " for data: " + inputData);
				continue;
			}
			// if node found - set it value
			Node node = nodes[0];
			if (inputData instanceof InputValue && node instanceof HTMLInputElement) {
				HTMLInputElement input = (HTMLInputElement) node;
				String type = input.getType();
				if (type.equalsIgnoreCase("checkbox")) {
					Boolean checked = null;
					if (paramValueProvider != null) {
						// The parameter value wins over the recorded one, and the field is written
						// only when the value differs from the page.
						checked = paramValueProvider.getBoolValue(currentItem, inputData);
					}
					if (checked == null) {
						checked = ((InputValue) inputData).isChecked();
					}
					if (checked != null && checked.booleanValue() != input.getChecked()) {
						input.setChecked(checked);
						log.debug("Set checked value: [" + inputData.getNodePath() + "] " + ", checked: " + checked);
					}
				} else if (type.equalsIgnoreCase("radio")) {
					Boolean checked = null;
					if (paramValueProvider != null) {
						String strValue = paramValueProvider.getStrValue(currentItem, inputData);
						String value = input.getValue();
						// Each radio button is checked only if the parameter equals its own value,
						// ignoring case. For example, "Yes" checks the button with value "yes" and
						// unchecks the others.
						checked = (strValue == null) ? null : strValue.equalsIgnoreCase(value);
					}
					if (checked == null) {
						checked = ((InputValue) inputData).isChecked();
					}
					if ((checked != null) && (checked.booleanValue() != input.getChecked())) {
						input.setChecked(checked);
						log.debug("Set checked value: [" + inputData.getNodePath() + "] " + ", checked: " + checked);
					}
				} else {
					String value = null;
					if (paramValueProvider != null) {
						value = paramValueProvider.getStrValue(currentItem, inputData);
					}
					if (value == null) {
						value = ((InputValue) inputData).getValue();
					}
					if (value != null && !value.equals(input.getValue())) {
						input.setValue(value);
						log.debug("Set input value: [" + inputData.getNodePath() + "] " + ", value: " + value);
					}
				}
			}

			if (inputData instanceof SelectValue && node instanceof HTMLSelectElement) {
				HTMLSelectElement select = (HTMLSelectElement) node;
				Integer value = null;
				if (paramValueProvider != null) {
					value = paramValueProvider.getIntValue(currentItem, inputData);
				}
				if (value == null) {
					value = ((SelectValue) inputData).getSelectedIndex();
				}
				// The index is zero-based, so a value of 2 selects the third option.
				if (value != null && select.getSelectedIndex() != value.intValue()) {
					select.setSelectedIndex(value.intValue());
					log.debug("Set selected value: [" + inputData.getNodePath() + "] " + ", value: " + value
							+ ", strValue: " + select.getValue());
					System.err.println("" + select.getSelectedIndex() + " : " + value + " size = " + select.getSize());
				}
			}

			if (inputData instanceof OptionValue && node instanceof HTMLOptionElement) {
				HTMLOptionElement option = (HTMLOptionElement) node;
				Boolean value = null;
				if (paramValueProvider != null) {
					value = paramValueProvider.getBoolValue(currentItem, inputData);
				}
				SelectValue selectValue = ((OptionValue) inputData).getParent();
				boolean useDefaultValue = true;
				if (paramValueProvider != null) {
					// When the provider has a value for the parent select, the recorded option
					// selection is not used, so the select index set from the parameter is not
					// undone option by option.
					useDefaultValue = (paramValueProvider.getStrValue(currentItem, selectValue) == null);
				}
				if (useDefaultValue && value == null) {
					value = ((OptionValue) inputData).getSelected();
				}
				if (value != null && option.getSelected() != value.booleanValue()) {
					option.setSelected(value.booleanValue());
					log.debug("Set option value: [" + inputData.getNodePath() + "] " + ", value: " + value);
				}
			}
		}
	}

	/**
	 * Handles the ZLocationEvent. Change the state of the class to the appropriate
	 * state. Determines what actions will be taken, depending on the value of the
	 * state.
	 * 
	 * @param event it is information about a ZLocation change event in the browser
	 * @see ZLocationEvent
	 */
	@Override
	public synchronized void locationChanged(ZLocationEvent event) {
		// Frame loads are ignored; only top-level events drive recording and playback.
		if (event.isTop()) {
			currentDocument = event.getDocument();
			// Completion is checked before playing because both bits are set after the last item
			// has been applied. The next top-level load then ends playback instead of replaying
			// anything.
			if (isWaitingForComplete()) {
				// complete play macros
				macroComplete(event.getUrl(), event.getDocument());
			} else if (isPlaying()) {
				// play next
				playNext(event.getUrl(), event.getDocument());
			} else if (isWaitingForStop()) {
				// state - stop
				state = WMC_NONE;
			}
			// This pairs with enable(false) in locationChanging once no recording or playing is
			// running.
			if (!isBusy()) {
				enable(true);
			}
		}
	}

	/**
	 * Handles the ZLocationEvent. Change the state of the class to the appropriate
	 * state. Determines what actions will be taken, depending on the value of the
	 * state.
	 * 
	 * @param event it is information about a ZLocation change event in the browser
	 * @see ZLocationEvent
	 */
	@Override
	public synchronized void locationChanging(ZLocationEvent event) {
		// Leaving a page closes its item, using the document captured when that page loaded, so
		// the values the user typed there are recorded. A new item is then started with the URL
		// being navigated to.
		if (isRecording() && !isWaitingForStop() && event.isTop()) {
			processCurrentItem(currentDocument);
			// Resetting the last event keeps a click on the previous page from suppressing a
			// submit on the new one.
			lastEvent = null;
			currentItem = new WebMacroItem(event.getUrl());
		}
		if (event.isTop() && !isBusy()) {
			enable(false);
		}

	}

	public IParamValueProvider getParamValueProvider() {
		return paramValueProvider;
	}

	/**
	 * Sets up a paramtr value provider IParamValueProvider the browser controller
	 * 
	 * @param paramValueProvider - The interface for providing parameter value
	 */
	public void setParamValueProvider(IParamValueProvider paramValueProvider) {
		this.paramValueProvider = paramValueProvider;
	}

	/**
	 * Returns true if the class is waiting for ther stop action.
	 * 
	 * @return true if action is waiting to stop macro
	 */
	private boolean isWaitingForStop() {
		if ((state & WMC_WAITING_FOR_STOP) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the class is waiting for ther complete action
	 * 
	 * @return true if action is waiting to complete macro
	 */
	private boolean isWaitingForComplete() {
		if ((state & WMC_WAITING_FOR_COMPLETE) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Handles the NodeClickEvent. Add the node to the currentItem as the element
	 * clicked.
	 * 
	 * @param event - is information about a click event in the browser
	 * @see NodeClickEvent
	 */
	@Override
	public synchronized void click(NodeClickEvent event) {
		if (isRecording()) {
			log.debug("click: " + event);
			currentItem.addClickedNode(event.getNode());
			lastEvent = event;
		}
	}

	/**
	 * Handles the KeyDownEvent. Adds the key press on the element to the
	 * currentItem.
	 * 
	 * @param event - is information about a click of a key in the browser
	 * @see KeyDownEvent
	 */
	@Override
	public synchronized void onKeyDown(KeyDownEvent event) {
		if (isRecording()) {
			log.debug("Key down: " + event);
			currentItem.addKeyDown(event.getElement(), event.getKeyCode());
			lastEvent = event;
		}
	}

	/**
	 * Handles the SubmitEvent. The submit is skipped if the immediately preceding
	 * event is a NodeClickEvent; otherwise the node is added to the currentItem.
	 * 
	 * @param event - is information about a click of a button in the browser
	 * @see SubmitEvent
	 */
	@Override
	public synchronized void onSubmit(SubmitEvent event) {
		if (isRecording()) {
			// A submit that directly follows a recorded click is treated as caused by that click,
			// so it is not recorded a second time.
			if (lastEvent != null && lastEvent instanceof NodeClickEvent) {
				log.debug("Submit skipped: " + event);
			} else {
				log.debug("Submit: " + event);
				currentItem.addSubmit(event.getNode());
			}
			lastEvent = event;
		}
	}

	/**
	 * Returns true if the class is playing. False otherwise.
	 * 
	 * @return true if the class is playing
	 */
	public synchronized boolean isPlaying() {
		if ((state & WMC_PLAYING) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the class is recording. False otherwise.
	 * 
	 * @return true if the class is recording
	 */
	public synchronized boolean isRecording() {
		if ((state & WMC_RECORDING) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if is playing or recording. False otherwise.
	 * 
	 * @return true if is playing or recording, false otherwise.
	 */
	public boolean isBusy() {
		// The waiting bits are not counted as busy.
		if (isPlaying() || isRecording()) {
			return true;
		}
		return false;
	}

	/**
	 * The instance is held by ProjectWorkbench; none is created here.
	 */
	public static WebMacroRecordController getInstance() {
		return ProjectWorkbench.getWebSurfController();
	}

}
