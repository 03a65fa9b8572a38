/*
 * Stand-in for Internet Explorer: one loaded document of a browser or frame, parsed with jsoup, with
 * one stand-in object per node (stable identity), its window, and the document events that
 * 001_ralsaro listens for (element handlers, then the HTMLDocumentEvents2 sinks) with their default
 * actions: link clicks navigate, submit buttons fire onsubmit and submit, checkboxes toggle.
 */
package com.ralsaro.stubs.ie;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.Variant;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

final class Page {
	/** HTMLDocumentEvents2 DISPIDs of the events a sink is told about. */
	private static final Map<String, Integer> SINK_DISPIDS = Map.of("click", -600, "keydown", -602,
			"keypress", -603, "keyup", -604);

	final BrowserObj browser;
	final String url;
	final String referrer;
	final Document jdoc;
	final DocObj doc;
	final ComObj.WinObj window;
	final Map<Element, BrowserObj> frames = new LinkedHashMap<Element, BrowserObj>();
	private final Map<Node, NodeObj> nodes = new IdentityHashMap<Node, NodeObj>();
	/** Every object of this page and its frames' browsers, freed at unload unless still referenced. */
	private final List<ComObj> objects = new ArrayList<ComObj>();
	String readyState = "loading";
	String cookie = "";
	ComObj.EventObj event;

	Page(BrowserObj browser, String url, String referrer, Document jdoc) {
		this.browser = browser;
		this.url = url;
		this.referrer = referrer;
		this.jdoc = jdoc;
		jdoc.outputSettings().prettyPrint(false);
		doc = own(new DocObj(this));
		window = own(new ComObj.WinObj(this));
	}

	<T extends ComObj> T own(T object) {
		objects.add(object);
		return object;
	}

	NodeObj obj(Node node) {
		return node == null ? null : nodes.computeIfAbsent(node, n -> own(new NodeObj(this, n)));
	}

	/** As the engine shows them: the document has only HTML; blank text counts only in PRE and TEXTAREA. */
	List<NodeObj> children(Node node) {
		List<NodeObj> result = new ArrayList<NodeObj>();
		if (node instanceof Document) {
			result.add(obj(jdoc.child(0)));
			return result;
		}
		boolean keepBlank = node instanceof Element && ((Element) node).is("pre, textarea");
		for (Node child : node.childNodes()) {
			if (child instanceof Element || child instanceof Comment
					|| child instanceof TextNode && (keepBlank || !((TextNode) child).isBlank())) {
				result.add(obj(child));
			}
		}
		return result;
	}

	/**
	 * Calls the on{type} handlers from the target up to the document with window.event set, then the
	 * document sinks. False when a sink wrote VT_BOOL false as result (cancel the default action).
	 */
	boolean dispatch(NodeObj target, String type, ComObj.EventObj evt) {
		ComObj.EventObj e = evt != null ? evt : own(new ComObj.EventObj(type));
		e.type = type;
		e.srcElement = target.handle;
		ComObj.EventObj previous = event;
		event = e;
		try {
			for (ComObj o = target; o != null; o = o.parentObj()) {
				if (o.heldAddress("on" + type) != 0) {
					Com.invokeHandler(o.heldAddress("on" + type), 0);
				}
			}
			boolean go = true;
			Integer dispId = SINK_DISPIDS.get(type);
			for (int sink : dispId == null ? List.<Integer>of() : doc.connectionPoint.sinks()) {
				Variant result = Com.invokeHandler(sink, dispId);
				if (result.getType() == OLE.VT_BOOL && !result.getBoolean()) {
					go = false;
				}
			}
			return go;
		} finally {
			event = previous;
		}
	}

	/** A user click: the click event, then its default action unless a sink cancelled it. */
	void click(NodeObj target) {
		if (!dispatch(target, "click", null)) {
			return;
		}
		Element el = target.element();
		String type = target.type();
		boolean input = el.tagName().equals("input");
		if (input && type.equals("checkbox")) {
			target.setChecked(!target.checked());
		} else if (input && type.equals("radio")) {
			target.setChecked(true);
		}
		Element form = el.closest("form");
		if (form != null && (input && (type.equals("submit") || type.equals("image"))
				|| el.tagName().equals("button") && type.equals("submit"))) {
			dispatch(obj(form), "submit", null);
			submit(form, el);
			return;
		}
		Element a = el.closest("a[href]");
		if (a != null && !a.attr("href").trim().toLowerCase().startsWith("javascript:")) {
			browser.navigate(a.absUrl("href"), target(a), null, url);
		}
	}

	private String target(Element el) {
		Element base = jdoc.selectFirst("base[target]");
		return el.hasAttr("target") || base == null ? el.attr("target") : base.attr("target");
	}

	/** Submits the form's current state; form.submit() comes here without onsubmit. */
	void submit(Element form, Element submitter) {
		StringBuilder query = new StringBuilder();
		List<Element> controls = form instanceof FormElement ? ((FormElement) form).elements()
				: form.select("input, select, textarea, button");
		for (Element control : controls) {
			String name = control.attr("name");
			if (name.isEmpty() || control.hasAttr("disabled")) {
				continue;
			}
			NodeObj o = obj(control);
			String type = o.type();
			if (control.tagName().equals("select")) {
				for (Element option : o.selectedOptions()) {
					append(query, name, obj(option).value());
				}
			} else if (type.equals("checkbox") || type.equals("radio")) {
				if (o.checked()) {
					append(query, name, o.value());
				}
			} else if (control.tagName().equals("button") || type.matches("submit|image|reset|button")) {
				if (control == submitter) {
					append(query, name, o.value());
				}
			} else if (!type.equals("file")) {
				append(query, name, o.value());
			}
		}
		String action = form.absUrl("action").isEmpty() ? url : form.absUrl("action");
		if (form.attr("method").equalsIgnoreCase("post") && action.startsWith("http")) {
			browser.navigate(action, target(form), query.toString(), url);
		} else {
			action = action.replaceAll("[?#].*", "");
			browser.navigate(action + "?" + query, target(form), null, url);
		}
	}

	private static void append(StringBuilder query, String name, String value) {
		query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
				.append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	/**
	 * The engine drops a discarded document's handlers and sinks, its frames' documents, and every
	 * object no one holds a reference to any more.
	 */
	void unload() {
		for (NodeObj o : nodes.values()) {
			o.releaseHeld();
		}
		doc.releaseHeld();
		for (int sink : doc.connectionPoint.sinks()) {
			Com.release(sink);
		}
		doc.connectionPoint.sinks.clear();
		for (BrowserObj frame : frames.values()) {
			if (frame.page != null) {
				frame.page.unload();
			}
		}
		for (ComObj object : objects) {
			if (object.refs == 0) {
				Com.unregister(object.handle);
			}
		}
	}
}
