/*
 * Holds the settings of one XML output target (output file, DTD flag, header and root element
 * name), kept through @PersistentField, and owns the writer that XMLDataSourceFiller writes into.
 * open turns outputFile into a file name through FileNameGenerator, creates missing directories,
 * takes the charset from the header's encoding attribute and opens the writer. close releases the
 * writer, and isOpen is judged by whether the writer is set. The outline pane shows the settings
 * through content and label providers that all instances share and that are made on first request.
 */
package com.ralsaro.datasource.xml;

import com.ralsaro.files.FileNameGenerator;
import com.ralsaro.files.FileUtils;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.datasource.AbstractDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider;
import com.ralsaro.zscraper.utils.ImageList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * XML data source. Data from data source output into an XML file: the header, an optional DTD,
 * then one element per row inside the root element.
 */
public class XMLDataSource extends AbstractDataSource implements IOutlineSupport {

	private static Logger log = Logger.getLogger(XMLDataSource.class);

	/**
	 * The encoding named in an XML declaration.
	 */
	private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']");

	/**
	 * Content provider for outline pane.
	 */
	private static final class XMLOutlineContentProvider implements ITreeContentProvider {

		/**
		 * Only an XMLDataSource yields nodes: one "name: value" string per setting, passed through
		 * OutlineContentProvider.addNamedNode; any other input gives an empty array. A source
		 * without a data view shows "data view: null".
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof XMLDataSource) {
				XMLDataSource dataSource = (XMLDataSource) inputElement;
				return OutlineContentProvider.addNamedNode(inputElement, new Object[] {
						"output file: " + dataSource.outputFile,
						"write DTD: " + dataSource.writeDTD,
						"xml header: " + dataSource.xmlHeader,
						"root node: " + dataSource.xmlRootNode,
						"data view: " + (dataSource.getDataView() == null ? null : dataSource.getDataView().getName())
				});
			}
			return new Object[0];
		}

		/**
		 * Children are the same property strings as the elements, and hasChildren is false, so
		 * tree viewers show them as leaves.
		 */
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Label provider for outline pane
	 */
	private static final class XMLOutlineLabelProvider extends LabelProvider {
		/**
		 * The property strings get the property image and any other element gets none.
		 */
		public Image getImage(Object element) {
			if (element instanceof String) {
				return ImageList.getProperty();
			}
			return null;
		}
	}

	/**
	 * Static, so every XML data source shares one content provider and one label provider, each
	 * made on first request.
	 */
	private static ITreeContentProvider contentProvider;
	private static ILabelProvider labelProvider;

	public ITreeContentProvider getContentProvider() {
		if (contentProvider == null) {
			contentProvider = new XMLOutlineContentProvider();
		}
		return contentProvider;
	}

	public ILabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new XMLOutlineLabelProvider();
		}
		return labelProvider;
	}

	@PersistentField
	private String outputFile;

	@PersistentField
	private boolean writeDTD;

	@PersistentField
	private String xmlHeader;

	@PersistentField
	private String xmlRootNode;

	/**
	 * Set from open until close; isOpen and the filler's "must be opened" check depend on it.
	 */
	private Writer writer;

	/**
	 * Chosen by open, then read by the filler to build encoders that decide which characters may
	 * appear in element names.
	 */
	private Charset charset;

	public IDataSourceDefinition getDataSourceDefinition() {
		return XMLDataSourceDefinition.getInstance();
	}

	/**
	 * The file is written in the encoding its header names, UTF-8 when it names none.
	 */
	public void open() throws IOException {
		String fileName = FileNameGenerator.generate(outputFile);

		log.debug("Open XML data source: " + fileName);

		// Missing parent directories are made first, so that FileOutputStream does not fail on a
		// new path.
		File path = new File(FileUtils.getPath(fileName));
		if (!path.exists()) {
			path.mkdirs();
		}

		// A null header is matched as "", so no encoding is found and UTF-8 is used. For example,
		// a header containing encoding="ISO-8859-1" makes group 1 "ISO-8859-1".
		Matcher m = ENCODING.matcher(xmlHeader == null ? "" : xmlHeader);
		try {
			charset = Charset.forName(m.find() ? m.group(1) : "UTF-8");
		} catch (IllegalArgumentException e) {
			throw new IOException("Unknown encoding in the XML header: " + m.group(1));
		}
		// The file is encoded in the same charset the header declares, so the declaration and the
		// bytes agree.
		writer = new OutputStreamWriter(new FileOutputStream(fileName), charset);

		// XMLDataSourceResultHelper.getFiles reports this array, so it names the file of the most
		// recent open.
		lastOpenFiles = new String[] {fileName};
	}

	/**
	 * Must follow open. Clearing the writer afterwards makes isOpen return false again.
	 */
	public void close() throws IOException {
		log.debug("Close XML data source");
		writer.close();
		writer = null;
	}

	public boolean isOpen() {
		return writer != null;
	}

	public Writer getWriter() {
		return writer;
	}

	public Charset getCharset() {
		return charset;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public boolean isWriteDTD() {
		return writeDTD;
	}

	public void setWriteDTD(boolean writeDTD) {
		this.writeDTD = writeDTD;
	}

	public String getXmlHeader() {
		return xmlHeader;
	}

	public void setXmlHeader(String xmlHeader) {
		this.xmlHeader = xmlHeader;
	}

	public String getXmlRootNode() {
		return xmlRootNode;
	}

	public void setXmlRootNode(String xmlRootNode) {
		this.xmlRootNode = xmlRootNode;
	}
}
