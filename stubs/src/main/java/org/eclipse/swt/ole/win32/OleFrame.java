/*
 * Replacement of SWT's win32 OleFrame (SWT for Linux has no OLE), used by 001_ralsaro's ZSwtBrowser
 * as the parent of its control site. A plain composite; the stand-in draws nothing.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class OleFrame extends Composite {
	public OleFrame(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}
}
