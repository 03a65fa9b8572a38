/*
 * Holds one highlight kind's line color, width, SWT line style, label and text colors; dispose()
 * frees all three Colors.
 */
package com.ralsaro.zscraper.plugin.preferences;

import org.eclipse.swt.graphics.Color;

public class HightLightItem {
	public Color color;
	public int width;
	public int style;
	public String label;
	public Color textBGcolor;
	public Color textFGcolor;
	
	

	public void dispose() {
		color.dispose();
		textBGcolor.dispose();
		textFGcolor.dispose();
	}
	
	
}
