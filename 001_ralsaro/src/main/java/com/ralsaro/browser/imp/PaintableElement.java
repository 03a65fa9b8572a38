/*
 * Paints one IPainter around a single DOM node through a canvas painter, invalidating the old and
 * new node areas when the node or visibility changes.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.ICanvasPainter;
import com.ralsaro.browser.IPaintable;
import com.ralsaro.browser.IPainter;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

public class PaintableElement implements IPaintable {

	private Node node;
	private IPainter painter;
	private ICanvasPainter canvasPainter;
	private boolean visible;

	public PaintableElement(IPainter painter) {
		this.painter = painter;
		visible = true;

	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		synchronized (this) {
			// While visible, the old area is invalidated first, and a node that fails
			// ZBrowser.isPaintable leaves the field null. While hidden, the node is stored as
			// given, with no check and no invalidation.
			if (visible) {
				if (canvasPainter != null && this.node != null) {
					canvasPainter.invalidate(this.node, painter);
				}
				if (ZBrowser.isPaintable(node)) {
					this.node = node;
					if (canvasPainter != null && node != null) {
						canvasPainter.invalidate(node, painter);
					}
				} else {
					this.node = null;
				}
			} else {
				this.node = node;
			}
		}
	}

	@Override
	public void paint(GC gc, Rectangle bounds, Rectangle update) {
		synchronized (this) {
			if (painter == null || node == null || canvasPainter == null) {
				return;
			}

			Rectangle rect =
					canvasPainter.getFullNodeRect(node, painter, gc, bounds);

			if (rect.intersects(update)) {
				Region elemenetRegion = canvasPainter.getElemenetRegion(node, bounds);
				painter.paintNode(gc, elemenetRegion, node);
				elemenetRegion.dispose();
			}
		}

	}

	@Override
	public void setCanvasPainter(ICanvasPainter canvasPainter) {
		this.canvasPainter = canvasPainter;
	}

	@Override
	public void setVisible(boolean visible) {

		if (this.visible == visible) {
			return;
		}

		this.visible = visible;

		// With no node or canvas painter, toggling only updates the flag.
		if (node == null || canvasPainter == null) {
			return;
		}

		canvasPainter.invalidate(node, painter);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Forgets the node without invalidating its area.
	 */
	@Override
	public void clear() {
		node = null;

	}

	public void setPainter(IPainter painter) {
		this.painter = painter;

	}

	public ICanvasPainter getCanvasPainter() {
		return canvasPainter;
	}

}
