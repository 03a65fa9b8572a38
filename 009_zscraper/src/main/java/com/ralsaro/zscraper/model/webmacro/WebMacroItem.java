/*
 * One step of a macro, tied to the page URL it was recorded on. It collects the actions performed
 * there as click, key-down and submit objects in recording order. It also collects the form state
 * seen there as InputValue, SelectValue and OptionValue entries in one flat list, all persisted.
 * WebActionExecutor replays the actions, and WebMacroParam entries point at the input data.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class WebMacroItem
{
    @PersistentField
    private List<IWebAction> webActions = new ArrayList<IWebAction>();
    @PersistentField
    private List<InputData>  inputData  = new ArrayList<InputData>();
    @PersistentField
    private String url;

    public WebMacroItem(String url) {
        this.url = url;
    }

    public void addClickedNode( Node node )
    {
        webActions.add( new NodeClickAction( node ) );
    }

    public void addKeyDown( Node node, int keyCode )
    {
        webActions.add( new KeyPressAction( node, keyCode ) );
    }

    public void addSubmit( Node node )
    {
        webActions.add( new SubmitAction( node ) );
    }

	public void addInputValue(NodePath nodePath, String type, String name, String value, boolean checked) {
		inputData.add(new InputValue(nodePath, type, name, value, checked));
	}

	/**
	 * Returns the new SelectValue so the caller can attach options to it.
	 */
	public SelectValue addSelectValue(NodePath nodePath, String name, int selectedIndex) {
		SelectValue selectValue = new SelectValue(nodePath, name, selectedIndex);
		inputData.add(selectValue);
		return selectValue;
	}
	
	/**
	 * Options go into the same flat list as the other inputs; getInputData(false) filters them
	 * back out.
	 */
	public OptionValue addOption(NodePath nodePath, String name, boolean selected) {
		OptionValue option = new OptionValue(nodePath, name, selected);
		inputData.add(option);
		return option;
	}

	public String getUrl() {
		return url;
	}
	
	public InputData[] getInputData(boolean includeOptions){
		if (includeOptions) return inputData.toArray(new InputData[inputData.size()]);
		List<InputData> temp = new ArrayList<InputData>(inputData.size());
		// Keeps the order while dropping OptionValue entries, e.g. [input, select, option, option]
		// becomes [input, select].
		for(InputData input : inputData) if (!(input instanceof OptionValue)) temp.add(input);
		return temp.toArray(new InputData[temp.size()]);
	}
	
	public IWebAction[] getWebActions(){
		return webActions.toArray(new IWebAction[webActions.size()]);
	}
	
	public InputData findInputData(NodePath np){
		// Linear search by NodePath.equals; the first match wins, and null means no input was
		// recorded at that path.
		for(InputData data : inputData) 
			if (data.getNodePath().equals(np)) return data;
		return null;
	}
}
