/*
 * Writes data sets into the sheet of an open ExcelDataSource. fillBegin positions the shared
 * lastRow cursor and writes a grey header row of field names when output starts at row 0. Each
 * fill call then appends one sheet row per data set row and moves the cursor on. Every value is
 * written as rich text from toString, so numbers and dates land as strings.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelDataSourceFiller implements IDataSourceFiller
{
    
    /**
     * Upper bound on the row scan in fillBegin.
     */
    private static final int MAX_ROW_NUM = 100000000;

    private static ExcelDataSourceFiller instance = new ExcelDataSourceFiller();

    public static ExcelDataSourceFiller getInstance()
    {
        return instance;
    }

    private ExcelDataSourceFiller()
    {
    }

    public void fill(IDataSource dataSource, DataSet dataSet) throws IOException
    {
        ExcelDataSource excelDS = (ExcelDataSource) dataSource;
        DataViewFieldDef[] fieldDefs = dataSet.getFieldDefs();
        for (DataSetRow dataRow : dataSet)
        {
            Data[] data = dataRow.getData();
            // Each row is created at the cursor; for example, after a header lastRow is 1, so a
            // three-row data set fills rows 1 to 3 and leaves lastRow at 4.
            HSSFRow row = excelDS.getSheet().createRow(excelDS.getLastRow());
            for (int i = 0; i < fieldDefs.length; i++)
            {
                // Every field gets a cell, left empty when the value or its holder is null, so the
                // columns stay aligned with the header.
                HSSFCell cell = row.createCell((short) i);
                if (data[i] != null)
                {
                    Object d = data[i].getData();
                    if (d != null)
                    {
                        cell.setCellValue(new HSSFRichTextString(d.toString()));
                    }
                }
            }
            excelDS.setLastRow(excelDS.getLastRow() + 1);
        }
    }

    public void fillBegin(IDataSource dataSource) throws IOException
    {
        ExcelDataSource excelDS = (ExcelDataSource) dataSource;
        DataViewFieldDef fieldDefs[] = excelDS.getDataView().getFieldDefs();
        int i = 0;
        // Walks down from row 0 until it reaches a missing row or one without cells; for example,
        // a sheet with a header and five data rows stops at row 6, so no new header is written.
        if (excelDS.isAppendToSheet())
        {
            for (i = 0; i < MAX_ROW_NUM; i++)
            {
                HSSFRow row = excelDS.getSheet().getRow(excelDS.getLastRow());
                if (row == null || row.getPhysicalNumberOfCells() == 0)
                {
                    break;
                }
                excelDS.setLastRow(excelDS.getLastRow() + 1);
            }
            // If the scan reaches the bound, writing restarts at row 0 with a header.
            if (i == MAX_ROW_NUM)
            {
                excelDS.setLastRow(0);
            }
        }

        if (excelDS.getLastRow() == 0)
        {
            HSSFRow row = excelDS.getSheet().createRow(excelDS.getLastRow());

            HSSFCellStyle style = excelDS.getWorkBook().createCellStyle();
            style.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

            for (i = 0; i < fieldDefs.length; i++)
            {
                // A null field definition leaves a gap in the header but keeps the later names at
                // their column index.
                if (fieldDefs[i] != null)
                {
                    HSSFCell cell = row.createCell((short) i);
                    cell.setCellValue(new HSSFRichTextString(fieldDefs[i].getName()));
                    cell.setCellStyle(style);
                }
            }
            excelDS.setLastRow(excelDS.getLastRow() + 1);
        }
    }

    /**
     * There is nothing to finish here; the workbook is written when ExcelDataSource.close runs.
     */
    public void fillEnd(IDataSource dataSource) throws IOException
    {
    }

}
