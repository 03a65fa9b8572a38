package com.ralsaro.browser;

import java.util.EventListener;

/**Node click listener
 */
public interface INodeClickListener extends EventListener {
  /** Element click handler
   * @param clickEvent sink
   */
  public void click(NodeClickEvent clickEvent);
}
