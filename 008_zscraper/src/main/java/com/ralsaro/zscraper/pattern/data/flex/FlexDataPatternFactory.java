/*
 * Creates FlexDataPattern instances. The finder reaches this singleton through the flex
 * definition's getFactory.
 */
package com.ralsaro.zscraper.pattern.data.flex;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternFactory;

public class FlexDataPatternFactory implements IPatternFactory 
  {
  private static FlexDataPatternFactory instance = new FlexDataPatternFactory();
  
  public static FlexDataPatternFactory getInstance()
    {
    return FlexDataPatternFactory.instance;
    }
  
  /*
   * constructor
   */
  private FlexDataPatternFactory()
    {
    }
  
  public IPattern create()
    {
    // Each call returns a new pattern with no root path, sequence or data set.
    return new FlexDataPattern();
    }
  }
