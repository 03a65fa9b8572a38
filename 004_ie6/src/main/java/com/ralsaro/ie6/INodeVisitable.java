/*
 * Visitor-pattern hook: accept hands this object to an INodeVisitor.
 */
package com.ralsaro.ie6;

public interface INodeVisitable {
    public void accept(INodeVisitor visitor);
}
