/*
 * Decorates another painter by drawing a text label beneath each node's region and widening the
 * inner painter's extra rectangle so the label fits. Subclasses supply the label through getText.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.IPainter;
import com.ralsaro.ie6.host.tagRect;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.w3c.dom.Node;

public abstract class SimpleTextPainter implements IPainter {
    private IPainter inner;

    private Color background;

    private Color foreground;

    public SimpleTextPainter(Color foreground, Color background, IPainter inner) {
        this.inner = inner;
        this.foreground = foreground;
        this.background = background;
    }

    public void paintNode(GC gc, Region region, Node node) {
        // The inner painter draws first, so the label is painted on top and positioned from the
        // inner painter's own extra rectangle.
        inner.paintNode(gc, region, node);
        Rectangle bounds = region.getBounds();
        // paint text
        tagRect ri = inner.getExtraRect(gc, node, bounds);
        gc.setForeground(foreground);
        gc.setForeground(foreground);
        gc.setBackground(background);
        // With false, SWT fills the text background with the background colour set just above.
        gc.drawText(
            getText(node),
            bounds.x - ri.left,
            bounds.y + bounds.height + ri.bottom - 1,
            false);
    }
    public tagRect getExtraRect(GC gc, Node node, Rectangle nodeRect){
        tagRect ri=inner.getExtraRect(gc, node, nodeRect);
        String text=getText(node);
        // Null or empty text leaves the inner rectangle unchanged.
        if (text!=null && text.length()!=0){
            Point size=gc.textExtent(text);
            // For example, a text height of 14 adds 19 to the bottom.
            ri.bottom += size.y + 5;
            // For example, with left 2, right 3 and text width 40, right becomes 80.
            if (ri.left + ri.right < size.x) {
                ri.right = size.x * 2;
            }
        }
        return ri;
    }
    public abstract String getText(Node node);
}
