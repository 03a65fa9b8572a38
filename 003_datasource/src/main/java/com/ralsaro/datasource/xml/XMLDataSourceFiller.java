package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.CharsetEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * XML data source filler. fillBegin writes the header, the DTD and the opening root element,
 * fill writes one Row element per data row with one element per field, and fillEnd closes the
 * root element.
 */
public class XMLDataSourceFiller implements IDataSourceFiller {

	/**
	 * Element of one data row.
	 */
	static final String ROW = "Row";

	private static XMLDataSourceFiller instance;

	public static XMLDataSourceFiller getInstance() {
		if (instance == null) {
			instance = new XMLDataSourceFiller();
		}
		return instance;
	}

	/**
	 * Values are escaped, characters beyond ASCII as character references; null cells give empty
	 * elements.
	 */
	public void fill(IDataSource dataSource, DataSet dataSet) throws IOException {
		XMLDataSource xmlDataSource = (XMLDataSource) dataSource;
		if (!xmlDataSource.isOpen()) {
			throw new IOException("Data source must be opened");
		}
		Writer writer = xmlDataSource.getWriter();
		String[] names = elementNames(xmlDataSource, dataSet.getFieldDefs());
		for (DataSetRow row : dataSet) {
			Data[] data = row.getData();
			writer.write("\t<" + ROW + ">\n");
			for (int i = 0; i < names.length; i++) {
				Object d = data[i] == null ? null : data[i].getData();
				writer.write("\t\t<" + names[i] + ">" + (d == null ? "" : StringEscapeUtils.escapeXml(d.toString())) + "</" + names[i] + ">\n");
			}
			writer.write("\t</" + ROW + ">\n");
		}
	}

	/**
	 * The DTD declares the root, the row and the field elements of the data source's data view.
	 */
	public void fillBegin(IDataSource dataSource) throws IOException {
		XMLDataSource xmlDataSource = (XMLDataSource) dataSource;
		Writer writer = xmlDataSource.getWriter();
		String root = rootName(xmlDataSource);
		if (StringUtils.isNotEmpty(xmlDataSource.getXmlHeader())) {
			writer.write(xmlDataSource.getXmlHeader() + "\n");
		}
		if (xmlDataSource.isWriteDTD()) {
			String[] names = elementNames(xmlDataSource, xmlDataSource.getDataView().getFieldDefs());
			writer.write("<!DOCTYPE " + root + " [\n");
			writer.write("<!ELEMENT " + root + " (" + ROW + "*)>\n");
			writer.write("<!ELEMENT " + ROW + " " + (names.length == 0 ? "EMPTY" : "(" + StringUtils.join(names, ",") + ")") + ">\n");
			Set<String> declared = new LinkedHashSet<String>();
			for (String name : names) {
				if (declared.add(name)) {
					writer.write("<!ELEMENT " + name + " (#PCDATA)>\n");
				}
			}
			writer.write("]>\n");
		}
		writer.write("<" + root + ">\n");
	}

	public void fillEnd(IDataSource dataSource) throws IOException {
		XMLDataSource xmlDataSource = (XMLDataSource) dataSource;
		xmlDataSource.getWriter().write("</" + rootName(xmlDataSource) + ">\n");
		xmlDataSource.getWriter().flush();
	}

	private static String rootName(XMLDataSource dataSource) {
		return elementName(dataSource.getXmlRootNode(), dataSource.getCharset().newEncoder());
	}

	private static String[] elementNames(XMLDataSource dataSource, DataViewFieldDef[] fieldDefs) {
		CharsetEncoder encoder = dataSource.getCharset().newEncoder();
		String[] names = new String[fieldDefs.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = elementName(fieldDefs[i].getName(), encoder);
		}
		return names;
	}

	/**
	 * Makes a name a valid element name in the file's encoding: other characters become '_', and
	 * '_' goes before a name that does not start with a letter.
	 */
	static String elementName(String name, CharsetEncoder encoder) {
		StringBuilder builder = new StringBuilder();
		for (char c : StringUtils.defaultString(name).toCharArray()) {
			boolean valid = (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') && encoder.canEncode(c);
			builder.append(valid ? c : '_');
		}
		if (builder.length() == 0 || !Character.isLetter(builder.charAt(0)) && builder.charAt(0) != '_') {
			builder.insert(0, '_');
		}
		return builder.toString();
	}
}
