/*
 * Stand-in for Internet Explorer: an element, text node or comment of a page (IHTMLDOMNode,
 * IHTMLElement and the type-specific interfaces as 004_ie6's node classes call them), with the form
 * state (value, checked, selected) kept here over the defaults of the markup.
 */
package com.ralsaro.stubs.ie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.ole.win32.Variant;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * Answers late-bound calls on one node object, with names in lower case: answers and knows decide
 * which interfaces and names apply for the node kind and tag, and get, put and call then switch on
 * those same names, with call falling back to get for any other name. Reads of value, checked and
 * selected use the field once it has been set and the markup otherwise, and writes to these three
 * never touch the markup. Other nodes' objects come from page.obj, so each node keeps a single
 * object, and through it radio groups and select options clear one another's fields.
 */
final class NodeObj extends ComObj {
	private static final Set<String> NODE = Set.of("nodename", "nodetype", "nodevalue", "parentnode",
			"firstchild", "lastchild", "previoussibling", "nextsibling", "ownerdocument", "childnodes",
			"attributes");
	private static final Set<String> HTML = Set.of("innertext", "outertext", "innerhtml", "outerhtml");
	private static final Set<String> ELEMENT = Set.of("tagname", "click", "contains", "fireevent", "onclick",
			"onkeydown", "onkeypress", "onkeyup");
	private static final Map<String, Set<String>> TAG_NAMES = Map.of(
			"form", Set.of("onsubmit", "submit", "name"),
			"input", Set.of("value", "defaultvalue", "checked", "defaultchecked", "disabled", "name", "type",
					"maxlength", "size", "form"),
			"button", Set.of("form", "accesskey", "name", "value", "disabled", "tabindex", "type"),
			"select", Set.of("type", "selectedindex", "value", "name", "size", "disabled"),
			"option", Set.of("form", "text", "index", "selected", "defaultselected", "label", "value"),
			"textarea", Set.of("value", "defaultvalue", "name", "type", "disabled", "form"),
			"iframe", Set.of("frameborder", "name", "contentwindow"),
			"frame", Set.of("contentwindow", "name"),
			"param", Set.of("name", "type", "value", "valuetype"));

	final Page page;
	final Node node;
	private final ListObj childNodes;
	private ListObj attributes;
	private final Map<String, AttrObj> attrs = new HashMap<String, AttrObj>();
	private String value;
	private Boolean checked;
	private Boolean selected;

	NodeObj(Page page, Node node) {
		this.page = page;
		this.node = node;
		childNodes = page.own(new ListObj(() -> page.children(node), false));
		if (node instanceof Element) {
			element().attributes().forEach(a -> {
				if (a.getKey().startsWith("on")) {
					putHeld(a.getKey(), Com.disp(page.own(new ScriptObj())));
				}
			});
		}
	}

	Element element() {
		return (Element) node;
	}

	private String tag() {
		return node instanceof Element ? element().tagName() : "";
	}

	boolean answers(String iid) {
		if (super.answers(iid) || iid.equals(Com.IID_IHTMLDOMNODE)) {
			return true;
		}
		if (node instanceof TextNode) {
			return iid.equals(Com.IID_IHTMLDOMTEXTNODE);
		}
		return node instanceof Element && (iid.equals(Com.IID_IHTMLELEMENT) || iid.equals(Com.TAG_IIDS.get(tag())));
	}

	boolean knows(String name) {
		if (NODE.contains(name)) {
			return true;
		}
		if (node instanceof Comment) {
			return HTML.contains(name);
		}
		return node instanceof Element && (HTML.contains(name) || ELEMENT.contains(name)
				|| TAG_NAMES.getOrDefault(tag(), Set.of()).contains(name));
	}

	ComObj parentObj() {
		Node parent = node.parentNode();
		return parent == page.jdoc ? page.doc : page.obj(parent);
	}

	private NodeObj sibling(int offset) {
		List<NodeObj> siblings = parentObj() instanceof NodeObj ? page.children(node.parentNode()) : List.of(this);
		int i = siblings.indexOf(this) + offset;
		return i >= 0 && i < siblings.size() ? siblings.get(i) : null;
	}

