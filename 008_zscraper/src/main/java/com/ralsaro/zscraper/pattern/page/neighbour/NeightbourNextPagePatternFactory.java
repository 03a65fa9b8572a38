/*
 * Lazily creates one shared factory that makes new, empty neighbour patterns; getInstance is
 * synchronized so that concurrent first calls create only one factory.
 */
package com.ralsaro.zscraper.pattern.page.neighbour;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternFactory;

public class NeightbourNextPagePatternFactory implements IPatternFactory {
    private static NeightbourNextPagePatternFactory instance;

    public synchronized static NeightbourNextPagePatternFactory getInstance() {
        if (instance == null) {
            instance = new NeightbourNextPagePatternFactory();
        }
        return instance;
    }

    /**
     * Each call returns a fresh pattern whose fields start at null, false or 0.
     */
    public IPattern create() {
        return new NeightbourNextPagePattern();
    }
}
