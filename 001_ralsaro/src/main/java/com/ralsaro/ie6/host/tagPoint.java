package com.ralsaro.ie6.host;

/**
 * Structure for isntansce of windows POINT vlaue.
 */
public class tagPoint {
	/**
	 * Output buffer that the native point transforms in CanvasPaintManager fill in.
	 */
	public int x;  
	public int y;
}
