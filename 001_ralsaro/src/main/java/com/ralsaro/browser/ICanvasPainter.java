package com.ralsaro.browser;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

/**
 * Holds the paintables drawn on a frame's canvas. IFrame.getCanvasPainter returns it.
 */
public interface ICanvasPainter {
  public void addPaintable(IPaintable paintable);
  public void removePaintable(IPaintable paintable);
  public void removeAllPaintables();

  public Rectangle getAbsClientRect(Node el, Rectangle clientRect);

  /**
   * Returns nothing, so any result comes back through the rectangles passed in.
   */
  public void getAbsClientRect2(Node el, Rectangle viewPort, Rectangle el_rect);
  /*return's positioned and padding region, border and margin of enclosing rect*/
  public Rectangle getFullNodeRect(Node el, IPainter painter, GC gc, Rectangle viewPort);
  /*return's same region as getAbsClientRect */
  public Region getElemenetRegion(Node el, Rectangle clientRect);
  /*marks region of specifiaed node as invalidated, should be refilled */
  public void invalidate(Node node, IPainter painter);
  /*return composite where canvas attached*/
  public Composite getComposite();
  /**
   * Takes no node, unlike invalidate(Node, IPainter).
   */
  public void invalidate();
}
