/*
 * Replacement of SWT's win32 OleListener (SWT for Linux has no OLE), used by 001_ralsaro's
 * ZSwtBrowser for the events of the Internet Explorer stand-in.
 */
package org.eclipse.swt.ole.win32;

public interface OleListener {
	public void handleEvent(OleEvent event);
}
