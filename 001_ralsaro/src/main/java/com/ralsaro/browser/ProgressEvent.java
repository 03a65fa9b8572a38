package com.ralsaro.browser;

/**Loading progress of the browser: current of total
 */
public class ProgressEvent {
  private int current;
  private int total;

  public ProgressEvent(int current, int total) {
    this.current = current;
    this.total = total;
  }

  public int getCurrent() {
    return current;
  }

  public int getTotal() {
    return total;
  }
}
