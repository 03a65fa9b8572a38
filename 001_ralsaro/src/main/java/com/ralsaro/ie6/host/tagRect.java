package com.ralsaro.ie6.host;

/**
 * Structure for instance of windows RECT value.
 */
public class tagRect {
	/**
	 * Filled in by the native rect queries in CanvasPaintManager, or used as margins by the
	 * painters' extra rects.
	 */
	public int left;
	public int top;
	public int right;
	public int bottom;

	public tagRect() {
	}

	public tagRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
