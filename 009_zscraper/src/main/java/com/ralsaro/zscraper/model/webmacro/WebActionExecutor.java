/*
 * Replays recorded actions against one browser and one document, both fixed at construction.
 * execute picks a branch by the action's class, resolves its NodePath with NodeSelector and acts
 * only on the first matching node. It clicks IClickable nodes, fires key-down events through the
 * browser, or submits forms. Actions of other classes, unresolved paths and nodes of an unexpected
 * type are ignored and raise no exception.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IClickable;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;

public class WebActionExecutor {
	private static Logger log = Logger.getLogger(WebActionExecutor.class);
    private ZBrowser browser;
    /**
     * Root that every NodePath is resolved against; there is no setter, so a newly loaded page
     * needs a new executor.
     */
    private Node document;

    public WebActionExecutor( ZBrowser browser, Node document )
    {
        this.browser = browser;
        this.document = document;
    }

    public void execute( IWebAction webAction )
    {
        if ( webAction instanceof NodeClickAction )
        {
            NodeClickAction mca = (NodeClickAction)webAction;
            Node[] nodes = NodeSelector.getNode( document, mca.getNodePath() );
            // A null or empty lookup result makes the click a no-op.
            if(nodes != null && nodes.length > 0)
            {
                // Select and option nodes are tested first, so they are skipped even when they
                // also implement IClickable.
                if(nodes[0] instanceof HTMLSelectElement ||
                		nodes[0] instanceof HTMLOptionElement) {
                	//select / option nodes are not clicked
                	log.debug("Input node skipped - " 
                			+ nodes[0] + "[" + NodeSelector.getNodePath(nodes[0]) + "]");
                } else if (nodes[0] instanceof IClickable){
                	IClickable clickabe = (IClickable)nodes[0];
                	log.debug("Clicked at node - " 
                			+ nodes[0] + "[" + NodeSelector.getNodePath(nodes[0]) + "]");
                	clickabe.click();
                }
            }
        } else if (webAction instanceof KeyPressAction) {
        	
            KeyPressAction kpa = (KeyPressAction)webAction;
            Node[] nodes = NodeSelector.getNode( document, kpa.getNodePath() );
            if(nodes != null && nodes.length > 0)
               if (nodes[0] instanceof IClickable){
	            	log.debug("Key - " + kpa.getKeyCode()
	            			+ " pressed at node - " 
	            			+ nodes[0] + "[" + NodeSelector.getNodePath(nodes[0]) + "]");
	            	browser.fireKeyDownEvent(nodes[0], kpa.getKeyCode());
               }
        } else if (webAction instanceof SubmitAction) {
        	
            SubmitAction sa = (SubmitAction)webAction;
            Node[] nodes = NodeSelector.getNode( document, sa.getNodePath() );
            // A path that resolves to anything other than an HTMLFormElement is ignored.
            if(nodes != null && nodes.length > 0 && nodes[0] instanceof HTMLFormElement)
            {
            	HTMLFormElement form = (HTMLFormElement)nodes[0];
            	log.debug("Form submitted - " 
            			+ nodes[0] + "[" + NodeSelector.getNodePath(nodes[0]) + "]");
            	form.submit();
            }
        }
    }

}
