/*
 * Holds one list per browser event type and gives each list a pair of synchronized methods to
 * register and unregister listeners. Each add asserts that the listener is not yet in its list,
 * and each remove asserts that it is. A duplicate add, or removing a listener that was never
 * registered, therefore throws Eclipse's assertion failure instead of being ignored. The lists are
 * protected so that a subclass can walk them when it dispatches events. This class never fires any
 * event itself.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.IKeyDownListener;
import com.ralsaro.browser.INodeClickListener;
import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.IProgressListener;
import com.ralsaro.browser.IStatusLineListener;
import com.ralsaro.browser.ISubmitListener;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.model.ILocationErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * Keeps the listeners registered for the events of a browser window.
 * A listener may be registered only once.
 */
public abstract class AbstractBrowserController  extends BrowserWindowAbstractController {
		/**
		 * Listener lists, one per event type. ArrayList keeps registration order, which is the
		 * order a dispatching subclass visits them in. This class changes the lists only inside
		 * the synchronized methods below.
		 */
		protected List<ILocationChangedListener> locationChangedListeners = new ArrayList<ILocationChangedListener>();
		protected List<ILocationErrorListener> locationErrorListeners = new ArrayList<ILocationErrorListener>();
		protected List<ILocationChangingListener> locationChangingListeners = new ArrayList<ILocationChangingListener>();
		protected List<INodeSelectListener> nodeSelectListeners = new ArrayList<INodeSelectListener>();
		protected List<INodeClickListener> nodeClickListeners = new ArrayList<INodeClickListener>();
		protected List<IProgressListener> progressListeners = new ArrayList<IProgressListener>();
		protected List<IDocumentChangedListener> documentChangedListeners = new ArrayList<IDocumentChangedListener>();
		protected List<IKeyDownListener> keyDownListeners = new ArrayList<IKeyDownListener>();
		protected List<ISubmitListener> submitListeners = new ArrayList<ISubmitListener>();
		
		protected List<IStatusLineListener> statusLineListeners = new ArrayList<IStatusLineListener>();
		
		/**
		 * Passes the window on to the base class, which keeps it in browserWindow.
		 */
		public AbstractBrowserController(BrowserWindow browserWindow) {
			super(browserWindow);
		}
		
		/**
		 * Synchronized on this controller, so add and remove calls on any of the lists run one at
		 * a time. The contains check is a linear scan using equals, so two distinct listeners that
		 * are equal count as a duplicate.
		 */
		public synchronized void addLocationChangedListener(ILocationChangedListener listener) {
			Assert.isTrue(!locationChangedListeners.contains(listener));
			locationChangedListeners.add(listener);		
		}
				
		/**
		 * ArrayList.remove drops the first equal element. Because add rejects duplicates, that is
		 * the only copy.
		 */
		public synchronized void removeLocationChangedListener(ILocationChangedListener listener) {
			Assert.isTrue(locationChangedListeners.contains(listener));
			locationChangedListeners.remove(listener);
		}
		
		public synchronized void addLocationChangingListener(ILocationChangingListener listener) {
			Assert.isTrue(!locationChangingListeners.contains(listener));		
			locationChangingListeners.add(listener);
		}
				
		public synchronized void removeLocationChangingListener(ILocationChangingListener listener) {
			Assert.isTrue(locationChangingListeners.contains(listener));
			locationChangingListeners.remove(listener);
		}
		
		public synchronized void addLocationErrorListener(ILocationErrorListener listener) {
			Assert.isTrue(!locationErrorListeners.contains(listener));
			
			locationErrorListeners.add(listener);		
		}
				
		public synchronized void removeLocationErrorListener(ILocationErrorListener listener) {
			Assert.isTrue(locationErrorListeners.contains(listener));
			locationErrorListeners.remove(listener);
		}

		public synchronized void addSelectNodeListener(INodeSelectListener listener) {
			Assert.isTrue(!nodeSelectListeners.contains(listener));
			nodeSelectListeners.add(listener);
		}

		
		public synchronized void removeSelectNodeListener(INodeSelectListener listener) {
			Assert.isTrue(nodeSelectListeners.contains(listener));
			nodeSelectListeners.remove(listener);
		}

		public synchronized void addNodeClickListener(INodeClickListener listener) {
			Assert.isTrue(!nodeClickListeners.contains(listener));
			nodeClickListeners.add(listener);
		}

		
		public synchronized void removeNodeClickListener(INodeClickListener listener) {
			Assert.isTrue(nodeClickListeners.contains(listener));
			nodeClickListeners.remove(listener);
		}
		
		public synchronized void addDocumentChangedListener(IDocumentChangedListener listener) {
			Assert.isTrue(!documentChangedListeners.contains(listener));			
			documentChangedListeners.add(listener);
		}

		
		public synchronized void removeDocumentChangedListener(IDocumentChangedListener listener) {
			Assert.isTrue(documentChangedListeners.contains(listener));
			documentChangedListeners.remove(listener);
		}

		public synchronized void addProgressListener(IProgressListener listener) {
			Assert.isTrue(!progressListeners.contains(listener));			
			progressListeners.add(listener);
		}

		
		public synchronized void removeProgressListener(IProgressListener listener) {
			Assert.isTrue(progressListeners.contains(listener));
			progressListeners.remove(listener);
		}
		
		/**
		 * Key down listeners follow the same rule: registering the same instance twice fails the
		 * assertion before the list changes.
		 */
		public synchronized void addKeyDownListener(IKeyDownListener listener) {
			Assert.isTrue(!keyDownListeners.contains(listener));			
			keyDownListeners.add(listener);
		}

		
		public synchronized void removeKeyDownListener(IKeyDownListener listener) {
			Assert.isTrue(keyDownListeners.contains(listener));
			keyDownListeners.remove(listener);
		}
		
		public synchronized void addSubmitListener(ISubmitListener listener) {
			Assert.isTrue(!submitListeners.contains(listener));			
			submitListeners.add(listener);
		}

		
		public synchronized void removeSubmitListener(ISubmitListener listener) {
			Assert.isTrue(submitListeners.contains(listener));
			submitListeners.remove(listener);
		}
		
		public synchronized void addStatusLineListener(IStatusLineListener listener) {
			Assert.isTrue(!statusLineListeners.contains(listener));			
			statusLineListeners.add(listener);
		}

		
		/**
		 * Removing from an empty list fails the assertion, since contains returns false.
		 */
		public synchronized void removeStatusLineListener(IStatusLineListener listener) {
			Assert.isTrue(statusLineListeners.contains(listener));
			statusLineListeners.remove(listener);
		}
}
