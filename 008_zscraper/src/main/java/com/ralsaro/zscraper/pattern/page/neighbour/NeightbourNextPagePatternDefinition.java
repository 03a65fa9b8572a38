/*
 * Describes the neighbour next-page pattern type: the factory that makes blank patterns, the
 * locator used as extractor, a display name, an icon and the wizard used to set it up. One
 * instance is created eagerly and shared through getInstance.
 */
package com.ralsaro.zscraper.pattern.page.neighbour;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.IPatternFactory;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.page.INextPagePatternDefinition;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.nextpage.neighbour.NextPageNeighbourWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class NeightbourNextPagePatternDefinition implements INextPagePatternDefinition {
    private static NeightbourNextPagePatternDefinition instance = new NeightbourNextPagePatternDefinition();

    public static NeightbourNextPagePatternDefinition getInstance() {
        return NeightbourNextPagePatternDefinition.instance;
    }

    private NeightbourNextPagePatternDefinition() {
    }

    public IPatternFactory getFactory() {
        return NeightbourNextPagePatternFactory.getInstance();
    }

    /**
     * No finder exists for this type, so callers always get null here and must handle it.
     */
    public IPatternFinder getFinder() {
        return null;
    }

    /**
     * The same locator instance that patterns of this type return from getNextPageLocator.
     */
    public IPatternExtractor getExtractor() {
        return NeightbourNextPageLocator.getInstance();
    }

    public String getName() {
        return "Neighbour Node";
    }

    public Image getImage() {
        return ImageList.getPatternFind();
    }

    public IWizardDefinition getWizardDefinition() {
        return NextPageNeighbourWizardDefinition.getInstance();
    }
}
