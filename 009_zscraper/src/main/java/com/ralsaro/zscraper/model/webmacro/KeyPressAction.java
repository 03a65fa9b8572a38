/*
 * Recorded key press on a DOM node, persisted as a NodePath built from the node plus the key code.
 * WebActionExecutor later resolves the path and fires a key-down event with that code.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;

public class KeyPressAction implements IWebAction
{
    @PersistentField
    private NodePath nodePath;
    @PersistentField
    private int keyCode;

    public KeyPressAction( Node node, int keyCode )
    {
        // The live node is not kept, only its path, so replay resolves it against whatever
        // document the executor holds.
        nodePath = new NodePath( null, node );
        this.keyCode = keyCode;
    }

	public NodePath getNodePath() {
		return nodePath;
	}

	public int getKeyCode() {
		return keyCode;
	}
	
	@Override
	 public String toString(){
		 return new ToStringBuilder(this, SimpleToStringStyler.instance())
		 		.append("nodePath", nodePath)
				.append("keyCode", keyCode)
				.toString();
	 }

}
