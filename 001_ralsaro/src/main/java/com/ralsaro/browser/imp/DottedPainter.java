/*
 * Outlines a node by drawing a rectangle around its region's bounds in a configured color, line
 * width and SWT line style, and reports that width as extra space on each side.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.IPainter;
import com.ralsaro.ie6.host.tagRect;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

public class DottedPainter implements IPainter {
  private Color color;
  /**
   * The initializer 1 is always replaced by the constructor argument.
   */
  private int width = 1;
  private int style;

  public DottedPainter(Color color, int width, int style) {
    this.color = color;
    this.width = width;
    this.style = style;
  }

  public void paintNode(GC gc, Region region, Node node) {
    // The node argument is ignored; only the region's bounding box is drawn, so a non-rectangular
    // region still gets a rectangle.
    Rectangle bounds = region.getBounds();
    gc.setLineStyle(style);
    gc.setForeground(color);
    gc.setLineWidth(width);
    gc.drawRectangle(bounds);
  }

  /**
   * Returns the line width on all four sides, for example width 2 yields tagRect(2,2,2,2), the
   * room the stroke occupies.
   */
  public tagRect getExtraRect(GC gc, Node node, Rectangle r) {
    return new tagRect(width,width,width,width);
  }

}
