/*
 * Replacement of SWT's win32 OleControlSite (SWT for Linux has no OLE), used by 001_ralsaro's
 * ZSwtBrowser to host the browser control. Every ProgID gets the Internet Explorer stand-in
 * (com.ralsaro.stubs.ie.BrowserObj); the site is an empty composite.
 */
package org.eclipse.swt.ole.win32;

import com.ralsaro.stubs.ie.BrowserObj;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class OleControlSite extends Composite {
	private final BrowserObj browser;
	final int address;

	public OleControlSite(Composite parent, int style, String progId) {
		super(parent, style);
		browser = new BrowserObj(getDisplay());
		address = browser.handle;
		addListener(SWT.Dispose, e -> browser.close());
	}

	public void addEventListener(int eventID, OleListener listener) {
		browser.addEventListener(eventID, listener);
	}
}
