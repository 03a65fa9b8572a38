package com.ralsaro.browser;

/**Status text of the browser changed
 */
public class StatusLineEvent {
  private String text;

  public StatusLineEvent(String text) {
    this.text = text;
  }

  /**
   * @return new status text
   */
  public String getText() {
    return text;
  }
}
