package com.ralsaro.browser;

import org.w3c.dom.Node;

/**
 * Public interface to control browser engines.
 */
public interface IBrowser {

  /**Open specified url to browser
   * @param url to navigate
   */
  public void navigate(String url);


  /**get current url page pointing to
   * @return full qualified url
   * @see #navigate(String)
   */
  public String getUrl();

  /**Get dom tree leading from document root.
   *
   * @return root node
   * @throws BrowserException throws DOM compatible BrowserException exception
   */
  public Node getDocument() throws BrowserException;

  /**Add handler to listen select events from browser
   * @param l select event listener
   */
  public void addNodeSelectListener(INodeSelectListener l);

  /**remove select event listener
   * @param l listener to remove
   */
  public void removeNodeSelectListener(INodeSelectListener l);

  /**Add handler to listen click events from browser
   * @param l click event listener
   */
  public void addNodeClickListener(INodeClickListener l);

  /**remove click event listener
   * @param l listener to remove
   */
  public void removeNodeClickListener(INodeClickListener l);

  /**add handler for document location changing events
   * @param l location event handler
   */
  public void addLocationChangingListener(ILocationListener l);

  /**remove location event listener
   * @param l handler to remove
   */
  public void removeLocationChangingListener(ILocationListener l);

  /**add after page load event to listener (like java script onload)
   * @param l after init event handler
   */
  public void addLocationChangedListener(ILocationListener l);

  /**Remove event handler
   * @param l handler to remove
   */
  public void removeLocationChangedListener(ILocationListener l);

  /**Activate custom behavior in browser.
   *
   * @param b true if enable
   */
  public void enableCustomBehavior(boolean b);

  /**check if custom behavior enabled
   * @see #enableCustomBehavior(boolean)
   * @return true if enabled
   */
  public boolean isEnabledCustomBehavior();
  /**
   * get all implemented frames to this browser instance
   *
   * @return frame list
   */
  public IFrame[] getFrames();

  /**Get top frame
   * @return main frame in browser control
   */
  public IFrame getMainFrame();

  /** Add paint generator to main frame
   * @param paintable paintable surface
   */
  public void addPaintable(IPaintable paintable);
}
