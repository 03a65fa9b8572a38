/*
 * Paints its text at the top-left on each Paint event and reports a left-button release as
 * SWT.Selection. computeSize measures the same text that the paint listener draws, so the
 * preferred size fits it exactly.
 */
package com.ralsaro.zscraper.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Text drawn as an underlined link with a hand cursor. A click fires SWT.Selection to the
 * listeners added with addListener.
 */
public class ZHyperLink extends Canvas {

	private String text = "";

	public ZHyperLink(Composite parent, int style) {
		super(parent, style);
		setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		setForeground(getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
		addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event event) {
				Point extent = event.gc.textExtent(text);
				event.gc.drawText(text, 0, 0, true);
				// The underline runs along the last pixel row of the text extent; for text 40 by
				// 15 pixels it goes from (0,14) to (40,14).
				event.gc.drawLine(0, extent.y - 1, extent.x, extent.y - 1);
			}
		});
		addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event event) {
				if (event.button == 1) {
					notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	public void setText(String text) {
		this.text = text;
		// Only repaints; the size a layout gave the widget stays until the layout runs again.
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		Point extent = gc.textExtent(text);
		gc.dispose();
		// A hint other than SWT.DEFAULT overrides the measured size in its own dimension.
		return new Point(wHint == SWT.DEFAULT ? extent.x : wHint, hHint == SWT.DEFAULT ? extent.y : hHint);
	}
}
