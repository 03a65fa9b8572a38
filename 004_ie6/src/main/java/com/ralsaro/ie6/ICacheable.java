/*
 * Contract for objects whose cached state can be cleared through resetCache.
 */
package com.ralsaro.ie6;

public interface ICacheable {
	public void resetCache();
}
