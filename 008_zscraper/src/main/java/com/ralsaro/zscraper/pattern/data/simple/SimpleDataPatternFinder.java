/*
 * Searches for simple patterns over a root node and given pattern data by trying iterator depths
 * from the shortest pattern-data path length down to 0. It runs a full extraction at each depth
 * and keeps one pattern per distinct non-zero row count. Patterns are built through
 * SimpleDataPatternDefinition's factory and all share the same patternData array. The result order
 * follows HashMap iteration and is unspecified.
 */
package com.ralsaro.zscraper.pattern.data.simple;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.utils.SimpleToStringStyler;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPatternFinder;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternFinderException;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.flex.FlexDataPatternFinder;
import com.ralsaro.zscraper.utils.IZProgressMonitor;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Node;

/**
 * Look for simple patterns for the given pattern data:
 * <p/>
 * <code>rootNode</code> - iterator - <code>patternData</code>
 * <p/>
 * 
 */
public class SimpleDataPatternFinder implements IDataPatternFinder{
	private static Logger log = Logger.getLogger(FlexDataPatternFinder.class);
	private static SimpleDataPatternFinder instance = new SimpleDataPatternFinder();
	
	public static SimpleDataPatternFinder getInstance(){
		return instance;
	}
	private SimpleDataPatternFinder(){}
	
	public SimpleDataPattern[] find(Node rootNode, IZProgressMonitor progressMonitor, PatternData[] patternData) throws PatternFinderException {
		log.debug("looking for simple patterns: rootNode = "+rootNode+", patternData = "+ToStringBuilder.reflectionToString(patternData, SimpleToStringStyler.instance()));
		progressMonitor.beginTask("SimpleDataPattern: looking for patterns", IZProgressMonitor.UNKNOWN); //$NON-NLS-1$
		
    	// An empty patternData array is rejected here; Eclipse's Assert.isLegal throws
    	// IllegalArgumentException.
    	Assert.isLegal(patternData.length != 0, "Invalid number of child nodes"); //$NON-NLS-1$
		
    	// Takes the minimum path length. For lengths 4 and 2, minDeep is 2, so the loop tries pos
    	// 2 and 1, which are depths 1 and 0.
    	int minDeep = Integer.MAX_VALUE;
		for(int i=0;i<patternData.length;i++){
			if(patternData[i].path.length() < minDeep){
				minDeep = patternData[i].path.length();
			}
		}

		// one pattern per distinct number of extracted rows
		Map<Integer, SimpleDataPattern> result = new HashMap<Integer, SimpleDataPattern>();
		// Reports one tick per depth tried, against a task of unknown total.
		for(int pos=minDeep;pos>0;pos--){
			progressMonitor.worked(1);
				// Each trial runs on freshly cloned data with a null progress monitor.
				int extrSize = PatternUtils.extract(rootNode, PatternUtils.cloneData(patternData), pos-1, null).size();
				// Skips depths that yield no rows. Because depths are tried from deeper to
				// shallower, the deepest depth giving a row count is kept. For example, if depths
				// 1 and 0 both give 5 rows, depth 1 wins.
				if(extrSize<1 || result.containsKey(extrSize)){
					continue;
				}
				SimpleDataPattern pattern = (SimpleDataPattern) getPatternDefinition().getFactory().create();
				// Every pattern found gets the same patternData array, not a clone.
				pattern.setPatternData(patternData);
				pattern.setRootNodePath(new NodePath(null, rootNode));
				pattern.setIteratorDeep(pos-1);
				result.put(extrSize, pattern);
		}
		log.debug("Found "+result.size()+" patterns");
		// Collects the patterns in HashMap iteration order, not sorted by depth or row count.
		return result.values().toArray(new SimpleDataPattern[result.values().size()]);
	}
	
	public IPatternDefinition getPatternDefinition() {
		return SimpleDataPatternDefinition.getInstance();
	}
	
	public Image getImage(){
		return ImageList.getPatternFind();
	}
}
