/*
 * Declares access to the window object that a frame contains.
 */
package com.ralsaro.ie6.mshtml;

public interface IE6HTMLFrameBase2 {

	IE6HTMLWindow getContentWindow();

}
