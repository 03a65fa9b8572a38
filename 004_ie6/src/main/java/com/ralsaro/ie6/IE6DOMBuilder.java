package com.ralsaro.ie6;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLElement;

/**
 * Helper class for building the DOM from a IDispatch object returned by MSHTML methods.
 */
public class IE6DOMBuilder {
    static {
        // The native methods below need the ie6dom library, loaded once at class initialization;
        // if it is missing, the class fails to load.
        System.loadLibrary("ie6dom");
    }
    
	/**
	 * The AddRef balances the Release inside getNode, so the caller keeps its reference to disp.
	 * Returns the owner document after every descendant has been numbered.
	 */
	public static Node buildDOM2(IDispatch disp, IE6DocumentContext docCon) {
		disp.AddRef();
		HTMLElement elem = (HTMLElement) docCon.getNode(disp);
		Document doc = elem.getOwnerDocument();
		enumerateNodes(doc);

		return doc;
	}    

    public static native void traceEventInterfaces(long pDispatch);
    
    public static boolean isCachedNodeList() {
        return true;
    }
	
	/** 
	 * Enumerates all descendants nodes (child, grandchild, etc) and assigns
	 * appropriate values.
	 */
	private static void enumerateNodes(Node currentNode) {
		// The hashtable stores the number of children of a given type for
		// the current parent. This is used for enumerating siblings (i.e.
		// children having the same name).
		Map/*<String, Integer>*/ siblingCountHash = new HashMap();
		// Each child gets its index among earlier siblings with the same node name. For children
		// p, div, p the numbers are 0, 0, 1. Every child must implement IEnumeratedNode.
		NodeList childList = currentNode.getChildNodes();
		if (childList != null) {
			for (int i = 0; i < childList.getLength(); i++) {
				Node child = childList.item(i);
				
				// recursively enumerate children of current child 
				enumerateNodes(child);

				// assign child Number
				if (!siblingCountHash.containsKey(child.getNodeName())) {
					siblingCountHash.put(child.getNodeName(), new Integer(0));
				}
				int childNum = ((Integer) siblingCountHash.get(child.getNodeName())).intValue();
				
				((IEnumeratedNode)child).setNodeNum(childNum);
				
				siblingCountHash.put(child.getNodeName(), new Integer(childNum + 1));
			}
		}		
		
		return;
	}
    
    /**
     * For debugging only.
     */
	public static void showTree(Node node, String prefix) {
		System.out.println(prefix + node.getNodeName());
		NodeList nodeList = node.getChildNodes();
		NodeList list = node.getChildNodes();
		NodeList map = node.getChildNodes();
		for (int i = 0, n = nodeList.getLength(); i < n; i++) {
			Node child = nodeList.item(i);
			showTree(child, prefix+"\t");
		}
	}
	
    private static native long internalParseHTML(String html);
	
	public static Node buildDOM(String html, IE6DocumentContext ctx) {
		int addr = (int)internalParseHTML(html);
		IDispatch disp = new IDispatch(addr);
		
		return buildDOM2(disp, ctx);
	}

	/**
	 * Builds HTML DOM tree from a given file.
	 */
	public static Node buildDOM(File file, IE6DocumentContext ctx) {
		// Lines are joined with their line breaks kept. On a read error the trace is printed and
		// whatever was read is still parsed.
		StringBuffer buff = new StringBuffer();
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				buff.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return buildDOM(buff.toString(), ctx);
	}
	
}
