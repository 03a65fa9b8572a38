/*
 * XStream converter that writes any FieldType value as the fully qualified name of its runtime
 * class, stored as the element's text.
 */
package com.ralsaro.zscraper.project.converters;

import com.ralsaro.zscraper.dataview.FieldType;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class FieldTypeConverter implements Converter {

	@Override
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class type) {
		// isAssignableFrom accepts FieldType itself and every subclass or implementation.
		return FieldType.class.isAssignableFrom(type);
		
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// getClass gives the concrete runtime type, so a subclass instance writes the subclass's
		// name.
		writer.setValue(((FieldType) source).getClass().getName());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		//TODO: Criar uma agenciador de objetos de FieldType...
		return null;
	}

}
