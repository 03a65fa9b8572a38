package com.ralsaro.zscraper.controllers;

import com.ralsaro.serialization.Serialization;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.project.Project;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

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
 * A deep copy made as a project file is: through the program's serialization. The other items of
 * the current project, and the fields of its patterns, are not copied: the copy refers to the
 * very ones that the object refers to.
 */
private static Object copy(Object object){
	XStream stream = Serialization.getInstance().getStream();
	final List<Object> kept = projectItems(object);
	final Converter reflection = stream.getConverterLookup().defaultConverter();
	stream.registerConverter(new Converter() {
		public boolean canConvert(Class type) {
			for (Object item : kept) {
				if (item.getClass() == type) {
					return true;
				}
			}
			return false;
		}

		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
			for (int i = 0; i < kept.size(); i++) {
				if (kept.get(i) == source) {
					writer.addAttribute("kept", Integer.toString(i));
					return;
				}
			}
			reflection.marshal(source, writer, context);
		}

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			String index = reader.getAttribute("kept");
			return index == null ? reflection.unmarshal(reader, context) : kept.get(Integer.parseInt(index));
		}
	});
	return stream.fromXML(stream.toXML(object));
}

/**
 * The items of the current project and the fields of its patterns, less the object, its fields and
 * its child extractions, which are its own.
 */
private static List<Object> projectItems(Object object){
	Project project = ProjectController.getInstance().getCurrentProject();
	List<Object> items = new ArrayList<Object>();
	items.addAll(Arrays.asList(project.getDataPatterns()));
	items.addAll(Arrays.asList(project.getNextPagePatterns()));
	items.addAll(Arrays.asList(project.getDataViews()));
	items.addAll(Arrays.asList(project.getDataSources()));
	items.addAll(Arrays.asList(project.getWebMacros()));
	items.addAll(Arrays.asList(project.getExtractions()));
	for (IDataPattern pattern : project.getDataPatterns()) {
		items.addAll(Arrays.asList(pattern.getFieldDefs()));
	}
	for (Iterator<Object> i = items.iterator(); i.hasNext();) {
		Object item = i.next();
		Object owner = item instanceof IDataPatternFieldDef ? ((IDataPatternFieldDef) item).getPattern() : item;
		while (owner instanceof ExtractionSequence && owner != object) {
			owner = ((ExtractionSequence) owner).getParent();
		}
		if (owner == object) {
			i.remove();
		}
	}
	return items;
}
}
