package com.ralsaro.browser;

import org.w3c.dom.Node;

/**Customized event for browser element selecting
 */
public class NodeSelectEvent {
  private Node node;
  private IFrame frame;
  private Object source;
  /**
   * Argument order is node, frame, source. The values are stored unchecked and never change.
   */
  public NodeSelectEvent(Node node, IFrame frame, Object source) {
    this.node = node;
    this.source = source;
    this.frame = frame;
  }

  /**Node selected (deselected)
   * @return selected node
   */
  public Node getNode() {
    return node;
  }

  /**
   * @return event source
   */
  public Object getSource() {
    return source;
  }

  /**
   * @return dom frame selected
   */
  public IFrame getFrame() {
    return frame;
  }

}