	Variant get(String name) {
		List<? extends ComObj> kids = name.endsWith("child") ? childNodes.items() : List.of();
		switch (name) {
		case "nodename":
			return str(node instanceof Element ? tag().toUpperCase() : node.nodeName());
		case "nodetype":
			return new Variant(node instanceof Element ? 1 : node instanceof TextNode ? 3 : 8);
		case "nodevalue":
			return node instanceof Element ? Com.NULL()
					: str(node instanceof TextNode ? ((TextNode) node).getWholeText() : ((Comment) node).getData());
		case "parentnode":
			return Com.disp(parentObj());
		case "firstchild":
			return Com.disp(kids.isEmpty() ? null : kids.get(0));
		case "lastchild":
			return Com.disp(kids.isEmpty() ? null : kids.get(kids.size() - 1));
		case "previoussibling":
			return Com.disp(sibling(-1));
		case "nextsibling":
			return Com.disp(sibling(1));
		case "ownerdocument":
			return Com.disp(page.doc);
		case "childnodes":
			return Com.disp(childNodes);
		case "attributes":
			return node instanceof Element ? Com.disp(attributes()) : Com.NULL();
		case "innertext":
		case "outertext":
			return str(node instanceof Element ? element().text() : node.outerHtml());
		case "innerhtml":
			return str(node instanceof Element ? element().html() : node.outerHtml());
		case "outerhtml":
			return str(node.outerHtml());
		case "tagname":
			return str(tag().toUpperCase());
		case "value":
			return str(value());
		case "defaultvalue":
			return str(tag().equals("textarea") ? element().text() : element().attr("value"));
		case "checked":
			return new Variant(checked());
		case "selected":
			return new Variant(selectOf() != null && selectOf().selectedOptions().contains(element()));
		case "defaultchecked":
		case "defaultselected":
		case "disabled":
			return new Variant(element().hasAttr(name.replace("default", "")));
		case "type":
			return str(type());
		case "maxlength":
			return new Variant(intAttr("maxlength", Integer.MAX_VALUE));
		case "size":
			return new Variant(intAttr("size", tag().equals("input") ? 20 : 0));
		case "tabindex":
			return new Variant((short) intAttr("tabindex", 0));
		case "form":
			return Com.disp(page.obj(element().closest("form")));
		case "selectedindex":
			return new Variant(selectedOptions().isEmpty() ? -1 : options().indexOf(selectedOptions().get(0)));
		case "text":
			return str(element().text());
		case "index":
			return new Variant(selectOf() == null ? 0 : selectOf().options().indexOf(element()));
		case "contentwindow":
			BrowserObj frame = page.frames.get(element());
			return Com.disp(frame == null ? null : frame.page.window);
		default:
			// handlers, and the names that only reflect an attribute (name, accessKey, label, ...)
			return name.startsWith("on") ? getHeld(name) : str(element().attr(name));
		}
	}

	void put(String name, Variant v) {
		switch (name) {
		case "nodevalue":
			if (node instanceof TextNode) {
				((TextNode) node).text(v.getString());
			}
			break;
		case "value":
			if (tag().equals("select")) {
				for (Element option : options()) {
					page.obj(option).selected = page.obj(option).value().equals(v.getString());
				}
			} else {
				value = v.getString();
			}
			break;
		case "defaultvalue":
			if (tag().equals("textarea")) {
				element().text(v.getString());
			} else {
				element().attr("value", v.getString());
			}
			break;
		case "checked":
			setChecked(v.getBoolean());
			break;
		case "selected":
			if (v.getBoolean() && selectOf() != null && !selectOf().element().hasAttr("multiple")) {
				selectOf().put("selectedindex", new Variant(-1));
			}
			selected = v.getBoolean();
			break;
		case "selectedindex":
			List<Element> options = options();
			for (int i = 0; i < options.size(); i++) {
				page.obj(options.get(i)).selected = i == v.getInt();
			}
			break;
		case "defaultchecked":
		case "defaultselected":
		case "disabled":
			element().attr(name.replace("default", ""), v.getBoolean());
			break;
		default:
			if (name.startsWith("on")) {
				putHeld(name, v);
			} else {
				element().attr(name, v.getString());
			}
		}
	}

