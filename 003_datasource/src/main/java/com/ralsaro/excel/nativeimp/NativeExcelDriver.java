package com.ralsaro.excel.nativeimp;

import com.ralsaro.excel.drivers.IExcelDriver;
import com.ralsaro.excel.model.IPicture;
import com.ralsaro.excel.model.IWorkbook;

import java.io.IOException;

/**
 * Excel driver that drives Microsoft Excel itself, through automation.
 */
public class NativeExcelDriver implements IExcelDriver {

	public int getId() {
		return 1;
	}

	public String getName() {
		return "Microsoft Excel (automation)";
	}

	public boolean isSupportImages() {
		return true;
	}

	public IWorkbook createWorkbook() {
		return new NativeWorkbookImp();
	}

	/**
	 * Pictures are placed by Excel from the file, so only workbooks opened in Excel take them.
	 */
	public IPicture createPicture(String imageFile) throws IOException {
		throw NativeWorkbookImp.notOpen();
	}
}
