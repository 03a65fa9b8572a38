/*
 * Visitor-pattern callback that receives DOM nodes through visit.
 */
package com.ralsaro.ie6;

import org.w3c.dom.Node;

public interface INodeVisitor {
    public void visit(Node node);
}
