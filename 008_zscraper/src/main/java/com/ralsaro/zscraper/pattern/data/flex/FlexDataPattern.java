/*
 * Holds a flex data pattern: a root node path plus an int sequence, both persisted through
 * @PersistentField, alongside the inherited pattern data. FlexDataPatternFinder fills in all
 * three, and FlexDataPatternExtractor reads them back.
 */
package com.ralsaro.zscraper.pattern.data.flex;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.utils.SimpleToStringStyler;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;

import org.apache.commons.lang.builder.ToStringBuilder;

public class FlexDataPattern extends AbstractDataPattern 
  {
  /**
   * The extractor selects nodes with this path and uses only the first match as its root.
   */
  @PersistentField
  private NodePath rootNodePath;
  
  /**
   * Comes from SubsetGenerator in the finder. The extractor walks it from the last entry back and
   * always extracts at the last entry's value.
   */
  @PersistentField
  private int[] sequence;

  /**
   * @return the sequence
   */
  public int[] getSequence()
    {
    return sequence;
    }

  
  /**
   * @param list the sequence to set
   */
  public void setSequence(int[] list)
    {
    // Keeps the caller's array reference as it is, so later changes to that array show up here.
    this.sequence = list;
    }

  
  /**
   * @return the rootNodePath
   */
  public NodePath getRootNodePath()
    {
    return rootNodePath;
    }

  
  /**
   * @param rootNodePath the rootNodePath to set
   */
  public void setRootNodePath(NodePath rootNodePath)
    {
    this.rootNodePath = rootNodePath;
    }
  
  public String toString()
    {
    return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("sequence", this.sequence)
                                                                     .append("rootNodePath", this.rootNodePath)
                                                                     .append("patternData", this.patternData).toString();
    }

  /**
   * Returns the same singleton the finder reports, tying this pattern to its factory, finder and
   * extractor.
   */
  public IPatternDefinition getDefinition()
    {
    return FlexDataPatternDefinition.getInstance();
    }
  }
