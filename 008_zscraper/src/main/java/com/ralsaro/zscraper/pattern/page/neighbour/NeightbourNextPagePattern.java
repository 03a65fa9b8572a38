/*
 * Holds the settings that the neighbour locator reads. An outer path scopes the search, two
 * relative paths select current-page and next-page candidates, each side has its own name,
 * property and substring filter, and an integer sets the required distance between the two. Every
 * field carries @PersistentField from the serialization package. getNextPageLocator and
 * getDefinition link each pattern to the shared locator and definition singletons. The setters
 * assign values directly without checks, so maps are kept by reference and nulls reach the locator
 * unchanged.
 */
package com.ralsaro.zscraper.pattern.page.neighbour;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.page.INextPageExtractor;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;

import java.util.Map;

public class NeightbourNextPagePattern implements INextPagePattern {
    @PersistentField
    private String name;
    @PersistentField
    private String description;
    @PersistentField
    private NodePath nextPageNodeOuterPath;
    /**
     * Resolved under the first node matched by nextPageNodeOuterPath, not under the whole
     * document.
     */
    @PersistentField
    private NodePath currentPage;
    /**
     * Also resolved under that outer root; the nodes it yields are the candidates that can be
     * returned as the next page.
     */
    @PersistentField
    private NodePath nexPage;
    /**
     * Compared for exact equality with the value from PatternUtils.getAvailableDistance; it stays
     * 0 unless set.
     */
    @PersistentField
    private int distance;
    /**
     * Passed, with currentNodeName and its substring flag, to NodeSelector.filterNodes to narrow
     * the current-page candidates.
     */
    @PersistentField
    private Map<String, String> currentNodeProperties;
    @PersistentField
    private String currentNodeName;
    @PersistentField
    private boolean currentNodeNameIsSubstring;
    /**
     * Plays the same role for the next-page candidates, alongside nextNodeName and
     * nextNodeNameIsSubstring.
     */
    @PersistentField
    private Map<String, String> nextNodeProperties;
    @PersistentField
    private String nextNodeName;
    @PersistentField
    private boolean nextNodeNameIsSubstring;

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

    public void setNextPageNodeOuterPath(final NodePath nextPageNodeRichPath) {
        this.nextPageNodeOuterPath = nextPageNodeRichPath;
    }

    public NodePath getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final NodePath currentPage) {
        this.currentPage = currentPage;
    }

    public NodePath getNexPage() {
        return nexPage;
    }

    public void setNexPage(final NodePath nexPage) {
        this.nexPage = nexPage;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(final int distance) {
        this.distance = distance;
    }

    /**
     * Returns the shared locator, which casts the pattern back to this class, so the locator only
     * handles this pattern type.
     */
    public INextPageExtractor getNextPageLocator() {
        return NeightbourNextPageLocator.getInstance();
    }

    public IPatternDefinition getDefinition() {
        return NeightbourNextPagePatternDefinition.getInstance();
    }

    public Map<String, String> getCurrentNodeProperties() {
        return currentNodeProperties;
    }

    public void setCurrentNodeProperties(final Map<String, String> currentNodeAttributes) {
        this.currentNodeProperties = currentNodeAttributes;
    }

    public Map<String, String> getNextNodeProperties() {
        return nextNodeProperties;
    }

    public void setNextNodeProperties(final Map<String, String> nextNodeAttributes) {
        this.nextNodeProperties = nextNodeAttributes;
    }

    public String getCurrentNodeName() {
        return currentNodeName;
    }

    public void setCurrentNodeName(final String currentNodeNeme) {
        this.currentNodeName = currentNodeNeme;
    }

    public boolean isCurrentNodeNameIsSubstring() {
        return currentNodeNameIsSubstring;
    }

    public void setCurrentNodeNameIsSubstring(final boolean currentNodeNameIsSubstring) {
        this.currentNodeNameIsSubstring = currentNodeNameIsSubstring;
    }

    public String getNextNodeName() {
        return nextNodeName;
    }

    public void setNextNodeName(final String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public boolean isNextNodeNameIsSubstring() {
        return nextNodeNameIsSubstring;
    }

    public void setNextNodeNameIsSubstring(final boolean nextNodeNameIsSubstring) {
        this.nextNodeNameIsSubstring = nextNodeNameIsSubstring;
    }
}
