package com.ralsaro.excel.nativeimp;

import com.ralsaro.excel.model.ISheet;
import com.ralsaro.excel.model.IWorkbook;
import com.ralsaro.excel.nativeimp.host.ExcelApplication;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

/**
 * Workbook of the native driver: a workbook in Microsoft Excel, the host program, started through
 * automation on the workbench shell given by setShell. open and newWorkbook connect to Excel and
 * fail with its message when Excel can't be started; the data source then shows that message.
 * The sheet calls need an open workbook.
 */
public class NativeWorkbookImp implements IWorkbook {

	private static Shell shell;

	private ExcelApplication excel;

	public static void setShell(Shell shell) {
		NativeWorkbookImp.shell = shell;
	}

	static IOException notOpen() {
		return new IOException("The workbook is not open in Microsoft Excel");
	}

	public void open(String fileName) throws IOException {
		excel = ExcelApplication.connect(shell);
		excel.open(fileName);
	}

	public void newWorkbook() throws IOException {
		excel = ExcelApplication.connect(shell);
		excel.newWorkbook();
	}

	public void save() throws IOException {
		throw notOpen();
	}

	public void save(String fileName) throws IOException {
		throw notOpen();
	}

	public void close() throws IOException {
		excel = null;
	}

	public int getNumberOfSheets() {
		throw new IllegalStateException(notOpen().getMessage());
	}

	public String getSheetName(int index) {
		throw new IllegalStateException(notOpen().getMessage());
	}

	public void removeSheetAt(int index) {
		throw new IllegalStateException(notOpen().getMessage());
	}

	public ISheet getSheetAt(int index) {
		throw new IllegalStateException(notOpen().getMessage());
	}

	public ISheet createSheet(String name) {
		throw new IllegalStateException(notOpen().getMessage());
	}
}
