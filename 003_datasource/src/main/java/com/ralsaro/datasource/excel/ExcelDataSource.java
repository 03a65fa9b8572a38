/*
 * Excel output target for scraped data, built on Apache POI's HSSF workbook. open loads the
 * existing .xls file or starts an empty workbook, opens the file for writing and picks or creates
 * the target sheet. ExcelDataSourceFiller then writes rows through getSheet and the lastRow
 * cursor, and close writes the whole workbook to the stream and clears the runtime state. The
 * persistent fields hold the user's configuration, which the static outline providers display as
 * property nodes. open must come before fill calls and close, since both use workBook and sheet.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.files.FileNameGenerator;
import com.ralsaro.files.FileUtils;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.utils.MaskNameGenerator;
import com.ralsaro.zscraper.datasource.AbstractDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider;
import com.ralsaro.zscraper.utils.ImageList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ExcelDataSource extends AbstractDataSource implements IOutlineSupport
{

	private static Logger log = Logger.getLogger(ExcelDataSource.class);

	/**
	 * Stateless providers shared by every instance; the outline input element carries the data to
	 * show.
	 */
	private static ITreeContentProvider contentProvider = new ExcelOutlineContentProvider();

	private static ILabelProvider labelProvider = new ExcelOutlineLabelProvider();

	private static final class ExcelOutlineContentProvider implements ITreeContentProvider
	{

		ExcelOutlineContentProvider()
		{
		}

		public Object[] getElements(Object inputElement)
		{
			if (inputElement instanceof ExcelDataSource)
			{
				ExcelDataSource dataSource = (ExcelDataSource) inputElement;
				// Lists four property strings under the named node; a missing data view shows an
				// empty name instead of failing.
				return OutlineContentProvider.addNamedNode(inputElement, new Object[] {
						"sheet: " + dataSource.sheetName,
						"output file: " + dataSource.outputFile, "append to sheet: " + dataSource.appendToSheet,
						"data view: "
								+ (dataSource.getDataView() == null ? "" : dataSource.getDataView().getName()) });
			}
			else
			{
				return new Object[0];
			}
		}

		public Object[] getChildren(Object parentElement)
		{
			return getElements(parentElement);
		}

		public Object getParent(Object element)
		{
			return null;
		}

		public boolean hasChildren(Object element)
		{
			// Property strings are leaves, so no node expands even though getChildren would return
			// the same list.
			return false;
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

	}

	private static final class ExcelOutlineLabelProvider extends LabelProvider
	{

		ExcelOutlineLabelProvider()
		{
		}

		public Image getImage(Object element)
		{
			if (element instanceof String)
			{
				return ImageList.getProperty();
			}
			return null;
		}

	}

	public ITreeContentProvider getContentProvider()
	{
		return contentProvider;
	}

	public ILabelProvider getLabelProvider()
	{
		return labelProvider;
	}

	/**
	 * Runtime state created by open; close clears the workbook, sheet and stream.
	 */
	private HSSFWorkbook workBook;

	private HSSFSheet sheet;

	private FileOutputStream outputFileStream;

	/**
	 * Index of the next row the filler writes; open resets it to 0.
	 */
	private int lastRow = 0;

	@PersistentField
	private String outputFile;

	@PersistentField
	private boolean appendToSheet;

	@PersistentField
	private String sheetName;

	public IDataSourceDefinition getDataSourceDefinition()
	{
		return ExcelDataSourceDefinition.getInstance();
	}

	public String getOutputFile()
	{
		return outputFile;
	}

	public void setOutputFile(String outputFile)
	{
		this.outputFile = outputFile;
	}

	public void open() throws IOException
	{
		String fileName = FileNameGenerator.generate(getOutputFile());
		String[] existingSheets = null;
		String path = FileUtils.getPath(fileName);
		File f = new File(path);
		if (!f.exists())
		{
			f.mkdirs();
		}
		log.debug("Open Excel data source: " + fileName);
		if (new File(fileName).exists())
		{
			try
			{
				FileInputStream inputStream = new FileInputStream(fileName);
				try
				{
					workBook = new HSSFWorkbook(inputStream);
				}
				finally
				{
					inputStream.close();
				}
				Set<String> sheets = new HashSet<String>();
				for (int i = 0; i < workBook.getNumberOfSheets(); i++)
				{
					sheets.add(workBook.getSheetName(i));
				}
				existingSheets = sheets.toArray(new String[sheets.size()]);
			}
			catch (Exception e)
			{
				// An unreadable file is replaced by an empty workbook, and existingSheets stays
				// null.
				workBook = new HSSFWorkbook();
			}
		}
		else
		{
			workBook = new HSSFWorkbook();
		}
		// Opening this stream truncates the file, which is why the existing workbook was read into
		// memory first; the data reaches disk only in close.
		outputFileStream = new FileOutputStream(fileName);
		lastOpenFiles = new String[] { fileName };
		// The sheet name is built from the configured mask, the current date and the existing
		// sheet names, which are null for a new or unreadable file.
		String newSheetName = MaskNameGenerator.generate(getSheetName(), new Date(), existingSheets);
		// Without appending, a sheet with the same name is removed so that a fresh one is created
		// below; with appending, that sheet is reused. If no sheet matched, createSheet below
		// makes one.
		if (!isAppendToSheet())
		{
			for (int i = 0; i < workBook.getNumberOfSheets(); i++)
			{
				if (workBook.getSheetName(i).equals(newSheetName))
				{
					workBook.removeSheetAt(i);
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < workBook.getNumberOfSheets(); i++)
			{
				if (workBook.getSheetName(i).equals(newSheetName))
				{
					sheet = workBook.getSheetAt(i);
					break;
				}
			}
		}
		if (sheet == null)
		{
			sheet = workBook.createSheet(newSheetName);
		}
		// fillBegin needs to start from row 0 when it scans an appended sheet for its first empty
		// row.
		lastRow = 0;
	}

	public boolean isOpen()
	{
		if (outputFileStream != null)
		{
			return true;
		}
		return false;
	}

	public void close() throws IOException
	{
		log.debug("Close Excel data source");
		// The whole workbook, including any sheets that already existed, is written out here in
		// one step.
		workBook.write(outputFileStream);
		outputFileStream.close();
		outputFileStream = null;
		sheet = null;
		workBook = null;
	}

	public FileOutputStream getOutputFileStream()
	{
		return outputFileStream;
	}

	public HSSFWorkbook getWorkBook()
	{
		return workBook;
	}

	public HSSFSheet getSheet()
	{
		return sheet;
	}

	public int getLastRow()
	{
		return lastRow;
	}

	public void setLastRow(int lastRow)
	{
		this.lastRow = lastRow;
	}

	public boolean isAppendToSheet()
	{
		return appendToSheet;
	}

	public void setAppendToSheet(boolean createNewSheet)
	{
		this.appendToSheet = createNewSheet;
	}

	public String getSheetName()
	{
		return sheetName;
	}

	public void setSheetName(String sheetName)
	{
		this.sheetName = sheetName;
	}

}
