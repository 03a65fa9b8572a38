package com.ralsaro.browser;

import java.util.EventListener;

/**Node select listener
 */
public interface INodeSelectListener extends EventListener {
  /** Element node selection handler
   * @param selectEvent sink
   */
  public void nodeSelected(NodeSelectEvent selectEvent);
}
