/*
 * Saves and restores the enabled flags of all workbench controllers on a stack. pushState records
 * a snapshot and popState reapplies the latest one, so the calls must come in pairs.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.model.IController;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ControllersStateManager {

private static ControllersStateManager instance;
	
public static class State{
	public Map<IController, Boolean> states = new HashMap<IController, Boolean>();
}

private Stack<State> stateStack = new Stack<State>();

public static ControllersStateManager getInstance() {
	if(instance==null)
		instance = new ControllersStateManager();
	return instance;
}

public ControllersStateManager() {
}

public State getCurrentState(){
	State state = new State();
	for(Map.Entry<Class, IController> entry: ProjectWorkbench.getControllers().entrySet()){
		state.states.put(entry.getValue(), entry.getValue().isEnabled());
	}
	return state;
}

/**
 * Calls enable for each recorded controller; controllers added after the snapshot was taken are
 * left as they are.
 */
public void setCurrentState(State state){
	for(Map.Entry<IController, Boolean> entry: state.states.entrySet()){
		entry.getKey().enable(entry.getValue().booleanValue());
	}
}

public void pushState(){
	stateStack.push(getCurrentState());
}

public void popState(){
	// Stack.pop throws EmptyStackException when no state has been pushed.
	setCurrentState(stateStack.pop());
}

public void applyControllerState(IController controller){
	controller.enable(true);
}

}
