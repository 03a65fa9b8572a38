/*
 * Replacement of SWT's win32 OS class (SWT for Linux has no win32 calls), used by 009_zscraper's
 * ZUIUtuls for the width of a vertical scroll bar.
 */
package org.eclipse.swt.internal.win32;

public class OS {
	public static final int SM_CXVSCROLL = 2;

	public static int GetSystemMetrics(int nIndex) {
		return nIndex == SM_CXVSCROLL ? 16 : 0;
	}
}
