/*
 * Paints one IPainter over a list of DOM nodes through a canvas painter. Whenever nodes are added
 * or removed, or visibility changes, it asks the canvas painter to invalidate each affected node's
 * area so the change gets redrawn.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.ICanvasPainter;
import com.ralsaro.browser.IPaintable;
import com.ralsaro.browser.IPainter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

public class PaintableCollection implements IPaintable {

	private List<Node> nodes = new ArrayList<Node>();
	private ICanvasPainter canvasPainter;
	private IPainter painter;
	private boolean visible;

	public PaintableCollection(IPainter painter) {
		this.painter = painter;
		visible = true;
	}

	@Override
	public synchronized void paint(GC gc, Rectangle bounds, Rectangle update) {

		// Nothing is drawn until both a painter and a canvas painter are set.
		if (painter == null || canvasPainter == null) {
			return;
		}

		for (Node node : nodes) {
			Rectangle rect =
					canvasPainter.getFullNodeRect(node, painter, gc, bounds);

			// Only nodes whose full rect, as the canvas painter computes it for this painter,
			// meets the update area are painted; each region is disposed right after use.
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

	public void addNode(Node node) {
		synchronized (this) {
			// Nodes rejected by ZBrowser.isPaintable are dropped without notice.
			if (ZBrowser.isPaintable(node)) {
				nodes.add(node);
				if (visible && canvasPainter != null && node != null) {
					canvasPainter.invalidate(node, painter);
				}
			}
		}
	}

	public void removeNode(Node node) {
		synchronized (this) {
			nodes.remove(node);

			// The area is invalidated even if the node was not in the list.
			if (visible && canvasPainter != null && node != null) {
				canvasPainter.invalidate(node, painter);
			}
		}
	}

	public void removeAll() {
		synchronized (this) {
			// Areas are invalidated before the list is cleared, so the old outlines are redrawn
			// over.
			if (visible) {
				for (Node node : nodes) {
					if (canvasPainter != null && node != null) {
						canvasPainter.invalidate(node, painter);
					}
				}
			}
			nodes.clear();
		}
	}

	@Override
	public synchronized void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (canvasPainter != null) {
			for (Node node : nodes) {
				if (node != null) {
					canvasPainter.invalidate(node, painter);
				}

			}
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Drops nodes without invalidating, unlike removeAll; Frame.refreshState calls it before
	 * rebuilding.
	 */
	@Override
	public void clear() {
		nodes.clear();
	}

	public ICanvasPainter getCanvasPainter() {
		return canvasPainter;
	}

	public void setPainter(IPainter painter) {
		this.painter = painter;

	}

}
