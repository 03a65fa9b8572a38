package com.ralsaro.zscraper.controllers;

import com.ralsaro.serialization.Serialization;
import com.thoughtworks.xstream.XStream;

/**
 * Holds the project item last copied or cut, as a copy of its own.
 */
public class ClipboardController {
private static ClipboardController instance;
private Object content;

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

/**
 * Later changes to the item do not reach the clipboard.
 */
public void setContent(Object object){
	content = copy(object);
}

/**
 * A new copy on each call, so the content can be pasted more than once. Null when empty.
 */
public Object getContent(){
	return content == null ? null : copy(content);
}

public boolean containsObjectClass(Class objectClass){
	return objectClass != null && objectClass.isInstance(content);
}

/**
 * A deep copy made as a project file is: through the program's serialization.
 */
private static Object copy(Object object){
	XStream stream = Serialization.getInstance().getStream();
	return stream.fromXML(stream.toXML(object));
}
}
