/*
 * Stand-in for Internet Explorer: base of its scriptable objects, answering the late-bound calls
 * that 004_ie6 and 001_ralsaro make through the replacement of SWT's OleAutomation. Names arrive
 * lower-case. The small objects are nested here: collections, attributes, the window, event
 * objects, a page's script functions and the document's connection point.
 */
package com.ralsaro.stubs.ie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.Variant;

public abstract class ComObj {
	public final int handle;
	int refs;
	/** Dispatch values put into handler properties (on...), each holding one reference. */
	private Map<String, Integer> held;

	ComObj() {
		handle = Com.register(this);
	}

	boolean answers(String iid) {
		return iid.equals(Com.IID_IUNKNOWN) || iid.equals(Com.IID_IDISPATCH);
	}

	abstract boolean knows(String name);

	/** Never null: VT_EMPTY stands for nothing. */
	Variant get(String name) {
		return new Variant();
	}

	void put(String name, Variant value) {
	}

	Variant call(String name, Variant[] args) {
		return get(name);
	}

	/** The containing node for event bubbling. */
	ComObj parentObj() {
		return null;
	}

	int heldAddress(String name) {
		Integer h = held == null ? null : held.get(name);
		return h == null ? 0 : h;
	}

	Variant getHeld(String name) {
		return heldAddress(name) == 0 ? Com.NULL() : Com.disp(heldAddress(name));
	}

	void putHeld(String name, Variant value) {
		int address = value != null && value.getType() == OLE.VT_DISPATCH ? value.getDispatch().getAddress() : 0;
		if (address != 0) {
			Com.addRef(address);
		}
		int old = heldAddress(name);
		if (held == null) {
			held = new HashMap<String, Integer>();
		}
		held.put(name, address);
		if (old != 0) {
			Com.release(old);
		}
	}

	/** On unload of the page, as the engine drops the handlers of a discarded document. */
	void releaseHeld() {
		if (held != null) {
			for (int address : held.values()) {
				if (address != 0) {
					Com.release(address);
				}
			}
			held = null;
		}
	}

	static Variant str(String s) {
		return new Variant(s == null ? "" : s);
	}

	/** childNodes and attribute collections: length and item(i). */
	static final class ListObj extends ComObj {
		private final Supplier<List<? extends ComObj>> items;
		private List<? extends ComObj> cache;
		private final boolean live;

		ListObj(Supplier<List<? extends ComObj>> items, boolean live) {
			this.items = items;
			this.live = live;
		}

		List<? extends ComObj> items() {
			if (cache == null || live) {
				cache = items.get();
			}
			return cache;
		}

		boolean knows(String name) {
			return name.equals("length") || name.equals("item");
		}

		Variant get(String name) {
			return new Variant(items().size());
		}

		Variant call(String name, Variant[] args) {
			if (name.equals("length")) {
				return get(name);
			}
			int i = args[0].getInt();
			return i >= 0 && i < items().size() ? Com.disp(items().get(i)) : Com.NULL();
		}
	}

	/** An attribute that is set on an element; href and src give the absolute URL. */
	static final class AttrObj extends ComObj {
		private final NodeObj owner;
		private final String key;

		AttrObj(NodeObj owner, String key) {
			this.owner = owner;
			this.key = key;
		}

		boolean answers(String iid) {
			return super.answers(iid) || iid.equals(Com.IID_IHTMLDOMATTRIBUTE);
		}

		boolean knows(String name) {
			return Set.of("nodename", "nodevalue", "specified").contains(name);
		}

		Variant get(String name) {
			switch (name) {
			case "nodename":
				return str(key);
			case "specified":
				return new Variant(true);
			default:
				String abs = key.equals("href") || key.equals("src") ? owner.element().absUrl(key) : "";
				return str(abs.isEmpty() ? owner.element().attr(key) : abs);
			}
		}

		void put(String name, Variant value) {
			if (name.equals("nodevalue")) {
				owner.element().attr(key, value.getString());
			}
		}
	}

	/** The window of one page; event is set only while an event is being dispatched. */
	static final class WinObj extends ComObj {
		private final Page page;

		WinObj(Page page) {
			this.page = page;
		}

		boolean knows(String name) {
			return Set.of("event", "parent", "window", "self", "top", "document").contains(name);
		}

		Variant get(String name) {
			switch (name) {
			case "event":
				return Com.disp(page.event);
			case "document":
				return Com.disp(page.doc);
			case "parent":
				BrowserObj parent = page.browser.parent;
				return Com.disp(parent == null ? this : parent.page.window);
			case "top":
				return Com.disp(page.browser.root().page.window);
			default:
				return Com.disp(this);
			}
		}
	}

	/** An event object, from a dispatch or from document.createEventObject. */
	static final class EventObj extends ComObj {
		String type;
		int srcElement;
		int keyCode;
		boolean shiftKey;

		EventObj(String type) {
			this.type = type;
		}

		boolean knows(String name) {
			return Set.of("type", "srcelement", "keycode", "shiftkey").contains(name);
		}

		Variant get(String name) {
			switch (name) {
			case "type":
				return str(type);
			case "srcelement":
				return srcElement == 0 ? Com.NULL() : Com.disp(srcElement);
			case "keycode":
				return new Variant(keyCode);
			default:
				return new Variant(shiftKey);
			}
		}

		void put(String name, Variant value) {
			switch (name) {
			case "srcelement":
				ComObj src = Com.obj(value);
				srcElement = src == null ? 0 : src.handle;
				break;
			case "keycode":
				keyCode = value.getInt();
				break;
			case "shiftkey":
				shiftKey = value.getBoolean();
				break;
			}
		}
	}

	/** The value of an inline on... attribute. With no script engine, calling it does nothing. */
	static final class ScriptObj extends ComObj {
		boolean knows(String name) {
			return false;
		}
	}

	/** The HTMLDocumentEvents2 connection point of a document. */
	static final class CpObj extends ComObj {
		final Map<Integer, Integer> sinks = new LinkedHashMap<Integer, Integer>();
		int lastCookie;

		boolean knows(String name) {
			return false;
		}

		List<Integer> sinks() {
			return new ArrayList<Integer>(sinks.values());
		}
	}
}
