/*
 * Finds the next-page node in three narrowing steps. It resolves the outer path from the document,
 * resolves the flex path under the first outer match, then filters those nodes by attributes, name
 * and substring flag. It returns the first node left, or null as soon as a step comes up empty.
 * The locator is a lazily created singleton.
 */
package com.ralsaro.zscraper.pattern.page.simple;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.page.INextPageExtractor;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import org.w3c.dom.Node;

public class SimpleNextPageLocator implements INextPageExtractor {
    private static SimpleNextPageLocator instance;

    public synchronized static SimpleNextPageLocator getInstance() {
        if (instance == null) {
            instance = new SimpleNextPageLocator();
        }
        return instance;
    }

    /**
     * The pattern must be a SimpleNextPagePattern, or the cast throws ClassCastException.
     */
    public Node getNextPage(Node document, INextPagePattern nextPage) {
        SimpleNextPagePattern simpleNextPagePattern = (SimpleNextPagePattern) nextPage;
        Node[] nodes = NodeSelector.getNode(document, simpleNextPagePattern
                                                                                     .getNextPageNodeOuterPath());
        if (nodes.length == 0) {
            return null;
        }

        // Only the first outer match is searched, and any later matches are ignored.
        nodes = NodeSelector.getNode(nodes[0], simpleNextPagePattern
                                                                           .getNextPageFlexPath());
        if (nodes.length == 0) {
            return null;
        }

        nodes = NodeSelector.filterNodes(nodes, simpleNextPagePattern
                                                                                     .getNodeAttributes(), simpleNextPagePattern
                                                                                                                                  .getNodeName(), simpleNextPagePattern
                                                                                                                                                                          .isSubstring());
        // When several nodes pass the filter, the first one in the order NodeSelector returns them
        // is chosen.
        return nodes.length == 0 ? null : nodes[0];
    }
}
