package com.ralsaro.zscraper.controllers;

public class ClipboardController {
private static ClipboardController instance;

/**
 * Created on the first call and reused after that.
 */
public static ClipboardController getInstance() {
	if(instance==null)
		instance = new ClipboardController();
	return instance;
}

public ClipboardController() {
}

public boolean containsObjectClass(Class objectClass){
	return false;
}
}
