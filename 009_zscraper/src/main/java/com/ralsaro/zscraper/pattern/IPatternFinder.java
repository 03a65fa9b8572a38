/*
 * Finder contract exposing its pattern definition and an SWT image.
 */
package com.ralsaro.zscraper.pattern;

import org.eclipse.swt.graphics.Image;

public interface IPatternFinder {
	IPatternDefinition getPatternDefinition();

	Image getImage();
}
