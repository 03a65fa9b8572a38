/*
 * Extracts at most one row from a DOM tree using a LinkedTagDataPattern. It first flattens every
 * node into an array. For each LinkedTag it filters tag and data candidates and pairs them: it
 * climbs from one side to the shared ancestor, resolves the other side's path downward, and
 * accepts the first pair whose distance matches. Each field yields one cell, which is null when
 * nothing matched. A PatternDataCache is shared by all distance checks of one call and cleared
 * before the result is built.
 */
package com.ralsaro.zscraper.pattern.data.pairs;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.INodeVisitable;
import com.ralsaro.ie6.INodeVisitor;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.PatternDataCache;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;

public class LinkedTagDataPatternExtractor implements IDataPatternExtractor {
	private static LinkedTagDataPatternExtractor instance = new LinkedTagDataPatternExtractor();

	public static LinkedTagDataPatternExtractor getInstance() {
		return instance;
	}

	private LinkedTagDataPatternExtractor() {
	}

	

	/**
	 * The node must implement INodeVisitable and the pattern must be a LinkedTagDataPattern, or
	 * the casts throw ClassCastException. progressMonitor is not used.
	 */
	public RawDataSet extract(Node node, IDataPattern pattern, IZProgressMonitor progressMonitor) {
		LinkedTagDataPattern dataPattern = (LinkedTagDataPattern)pattern;
		List<Node> data = new ArrayList<Node>();
		final List<Node> allDocumentNodesList = new ArrayList<Node>();
		((INodeVisitable)node).accept(new INodeVisitor(){
			public void visit(Node node) {
				allDocumentNodesList.add(node);
			}
		});
		Node[] allDocumentNodes = allDocumentNodesList.toArray(new Node[allDocumentNodesList.size()]);
		// Reused by every getAvailableDistance call in this extraction and cleared once all fields
		// are done.
		PatternDataCache patternDataCache = new PatternDataCache();
		for(LinkedTag linkedTag: dataPattern.getPatternFields()){
			// Stays null when there are no tag candidates, no data candidates or no pair at the
			// right distance. The null is still added so that cells stay aligned with fields.
			Node result = null;
			Node[] tagNodes = NodeSelector.filterNodes(allDocumentNodes, 
					linkedTag.getTagNodeProperties(), 
					linkedTag.getTagNodeName(), 
					linkedTag.isTagNodeNameIsSubstring());
			if(tagNodes.length == 0){
			}else{
				Node[] dataNodes = NodeSelector.filterNodes(allDocumentNodes, 
						linkedTag.getDataNodeProperties(), 
						linkedTag.getDataNodeName(), 
						linkedTag.isDataNodeNameIsSubstring());
				// These list views are only used for contains, which scans the list once per
				// check.
				List<Node> tagNodesList = Arrays.asList(tagNodes);
				List<Node> dataNodesList = Arrays.asList(dataNodes);
				if(dataNodes.length == 0){
				}else{
					// start from whichever side has fewer candidates
					if(dataNodes.length < tagNodes.length){
						for(Node dataNode:dataNodes){
							Node parent = dataNode;
							int i=0;
							// Climbs commonToDataPath.length() parents. With length 2, for
							// example, it moves from the data node to its grandparent. If the
							// document root is passed first, parent becomes null and this
							// candidate is skipped.
							while(i<linkedTag.getCommonToDataPath().length() && parent != null){
								parent = parent.getParentNode();
								i++;
							}
							if(parent != null){
								// Resolves the tag path from the ancestor. Only nodes that are
								// also tag candidates are then checked for distance.
								Node[] rs = NodeSelector.getNode(parent, linkedTag.getCommonToTagPath());
								for(Node r:rs){
									if(tagNodesList.contains(r)){
										// Arguments go as root, tag node, data node. The first hit
										// stores the data node and ends the inner loop.
										if(PatternUtils.getAvailableDistance(patternDataCache, node, r, dataNode, true) == linkedTag.getDistance()){
											result = dataNode;
											break;
										}
									}
								}
								// Stops scanning the remaining data candidates once one has
								// matched, so later candidates are never examined.
								if(result != null){
									break;
								}
							}
						}
					}else{
						// Also taken when both counts are equal, for example with 3 tag and 3 data
						// candidates.
						for(Node tagNode:tagNodes){
							Node parent = tagNode;
							int i=0;
							while(i<linkedTag.getCommonToTagPath().length() && parent != null){
								parent = parent.getParentNode();
								i++;
							}
							if(parent != null){
								Node[] rs = NodeSelector.getNode(parent, linkedTag.getCommonToDataPath());
								for(Node r:rs){
									if(dataNodesList.contains(r)){
										// Same argument order as above, with the tag node before
										// the matching data node r.
										if(PatternUtils.getAvailableDistance(patternDataCache, node, tagNode, r, true) == linkedTag.getDistance()){
											result = r;
											break;
										}
									}
								}
								if(result != null){
									break;
								}
							}
						}
					}
				}
			}
			// Adds one entry per LinkedTag, in pattern order, whether or not a match was found.
			data.add(result);		
		}
		patternDataCache.clear();
		// Returns as soon as any cell is non-null. The single row keeps the whole list, including
		// null cells.
		for(Node ddd:data){
			if(ddd!=null){
				RawDataRow rawDataRow = new RawDataRow(data);
				ArrayList<RawDataRow> arrayList = new ArrayList<RawDataRow>();
				arrayList.add(rawDataRow);
				return new RawDataSet(arrayList);
			}
		}		
		// Reached when every field failed to match or the pattern has no fields.
		return new RawDataSet(new ArrayList<RawDataRow>());
	}
}
