/*
 * Names the highlight kinds. HighlightPreferences uses each string as a prefix and appends
 * suffixes such as "_color" or "_width" to form the store keys, so HIGHLIGHT_TAG_NODE gives keys
 * like "highlight_tag_node$_color".
 */
package com.ralsaro.zscraper.plugin.preferences;

/**
 * Preference name constants
 */
public interface IPreferenceConstants {
	final String HIGHLIGHT_DEFAULT="highlight_default_$";
	final String HIGHLIGHT_ROOT="highlight_root_$";
	final String HIGHLIGHT_SELECTED_NODE="highlight_selected_node_$";
	final String HIGHLIGHT_SELECTED_NODES="highlight_selected_nodes_$";
	final String HIGHLIGHT_OUTER_NODE="highlight_outer_node_$";
	final String HIGHLIGHT_NEXT_PAGE_NODE="highlight_next_page_node_$";
	final String HIGHLIGHT_NEXT_PAGE_CURRENT_NODE="highlight_next_page_current_node_$";
	final String HIGHLIGHT_RESULT_NODES="highlight_result_nodes_$";
	final String HIGHLIGHT_TAG_NODE="highlight_tag_node$";
}
