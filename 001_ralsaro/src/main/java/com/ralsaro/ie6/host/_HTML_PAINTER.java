/*
 * Rendering mode flags for an HTML painter; each value is a distinct single bit, so modes combine
 * with bitwise OR, for example OPAQUE with HITTEST gives 0x21, and are tested with AND.
 */
package com.ralsaro.ie6.host;

public interface _HTML_PAINTER {
    /* Rendering supported 
     */
    public static final int HTMLPAINTER_OPAQUE    = 0x00000001;
    public static final int HTMLPAINTER_TRANSPARENT         = 0x00000002;
    public static final int HTMLPAINTER_ALPHA           = 0x00000004;
    public static final int HTMLPAINTER_COMPLEX         = 0x00000008;
    public static final int HTMLPAINTER_OVERLAY         = 0x00000010;
    public static final int HTMLPAINTER_HITTEST         = 0x00000020;
    public static final int HTMLPAINTER_SURFACE         = 0x00000100;
    public static final int HTMLPAINTER_3DSURFACE       = 0x00000200;
    public static final int HTMLPAINTER_NOBAND          = 0x00000400;
    public static final int HTMLPAINTER_NODC          = 0x00001000;
    public static final int HTMLPAINTER_NOPHYSICALCLIP  = 0x00002000;
    public static final int HTMLPAINTER_NOSAVEDC        = 0x00004000;
    public static final int HTMLPAINTER_SUPPORTS_XFORM  = 0x00008000;
    public static final int HTMLPAINTER_EXPAND          = 0x00010000;
    public static final int HTMLPAINTER_NOSCROLLBITS    = 0x00020000;

    /**
     * The largest positive int, not a mode; it bounds the enum for flag validation.
     */
    public static final int HTML_PAINTER_Max = 0x7fffffff;
}
