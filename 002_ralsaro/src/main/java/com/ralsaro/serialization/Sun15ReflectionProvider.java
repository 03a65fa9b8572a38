/*
 * XStream reflection provider that serializes only fields annotated with PersistentField and
 * writes fields back through plain reflection.
 */
package com.ralsaro.serialization;

import com.thoughtworks.xstream.converters.reflection.ObjectAccessException;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;

import java.lang.reflect.Field;
import java.util.Iterator;

public class Sun15ReflectionProvider extends Sun14ReflectionProvider {
	public Sun15ReflectionProvider() {
		super();
	}

	/**
	 * See {@link Sun14ReflectionProvider#visitSerializableFields(Object, ReflectionProvider.Visitor)}.
	 * Only fields marked with {@link PersistentField} are visited.
	 */
	public void visitSerializableFields(Object object, ReflectionProvider.Visitor visitor) {
		// A field without the PersistentField annotation is skipped even where XStream would
		// normally include it. A new field on a persisted model must therefore carry the
		// annotation to be written out.
		Iterator iterator = fieldDictionary.serializableFieldsFor(object.getClass());
		while (iterator.hasNext()) {
			Field field = (Field) iterator.next();
			if ((fieldModifiersSupported(field))
				&& field.getAnnotation(PersistentField.class) != null) {

				validateFieldAccess(field);
				Object value = null;
				try {
					// Both reflection failures are rethrown as XStream's ObjectAccessException,
					// naming the field.
					value = field.get(object);
				}
				catch (IllegalArgumentException e) {
					throw new ObjectAccessException("Could not get field "
						+ field.getClass() + "." + field.getName(), e);
				}
				catch (IllegalAccessException e) {
					throw new ObjectAccessException("Could not get field "
						+ field.getClass() + "." + field.getName(), e);
				}

				visitor.visit(
					field.getName(), field.getType(), field.getDeclaringClass(), value);
			}
		}
	}

	/**
	 * Sets the field by reflection, as PureJavaReflectionProvider does: the Unsafe that
	 * Sun14ReflectionProvider writes through can no longer be had on Java 17.
	 */
	public void writeField(Object object, String fieldName, Object value, Class definedIn) {
		// Looks the field up by name and declaring class, so a superclass field hidden by a
		// subclass field of the same name still resolves to the right one.
		Field field = fieldDictionary.field(object.getClass(), fieldName, definedIn);
		try {
			// Only IllegalAccessException is wrapped; an IllegalArgumentException from a
			// mismatched value type propagates unchanged.
			field.set(object, value);
		}
		catch (IllegalAccessException e) {
			throw new ObjectAccessException("Could not set field "
				+ object.getClass() + "." + field.getName(), e);
		}
	}
}
