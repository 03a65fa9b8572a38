/*
 * Registers this plug-in's pattern support when Eclipse calls earlyStartup through IStartup. It
 * adds three data pattern definitions and two next-page pattern definitions to their providers. It
 * gives Serialization a class loader and short aliases for the persisted pattern classes, and
 * registers the wizard definitions with WizardController. The workbench is told the pattern
 * plug-in has loaded only as the last step, after every registration above is done.
 */
package com.ralsaro.zscraper.pattern;

import com.ralsaro.serialization.Serialization;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.WizardController;
import com.ralsaro.zscraper.pattern.data.DataPatternDefinitionProvider;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.flex.FlexDataPattern;
import com.ralsaro.zscraper.pattern.data.flex.FlexDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTag;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.simple.SimpleDataPattern;
import com.ralsaro.zscraper.pattern.data.simple.SimpleDataPatternDefinition;
import com.ralsaro.zscraper.pattern.page.NextPagePatternDefinitionProvider;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePattern;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePatternDefinition;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePattern;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePatternDefinition;
import com.ralsaro.zscraper.wizards.datapattern.DataPatternWizardDefinition;
import com.ralsaro.zscraper.wizards.nextpage.neighbour.NextPageNeighbourWizardDefinition;
import com.ralsaro.zscraper.wizards.nextpage.simple.NextPageWizardDefinition;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup
  {
  public void earlyStartup()
    {
    DataPatternDefinitionProvider.addDataPatternDefinition(SimpleDataPatternDefinition.getInstance());
    DataPatternDefinitionProvider.addDataPatternDefinition(FlexDataPatternDefinition.getInstance());
    DataPatternDefinitionProvider.addDataPatternDefinition(LinkedTagDataPatternDefinition.getInstance());
    
    NextPagePatternDefinitionProvider.addNextPagePatternDefinition(SimpleNextPagePatternDefinition.getInstance());
    NextPagePatternDefinitionProvider.addNextPagePatternDefinition(NeightbourNextPagePatternDefinition.getInstance());
    
    // This class's loader also loaded the pattern classes imported here, so Serialization can load
    // the aliased classes through it.
    Serialization.getInstance().addClassLoader(this.getClass().getClassLoader());
    
    // Each string is the key Serialization maps to a class, so keep a name unchanged once data has
    // been written under it.
    Serialization.getInstance().addAlias("simpledatapattern", SimpleDataPattern.class);
    Serialization.getInstance().addAlias("flexdatapattern", FlexDataPattern.class);
    Serialization.getInstance().addAlias("linkedtagdatapattern", LinkedTagDataPattern.class);
    Serialization.getInstance().addAlias("simplenextpagepattern", SimpleNextPagePattern.class);
    Serialization.getInstance().addAlias("neighbournextpagepattern", NeightbourNextPagePattern.class);

    // These are not patterns themselves but types stored inside them, such as the patternData that
    // FlexDataPattern inherits, so they need aliases too.
    Serialization.getInstance().addAlias("patterndata", PatternData.class);
    Serialization.getInstance().addAlias("linkedtag", LinkedTag.class);
    
    // There is one data wizard, shared by the data pattern definitions, and two separate next-page
    // wizards.
    WizardController.getInstance().registerDataWizardDialog(DataPatternWizardDefinition.getInstance());
    
    WizardController.getInstance().registerNextPageWizardDialog(NextPageWizardDefinition.getInstance());
    WizardController.getInstance().registerNextPageWizardDialog(NextPageNeighbourWizardDefinition.getInstance());
    
    // This runs last, so the call happens only once every definition, alias and wizard is
    // registered.
    ProjectWorkbench.instance().firePatternPluginLoaded();
    }
  }
