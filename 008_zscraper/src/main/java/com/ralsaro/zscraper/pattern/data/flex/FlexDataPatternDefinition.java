/*
 * Describes the flex data pattern type as one shared singleton: its display name, its icon, and
 * the singleton factory, finder and extractor that create, discover and apply FlexDataPattern
 * instances. Startup registers this instance with DataPatternDefinitionProvider.
 */
package com.ralsaro.zscraper.pattern.data.flex;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.IPatternFactory;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.datapattern.DataPatternWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class FlexDataPatternDefinition implements IDataPatternDefinition
  {
  /**
   * Created eagerly when the class loads. With the private constructor, it is the only instance.
   */
  private static FlexDataPatternDefinition instance = new FlexDataPatternDefinition();
  
  public static FlexDataPatternDefinition getInstance()
    {
    return FlexDataPatternDefinition.instance; 
    }
  
  /*
   * constructor
   */
  private FlexDataPatternDefinition()
    {
    }

  public String getName()
    {
    return "Flex Pattern";
    }

  public Image getImage()
    {
    // The finder returns this same icon from its own getImage.
    return ImageList.getPatternFind();
    }

  public IPatternFactory getFactory()
    {
    return FlexDataPatternFactory.getInstance();
    }
  
  public IPatternFinder getFinder()
    {
    return FlexDataPatternFinder.getInstance();
    }
  
  public IPatternExtractor getExtractor()
    {
    return FlexDataPatternExtractor.getInstance();
    }

  public IWizardDefinition getWizardDefinition()
    {
    // Returns the general data pattern wizard rather than one specific to flex patterns.
    return DataPatternWizardDefinition.getInstance();
    }  
  }