	Variant call(String name, Variant[] args) {
		switch (name) {
		case "click":
			page.click(this);
			return new Variant();
		case "submit":
			page.submit(element(), null);
			return new Variant();
		case "contains":
			ComObj other = Com.obj(args[0]);
			return new Variant(other instanceof NodeObj && ((NodeObj) other).page == page
					&& ((NodeObj) other).isInside(node));
		case "fireevent":
			String type = args[0].getString().toLowerCase().replaceFirst("^on", "");
			ComObj evt = args.length > 1 ? Com.obj(args[1]) : null;
			return new Variant(page.dispatch(this, type, evt instanceof EventObj ? (EventObj) evt : null));
		default:
			return get(name);
		}
	}

	private boolean isInside(Node ancestor) {
		for (Node n = node; n != null; n = n.parentNode()) {
			if (n == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The list holds only the attributes present on the element, one AttrObj per key kept in
	 * attrs, unlike Internet Explorer 6 and 7, whose attributes collection lists every attribute
	 * the element supports, with specified false for those not set.
	 */
	private ListObj attributes() {
		if (attributes == null) {
			attributes = page.own(new ListObj(() -> {
				List<AttrObj> result = new ArrayList<AttrObj>();
				element().attributes().forEach(a -> result.add(attrs.computeIfAbsent(a.getKey(), k -> page.own(new AttrObj(this, k)))));
				return result;
			}, true));
		}
		return attributes;
	}

	private int intAttr(String key, int missing) {
		try {
			return Integer.parseInt(element().attr(key).trim());
		} catch (NumberFormatException e) {
			return missing;
		}
	}

	/** Lower case, as the engine reports it; INPUT defaults to text, BUTTON to submit. */
	String type() {
		switch (tag()) {
		case "select":
			return element().hasAttr("multiple") ? "select-multiple" : "select-one";
		case "textarea":
			return "textarea";
		case "input":
		case "button":
			String type = element().attr("type").toLowerCase();
			return !type.isEmpty() ? type : tag().equals("input") ? "text" : "submit";
		default:
			return element().attr("type");
		}
	}

	String value() {
		if (value != null) {
			return value;
		}
		switch (tag()) {
		case "select":
			List<Element> selectedOptions = selectedOptions();
			return selectedOptions.isEmpty() ? "" : page.obj(selectedOptions.get(0)).value();
		case "option":
			return element().hasAttr("value") ? element().attr("value") : element().text();
		case "textarea":
			return element().text();
		default:
			return element().hasAttr("value") || !type().matches("checkbox|radio") ? element().attr("value") : "on";
		}
	}

	boolean checked() {
		return checked != null ? checked : element().hasAttr("checked");
	}

	/** Checking a radio button unchecks the others of its group. */
	void setChecked(boolean check) {
		if (check && type().equals("radio")) {
			Element scope = element().closest("form") != null ? element().closest("form") : page.jdoc;
			for (Element radio : scope.select("input[type=radio]")) {
				if (radio.attr("name").equals(element().attr("name"))) {
					page.obj(radio).checked = false;
				}
			}
		}
		checked = check;
	}

	private NodeObj selectOf() {
		return page.obj(element().closest("select"));
	}

	private List<Element> options() {
		return element().select("option");
	}

	/** A single-choice list with nothing selected shows its first option as selected. */
	List<Element> selectedOptions() {
		List<Element> result = new ArrayList<Element>();
		for (Element option : options()) {
			NodeObj o = page.obj(option);
			if (o.selected != null ? o.selected : option.hasAttr("selected")) {
				result.add(option);
			}
		}
		if (result.isEmpty() && !element().hasAttr("multiple") && !options().isEmpty()) {
			result.add(options().get(0));
		}
		return result;
	}

	/** Position in document order, for the painting stand-in's row layout. */
	int order() {
		return node instanceof Element ? page.jdoc.getAllElements().indexOf(node) : 0;
	}
}
