/*
 * Checks on a view's field names, compared ignoring case.
 */
package com.ralsaro.zscraper.dataview;

public class DataViewUtils {
	/**
	 * Returns the first field whose trimmed name repeats later, for example "Price" and " price";
	 * returns null if all names are distinct.
	 */
	public static DataViewFieldDef getNotUniqField(DataView dataView) {
		DataViewFieldDef[] defs = dataView.getFieldDefs();
		for (int i = 0; i < defs.length; i++) {
			String fname = defs[i].getName().trim();
			for (int j = i + 1; j < defs.length; j++) {
				if (fname.equalsIgnoreCase(defs[j].getName().trim()))
					return defs[i];
			}
		}
		return null;
	}

	/**
	 * Unlike getNotUniqField, this method does not trim names before comparing.
	 */
	public static boolean containsFiledWithName(DataView dataView, String name) {
		for (DataViewFieldDef df : dataView.getFieldDefs())
			if (df.getName().equalsIgnoreCase(name))
				return true;
		return false;
	}

}
