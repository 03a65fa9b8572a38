/*
 * Paints a one-pixel rectangle in the look-and-feel's control shadow colour and reports matching
 * one-pixel insets on every side.
 */
package com.ralsaro.registration.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Flat one pixel border of the split pane of {@link CheckKeyFrame}.
 */
public class ZSplitPaneBorder extends AbstractBorder {

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color shadow = UIManager.getColor("controlShadow");
		// Gray is used when the current look-and-feel defines no "controlShadow" colour.
		g.setColor(shadow == null ? Color.GRAY : shadow);
		// drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the line inside the
		// component's bounds.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 1);
	}
}
