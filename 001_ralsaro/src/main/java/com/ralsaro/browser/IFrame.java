/*
 * A browser frame exposing its document, canvas painter, added paintables and node membership
 * test.
 */
package com.ralsaro.browser;

import org.w3c.dom.Node;

public interface IFrame {

  public Node getDocument();
  public void dispose();
  public void addPaintable(IPaintable paintObj);
  public ICanvasPainter getCanvasPainter();
  boolean containsNode(Node destNode);
}
