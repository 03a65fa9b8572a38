package com.ralsaro.ie6;

import com.ralsaro.ie6.dom.NamedNodeMapImp;
import com.ralsaro.ie6.dom.NodeListImp;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLElement;

/**
 * Maintains IDispatch cache for a given IHTMLDOMNode object (document).
 * Methods which return a DOM node, such as document.getElementsByID, always return
 * the same object for the same element and document. This greatly simplifies
 * the increment of reference.
 */
public class IE6DocumentContext {
	private static Logger log = Logger.getLogger(IE6DocumentContext.class);

	/**
	 * Keys are each object's IUnknown pointer and values the Dispatcher wrapping it, giving one
	 * wrapper per COM identity.
	 */
	protected /*Map<Integer, Object>*/ HashMap objectCache = new HashMap();
	
	/**
	 * Generates a unique ID for a given object. Two objects with the same 
	 * unique ID implies they are the same object.
	 */
	private synchronized Integer getObjectUniqueID(IDispatch disp) {
		// Querying IUnknown gives the same pointer for the same object through any interface, so
		// the address serves as identity. The added reference is released at once.
		int[] refNum = new int[1];

		disp.QueryInterface(COM.IIDIUnknown, refNum);
		
		Integer ref = new Integer(refNum[0]);
		new IUnknown(refNum[0]).Release();
	
		return ref;
	}
	
	private synchronized boolean containsObject(IDispatch node) {
		return objectCache.containsKey(getObjectUniqueID(node));
	}
	
	public synchronized HashMap getObjectCache() {
		return objectCache;
	}
	
	/**
	 * A cache miss returns null. All callers shown hold the lock.
	 */
	private Dispatcher getObject(IDispatch disp) {
		if (disp == null) {
			return null;
		}
		else {
			return (Dispatcher) objectCache.get(getObjectUniqueID(disp));
		}
	}
	
	/**
	 * Adds to the cache.
	 */
	public synchronized void addObjectToCache(Dispatcher disp) {
		// A second wrapper for the same COM object fails this assertion, so callers check the
		// cache before constructing.
		Integer ref = getObjectUniqueID(disp);
		Assert.isTrue(!objectCache.containsKey(ref));
		
		objectCache.put(ref, disp);
	}
	
	/**
	 * This method generically creates an object and either adds it to the
	 * cache or retrieves it from the cache.
	 */
	public synchronized Object getObject(Class cl, IDispatch disp) {
		// Wrapper function for handling NULL value
		if (null == disp)  
			return null;
					
		// Consumes the caller's reference: disp is released on both paths, so a new wrapper must
		// AddRef in its constructor. cl needs a public (IDispatch, IE6DocumentContext)
		// constructor.
		Object retVal;
		if (containsObject(disp)) { // the cache already contains the node
			retVal = getObject(disp);
		}
		else {
		    try {
		        Class[] paramClasses = new Class[] {IDispatch.class, IE6DocumentContext.class};
		        Constructor c = cl.getConstructor(paramClasses);
		        retVal = c.newInstance(new Object[] {disp, this});
		    }
		    catch (Exception e) {
		        throw new RuntimeException(e);
		    }
		}		
	
		int rc = disp.Release();
		// this should never happen (classes should always use the convenience
		// disp.AddRef() in their constructors). 
		if (rc < 0) {	
			log.fatal("Invalid reference num - " + rc + ", " + disp);
		}
		
		return retVal;
	}
	
	/**
	 * Same ownership rule as getObject: the passed reference is released whether the node was
	 * cached or new.
	 */
	public synchronized Node getNode(IDispatch disp) {
		if (null == disp) return null;
		
		Node node;
		if (containsObject(disp)) {
			node = (Node) getObject(disp);
		}
		else {
			node = ElementFactory.createNode(disp, this);
		}		

		int rc = disp.Release();
		if (rc < 0) {	// should never happen (node classes call AddRef())
			log.fatal("Invalid reference num - " + rc + ", " + disp);
		}
		
		return node;
	}
	
	public synchronized NodeList getNodeList(IDispatch disp) {
		return (NodeList) getObject(NodeListImp.class, disp);
	}

	public synchronized NamedNodeMap getNamedNodeMap(IDispatch disp) {
		return (NamedNodeMap) getObject(NamedNodeMapImp.class, disp);
	}
	
	/**
	 * Clears the context. Failure to do so leaves the cached COM objects
	 * unreleased.
	 *
	 */
	public synchronized void dispose() {
		// Each cached wrapper should hold exactly one reference, so a nonzero count after Release
		// is only logged. The size is logged before clearing.
		Iterator it = objectCache.values().iterator();
		while (it.hasNext()) {
			IDispatch node = (IDispatch) it.next();
			int rc = node.Release();
			if (0 != rc) {
				log.fatal("Disposing: node not purged: " + node + ", " + rc);
			}
		}
		
		log.debug("Cache cleared, " + objectCache.size() + " items");
		objectCache.clear();
	}

	public synchronized HTMLElement getElement(IDispatch dispProperty) {
		return (HTMLElement) getNode(dispProperty);
	}
	
	/**
	 * obj must be an IDispatch. Objects not in the cache are neither removed nor released.
	 */
	public synchronized void purgeObject(Object obj) {
		if (null == obj)
			return;
		
		IDispatch node = (IDispatch) obj;
		if (containsObject(node)) {
			objectCache.remove(getObjectUniqueID(node));
			int rc = node.Release();
			if (rc != 0) { // the final release in object must occur in every case
				log.fatal("Node not purged: " + node + " - " + rc);
			}			
		}
	}
	
	
	
	/**
	 * Same per-node rule as purgeObject; nodes not in the cache are skipped.
	 */
	public synchronized void purgeNodes(Collection<Node> nodes) {
		log.debug("Purging objects, " + nodes.size() + " objects purged");
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			IDispatch node = (IDispatch) it.next();
			
			if (containsObject(node)) {
				IDispatch n2 = (IDispatch) objectCache.remove(getObjectUniqueID(node));
				Assert.isTrue(n2 != null);
				int rc = node.Release();
				if (rc != 0) { // the final release in object must occur in every case
					log.fatal("Purge nodes: node not purged: " + node + " - " + rc);
				}
			}
		}
	}
		
	public synchronized void purgeNodes(Node[] nodes) {
		log.debug("Purging objects, " + nodes.length + " objects purged");
		for (int n = 0; n < nodes.length; n++) {
			IDispatch node = (IDispatch) nodes[n];
			
			if (containsObject(node)) {
				IDispatch n2 = (IDispatch) objectCache.remove(getObjectUniqueID(node));
				Assert.isTrue(n2 != null);
				int rc = node.Release();
				if (rc != 0) { // the final release in object must occur in every case
					log.fatal("Purge nodes: node not purged: " + node + " - " + rc);
				}
			}
		}		
	}

	/**
	 * AddRef followed by Release reads the current count without changing it.
	 */
	public synchronized void showCacheState(PrintStream ps) {
		ps.println("cache size = " + objectCache.size());
		Iterator it = objectCache.values().iterator();
		while (it.hasNext()) {
			IDispatch key = (IDispatch) it.next();
			key.AddRef();
			int n = key.Release();
			ps.println(key +  " - " + n);
		}
	}
}
