/*
 * Memoises two PatternUtils results: node lists keyed by root, level and text flag, and signed
 * distances keyed by root, both nodes and text flag. Keys are built fresh on each call and match
 * nodes by identity (==), so only the very same DOM node objects produce hits. Entries are never
 * evicted, and clear() empties both maps.
 */
package com.ralsaro.zscraper.pattern.data;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class PatternDataCache {
	private static class NodesOfLevel {
		Node rootNode;
		int level;
		boolean incTextNodes;
		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof NodesOfLevel)) {
				return false;
			}
			NodesOfLevel d = (NodesOfLevel)obj;
			if (rootNode == d.rootNode
					&& level == d.level
					&& incTextNodes == d.incTextNodes) {
				return true;
			} else {
				return false;
			}
		}
		@Override
		public int hashCode() {
			// A null root hashes to 0, otherwise root hash plus level; this stays consistent with
			// equals because equal keys share both root and level.
			return rootNode == null ? 0 : rootNode.hashCode() + level;
		}
	}

	private static class Distance {
		Node rootNode;
		Node node1;
		Node node2;
		boolean incTextNodes;
		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Distance)) {
				return false;
			}
			Distance d = (Distance)obj;
			if (rootNode == d.rootNode
					&& node1 == d.node1
					&& node2 == d.node2
					&& incTextNodes == d.incTextNodes) {
				return true;
			} else {
				return false;
			}
		}
		@Override
		public int hashCode() {
			// Only the root feeds the hash, so every distance under one root lands in one bucket
			// and equals tells the entries apart.
			return rootNode == null ? 0 : rootNode.hashCode();
		}
	}

	private Map<NodesOfLevel, Node[]> nodesOfLevelMap = new HashMap<NodesOfLevel, Node[]>();
	private Map<Distance, Integer> distanceMap = new HashMap<Distance, Integer>();

	public void putNodesOfLevel(Node rootNode, int level, boolean incTextNodes, Node[] result) {
		NodesOfLevel nodesOfLevel = new NodesOfLevel();
		nodesOfLevel.rootNode = rootNode;
		nodesOfLevel.level = level;
		nodesOfLevel.incTextNodes = incTextNodes;
		nodesOfLevelMap.put(nodesOfLevel, result);
	}

	public Node[] gutNodesOfLevel(Node rootNode, int level, boolean incTextNodes){
		NodesOfLevel nodesOfLevel = new NodesOfLevel();
		nodesOfLevel.rootNode = rootNode;
		nodesOfLevel.level = level;
		nodesOfLevel.incTextNodes = incTextNodes;
		// Returns null on a miss.
		return nodesOfLevelMap.get(nodesOfLevel);
	}

	public Integer getDistance(Node rootNode, Node node1, Node node2, boolean incTextNodes){
		Distance distance = new Distance();
		distance.rootNode = rootNode;
		distance.node1 = node1;
		distance.node2 = node2;
		distance.incTextNodes = incTextNodes;
		// Returns null on a miss; (node1, node2) and (node2, node1) are separate entries, which
		// matches the signed result of PatternUtils.getDistance.
		return distanceMap.get(distance);
	}

	public void putDistance(Node rootNode, Node node1, Node node2, boolean incTextNodes, int result) {
		Distance distance = new Distance();
		distance.rootNode = rootNode;
		distance.node1 = node1;
		distance.node2 = node2;
		distance.incTextNodes = incTextNodes;
		distanceMap.put(distance, result);
	}

	public void clear() {
		distanceMap.clear();
		nodesOfLevelMap.clear();
	}
}
