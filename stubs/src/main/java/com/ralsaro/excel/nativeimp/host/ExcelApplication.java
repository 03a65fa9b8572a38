// Stand-in for Microsoft Excel driven through OLE automation ("Excel.Application"), a host program
// that can't be had here. Used by com.ralsaro.excel.nativeimp.NativeWorkbookImp (003_datasource),
// the workbook of the Excel data source's native driver. It refuses to start Excel, so the user
// sees the data source's error message; the POI driver writes the workbooks.
package com.ralsaro.excel.nativeimp.host;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public final class ExcelApplication {

	private ExcelApplication() {
	}

	public static ExcelApplication connect(Shell shell) throws IOException {
		throw new IOException("Microsoft Excel is not available: the native Excel driver needs Excel"
				+ " installed on Windows. Choose the driver \"Excel file (POI)\" for this data source.");
	}

	public void open(String fileName) throws IOException {
		throw new IOException("Microsoft Excel is not available");
	}

	public void newWorkbook() throws IOException {
		throw new IOException("Microsoft Excel is not available");
	}
}
