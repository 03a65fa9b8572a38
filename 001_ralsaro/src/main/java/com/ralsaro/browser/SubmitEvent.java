package com.ralsaro.browser;

import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;

/**
 * A form is being submitted; the element is the event's source element, the form.
 */
public class SubmitEvent {
    private HTMLElement element;

    public SubmitEvent(HTMLElement element) {
        this.element = element;
    }

    public Node getNode() {
        return element;
    }

	/**
	 * Uses the shared SimpleToStringStyler.
	 */
	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("element", element).toString();
	}
}
