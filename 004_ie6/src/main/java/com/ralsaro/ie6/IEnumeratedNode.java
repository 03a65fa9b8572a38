/*
 * Contract for nodes that store an index among same-named siblings.
 */
package com.ralsaro.ie6;

public interface IEnumeratedNode {
	public int getNodeNum();
	public void setNodeNum(int num);
}
