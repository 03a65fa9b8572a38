package com.ralsaro.ie6.host;

/**
 * Consecutive values from 0 to 8, not bits. ORing two of them gives another member, for example 1
 * | 2 == 3.
 */
public interface _HTML_PAINT_ZORDER {
    /* Don't change zorder
     */
    public static final int HTMLPAINT_ZORDER_NONE = 0;
    /* Replace the content and background
     */
    public static final int HTMLPAINT_ZORDER_REPLACE_ALL = 1;
    /* Replace the contents of the current element
     */
    public static final int HTMLPAINT_ZORDER_REPLACE_CONTENT = 2;
    /* Replace the background of the current element
     */
    public static final int HTMLPAINT_ZORDER_REPLACE_BACKGROUND = 3;
    /* Draw below the content of the current element but above background
     */
    public static final int HTMLPAINT_ZORDER_BELOW_CONTENT = 4;
    /* Draw below all content
     */
    public static final int HTMLPAINT_ZORDER_BELOW_FLOW = 5;
    /* Draw above all content
     */
    public static final int HTMLPAINT_ZORDER_ABOVE_FLOW = 6;
    /* Draw above the content of the current element
     */
    public static final int HTMLPAINT_ZORDER_ABOVE_CONTENT = 7;
    /* Draw above all content in the window
     */
    public static final int HTMLPAINT_ZORDER_WINDOW_TOP = 8;
    /* Max enum value
     *
     * Used for flags validation
     */
    public static final int HTML_PAINT_ZORDER_Max = 0x7fffffff;
}
