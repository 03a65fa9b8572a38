package com.ralsaro.ie6.host;

/**
 * Single bits, so both together give 0x0003.
 */
public interface _HTML_PAINT_EVENT_FLAGS {

    /* Fire event on all attached senders
     */

    public static final int HTMLPAINT_EVENT_TARGET = 0x0001;

    /* Use setCursor event to change cursor.
     */

    public static final int HTMLPAINT_EVENT_SETCURSOR = 0x0002;
    /* Max enum value
     *
     * Used for flags validation
     */

    public static final int HTML_PAINT_EVENT_FLAGS_Max = 0x7fffffff;
}
