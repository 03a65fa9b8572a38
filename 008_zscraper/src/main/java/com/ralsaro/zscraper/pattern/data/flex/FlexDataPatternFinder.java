/*
 * Searches a DOM subtree for flex patterns that fit the user's selected pattern data. It takes the
 * shortest selected path length as a bound, lets SubsetGenerator produce index sequences up to it,
 * and marks path items as FLEX_NODE in cloned data. It then keeps a sequence only if the marked
 * paths are valid under the root. Results are keyed by sequence length, so at most one pattern is
 * returned for each length: the first valid one generated.
 */
package com.ralsaro.zscraper.pattern.data.flex;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.utils.SimpleToStringStyler;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.data.IDataPatternFinder;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternFinderException;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.SubsetGenerator;
import com.ralsaro.zscraper.utils.IZProgressMonitor;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Node;

public class FlexDataPatternFinder implements IDataPatternFinder
  {
  private static Logger log = Logger.getLogger(FlexDataPatternFinder.class); 

  private static FlexDataPatternFinder instance = new FlexDataPatternFinder();
  
  public static IPatternFinder getInstance()
    {
    return FlexDataPatternFinder.instance;
    }
  
  /*
   * constructor
   */
  private FlexDataPatternFinder()
    {
    }
  
  /**
   * The total is unknown, so progress counts one unit for each sequence tried.
   */
  @SuppressWarnings("boxing")
  public FlexDataPattern[] find(Node rootNode, IZProgressMonitor progressMonitor, PatternData[] patternData) throws PatternFinderException
    {
    progressMonitor.beginTask("FlexDataPattern: looking for patterns", IZProgressMonitor.UNKNOWN);
    
    log.debug("looking for flex patterns: rootNode = " + rootNode + 
             ", patternData = " + ToStringBuilder.reflectionToString(patternData, SimpleToStringStyler.instance()));

    // Fails on an empty array, before findShortestNode could return Integer.MAX_VALUE.
    Assert.isLegal(patternData.length != 0, "Invalid number of selectedPattern data");
    
    // in first, look for a node deep
    // it is deep of resulting patterns
    int minDeep = FlexDataPatternFinder.findShortestNode(rootNode, patternData);
    
    Map<Integer, FlexDataPattern> result = new HashMap<Integer, FlexDataPattern>();
    SubsetGenerator generator = new SubsetGenerator(minDeep);
    
    while (generator.hasNext())
      {
      progressMonitor.worked(1);
      
      int[] sequence = generator.next();

      PatternData[] workedData = FlexDataPatternFinder.makeWorkedPaths(patternData, sequence);
      
      if (PatternUtils.isValidPaths(rootNode, workedData) == false)
        continue;

      // The pattern is created before the duplicate check below, so it is discarded when that
      // length is already taken.
      FlexDataPattern pattern = (FlexDataPattern)this.getPatternDefinition().getFactory().create();

      // Later valid sequences of a length already found are dropped, so the generator's order
      // decides which one survives.
      if (result.containsKey(sequence.length))
        continue;

      // Stores the caller's unmarked data. The sequence records which levels are flexible.
      pattern.setPatternData(patternData);
      pattern.setRootNodePath(new NodePath(null, rootNode));
      pattern.setSequence(sequence);
      result.put(sequence.length, pattern);
      }
    log.debug("Found " + result.size() + " patterns");
    
    // HashMap gives no order, so patterns come back in no particular length order.
    return result.values().toArray(new FlexDataPattern[result.values().size()]);
    }

  /**
   * Clones every PatternData and marks the first sequence.length items of each path as FLEX_NODE.
   * The marked positions depend on the sequence's length, not its values: {2, 5} marks items 0 and
   * 1.
   */
  private static PatternData[] makeWorkedPaths(PatternData[] patternData, int[] sequence)
    {
    PatternData[] result = new PatternData[patternData.length];
    
    for (int i = 0; i < patternData.length; i++)
      {
      result[i] = (PatternData)patternData[i].clone();
      
      for (int j = 0; j < sequence.length; j++)
        {
        result[i].path.getItem(j).setTagNum(NodePath.FLEX_NODE);
        }
      }
    return result;
    }

  /**
   * Returns the smallest path length among the selected data: lengths 4, 6 and 3 give 3.
   */
  private static int findShortestNode(Node rootNode, PatternData[] patternData)
    {
    int minDeep = Integer.MAX_VALUE;
    for (int i = 0; i < patternData.length; i++)
      if (patternData[i].path.length() < minDeep)
        minDeep = patternData[i].path.length();
      
    return minDeep;
    }

  /**
   * Returns true as soon as any one path's prefix of length deep is a valid path under the root.
   * An empty array gives false.
   */
  protected boolean isValidPaths(Node rootNode, NodePath[] nodePaths, Boolean[] required, int deep)
    {
    for (NodePath nodePath : nodePaths)
      {
      if (NodeSelector.isValidPath(rootNode, nodePath.subPath(0, deep)))
        return true;
      }
    return false;
    }

  /**
   * Walks up from node's parent, so a node never counts as its own parent. If parentNode is null,
   * any node gives true once the walk passes the top of the tree.
   */
  protected boolean hasParent(Node node, Node parentNode)
    {
    do
      {
      if (node == null)
        return false;
      node = node.getParentNode();
      }
    while (node != parentNode);
    return true;
    }

  /**
   * Returns the same definition as FlexDataPattern.getDefinition, and find uses it to reach the
   * factory.
   */
  public IPatternDefinition getPatternDefinition()
    {
    return FlexDataPatternDefinition.getInstance();
    }

  public Image getImage()
    {
    return ImageList.getPatternFind();
    }
  }
