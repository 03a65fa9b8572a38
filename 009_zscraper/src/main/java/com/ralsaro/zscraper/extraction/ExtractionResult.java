/*
 * Collects the outcome of one extraction run: the sequence that was run, its duration, the page
 * and row counters added by the controller, and the download folders and data source items found
 * by walking the state tree. The getters turn the internal lists into fresh arrays, so changing a
 * returned array leaves the stored lists unchanged.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.zscraper.datasource.IDataSource;

import java.util.ArrayList;
import java.util.List;

public class ExtractionResult {

	/**
	 * Pairs one data source with the list of files its result helper reported.
	 */
	public static final class DataSourceItem {
		private IDataSource dataSource;
		private String[] files;
		
		public void setDataSource(IDataSource dataSource) {
			this.dataSource = dataSource;
		}
		public IDataSource getDataSource() {
			return this.dataSource;
		}

		public void setFiles(String[] files) {
			this.files = files;
		}

		public String[] getFiles() {
			return this.files;
		}
	}
	private List<String> downloadFolders = new ArrayList<String>();
	private List<DataSourceItem> dataSourceItems = new ArrayList<DataSourceItem>();

	public int pageNum = 0;
	public int rowNum = 0;
	public long timeTaken = 0;
	public ExtractionSequence extraction;

	public String[] getDownloadFolders() {
		return downloadFolders.toArray(new String[downloadFolders.size()]);
	}

	public DataSourceItem[] getDataSourceItems() {
		return dataSourceItems.toArray(new DataSourceItem[dataSourceItems.size()]);
	}

	public void addDownloadFolder(String downloadFolder) {
		downloadFolders.add(downloadFolder);
	}

	public void addDataSourceItem(DataSourceItem item) {
		dataSourceItems.add(item);
	}

}
