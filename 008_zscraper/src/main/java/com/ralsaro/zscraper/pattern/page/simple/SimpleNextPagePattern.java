/*
 * Holds the settings for the simple next-page lookup: an outer path, a flex path resolved beneath
 * its first match, and a node name, substring flag and attribute map used as filters. Each field
 * carries @PersistentField. getNextPageLocator and getDefinition return the shared singletons for
 * this type. The setters assign values directly without validation.
 */
package com.ralsaro.zscraper.pattern.page.simple;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.page.INextPageExtractor;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import java.util.Map;

public class SimpleNextPagePattern implements INextPagePattern {
    @PersistentField
    private String name;
    @PersistentField
    private String description;
    @PersistentField
    private NodePath nextPageNodeOuterPath;
    /**
     * Resolved relative to the first node found by nextPageNodeOuterPath, not to the document.
     */
    @PersistentField
    private NodePath nextPageFlexPath;
    @PersistentField
    private String nodeName;
    /**
     * Passed to NodeSelector.filterNodes together with nodeName; it is false unless set.
     */
    @PersistentField
    private boolean substring;
    @PersistentField
    private Map<String, String> nodeAttributes;

    /**
     * Returns the shared locator, which casts the pattern back to this class.
     */
    public INextPageExtractor getNextPageLocator() {
        return SimpleNextPageLocator.getInstance();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public NodePath getNextPageNodeOuterPath() {
        return nextPageNodeOuterPath;
    }

    public void setNextPageNodeOuterPath(final NodePath nextPageNodePath) {
        this.nextPageNodeOuterPath = nextPageNodePath;
    }

    public NodePath getNextPageFlexPath() {
        return nextPageFlexPath;
    }

    public void setNextPageFlexPath(final NodePath nextPageFlexPath) {
        this.nextPageFlexPath = nextPageFlexPath;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }

    public IPatternDefinition getDefinition() {
        return SimpleNextPagePatternDefinition.getInstance();
    }

    public boolean isSubstring() {
        return substring;
    }

    public void setSubstring(final boolean substring) {
        this.substring = substring;
    }

    public Map<String, String> getNodeAttributes() {
        return nodeAttributes;
    }

    public void setNodeAttributes(final Map<String, String> patternProperties) {
        this.nodeAttributes = patternProperties;
    }
}
