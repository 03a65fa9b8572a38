package com.ralsaro.excel.model;

/**
 * An image made by an Excel driver from a file. Position and size are in points, the position
 * counted from the sheet's top left corner.
 */
public interface IPicture {

	void setTop(float top);

	void setLeft(float left);

	float getHeight();

	float getWidth();
}
