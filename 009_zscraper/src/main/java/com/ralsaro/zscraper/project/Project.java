/*
 * Holds a scraping project's data patterns, data views, web macros, next-page patterns, data
 * sources and extraction sequences, and reads and writes the whole object as XML through an
 * XStream taken lazily from the Serialization singleton. Each add or remove sets the modified
 * flag. save and saveAs clear that flag and set saved, and open sets saved after reading. save
 * needs a file name from an earlier open or saveAs.
 */
package com.ralsaro.zscraper.project;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.serialization.Serialization;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.thoughtworks.xstream.XStream;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;

@SuppressWarnings("unchecked")
public class Project implements INamedItem {
	
	/**
	 * Static counter behind default names: the first Project built in a run is named Project1, the
	 * next Project2, and so on, and nothing here resets it.
	 */
	private static int PROJECT_GLOBAL_COUNT = 1;
	/**
	 * Created on first use by getStream and then reused by every later open, save and saveAs on
	 * this instance.
	 */
	private XStream stream ;

	@PersistentField
	private String version;
	@PersistentField
	private String name;
	@PersistentField
	private String description;
	@PersistentField
	private List<IDataPattern> dataPatterns;
	@PersistentField
	private List<DataView> dataViews;
	@PersistentField
	private List<WebMacro> webMacros;
	@PersistentField
	private List<INextPagePattern> nextPagePatterns;
	@PersistentField
	private List<IDataSource> dataSources;
	@PersistentField
	private List<ExtractionSequence> extractions;
	
	/**
	 * Target of save: open sets it at its start, saveAs sets it only after a successful write, and
	 * it stays null until either one runs.
	 */
	private String fileName;
	/**
	 * Becomes true on any add or remove and is cleared by save and saveAs; open leaves it as it
	 * was.
	 */
	private boolean modified;
	/**
	 * Becomes true after a successful open, save or saveAs; only the constructor sets it to false.
	 */
	private boolean saved;

	public Project() {
		version = "1.1";
		saved = false;
		modified = false;
		name = "Project"+Integer.toString(PROJECT_GLOBAL_COUNT++);
		
		dataPatterns = new ArrayList<IDataPattern>();
		dataViews = new ArrayList<DataView>();
		webMacros = new ArrayList<WebMacro>();
		nextPagePatterns = new ArrayList<INextPagePattern>();
		dataSources = new ArrayList<IDataSource>();
		extractions = new ArrayList<ExtractionSequence>();
	}
	
	
	/**
	 * Reads the XML file at path into this same instance rather than building a new Project, after
	 * emptying the collections. The reader is closed in the finally block even when parsing
	 * throws.
	 */
	public void open(String path) throws IOException {
		this.fileName = path;
		clear();
		
		FileReader reader= new FileReader(path);
		try{
			getStream().fromXML(reader, this);
		}finally{
			reader.close();
		}
		
		saved = true;
	}


	private XStream getStream() {
		if(stream==null){
			Serialization serialization = Serialization.getInstance();
			stream = serialization.getStream();
		}
		
		return stream;
	}
	
	/**
	 * Writes to the file of the last open or saveAs; a project that has had neither throws
	 * IOException here.
	 */
	public void save() throws IOException {
		if (fileName==null)
			throw new IOException("File name not specified");

		FileWriter writter = new FileWriter(fileName);
		try{
			getStream().toXML(this, writter);
		}finally{
			writter.close();
		}
		
		setModified(false);
		setSaved(true);
	}
	

	/**
	 * Writes to filePath and then adopts it as the file name for later save calls; if writing
	 * throws, fileName and both flags keep their previous values.
	 */
	public void saveAs(String filePath) throws IOException {
		FileWriter writter = new FileWriter(filePath);
		try{
			getStream().toXML(this, writter);
		}finally{
			writter.close();
		}
		
		setModified(false);
		setSaved(true);
		this.fileName = filePath;
	}
	
