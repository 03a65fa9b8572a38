/*
 * XStream converter that stores a NodePath as its element's text, using toString to write it and
 * the String constructor to read it back.
 */
package com.ralsaro.zscraper.project.converters;

import com.ralsaro.dom.utils.NodePath;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

@SuppressWarnings("unchecked")
public class NodePathConverter implements Converter {

	@Override
	public boolean canConvert(Class type) {
		// equals matches the NodePath class exactly, so subclasses are not handled here.
		return type.equals(NodePath.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((NodePath) source).toString());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The round trip depends on NodePath accepting the text its own toString produces.
		return new NodePath(reader.getValue());
	}

}
