/*
 * Notification payload for macro playback and recording: a type code, the page URL and its
 * document node. The type codes 1 to 4 are the constants below, and the fields are public and
 * mutable.
 */
package com.ralsaro.zscraper.model.webmacro;

import org.w3c.dom.Node;

public class WebMacroEvent
{
    public static final int PLAY_MACRO_START    = 1;
    public static final int PLAY_MACRO_COMPLETE = 2;
    public static final int PLAY_MACRO_STOP     = 3;
    public static final int RECORD_MACRO_STOP   = 4;

    public int type;
    public String url;
    public Node document;

    public WebMacroEvent(int type, String url, Node document) {
        this.type = type;
        this.url  = url;
        this.document = document;
    }

	public Node getDocument() {
		return document;
	}
    
}
