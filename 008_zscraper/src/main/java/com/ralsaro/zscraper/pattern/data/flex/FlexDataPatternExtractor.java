/*
 * Applies a FlexDataPattern to a DOM document to produce a RawDataSet. It resolves the pattern's
 * root node, clones the stored pattern data, then walks the sequence from its last entry back.
 * Each step shifts the working paths to that level and extracts rows whenever the paths are valid
 * there.
 */
package com.ralsaro.zscraper.pattern.data.flex;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class FlexDataPatternExtractor implements IDataPatternExtractor
  {
  private static Logger log = Logger.getLogger(FlexDataPatternExtractor.class); 

  private static FlexDataPatternExtractor instance = new FlexDataPatternExtractor();
  
  public static IPatternExtractor getInstance()
    {
    return FlexDataPatternExtractor.instance;
    }
  
  /*
   * constructor
   */
  private FlexDataPatternExtractor()
    {
    }

  /**
   * Returns an empty set when the root path matches nothing, and null when progress is cancelled.
   */
  public RawDataSet extract(Node document, IDataPattern selectedPattern, IZProgressMonitor progressMonitor)
    {
    log.debug("Extracting data with selectedPattern: " + selectedPattern);
    
    // Throws ClassCastException if the pattern is any other data pattern type.
    FlexDataPattern pattern = (FlexDataPattern)selectedPattern; 
    List<RawDataRow> data = new ArrayList<RawDataRow>();
    
    Node[] rootNodes = NodeSelector.getNode(document, pattern.getRootNodePath());
    // No root node means nothing to extract. done() is called here without a matching beginTask.
    if (rootNodes == null || rootNodes.length == 0)
      {
      progressMonitor.done();
      return new RawDataSet(data);
      }
    Node rootNode = rootNodes[0];
    
    progressMonitor.beginTask("FlexDataPatternExtractor: Extracting raw data", IZProgressMonitor.UNKNOWN);
    
    // Shifting works on the clone, so the stored pattern's data stays as the reference passed to
    // shiftPaths.
    PatternData[] workingData = PatternUtils.cloneData(pattern.getPatternData());
    int[] sequence = pattern.getSequence();
    // Example with sequence {1, 3}: at i = 1 the paths are checked at level 3. If they are valid,
    // rows are extracted, i is reset to 1, and the loop's decrement moves it to 0, where the paths
    // are shifted at level 1 and checked again.
    for(int i = sequence.length - 1; i >= 0; i--)
      {
      // The first check, at the last entry, uses the cloned paths without a shift.
      if (i != sequence.length - 1)
        PatternUtils.shiftPaths(workingData, sequence[i], pattern.getPatternData());
      
      if (PatternUtils.isValidPaths(rootNode, workingData, sequence[i]))
        {
        // restart from the deepest level after a successful extraction
        i = sequence.length - 1;

        // Whatever level passed the check, rows are always extracted at the deepest level.
        data.addAll(PatternUtils.extract(rootNode, workingData, sequence[sequence.length - 1], progressMonitor));
        }

      // Cancelling returns null instead of the rows gathered so far, and done() is not called.
      if (progressMonitor.isCanceled())
        return null;
      }
    progressMonitor.done();
    
    log.debug("Found " + data.size() + " rows");
    
    return new RawDataSet(data);
    }
  }
