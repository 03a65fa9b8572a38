package com.ralsaro.ie6.host;

/**
 * Bit flags. Using both gives 0x0003.
 */
public interface _HTML_PAINT_DRAW_FLAGS {
/* Draw info flags
     */

    public static final int HTMLPAINT_DRAW_UPDATEREGION           = 0x0001;
    
    /* Pass transformation information to draw method.
     */
    public static final int HTMLPAINT_DRAW_USE_XFORM              = 0x0002;
    public static final int HTML_PAINT_DRAW_FLAGS_Max = 0x7fffffff;
}
