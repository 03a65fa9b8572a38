package com.ralsaro.browser;

/**Status text changed listener
 */
public interface IStatusLineListener {
  /**
   * Unlike the node and key listeners, this does not extend EventListener.
   */
  public void statusLineChanged(StatusLineEvent event);
}
