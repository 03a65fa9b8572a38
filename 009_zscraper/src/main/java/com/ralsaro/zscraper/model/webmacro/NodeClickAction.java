/*
 * Recorded click on a DOM node, kept only as a persisted NodePath. WebActionExecutor resolves the
 * path and clicks the first match.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;

public class NodeClickAction implements IWebAction
{
    @PersistentField
    private NodePath nodePath;

    public NodeClickAction( Node node )
    {
        nodePath = new NodePath( null, node );
    }

	public NodePath getNodePath() {
		return nodePath;
	}
	
	/**
	 * Renders only the node path, in the shared SimpleToStringStyler format.
	 */
	@Override
	 public String toString(){
		 return new ToStringBuilder(this, SimpleToStringStyler.instance())
		 		.append("nodePath", nodePath)
				.toString();
	 }
}
