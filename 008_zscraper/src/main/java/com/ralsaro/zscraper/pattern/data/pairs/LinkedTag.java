/*
 * Describes one field of a linked-tag data pattern: how to pick candidate "tag" nodes and
 * candidate "data" nodes (name, name-is-substring flag and property map for each), how many levels
 * each side sits below the ancestor they share, and the distance a matching pair must have. The
 * class only stores these values behind getters and setters. Every field is marked
 * @PersistentField, so it is saved and restored by the serialization library.
 * LinkedTagDataPatternExtractor reads one LinkedTag per output column.
 */
package com.ralsaro.zscraper.pattern.data.pairs;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;

import java.util.Map;

public class LinkedTag implements IDataPatternFieldDef{
	
	/**
	 * Passed, together with tagNodeName and its substring flag, to NodeSelector.filterNodes to
	 * select tag candidates from every node of the document.
	 */
	@PersistentField
	private Map<String, String> tagNodeProperties;

	@PersistentField
	private String tagNodeName;
	
	@PersistentField
	private boolean tagNodeNameIsSubstring;
	
	@PersistentField
	private String dataNodeName;
	
	@PersistentField
	private boolean dataNodeNameIsSubstring;
		
	/**
	 * Passed, together with dataNodeName and its substring flag, to NodeSelector.filterNodes to
	 * select data candidates from every node of the document.
	 */
	@PersistentField
	private Map<String, String> dataNodeProperties;

	@PersistentField
	private String name;
	
	
	@PersistentField
	private String description;
	
    @PersistentField
    private boolean required;
    
    /**
     * The extractor climbs length() parents from a tag node to reach the shared ancestor. When it
     * starts from a data node instead, it resolves this path downward from that ancestor with
     * NodeSelector.getNode.
     */
    @PersistentField
	private NodePath commonToTagPath;
    
    /**
     * Mirror of commonToTagPath for the data side: its length() is the climb from a data node, and
     * the path itself leads from the ancestor down to data nodes.
     */
    @PersistentField
	private NodePath commonToDataPath;

    /**
     * A tag/data pair is accepted only when PatternUtils.getAvailableDistance returns exactly this
     * value, so a pair one step off is rejected.
     */
    @PersistentField
	private int distance;
    
    @PersistentField
    private IDataPattern pattern;

	public Map<String, String> getDataNodeProperties() {
		return dataNodeProperties;
	}

	public void setDataNodeProperties(Map<String, String> dataNodeProperties) {
		this.dataNodeProperties = dataNodeProperties;
	}

	public String getTagNodeName() {
		return tagNodeName;
	}

	public void setTagNodeName(String tagNodeName) {
		this.tagNodeName = tagNodeName;
	}

	public boolean isTagNodeNameIsSubstring() {
		return tagNodeNameIsSubstring;
	}

	public void setTagNodeNameIsSubstring(boolean tagNodeNameIsSubstring) {
		this.tagNodeNameIsSubstring = tagNodeNameIsSubstring;
	}

	public Map<String, String> getTagNodeProperties() {
		return tagNodeProperties;
	}

	public void setTagNodeProperties(Map<String, String> tagNodeProperties) {
		this.tagNodeProperties = tagNodeProperties;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public NodePath getCommonToDataPath() {
		return commonToDataPath;
	}

	public void setCommonToDataPath(NodePath commonToData) {
		this.commonToDataPath = commonToData;
	}

	public NodePath getCommonToTagPath() {
		return commonToTagPath;
	}

	public void setCommonToTagPath(NodePath commonToTag) {
		this.commonToTagPath = commonToTag;
	}

	public IDataPattern getPattern() {
		return pattern;
	}

	public void setPattern(IDataPattern pattern) {
		this.pattern = pattern;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getDataNodeName() {
		return dataNodeName;
	}

	public void setDataNodeName(String dataNodeName) {
		this.dataNodeName = dataNodeName;
	}

	public boolean isDataNodeNameIsSubstring() {
		return dataNodeNameIsSubstring;
	}

	public void setDataNodeNameIsSubstring(boolean dataNodeNameIsSubstring) {
		this.dataNodeNameIsSubstring = dataNodeNameIsSubstring;
	}

}
