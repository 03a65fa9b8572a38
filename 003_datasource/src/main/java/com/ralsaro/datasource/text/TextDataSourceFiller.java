package com.ralsaro.datasource.text;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;

import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * CSV data source filler. Fill data source.
 * This filler is used by data source plug-in type TextDataSourceDefinition.
 * 
 */
public class TextDataSourceFiller implements IDataSourceFiller {

	private static TextDataSourceFiller instance;
	
	/**
	 * Return data source filler instance
	 * @return
	 */
	public static TextDataSourceFiller getInstance() {
		if( instance==null) 
			instance=new TextDataSourceFiller();

		return instance;
	}
	
	/**
	 * Fill one data set. Write its data rows into file.
	 */
	public void fill(IDataSource dataSource, DataSet dataSet) throws IOException {
		// Any other data source type fails here with a ClassCastException.
		TextDataSource textDataSource=(TextDataSource) dataSource;

		// open must run first, because rows are written through the source's writer.
		if( !textDataSource.isOpen()) {
			throw new IOException("Data source must be opened");
		}
		
		for( DataSetRow row: dataSet) {
			Data[] data = row.getData();
			
			String[] strings=new String[data.length];
			for( int i=0; i< data.length; i++) {
				Object d;
				// Null cells and cells holding null are written as empty strings, so every row
				// keeps its column count.
				if( data[i]!=null && (d=data[i].getData())!=null) {
					strings[i]=d.toString();
				} else {
					strings[i]="";
				}
			}
			
			writeStrings(textDataSource, strings);
			
		}
		
	}

	/**
	 * Write array of strings in into the file
	 * @param textDataSource
	 * @param strings
	 * @throws IOException
	 */
	private void writeStrings(TextDataSource textDataSource, String[] strings) throws IOException {
		FileWriter fileWriter=textDataSource.getFileWriter();
		for( int i=0; i<strings.length; i++) {

			if( textDataSource.isFixedSize()) {
				
				// Fixed width field
				String temp=StringUtils.rightPad("", textDataSource.getFieldWidth(), ' ');
				// Fixed width lays the value over fieldWidth spaces. With width 5, "ab" becomes
				// "ab   ". A longer value such as "abcdefg" is written in full, which shifts later
				// columns.
				if( strings[i]!=null) {
					temp=StringUtils.overlay(temp, strings[i], 0, strings[i].length() );
				}
				fileWriter.write(temp);
			} else {
				// Field divided by some symbol
				if( strings[i]!=null) {
					fileWriter.write(strings[i]);
				}
				// The separator goes between fields only, never after the last one.
				if( i<strings.length-1) {
					fileWriter.write(textDataSource.getFieldSeparator());
				}
			}
		}
		// Every row ends with "\n", whatever the platform.
		fileWriter.write("\n");
	}
	
	/**
	 * Write header
	 */
	public void fillBegin(IDataSource dataSource) throws IOException {
		// write field Name or do nothing
		TextDataSource textDataSource=(TextDataSource) dataSource;
		
		if( !textDataSource.isWriteHeader()) {
			return;
		}
		
		// The header is skipped only when appending to a file that already existed, so appended
		// files don't get a second header mid-file. Requires a data view.
		if( !textDataSource.isAppended() || !textDataSource.isAppendData()) {
			// Write header when file is new or data not appended
			DataViewFieldDef[] fieldDefs = textDataSource.getDataView().getFieldDefs();
			String[] headers=new String[fieldDefs.length];
			for( int i=0; i<headers.length; i++) {
				headers[i]=fieldDefs[i].getName();
			}
			// The header uses the row format, so in fixed-width mode the names are padded like
			// data.
			writeStrings(textDataSource, headers);
		}
	}

	/**
	 * Do nothing
	 */
	public void fillEnd(IDataSource dataSource) throws IOException {
	}

	
}
