package com.ralsaro.ie6.host;

/**
 * Bit values. For example, viewport plus transform gives 0x0005.
 */
public interface _HTML_PAINT_DRAW_INFO_FLAGS {
    /* Flags that determine which fields in the HTML_PAINT_DRAW_INFO 
     * structure are valid
     */
    public static final int HTMLPAINT_DRAWINFO_VIEWPORT = 0x0001;
    public static final int HTMLPAINT_DRAWINFO_UPDATEREGION = 0x0002;
    public static final int HTMLPAINT_DRAWINFO_XFORM = 0x0004;
    public static final int HTML_PAINT_DRAW_INFO_FLAGS_Max = 0x7fffffff;
}
