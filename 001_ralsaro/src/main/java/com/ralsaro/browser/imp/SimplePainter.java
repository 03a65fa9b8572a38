/*
 * Draws a solid outline in the given color and line width around the bounds of each node's region.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.IPainter;
import com.ralsaro.ie6.host.tagRect;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

public class SimplePainter implements IPainter {

	private Color color;
	private int width = 1;

	public SimplePainter(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	@Override
	public void paintNode(GC gc, Region region, Node node) {
		Rectangle bounds = region.getBounds();
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setForeground(color);
		gc.setLineWidth(width);
		gc.drawRectangle(bounds);

	}

	/**
	 * Reports the line width as extra space on every side; for example, width 3 gives 3 on all
	 * four sides.
	 */
	@Override
	public tagRect getExtraRect(GC gc, Node node, Rectangle nodeRect) {
		return new tagRect(width, width, width, width);
	}

}
