/*
 * Describes a document change in a ZBrowser: the browser, an int type (RESET or LOADED) and the
 * root DOM node, all set only by the constructor.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.browser.imp.ZBrowser;

import org.w3c.dom.Node;

/**
 * 
 * Document changing event 
 *
 */
public class DocumentChangedEvent {

	/**
	 * Document reset
	 */
	public static final int RESET=1;

	/**
	 * Document Loaded
	 */
	public static final int LOADED=2;
	
	private ZBrowser browser;
	private Node document;
	private int type;
	/**
	 * Arguments come in the order browser, type, document, which differs from the order of the
	 * fields.
	 */
	public DocumentChangedEvent(ZBrowser browser,int type,Node document){
		this.browser = browser;
		this.document = document;
		this.type = type;
	}
	public ZBrowser getBrowser() {
		return browser;
	}
	public Node getDocument() {
		return document;
	}
	public int getType() {
		return type;
	}
	
}