	private void clear() {
		dataPatterns.clear();
		nextPagePatterns.clear();
		dataViews.clear();
		webMacros.clear();
		dataSources.clear();
		extractions.clear();
	}

	
	private void setSaved(boolean saved) {
		this.saved = saved;
	}


	public void addDataPattern(IDataPattern pattern){
		dataPatterns.add(pattern);
		setModified(true);
	}
	
	public void removeDataPattern(IDataPattern pattern){
		// Eclipse Assert.isTrue throws AssertionFailedException when the item is absent, so the
		// list and the modified flag stay untouched. List.remove drops only the first equal entry
		// if the item was added twice. Every remove method follows the same rule.
		Assert.isTrue(dataPatterns.contains(pattern));
		dataPatterns.remove(pattern);
		setModified(true);
	}
	
	public IDataPattern[] getDataPatterns(){
		// Returns a new array on each call, so callers can reorder or overwrite it without
		// touching the project's list, though the elements themselves are shared.
		return dataPatterns.toArray(new IDataPattern[dataPatterns.size()]);
	}
	
	public void addDataView(DataView dataView) {
		dataViews.add(dataView);
		setModified(true);
	}

	public void removeDataView(DataView dataView) {
		Assert.isTrue(dataViews.contains(dataView));
		dataViews.remove(dataView);
		setModified(true);
	}
	
	public DataView[] getDataViews(){
		return dataViews.toArray(new DataView[dataViews.size()]);
	}
	

	public void addDataSouce(IDataSource dataSouce) {
		dataSources.add(dataSouce);
		setModified(true);
	}

	public void removeDataSouce(IDataSource dataSouce) {
		Assert.isTrue(dataSources.contains(dataSouce));
		dataSources.remove(dataSouce);
		setModified(true);
	}
	
	public IDataSource[] getDataSources(){
		return dataSources.toArray(new IDataSource[dataSources.size()]);
	}


	public void addNextPagePattern(INextPagePattern nextPagePattern) {
		nextPagePatterns.add(nextPagePattern);
		setModified(true);
	}

	public void removeNextPagePattern(INextPagePattern nextPagePattern) {
		Assert.isTrue(nextPagePatterns.contains(nextPagePattern));
		nextPagePatterns.remove(nextPagePattern);
		setModified(true);
	}
	
	public INextPagePattern[] getNextPagePatterns(){
		return nextPagePatterns.toArray(new INextPagePattern[nextPagePatterns.size()]);
	}
	
	public void addWebMacro(WebMacro navigationSequence) {
		webMacros.add(navigationSequence);
		setModified(true);
	}
	
	public void removeWebMacro(WebMacro sequence) {
		Assert.isTrue(webMacros.contains(sequence));
		webMacros.remove(sequence);
		setModified(true);
	}
	
	public WebMacro[] getWebMacros(){
		return webMacros.toArray(new WebMacro[webMacros.size()]);
	}


	public void addExtractionSequence(ExtractionSequence extraction) {
		extractions.add(extraction);
		setModified(true);
	}

	public void removeExtractionSequence(ExtractionSequence extraction) {
		Assert.isTrue(extractions.contains(extraction));
		extractions.remove(extraction);
		setModified(true);
	}
	
	public ExtractionSequence[] getExtractions(){
		return extractions.toArray(new ExtractionSequence[extractions.size()]);
	}
	
	/*  ***********************************
		Getter & setters
	 	***********************************  */
	
	public String getName() {
		return name;
	}

	/**
	 * Unlike the add and remove methods, renaming does not set the modified flag; setDescription
	 * behaves the same way.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public String getVersion() {
		return version;
	}


	public boolean isSaved() {
		return saved;
	}


	public boolean isModified() {
		return modified;
	}


	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean containsDataView(DataView view) {
		// Returns false instead of throwing when dataViews is null.
		return dataViews == null ? false : dataViews.contains(view);
	}
}
