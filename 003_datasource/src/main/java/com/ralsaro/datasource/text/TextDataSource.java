package com.ralsaro.datasource.text;

import com.ralsaro.files.FileNameGenerator;
import com.ralsaro.files.FileUtils;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.datasource.AbstractDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider;
import com.ralsaro.zscraper.utils.ImageList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * CSV data source. Data from data source output into file.
 */
public class TextDataSource extends AbstractDataSource implements IOutlineSupport {

	private static Logger log=Logger.getLogger(TextDataSource.class);

	/**
	 * Content provider for outline pane. 
	 */
	private static final class TextOutlineContentProvider implements ITreeContentProvider {

		TextOutlineContentProvider() {
		}
	
		/**
		 * Returns the settings as "label: value" strings under a named node. Any other input gives
		 * an empty array.
		 */
		public Object[] getElements(Object inputElement) {
			if( inputElement instanceof TextDataSource) {
				TextDataSource dataSource=(TextDataSource) inputElement;
				return OutlineContentProvider.addNamedNode(inputElement, new Object[] {
						"output file: "+dataSource.outputFile,
						"append: "+dataSource.appendData,
						"write header: "+dataSource.writeHeader,
						"field separator: "+dataSource.fieldSeparator,
						"fixed size: "+dataSource.fixedSize,
						"field width: "+dataSource.fieldWidth,
						"data view: "+(dataSource.getDataView()==null?null:dataSource.getDataView().getName())
				});
			}
			return new Object[0];
		}
	
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}
	
		public Object getParent(Object element) {
			return null;
		}
	
		/**
		 * Always false, so the string rows are never expanded.
		 */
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
	private static final class TextOutlineLabelProvider extends LabelProvider {
		TextOutlineLabelProvider() {
		}

		public Image getImage(Object element) {
			// Only the string rows get the property icon; other elements get no image from here.
			if( element instanceof String) {
				return ImageList.getProperty();
			}
			return null;
		}
		
	}
	
	/**
	 * These providers hold no per-source state, so all instances share one of each, created on
	 * first request.
	 */
	private static ITreeContentProvider contentProvider;
	private static ILabelProvider labelProvider;
	
	@Override
	public ITreeContentProvider getContentProvider() {
		if( contentProvider==null) {
			contentProvider=new TextOutlineContentProvider();
		}
		return contentProvider;
	}

	/**
	 * Get label provider for outline pane
	 * @return
	 */
	public ILabelProvider getLabelProvider() {
		if( labelProvider==null) {
			labelProvider=new TextOutlineLabelProvider();
		}
		return labelProvider;
	}
	

	@PersistentField
	private boolean appendData;
	
	@PersistentField
	private boolean writeHeader;
	
	@PersistentField
	private String outputFile;
	
	
	@PersistentField
	private boolean fixedSize;
	
	/**
	 * Semicolon is the default, which matches the first separator radio in TextDataSourcePane.
	 */
	@PersistentField
	private String fieldSeparator=";";
	
	/**
	 * Used only when fixedSize is true. A new source starts at 0.
	 */
	@PersistentField
	private int fieldWidth;
	
	
	private FileWriter fileWriter;
	
	@Override
	public IDataSourceDefinition getDataSourceDefinition() {
		return TextDataSourceDefinition.getInstance();
	}

	/**
	 * Return output file append flag.
	 * @return
	 */
	public boolean isAppendData() {
		return appendData;
	}

	/**
	 * Set output file append flag.
	 * @param appendData
	 */
	public void setAppendData(boolean appendData) {
		this.appendData = appendData;
	}

	/**
	 * Return output file name.
	 * @return
	 */
	public String getOutputFile() {
		return outputFile;
	}

	/**
	 * Set output file name.
	 * @param outputFile
	 */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void open() throws IOException {
		// The stored name goes through FileNameGenerator first, so the file actually opened can
		// differ from outputFile. The resolved name is the one recorded in lastOpenFiles.
		String fileName=FileNameGenerator.generate(outputFile);
		
		log.debug("Open CSV data source: "+fileName);
		
		String pathName=FileUtils.getPath(fileName);
		
		File path=new File(pathName);
		// Parent directories are created before the writer opens. The mkdirs result is ignored, so
		// a failure surfaces as an IOException from FileWriter.
		if( !path.exists()) {
			path.mkdirs();
		}

		File file=new File(fileName);

		// This must be checked before FileWriter creates the file. It is recorded even when
		// appendData is false, and fillBegin uses it to decide on the header.
		appended=file.exists();
		
		// Appends only when requested and the file already exists; otherwise the file is created
		// or truncated.
		fileWriter=new FileWriter(file, appendData && appended);
		
		// Only the latest resolved name is kept, replacing the one from the previous open.
		lastOpenFiles=new String[] {fileName};
	}

	public void close() throws IOException {
		
		log.debug("Close CSV data source");
		
		// Requires a prior open. The writer reference is dropped, so isOpen returns false
		// afterwards.
		fileWriter.close();
		fileWriter=null;
	}

	public boolean isOpen() {
		if( fileWriter!=null) {
			return true;
		}
		return false;
	}
	

	public FileWriter getFileWriter() {
		return fileWriter;
	}


	/**
	 * Set by open; false until then.
	 */
	private boolean appended;

	public boolean isAppended() {
		return appended;
	}

	/**
	 * Return field separator
	 * @return
	 */
	public String getFieldSeparator() {
		return fieldSeparator;
	}

	/**
	 * Set field separator.
	 * @param fieldSeparator
	 */
	public void setFieldSeparator(String fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
	}

	/**
	 * Return fixed field size flag.
	 * @return
	 */
	public boolean isFixedSize() {
		return fixedSize;
	}

	/**
	 * Set fixed field size flag
	 * @param fixedSize
	 */
	public void setFixedSize(boolean fixedSize) {
		this.fixedSize = fixedSize;
	}

	/**
	 * Return fixed field width.
	 * @return
	 */
	public int getFieldWidth() {
		return fieldWidth;
	}

	/**
	 * Set fixed field width.
	 * @param fieldWidth
	 */
	public void setFieldWidth(int fieldWidth) {
		this.fieldWidth = fieldWidth;
	}

	/**
	 * Return write header flag.
	 * @return
	 */
	public boolean isWriteHeader() {
		return writeHeader;
	}

	/**
	 * Set write header flag
	 * @param writeHeader
	 */
	public void setWriteHeader(boolean writeHeader) {
		this.writeHeader = writeHeader;
	}

}
