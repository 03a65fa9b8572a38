/*
 * Registry of the nine field types in a fixed display order. It maps between list indexes, type
 * ids, names and new instances. createTypeFromIndex and getIndexFromType exchange an entry's
 * position in types, which differs from its numeric id.
 */
package com.ralsaro.zscraper.dataview;

import java.util.Arrays;
import java.util.Iterator;

public final class FieldTypeProvider implements Iterable<FieldTypeProvider.Entry> {

	public static final class Entry {
		public Class fieldTypeClass;
		public int type;
		public String name;

		public Entry(Class fieldTypeClass, int type, String name) {
			this.fieldTypeClass = fieldTypeClass;
			this.type = type;
			this.name = name;
		}
	}

	private static FieldTypeProvider instance = new FieldTypeProvider();
	/**
	 * Order here is display order, not id order: index 2 is Link (id 8), while Integer (id 3) sits
	 * at index 4.
	 */
	private static Entry[] types = new Entry[] {
			new Entry(TypeText.class, FieldType.TEXT, "Text"),
			new Entry(TypeHTML.class, FieldType.HTML, "HTML"),
			new Entry(TypeLink.class, FieldType.LINK, "Link"),
			new Entry(TypeSelfLink.class, FieldType.SELFLINK, "Self Link"),
			new Entry(TypeInteger.class, FieldType.INTEGER, "Integer"),
			new Entry(TypeImage.class, FieldType.FILEIMAGE, "Image File"),
			new Entry(TypeHTMLFile.class, FieldType.FILEHTML, "HTML File"),
			new Entry(TypeFile.class, FieldType.FILE, "Any File"),
			new Entry(TypeDOM.class, FieldType.DOM, "DOM") };

	private String typeNames[] = null;

	public static FieldTypeProvider instance() {
		return instance;
	}

	private FieldTypeProvider() {

	}

	/**
	 * Built on the first call and cached, so the same array is returned every time.
	 */
	public String[] getTypeNames() {
		if (typeNames == null) {
			typeNames = new String[types.length];
			for (int i = 0; i < types.length; i++)
				typeNames[i] = types[i].name;
		}
		return typeNames;
	}

	public Iterator<Entry> iterator() {
		return Arrays.asList(types).iterator();
	}

	/**
	 * Creates the type through its no-argument constructor. Any failure, including an out-of-range
	 * index, comes back wrapped in a RuntimeException.
	 */
	public FieldType createTypeFromIndex(int index) {
		try {
			return (FieldType) types[index].fieldTypeClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Entry[] getTypes() {
		return types;
	}

	/**
	 * Matches by id and returns null if no entry matches.
	 */
	public String getNameForType(FieldType type) {
		for (Entry t : types) {
			if (t.type == type.getId()) {
				return t.name;
			}
		}
		return null;
	}

	/**
	 * Returns -1 for null or an unknown id; for example, a TypeImage gives 5.
	 */
	public int getIndexFromType(FieldType type) {
		if (type != null)
			for (int i = 0; i < types.length; i++)
				if (types[i].type == type.getId())
					return i;
		return -1;
	}

}
