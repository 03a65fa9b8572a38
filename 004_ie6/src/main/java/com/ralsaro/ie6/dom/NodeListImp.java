/*
 * Presents a browser node collection reached through an OLE IDispatch as a DOM NodeList, resolving
 * each item to a node wrapper through the document context. When IE6DOMBuilder.isCachedNodeList()
 * is set at construction, every item is fetched once into a list, and later reads come from that
 * snapshot instead of the live collection. Lookups by tag name and per-name node number build a
 * second index over the snapshot on first use, so getNodes and getNode only work on a cached list.
 * Release and resetCache drop the snapshot, after which item and getLength read the live
 * collection again.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.IE6DOMBuilder;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IEnumeratedNode;
import com.ralsaro.ie6.IEnumeratedNodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListImp extends Dispatcher implements NodeList, IEnumeratedNodeList {
    /**
     * True while childCache holds a snapshot; it switches item and getLength from live property
     * reads to the list.
     */
    private boolean cached = false;

    /**
     * True once childNamedNodes has been filled from childCache.
     */
    private boolean cachedEnumerated = false;

    private List<Node> childCache = null;

    /**
     * Index over the snapshot: lowercased node name mapped to a map from each node's enumeration
     * number to the node.
     */
    private Map<String, Map<Integer, Node>> childNamedNodes = null;

    public NodeListImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
        if (IE6DOMBuilder.isCachedNodeList()) {
            cacheNodes();
        }
    }

    private void cacheNodes() {
        // Runs before cached is set, so this reads the live length property.
        int length = getLength();
        childCache = new ArrayList<Node>(length);
        // Created empty here and filled only on the first getNodes call.
        childNamedNodes = new HashMap<String, Map<Integer, Node>>();
        for (int i = 0; i < length; i++) {
            IDispatch disp = getIndexedDispProperty("item", i);
            childCache.add(documentContext.getNode(disp));
        }
        cached = true;
    }

    private void cacheEnumeratedNodes() {
        for (Node node : childCache) {
            // Keys are lowercased, so DIV and div share one bucket; for example DIV #0, div #1 and
            // SPAN #0 give {div: {0, 1}, span: {0}}.
            String nodeName = node.getNodeName().toLowerCase();
            if (!childNamedNodes.containsKey(nodeName)) {
                childNamedNodes.put(nodeName, new HashMap<Integer, Node>());
            }
            // Every cached node must implement IEnumeratedNode or this cast throws
            // ClassCastException; a repeated number under one name keeps only the last node.
            childNamedNodes.get(nodeName).put(((IEnumeratedNode) node).getNodeNum(), node);
        }
        cachedEnumerated = true;
    }

    public int Release() {
        int ref = super.Release();
        // Caches are freed only when the reference count reaches zero and a snapshot exists.
        if (ref == 0 && cached) {
            childCache.clear();
            childCache = null;
            childNamedNodes.clear();
            childNamedNodes = null;
            cached = false;
        }
        return ref;
    }

    public Node item(int index) {
        if (cached) {
            // An out-of-range index throws IndexOutOfBoundsException here.
            return childCache.get(index);
        } else {
            return documentContext.getNode(getIndexedDispProperty("item", index));
        }
    }

    public int getLength() {
        if (cached) {
            return childCache.size();
        } else {
            return getIntProperty("length");
        }
    }

    public Node getNode(String tagName, int tagNum) {
        Node[] nodes = getNodes(tagName, tagNum);
        // When tagNum is -1 or tagName is "*", several nodes can match, and the one returned
        // follows HashMap iteration order.
        if (nodes == null || nodes.length == 0) {
            return null;
        } else {
            return nodes[0];
        }
    }

    public Node[] getNodes(String tagName) {
        return getNodes(tagName, -1);
    }

    public void resetCache() {
        childCache = null;
        childNamedNodes = null;
        cached = false;
    }

    public Node[] getNodes(String tagName, int tagNum) {
        // Requires a snapshot, so this throws when caching was off at construction, or after
        // Release or resetCache.
        if (!cached)
            throw new RuntimeException("NodeList not cached");
        if (!cachedEnumerated) {
            cacheEnumeratedNodes();
        }
        List<Node> result = new ArrayList<Node>();
        // "*" is matched exactly and takes every name; any other name is compared in lowercase.
        if (tagName.equals("*")) {
            for (Map<Integer, Node> nodes : childNamedNodes.values()) {
                addNodes(tagNum, result, nodes);
            }
        } else {
            Map<Integer, Node> nodes = childNamedNodes.get(tagName.toLowerCase());
            if (nodes != null) {
                addNodes(tagNum, result, nodes);
            }
        }
        return result.toArray(new Node[result.size()]);
    }

    private void addNodes(int tagNum, List<Node> result, Map<Integer, Node> nodes) {
        // -1 means every number under the name; any other value picks at most one node.
        if (tagNum == -1) {
            result.addAll(nodes.values());
        } else {
            if (nodes.containsKey(tagNum)) {
                result.add(nodes.get(tagNum));
            }
        }
    }
}
