package com.ralsaro.browser;

import com.ralsaro.swtbrowser.ZSwtBrowser;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;

/**Event node click
 */
public class NodeClickEvent {
  private Node node;
  private boolean doubleClick;
  private IFrame frame;
  private ZSwtBrowser browser;
  /**
   * Argument order differs from field order, since frame comes before doubleClick. No argument is
   * null-checked.
   */
  public NodeClickEvent(ZSwtBrowser browser, Node node, IFrame frame, boolean doubleClick) {
    this.browser = browser;
    this.node = node;
    this.doubleClick = doubleClick;
    this.frame = frame;
  }

  public ZSwtBrowser getBrowser() {
  	return browser;
  }
  /**NOde clicked
   * @return node
   */
  public Node getNode() {
    return node;
  }
  /**Check if event is double click
   * @return boolean if doublelicked
   */
  public boolean isDoubleClick() {
    return doubleClick;
  }
  /**
   * @return frame of the clicked node
   */
  public IFrame getFrame() {
    return frame;
  }
	/**
	 * Leaves out browser and frame, so the output shows only the node and the double click flag.
	 */
	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("node", node).append("double click", doubleClick).toString();
	}
}
