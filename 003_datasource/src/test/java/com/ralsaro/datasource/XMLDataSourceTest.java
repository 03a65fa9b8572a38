/*
 * Checks XMLDataSource output character by character. Where a DTD is written, it also parses the
 * file with a validating parser to prove that the content matches the DTD.
 */
package com.ralsaro.datasource;

import static com.ralsaro.datasource.Extraction.page;
import static com.ralsaro.datasource.Extraction.run;
import static com.ralsaro.datasource.Extraction.view;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsaro.datasource.xml.XMLDataSource;
import com.ralsaro.zscraper.dataview.DataView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class XMLDataSourceTest {

	@TempDir
	Path dir;

	private XMLDataSource source(DataView view, String header, boolean dtd, String root) {
		XMLDataSource ds = new XMLDataSource();
		ds.setDataView(view);
		ds.setOutputFile(dir.resolve("out.xml").toString());
		ds.setXmlHeader(header);
		ds.setWriteDTD(dtd);
		ds.setXmlRootNode(root);
		return ds;
	}

	@Test
	void headerDtdAndRootEncloseTheEscapedRowsInTheHeadersEncoding() throws Exception {
		DataView view = view("Title", "Unit price");
		// The encoding declared in the header decides how the file is written. With writeDTD on,
		// the document type declares Rows, Row and one element per field.
		XMLDataSource ds = source(view, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", true, "Rows");
		// Markup in a value is escaped. The Cyrillic text, which ISO-8859-1 cannot represent,
		// becomes numeric character references, and null gives an empty element. The field "Unit
		// price" becomes the element Unit_price.
		String[] files = run(ds, page(view, new Object[] {"<b>Tom & Jerry</b>", 12}),
				page(view, new Object[] {"Кот", null}));

		assertArrayEquals(new String[] {dir.resolve("out.xml").toString()}, files);
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
				+ "<!DOCTYPE Rows [\n<!ELEMENT Rows (Row*)>\n<!ELEMENT Row (Title,Unit_price)>\n"
				+ "<!ELEMENT Title (#PCDATA)>\n<!ELEMENT Unit_price (#PCDATA)>\n]>\n"
				+ "<Rows>\n"
				+ "\t<Row>\n\t\t<Title>&lt;b&gt;Tom &amp; Jerry&lt;/b&gt;</Title>\n\t\t<Unit_price>12</Unit_price>\n\t</Row>\n"
				+ "\t<Row>\n\t\t<Title>&#1050;&#1086;&#1090;</Title>\n\t\t<Unit_price></Unit_price>\n\t</Row>\n"
				+ "</Rows>\n", Files.readString(new File(files[0]).toPath(), StandardCharsets.ISO_8859_1));

		// DefaultHandler ignores validation errors, so error is overridden to throw; parsing then
		// fails unless the content matches the written DTD.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler() {
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		// item(1) is the second row's Title; the parser turns the character references back into
		// the original text.
		assertEquals("Кот", builder.parse(new File(files[0])).getElementsByTagName("Title").item(1).getTextContent());
	}

	@Test
	void withoutHeaderTheFileIsUtf8AndKeepsNonLatinNames() throws Exception {
		DataView view = view("Цена");
		// An empty header writes no XML declaration, so the file is UTF-8 and the Cyrillic field
		// name is kept unchanged as the element name.
		String[] files = run(source(view, "", false, "Books"), page(view, new Object[] {"1"}));

		assertEquals("<Books>\n\t<Row>\n\t\t<Цена>1</Цена>\n\t</Row>\n</Books>\n",
				Files.readString(new File(files[0]).toPath(), StandardCharsets.UTF_8));
	}
}
