/*
 * Ordered list of macro parameters. It finds the parameter that feeds a given input and lets
 * parameters be moved up or down one place. Duplicates are judged by WebMacroParam.equals, which
 * compares entry sets.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.serialization.PersistentField;

import java.util.ArrayList;
import java.util.List;

public class WebMacroParamSet implements Cloneable
{
	
	@PersistentField
	private List<WebMacroParam> params = new ArrayList<WebMacroParam>();

    public WebMacroParamSet() {
    }

	public WebMacroParamSet(WebMacroParamSet src) {
		// Copies references only, so both sets share the same WebMacroParam objects.
		params.addAll(src.params);
	}
    
	public WebMacroParam getValue(InputData inputData) {
		// The first parameter in list order that links the input wins; null if none does.
		for(WebMacroParam param : params) 
		   if (param.containsInputData(inputData)) return param;
		return null;
	}

	public void addParam(WebMacroParam param) {
		// A param whose entries equal those of an existing one is not added, e.g. a second param
		// with no entries yet.
		if (!params.contains(param)) params.add(param);
	}

	public void removeParam(WebMacroParam selectedParam) {
		params.remove(selectedParam);
	}
	
	public WebMacroParam[] getParams(){
		return params.toArray(new WebMacroParam[params.size()]);
	}
	
	public void clear(){
		params.clear();
	}

	public boolean isEmpty() {
		if(params.size() == 0) return true;
		return false;
	}

	public void paramUp(WebMacroParam param) {
		int idx = params.indexOf(param);
		// Swaps with the previous element, e.g. moving c in [a, b, c] gives [a, c, b]; an absent
		// or first element stays put.
		if (idx == -1 || idx <= 0) return;
		params.set(idx, params.get(idx-1));
		params.set(idx-1, param);
	}

	public void paramDown(WebMacroParam param) {
		int idx = params.indexOf(param);
		// Mirrors paramUp: a last or absent element is left in place.
		if (idx == -1 || idx >= params.size()-1) return;
		params.set(idx, params.get(idx+1));
		params.set(idx+1, param);
	}
	
}
