package com.ralsaro.browser;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**Interface used to perform additional actions on image elements (selection etc)
 *
 *
 */
public interface IPaintable {
  /**Draw paintable object
   * @param gc gc
   * @param objRect object rectangle (not null)
   * @param clientRect full object client area rectangle (not null)
   */
  public void paint(GC gc, Rectangle objRect, Rectangle clientRect);

  /**This paintable should be repainted by the painter supplied whe this function will call
   * @param painter painter to use
   */
  public void setCanvasPainter(ICanvasPainter painter);

  /**Get currently set canvas painter
   * @return current canvas painter
   * @see #setCanvasPainter(ICanvasPainter)
   */
  public ICanvasPainter getCanvasPainter();


  /**Set visible status of this paintable
   * @param b if false is not paintable
   */
  public void setVisible(boolean b);
  /**check if paintable is visible
   * @return can be @false if visibility set specially in false.
   * @see #setVisible(boolean)
   */
  public boolean isVisible();

  public void clear();

}
