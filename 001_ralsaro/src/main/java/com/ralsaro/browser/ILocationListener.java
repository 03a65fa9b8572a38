package com.ralsaro.browser;

import java.util.EventListener;

/**
 * One listener type serves both the changing and the changed registrations on IBrowser.
 */
public interface ILocationListener extends EventListener {
  public void locationChanging(ZLocationEvent event);
  /**
   * Fired when document load error
   * @param event
   */
  public void locationError(ZLocationEvent event);
  public void locationChanged(ZLocationEvent event);
}
