/*
 * Carries one navigation step to ILocationListener callbacks: the URL, the owning browser and
 * frame, whether the document is top-level, a document node, and full-document and error flags.
 * Every value comes in through the constructor and is exposed only by getters.
 */
package com.ralsaro.browser;

import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;

/**Custom event for local document changing
 */
public class ZLocationEvent {
	public static final int BEFORE_NAVIGATE = 0;

	private String url;
	private boolean error;
	private IBrowser browser; // browser instance
	private boolean top; // if document is top
	private IFrame frame;
	/**
	 * it is like document object model but don't link to iframe parts
	 *
	 * @see #isFullDocument()
	 */
	private Node document;

	/**
	 * Read through isFullDocument alongside document, to tell which kind of node the event
	 * carries.
	 */
	private boolean fullDocument;

	/**
	 * Parameter order differs from field order, with url third and error last, so callers must
	 * match positions; no argument is checked for null.
	 */
	public ZLocationEvent(IBrowser browser, Node document, String url, boolean top, IFrame frame, boolean fullDocument, boolean error) {
		this.url = url;
		this.browser = browser;
		this.top = top;
		this.document = document;
		this.frame = frame;
		this.fullDocument = fullDocument;
		this.error = error;
	}

	public String getUrl() {
		return url;
	}

	public IBrowser getBrowser() {
		return browser;
	}

	public boolean isTop() {
		return top;
	}

	public Node getDocument() {
		return document;
	}

	public IFrame getFrame() {
		return frame;
	}

	public boolean isFullDocument() {
		return fullDocument;
	}

	public boolean isError() {
		return error;
	}

	/**
	 * Prints only url, top, error and fullDoc; browser, frame and document are left out.
	 */
	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("url", url).append("top", top).append("error", error)
				.append("fullDoc", fullDocument).toString();
	}
}
