package com.ralsaro.browser;

import com.ralsaro.ie6.host.tagRect;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

/**
 * Draws a decoration for a node. DottedPainter is one implementation.
 */
public interface IPainter {
  /**Paint code after parent drawing.
   *
   * @param gc gc to paint with
   * @param region region reached event position
   * @param node document node who has handlers
   */
  public void paintNode(GC gc, Region region, Node node);
  /**
   * Returns the extra space painting needs on each side of r. DottedPainter returns its line width
   * on all four sides.
   */
  public tagRect getExtraRect(GC gc, Node node, Rectangle r);
}
