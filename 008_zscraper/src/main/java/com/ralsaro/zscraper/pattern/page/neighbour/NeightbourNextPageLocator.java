/*
 * Finds the node that leads to the next page by pairing a current-page marker with a candidate
 * next-page node that lies a set distance away in the DOM. getNextPage resolves an outer path from
 * the document and uses its first match as a root. Under that root it selects and filters
 * current-page and next-page candidates, using the paths, properties, names and substring flags
 * held in the pattern. It returns the first candidate whose distance from a current-page node, as
 * computed by PatternUtils, equals the pattern's distance, and returns null if any step finds
 * nothing.
 */
package com.ralsaro.zscraper.pattern.page.neighbour;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.page.INextPageExtractor;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import org.w3c.dom.Node;

public class NeightbourNextPageLocator implements INextPageExtractor {
    /**
     * Created eagerly when the class loads, so the synchronized getter only hands back this one
     * shared instance.
     */
    private static NeightbourNextPageLocator instance = new NeightbourNextPageLocator();

    public synchronized static NeightbourNextPageLocator getInstance() {
        return NeightbourNextPageLocator.instance;
    }

    private NeightbourNextPageLocator() {
    }

    /**
     * The pattern must be a NeightbourNextPagePattern, or the cast throws ClassCastException; a
     * null result means no node matched at some step.
     */
    public Node getNextPage(Node document, INextPagePattern nextPage) {
        NeightbourNextPagePattern pagePattern = (NeightbourNextPagePattern) nextPage;
        Node[] nodes = NodeSelector.getNode(document, pagePattern.getNextPageNodeOuterPath());
        if (nodes.length == 0) {
            return null;
        }

        // Only the first outer match is used; both candidate searches run beneath it, and the same
        // root is passed to the distance check.
        Node rootNode = nodes[0];
        Node[] currenPageNodes = NodeSelector
                                                .filterNodes(NodeSelector
                                                                                .getNode(rootNode, pagePattern
                                                                                                                        .getCurrentPage()), pagePattern
                                                                                                                                                                .getCurrentNodeProperties(), pagePattern
                                                                                                                                                                                                                        .getCurrentNodeName(), pagePattern
                                                                                                                                                                                                                                                                .isCurrentNodeNameIsSubstring());
        if (currenPageNodes.length == 0) {
            return null;
        }

        Node[] nextPageNodes = NodeSelector
                                               .filterNodes(NodeSelector
                                                                               .getNode(rootNode, pagePattern
                                                                                                                       .getNexPage()), pagePattern
                                                                                                                                                      .getNextNodeProperties(), pagePattern
                                                                                                                                                                                                    .getNextNodeName(), pagePattern
                                                                                                                                                                                                                                    .isNextNodeNameIsSubstring());
        if (nextPageNodes.length == 0) {
            return null;
        }

        // Current-page order takes priority: with current nodes A, B and next nodes X, Y, pairs
        // are tried A-X, A-Y, B-X, B-Y, and the first exact distance match wins.
        for (Node currentPage : currenPageNodes) {
            for (Node node : nextPageNodes) {
                int d = PatternUtils.getAvailableDistance(rootNode, currentPage, node, true);
                if (d == pagePattern.getDistance()) {
                    return node;
                }
            }
        }
        return null;
    }
}
