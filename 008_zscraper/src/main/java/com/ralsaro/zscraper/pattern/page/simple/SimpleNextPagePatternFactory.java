/*
 * Lazily creates one shared factory that makes blank simple next-page patterns; the synchronized
 * getInstance makes sure only one instance is ever built.
 */
package com.ralsaro.zscraper.pattern.page.simple;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternFactory;

public class SimpleNextPagePatternFactory implements IPatternFactory {
    private static SimpleNextPagePatternFactory instance;

    public synchronized static SimpleNextPagePatternFactory getInstance() {
        if (instance == null) {
            instance = new SimpleNextPagePatternFactory();
        }
        return instance;
    }

    /**
     * Returns a new pattern each time, with its paths, name and attribute map null and the
     * substring flag false.
     */
    public IPattern create() {
        return new SimpleNextPagePattern();
    }
}
