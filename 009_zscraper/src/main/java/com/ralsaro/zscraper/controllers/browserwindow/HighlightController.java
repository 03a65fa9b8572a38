/*
 * Keeps the overlay highlights drawn on one browser window's page. Each kind of marked node (the
 * node picked by navigation, the root, pattern results, input nodes, next-page nodes, the tag
 * node) has its own paintable, whose painter is built from a preference item. Callers place nodes
 * through the setters or the select methods, and setStyle turns each paintable on or off with bit
 * flags. setBrowser registers every paintable with a browser so they get drawn. initiailize
 * subscribes to node selection and to the plugin preference store, where a changed key rebuilds
 * the matching painter; dispose ends both subscriptions and disposes the preference items.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.IPainter;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.imp.DottedPainter;
import com.ralsaro.browser.imp.PaintableCollection;
import com.ralsaro.browser.imp.PaintableElement;
import com.ralsaro.browser.imp.SimpleTextPainter;
import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.preferences.HighlightPreferences;
import com.ralsaro.zscraper.plugin.preferences.HightLightItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.w3c.dom.Node;

public class HighlightController extends BrowserWindowAbstractController 
						implements INodeSelectListener, IPropertyChangeListener{

	
	private static Logger log = Logger.getLogger(HighlightController.class);
	
	/**
	 * The flags are distinct powers of two, so they combine with | into one style mask.
	 * HIGHLIGHT_DISABLED hides every highlight, whatever other bits are set.
	 */
	public static final int HIGHLIGHT_DISABLED = 0x0001; //<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_DEFAULT = 0x0002; //<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_DATA_PATTERNS = 0x0004;//<-- STYLE ORDINAL
	
	
	public static final int HIGHLIGHT_NEXT_PAGE_NODE = 0x0008;//<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_NEXT_PAGE_OUTER_NODE = 0x0010;//<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_ROOT_NODE = 0x0020; //<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_INPUT_NODES = 0x0040; //<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_NEXT_PAGE_CURRENT_NODE = 0x0080;//<-- STYLE ORDINAL
	
	public static final int HIGHLIGHT_TAG_NODE = 0x0100;//<-- STYLE ORDINAL
	
	/**
	 * Flag-to-name table used only to spell the active flags in the debug log of setStyle.
	 */
	private static Map<Integer, String> styleToName = new HashMap<Integer, String>();
	  static {
		  styleToName.put(HIGHLIGHT_DISABLED, "HIGHLIGHT_DISABLED");
		  styleToName.put(HIGHLIGHT_DEFAULT, "HIGHLIGHT_DEFAULT");
		  styleToName.put(HIGHLIGHT_DATA_PATTERNS, "HIGHLIGHT_DATA_PATTERNS");
		  styleToName.put(HIGHLIGHT_NEXT_PAGE_NODE, "HIGHLIGHT_NEXT_PAGE_NODE");
		  styleToName.put(HIGHLIGHT_NEXT_PAGE_OUTER_NODE, "HIGHLIGHT_NEXT_PAGE_OUTER_NODE");
		  styleToName.put(HIGHLIGHT_ROOT_NODE, "HIGHLIGHT_ROOT_NODE");
		  styleToName.put(HIGHLIGHT_INPUT_NODES, "HIGHLIGHT_INPUT_NODES");
		  styleToName.put(HIGHLIGHT_NEXT_PAGE_CURRENT_NODE, "HIGHLIGHT_NEXT_PAGE_CURRENT_NODE");
		  styleToName.put(HIGHLIGHT_TAG_NODE,"HIGHLIGHT_TAG_NODE");
		}
  
	/**
	 * Single-node overlays; each shows at most the one node last passed to its setNode.
	 */
	private PaintableElement paintableDefault;
	private PaintableElement paintableNextPageInnerNode;
	private PaintableElement paintableNextPageNodeOuter;
	private PaintableElement paintableRoot;
	private PaintableElement paintableSelectedNode;
	private PaintableElement paintableNextPageCurrentNode;
	private PaintableElement paintableTagNode;
	
	/**
	 * Multi-node overlays, emptied and refilled as a whole by setDataPatternNodes and
	 * setSelectedNodes.
	 */
	private PaintableCollection paintableResultNodes;
	private PaintableCollection paintableSelectedNodes;


	/**
	 * Preference items the painters are built from. Each is held so it can be disposed when
	 * propertyChange replaces it, or in dispose.
	 */
	private HightLightItem defaultHighlight;
	private HightLightItem rootHighlight;
	private HightLightItem patternSelectedNodeHighlight;
	private HightLightItem patternSelectedNodesHighlight;
	private HightLightItem nextPageOuterHighlight;
	private HightLightItem nextPageInnerHighlight;
	private HightLightItem nextPageCurrentNodeHighlight;
	private HightLightItem resultHighlight;
	private HightLightItem patternTagNodeHighlight;
	/**
	 * Starts as DISABLED | DEFAULT (0x0003). Because setStyle returns early on an unchanged value,
	 * passing 0x0003 again pushes no visibility to the paintables.
	 */
	private int style = HIGHLIGHT_DISABLED | HIGHLIGHT_DEFAULT; //by default
	private IPreferenceStore store;
	
	
	public HighlightController(BrowserWindow browserWindow) {
		super(browserWindow);
		
		
		defaultHighlight = HighlightPreferences.getDefaultHighlight();
		rootHighlight = HighlightPreferences.getRootHighlight();
		
		patternSelectedNodeHighlight = HighlightPreferences.getSelectedNodeHighlight();
		patternSelectedNodesHighlight = HighlightPreferences.getSelectedNodesHighlight();
		
		patternTagNodeHighlight = HighlightPreferences.getPatternTagNodeHighlight();

		nextPageOuterHighlight = HighlightPreferences.getNextPageOuterHighlight();
		nextPageInnerHighlight = HighlightPreferences.getNextPageInnerHighlight();
		
		resultHighlight = HighlightPreferences.getResultHighlight();
		
		nextPageCurrentNodeHighlight = HighlightPreferences.getNextPageCurrentNodeHighlight();
		
		
		// Each paintable gets its painter from the matching preference item; propertyChange
		// repeats the same pairing when that preference changes.
		paintableDefault = new PaintableElement(getPainterFromHLItem(defaultHighlight));

		paintableNextPageInnerNode = new PaintableElement(getPainterFromHLItem(nextPageInnerHighlight));
		paintableNextPageNodeOuter = new PaintableElement(getPainterFromHLItem(nextPageOuterHighlight));
		
		paintableResultNodes = new PaintableCollection(getPainterFromHLItem(resultHighlight));
		
		paintableRoot = new PaintableElement(getPainterFromHLItem(rootHighlight));
		paintableSelectedNode = new PaintableElement(getPainterFromHLItem(patternSelectedNodeHighlight));
		paintableSelectedNodes = new PaintableCollection(getPainterFromHLItem(patternSelectedNodesHighlight));

		paintableNextPageCurrentNode = new PaintableElement(getPainterFromHLItem(nextPageCurrentNodeHighlight));
		paintableTagNode =  new PaintableElement(getPainterFromHLItem(patternTagNodeHighlight));
		
	}
	
	/**
	 * Builds a dotted outline painter from the item's color, width and style. When the item has a
	 * non-blank label, that painter is wrapped in a text painter that shows the label in the
	 * item's text colors. The wrapper reads the label from the captured item at each getText call.
	 */
	private IPainter getPainterFromHLItem(final HightLightItem hightLightItem){
		IPainter simplePainter = 	new DottedPainter(hightLightItem.color, hightLightItem.width, hightLightItem.style);
		// A label made only of whitespace counts as no label, so "  " yields the plain dotted
		// painter.
		if(hightLightItem.label != null && hightLightItem.label.trim().length() > 0){
			SimpleTextPainter simpleTextPainter = new SimpleTextPainter(hightLightItem.textFGcolor, hightLightItem.textBGcolor, simplePainter){
				@Override
				public String getText(Node node) {
					return hightLightItem.label;
				}
			};
			return simpleTextPainter;
		}
		return simplePainter;
	}
	
	/**
	 * Requires initiailize to have run first, since store is only created there.
	 */
	@Override
	public void dispose() {
		
		defaultHighlight.dispose();
		rootHighlight.dispose();
		
		patternSelectedNodeHighlight.dispose();
		patternSelectedNodesHighlight.dispose();
		
		nextPageOuterHighlight.dispose();
		nextPageInnerHighlight.dispose();
		
		resultHighlight.dispose();
		
		nextPageCurrentNodeHighlight.dispose();
		
		patternTagNodeHighlight.dispose();
		
		browserWindow.getNavigationController().removeSelectNodeListener(this);
		store.removePropertyChangeListener(this);
		
		super.dispose();
	}
	
	@Override
	public void initiailize() {
		super.initiailize();
		browserWindow.getNavigationController().addSelectNodeListener(this);
		// Opens the instance-scope preference store of the com.ralsaro.zscraper node and listens
		// to it, so propertyChange receives every key change in that store.
		store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper");
		store.addPropertyChangeListener(this);
	}


	/**
	 * Highlights the result nodes of a data pattern as computed by this window's data extraction
	 * controller. Null entries are dropped before the result overlay is refilled.
	 */
	public void selectDataPattern(IDataPattern pattern){
		ArrayList<Node> result = new ArrayList<Node>();
		for(Node n : browserWindow.getDataExtractionController().getDataPatternResult(pattern)){
			if(n != null){
				result.add(n);
			}
		}
		setDataPatternNodes(result);
	}
	
	public void selectNextPagePattern(INextPagePattern pattern){
		// The document comes from the currently active browser window's controller, not from this
		// controller's own window. The node located in it becomes the next-page inner node.
		Node document = BrowserWindowsController.getInstance().getActiveBrowserWindowСontroller().getDocument2();
		Node nextPage = pattern.getNextPageLocator().getNextPage(document, pattern);
		paintableNextPageInnerNode.setNode(nextPage);
	}

	public void selectDataPatternField(IDataPattern pattern, IDataPatternFieldDef[] defs){
		// Replaces the result overlay with the nodes the data extraction controller returns for
		// the given field definitions.
		Collection<Node> result = browserWindow.getDataExtractionController().getDataPatternField( defs);
		setDataPatternNodes(result);
	}
	
	
	public void nodeSelected(Node node) {
		// Moves the default highlight to the given node; the NodeSelectEvent overload also lands
		// here.
		paintableDefault.setNode(node);
	}
	
	
	/**
	 * Specifies style of highlight. It is set of flags.
	 * Defines whether concrete type of highligh will be visible on the surface
	 * @param style - bit-packed flags HIGHLIGHT_* 
	 */

	public void setStyle(int style) {
		// An unchanged style returns at once, so visibility reaches the paintables only when the
		// mask changes.
		if(this.style != style){
			this.style = style;
			
			boolean paintableElementVisible = false;
			boolean paintableNextPageNodeVisible = false;
			boolean paintableResultNodesVisible = false;
			boolean paintableRootNodeVisible = false;
			boolean paintableSelectedNodesVisible = false;
			
			boolean paintableNextPageNodeOuterVisible = false;
			
			boolean paintableNextPageCurrenNodeVisible = false;
			
			boolean paintableTagNodeVisible = false;
		
			// Each flag bit maps to one visibility. For example, style 0x0022 (DEFAULT |
			// ROOT_NODE) shows the default and root highlights and hides the rest.
			if((style & HIGHLIGHT_DEFAULT) != 0){
				paintableElementVisible = true;
			}
			
			if((style & HIGHLIGHT_NEXT_PAGE_NODE) != 0){
				paintableNextPageNodeVisible = true;
			}
			
			if((style & HIGHLIGHT_NEXT_PAGE_OUTER_NODE) != 0){
				paintableNextPageNodeOuterVisible = true;
			}
			
			if((style & HIGHLIGHT_DATA_PATTERNS) != 0){
				paintableResultNodesVisible = true;
			}
			
			if((style & HIGHLIGHT_ROOT_NODE) != 0){
				paintableRootNodeVisible = true;
			}
			
			if((style & HIGHLIGHT_INPUT_NODES) != 0){
				paintableSelectedNodesVisible = true;
			}
			
			if((style & HIGHLIGHT_NEXT_PAGE_CURRENT_NODE) != 0){
				paintableNextPageCurrenNodeVisible = true;
			}
			
			if((style & HIGHLIGHT_TAG_NODE) != 0){
				paintableTagNodeVisible = true;
			}
			
			
			// Checked last, so it overrides every bit handled above: 0x0023 hides everything even
			// though DEFAULT and ROOT_NODE are set.
			if((style & HIGHLIGHT_DISABLED) != 0){
				paintableElementVisible = false;
				paintableNextPageNodeVisible = false;
				paintableResultNodesVisible = false;
				paintableRootNodeVisible = false;
				paintableSelectedNodesVisible = false;
				
				paintableNextPageNodeOuterVisible = false;
				
				paintableNextPageCurrenNodeVisible = false;
				
				paintableTagNodeVisible = false;
			}
					
			paintableDefault.setVisible(paintableElementVisible);
			
			paintableNextPageInnerNode.setVisible(paintableNextPageNodeVisible);
			paintableNextPageNodeOuter.setVisible(paintableNextPageNodeOuterVisible);
			paintableResultNodes.setVisible(paintableResultNodesVisible);
			paintableRoot.setVisible(paintableRootNodeVisible);
			// HIGHLIGHT_INPUT_NODES governs both the single and the multi selected-node overlays.
			paintableSelectedNode.setVisible(paintableSelectedNodesVisible);
			paintableSelectedNodes.setVisible(paintableSelectedNodesVisible);
			
			paintableNextPageCurrentNode.setVisible(paintableNextPageCurrenNodeVisible);
			paintableTagNode.setVisible(paintableTagNodeVisible);
			
			// Lists the names of the set flags joined by " | ". Their order follows the HashMap's
			// iteration, not the flag values.
			if(log.isDebugEnabled()){
				StringBuilder builder = new StringBuilder();
				for(Map.Entry<Integer, String> entry  : styleToName.entrySet()){
					if((entry.getKey() & style) != 0){
						if(builder.length() != 0){
							builder.append(" | ");
						}
						builder.append(entry.getValue());
					}
				}
				log.debug(new StringBuilder(" Style set: [").append(builder).append("]").toString());
			}
			
		}
	}
	
	
	public void setNextPageNode(Node node){
		paintableNextPageInnerNode.setNode(node);
	}
	
	public void setNextPageCurrentNode(Node node){
		paintableNextPageCurrentNode.setNode(node);
	}
	
	public void setTagNode(Node node){
		paintableTagNode.setNode(node);
	}
	public void setNextPageOuterNode(Node node){
		paintableNextPageNodeOuter.setNode(node);
	}
	
	
	public void setDataPatternNodes(Iterable<Node> nodes){
		// Hides the collection while it is emptied and refilled, then restores the visibility it
		// had before. A null argument just clears it.
		boolean oldState = paintableResultNodes.isVisible();
		paintableResultNodes.setVisible(false);
		
		paintableResultNodes.removeAll();
		if(nodes!=null){
			for(Node node : nodes ){
				paintableResultNodes.addNode(node);
			}
		}
		
		paintableResultNodes.setVisible(oldState);
	}
	
	
	public void setRootNode(Node node){
		paintableRoot.setNode(node);
	}
	
	/**
	 * Highlight nodes selected from outside
	 */
	
	public void setSelectedNodes(Iterable<Node> nodes){
		// Same hide, refill and restore sequence as setDataPatternNodes, applied to the
		// selected-nodes overlay.
		boolean oldState = paintableSelectedNodes.isVisible();
		paintableSelectedNodes.setVisible(false);
		
		paintableSelectedNodes.removeAll();
		if(nodes!=null){
			for(Node node : nodes ){
				paintableSelectedNodes.addNode(node);
			}
		}
		paintableSelectedNodes.setVisible(oldState);
		
	}
	
	/**
	 * Highlight node selected from outside
	 */
	public void setSelectedNode(Node node) {
		paintableSelectedNode.setNode(node);
	}
	
	public void nodeSelected(NodeSelectEvent event) {
		// Callback from the navigation controller, registered in initiailize; it forwards the
		// event's node to the default highlight.
		nodeSelected(event.getNode());
	}

	/**
	 * Returns current style definition
	 */

	public int getStyle() {
		return style;
	}

	
	public void setBrowser(ZBrowser browser){
		// Adds all nine paintables to the browser so it draws them. A null browser is ignored.
		if(browser != null){
			browser.addPaintable(paintableDefault);
			browser.addPaintable(paintableNextPageInnerNode);
			browser.addPaintable(paintableResultNodes);
			browser.addPaintable(paintableRoot);
			browser.addPaintable(paintableSelectedNode);
			browser.addPaintable(paintableSelectedNodes);
			browser.addPaintable(paintableNextPageNodeOuter);
			browser.addPaintable(paintableNextPageCurrentNode);
			browser.addPaintable(paintableTagNode);
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Dispatches on the prefix of the changed key. Each branch disposes the old preference
		// item, reloads it, rebuilds the painter and invalidates the canvas so the new look is
		// drawn. Keys that match no prefix are ignored. The prefixes do not shadow each other:
		// "highlight_selected_nodes_$x" fails the "highlight_selected_node_$" test, because 's'
		// differs from '_'.
		if(event.getProperty().startsWith("highlight_default_$")){
			defaultHighlight.dispose();
			defaultHighlight = HighlightPreferences.getDefaultHighlight();
			paintableDefault.setPainter(getPainterFromHLItem(defaultHighlight));
			paintableDefault.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_root_$")){
			rootHighlight.dispose();
			rootHighlight = HighlightPreferences.getRootHighlight();
			paintableRoot.setPainter(getPainterFromHLItem(rootHighlight));
			paintableRoot.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_selected_node_$")){
			patternSelectedNodeHighlight.dispose();
			patternSelectedNodeHighlight = HighlightPreferences.getSelectedNodeHighlight();
			paintableSelectedNode.setPainter(getPainterFromHLItem(patternSelectedNodeHighlight));
			paintableSelectedNode.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_selected_nodes_$")){
			patternSelectedNodesHighlight.dispose();
			patternSelectedNodesHighlight = HighlightPreferences.getSelectedNodesHighlight();
			paintableSelectedNodes.setPainter(getPainterFromHLItem(patternSelectedNodesHighlight));
			paintableSelectedNodes.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_outer_node_$")){
			nextPageOuterHighlight.dispose();
			nextPageOuterHighlight = HighlightPreferences.getNextPageOuterHighlight();
			paintableNextPageNodeOuter.setPainter(getPainterFromHLItem(nextPageOuterHighlight));
			paintableNextPageNodeOuter.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_next_page_node_$")){
			nextPageInnerHighlight.dispose();
			nextPageInnerHighlight = HighlightPreferences.getNextPageInnerHighlight();
			paintableNextPageInnerNode.setPainter(getPainterFromHLItem(nextPageInnerHighlight));
			paintableNextPageInnerNode.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_result_nodes_$")){
			resultHighlight.dispose();
			resultHighlight = HighlightPreferences.getResultHighlight();
			paintableResultNodes.setPainter(getPainterFromHLItem(resultHighlight));
			paintableResultNodes.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_next_page_current_node_$")){
			nextPageCurrentNodeHighlight.dispose();
			nextPageCurrentNodeHighlight = HighlightPreferences.getNextPageCurrentNodeHighlight();
			paintableNextPageCurrentNode.setPainter(getPainterFromHLItem(nextPageCurrentNodeHighlight));
			paintableNextPageCurrentNode.getCanvasPainter().invalidate();
		}
		else if(event.getProperty().startsWith("highlight_tag_node$")){
			patternTagNodeHighlight.dispose();
			patternTagNodeHighlight = HighlightPreferences.getPatternTagNodeHighlight();
			paintableTagNode.setPainter(getPainterFromHLItem(patternTagNodeHighlight));
			paintableTagNode.getCanvasPainter().invalidate();
		}
	}

}
