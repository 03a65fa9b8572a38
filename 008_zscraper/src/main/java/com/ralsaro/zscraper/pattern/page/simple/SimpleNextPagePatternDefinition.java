/*
 * Describes the simple next-page pattern type: its factory, the locator used as extractor, the
 * display name, an icon and the setup wizard. It is an eagerly created singleton, so getInstance
 * needs no locking.
 */
package com.ralsaro.zscraper.pattern.page.simple;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.IPatternFactory;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.page.INextPagePatternDefinition;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.nextpage.simple.NextPageWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class SimpleNextPagePatternDefinition implements INextPagePatternDefinition {
    private static SimpleNextPagePatternDefinition instance = new SimpleNextPagePatternDefinition();

    public static SimpleNextPagePatternDefinition getInstance() {
        return instance;
    }

    private SimpleNextPagePatternDefinition() {
    }

    public IPatternFactory getFactory() {
        return SimpleNextPagePatternFactory.getInstance();
    }

    /**
     * This type has no finder, so the result is always null and callers must check for it.
     */
    public IPatternFinder getFinder() {
        return null;
    }

    /**
     * The same locator that SimpleNextPagePattern returns from getNextPageLocator.
     */
    public IPatternExtractor getExtractor() {
        return SimpleNextPageLocator.getInstance();
    }

    public String getName() {
        return "Next Page Node";
    }

    public Image getImage() {
        return ImageList.getPatternFind();
    }

    public IWizardDefinition getWizardDefinition() {
        return NextPageWizardDefinition.getInstance();
    }
}
