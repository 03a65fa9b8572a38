/*
 * Stand-in for Internet Explorer: the document object of a page (IHTMLDocument2 as 004_ie6's
 * HTMLDocumentImp and 001_ralsaro's Frame and ZBrowser call it), with its HTMLDocumentEvents2
 * connection point.
 */
package com.ralsaro.stubs.ie;

import java.util.Set;

import org.eclipse.swt.ole.win32.Variant;

final class DocObj extends ComObj {
	private static final Set<String> NAMES = Set.of("nodename", "nodetype", "nodevalue", "parentnode",
			"firstchild", "lastchild", "previoussibling", "nextsibling", "ownerdocument", "childnodes",
			"attributes", "title", "referrer", "domain", "url", "cookie", "readystate", "body",
			"documentelement", "parentwindow", "contains", "createeventobject", "onreadystatechange",
			"onafterupdate", "onbeforeupdate", "onclick", "onkeydown", "onkeypress", "onkeyup");

	final Page page;
	final CpObj connectionPoint;
	private final ListObj childNodes;

	DocObj(Page page) {
		this.page = page;
		connectionPoint = page.own(new CpObj());
		childNodes = page.own(new ListObj(() -> page.children(page.jdoc), false));
	}

	boolean answers(String iid) {
		return super.answers(iid) || iid.equals(Com.IID_IHTMLDOCUMENT2)
				|| iid.equals(Com.IID_ICONNECTIONPOINTCONTAINER) || iid.equals(Com.IID_IHTMLDOMNODE);
	}

	boolean knows(String name) {
		return NAMES.contains(name);
	}

	Variant get(String name) {
		switch (name) {
		case "nodename":
			return str("#document");
		case "nodetype":
			return new Variant(9);
		case "firstchild":
		case "lastchild":
		case "documentelement":
			return Com.disp(page.obj(page.jdoc.child(0)));
		case "childnodes":
			return Com.disp(childNodes);
		case "title":
			return str(page.jdoc.title());
		case "referrer":
			return str(page.referrer);
		case "domain":
			return str(page.url.matches("\\w+://.*") ? page.url.replaceFirst("\\w+://([^/:?#]*).*", "$1") : "");
		case "url":
			return str(page.url);
		case "cookie":
			return str(page.cookie);
		case "readystate":
			return str(page.readyState);
		case "body":
			return Com.disp(page.obj(page.jdoc.body()));
		case "parentwindow":
			return Com.disp(page.window);
		default:
			return name.startsWith("on") ? getHeld(name) : Com.NULL();
		}
	}

	void put(String name, Variant value) {
		if (name.startsWith("on")) {
			putHeld(name, value);
		} else if (name.equals("title")) {
			page.jdoc.title(value.getString());
		} else if (name.equals("cookie")) {
			// Assigning document.cookie in Internet Explorer adds or updates the one cookie named
			// in the string and reading it returns all cookies, while this stub replaces and
			// returns the whole assigned string.
			page.cookie = value.getString();
		}
	}

	Variant call(String name, Variant[] args) {
		if (name.equals("contains")) {
			ComObj node = Com.obj(args[0]);
			return new Variant(node instanceof NodeObj && ((NodeObj) node).page == page);
		}
		if (name.equals("createeventobject")) {
			return Com.disp(page.own(new EventObj(null)));
		}
		return get(name);
	}
}
