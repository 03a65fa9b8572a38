/*
 * Static helpers that locate, compare and extract table-like data in a W3C DOM tree using
 * PatternData paths. getNodesOfLevel lists the nodes exactly N steps below a root in document
 * order. getDistance turns two same-level nodes into the signed gap between their positions in
 * that list, and getDistanceMatrix applies it level by level to consecutive nodes. extract
 * resolves every path into one row, then advances the path item at iterationPos. Optional
 * PatternDataCache arguments memoise these results, and null disables caching.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PatternUtils {

	/** Check that any of PatternData paths, cut to the given deep, is valid against rootNode */  
	public static boolean isValidPaths(Node rootNode, PatternData[] patternData, int deep){
		// Returns true at the first path that still resolves after being cut at deep, and an empty
		// array returns false; extract uses this as its loop condition.
		for (PatternData data : patternData) {
			if ( NodeSelector.isValidPath(rootNode, data.path.subPath(0, deep + 1))) {
				return true;
			}
		}
		return false;
	}

	/** Check that any of PatternData items are valid paths against rootNode */  
	public static boolean isValidPaths(Node rootNode, PatternData[] patternData){
		for (PatternData data : patternData) {
			if ( NodeSelector.isValidPath(rootNode, data.path)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasParent(Node node, Node parentNode) {
		// Only strict ancestors are checked, starting at node's parent; for a non-null parentNode,
		// walking past the top yields null and returns false.
		for (;;) {
			if (node == null)
				return false;
			node = node.getParentNode();
			if (node == parentNode) {
				return true;
			} 
		}
	}

	public static Node[] getNodesOfLevel (Node rootNode, int level, boolean incTextNodes) {
		return getNodesOfLevel (null, rootNode, level, incTextNodes);
	}



	public static Node[] getNodesOfLevel (PatternDataCache cache, Node rootNode, int level, boolean incTextNodes) {
		if (cache != null) {
			Node[] r = cache.gutNodesOfLevel(rootNode, level, incTextNodes);
			if (r != null) {
				return r;
			}
		}
		List<Node> tempResult = new ArrayList<Node>();
		getNodesOfLevel2(cache, rootNode, tempResult, level, incTextNodes);
		Node[] result = tempResult.toArray(new Node[tempResult.size()]);
		
		// The same array is both cached and returned, so callers must not modify it.
		if (cache != null) {
			cache.putNodesOfLevel(rootNode, level, incTextNodes, result);		
		}
		return result;
	}
		
	private static void getNodesOfLevel2 (PatternDataCache cache, Node rootNode, List<Node> result, int level, boolean incTextNodes) {
		// Level 0 is rootNode itself; level 2 yields all grandchildren in document order.
		if (level == 0) {
			// Text nodes are filtered only at the target level, so incTextNodes decides whether
			// text children shift the positions used by getDistance.
			if (incTextNodes || !(rootNode instanceof Text)) { 
				result.add(rootNode);
			}
		} else {
			NodeList childNodes = rootNode.getChildNodes();
			for (int i=0; i<childNodes.getLength(); i++) {
				getNodesOfLevel2(cache, childNodes.item(i), result, level - 1, incTextNodes);
			}
		}
		
	}

	/**
	 * Extracts data rows while the pattern paths, cut at iterationPos, stay valid.
	 * After each row the path items at iterationPos are moved to the next tag.
	 */
	public static List<RawDataRow> extract(Node rootNode, PatternData[] patternData, int iterationPos,
			IZProgressMonitor progressMonitor) {
		boolean broken = false;
		ArrayList<RawDataRow> result = new ArrayList<RawDataRow>();
		ArrayList<Node> rawRow = new ArrayList<Node>();
		int currentIteration = 0;
		// Each pass reads one row and then advances the item at iterationPos; for example,
		// starting at tag number 2, rows are read at 2, 3, 4 and so on until no cut path resolves.
		while (isValidPaths(rootNode, patternData, iterationPos)) {
			broken = false;
			for (int i=0; i<patternData.length; i++) {
				PatternData data = patternData[i];
				Node[] nodes = NodeSelector.getNode(rootNode, data.path);
				// A missing required cell drops the whole row, and the clear below discards the
				// partial row.
				if (nodes.length == 0 && data.required) {
					broken = true;
					break;
				}
				if (nodes.length != 0) {
					rawRow.add(nodes[0]);
				} else {
					// An optional miss keeps a null cell, so every kept row has patternData.length
					// entries aligned with the patternData indexes.
					rawRow.add(null);
				}
			}
			if (!broken) {
				result.add(new RawDataRow(rawRow));
				if (progressMonitor != null) {
					progressMonitor.worked(1);
				}
			}
			rawRow.clear();
			// Advances even after a dropped row, so a broken row does not end the loop.
			iterateNodes(patternData, iterationPos);
			currentIteration++;
		}
		return result;
	}
	
	/**
	 * Applies the distance matrix to rows of nodes.
	 * Only checks that the row count matches the matrix and returns null.
	 * 
	 * @param rootNode
	 * @param data
	 * @param distanceMatrix
	 * @return
	 */
	protected static ArrayList<Node> applyMatrix (Node rootNode, ArrayList<Node[]> data, int[][] distanceMatrix) {
		Assert.isTrue(data.size() == distanceMatrix.length);
		
		return null;
	}
	

	/**
	 * Every path must have an item at iteratorPos, and the tag number of that item grows by one.
	 */
	public static void iterateNodes (PatternData[] patternData, int iteratorPos) {
		for (final PatternData data : patternData) {
			NodePath.PathItem pathItem = data.path.getItem(iteratorPos);
			pathItem.setTagNum(pathItem.getTagNum() + 1);
		}
	}
	
	public static NodePath[] cloneNodes (NodePath[] childPaths) {
		NodePath[] workedPaths = new NodePath[childPaths.length];
		for (int i=0; i<childPaths.length; i++) {
			workedPaths[i] = (NodePath)childPaths[i].clone();
		}
		return workedPaths;
	}
	
	public static PatternData[] cloneData (PatternData[] patternData) {
		PatternData[] resultData = new PatternData[patternData.length];
		for (int i=0; i<patternData.length; i++) {
			resultData[i] = (PatternData)patternData[i].clone();
		}
		return resultData;
	}
	
	
	/**
	 * Moves the item at pos to its next tag and resets every deeper item to its tag number in
	 * originalData. For example, items [1, 3, 5] with originals [1, 0, 0] and pos 1 become [1, 4,
	 * 0]. originalData must match in length and have paths at least as long.
	 */
	public static void shiftPaths (PatternData[] patternData, int pos, PatternData[] originalData) {
		iterateNodes(patternData, pos);
		for (int i=0; i<patternData.length; i++) {
			for (int j=pos + 1; j<patternData[i].path.length(); j++) {
				patternData[i].path.getItem(j).setTagNum(originalData[i].path.getItem(j).getTagNum());
			}
		}
	}
	
	/**
	 * Builds a matrix of nodes.length - 1 rows by the longest path length, where row k - 1, column
	 * j holds the distance between the column-j ancestors of two consecutive nodes that reach that
	 * column. Unfilled cells stay -1, and nodes must be non-empty.
	 */
	public static int[][] getDistanceMatrix(Node rootNode, Node[] nodes, boolean incTextNodes) {
		Assert.isNotNull(nodes);
		Assert.isNotNull(rootNode);

		//computing max and min deep of nodes
		NodePath[] nodePaths = new NodePath[nodes.length];
		for (int i=0; i<nodes.length; i++) {
			nodePaths[i] = new NodePath(rootNode, nodes[i]);
		}
		int minDeep = Integer.MAX_VALUE;
		int maxDeep = Integer.MIN_VALUE;
		for (int i=0; i<nodes.length; i++) {
			int l = nodePaths[i].length();
			if(l < minDeep) {
				minDeep = l;
			}
			if(l > maxDeep) {
				maxDeep = l;
			}
		}
		
		//building levelled node matrix
		Node[][] nodeMatrix = new Node[nodes.length][maxDeep];
		for (int i=0; i<nodes.length; i++) {
			Node node = nodes[i]; 
			int l = nodePaths[i].length();
			// Column l - 1 holds the node itself and each column to its left holds the next
			// ancestor; shorter paths leave null in the columns past their length.
			for (int j=l - 1; j>=0; j--) {
				nodeMatrix[i][j] = node;
				node = node.getParentNode();
			}
		}
		
		
		//evaluating distances of every level of nodeMatrix and filling result distance matrix 
		int[][] matrix = new int[nodes.length - 1][maxDeep];
		for (int[] row : matrix) {
			for (int j=0; j<row.length; j++) {
				row[j] = -1;
			}
		}
		// Example with path lengths 3, 2, 3: at column 2 node 1 is null, so nodes 0 and 2 pair
		// into matrix[1][2] and matrix[0][2] stays -1. At columns 1 and 0, the pairs (0,1) and
		// (1,2) fill rows 0 and 1.
		for (int j=maxDeep - 1; j>=0; j--) {
			for (int i=0; i<nodes.length; i++) {
				if (nodeMatrix[i][j] != null) {
					for (int k=i+1; k<nodes.length; k++) {
						if (nodeMatrix[k][j] != null) {
							matrix[k-1][j] = PatternUtils.getDistance(rootNode, nodeMatrix[i][j], nodeMatrix[k][j], incTextNodes);
							// After the loop's increment the scan resumes at k, so each node pairs
							// only with the next node present at this column.
							i = k - 1;
							break;
						}
					}
				}
			}
		}
		
		return matrix;
	}

	public static int getDistance(Node rootNode, Node node1, Node node2, boolean incTextNodes) {
		return getDistance (null, rootNode, node1, node2, incTextNodes);
	}
	
	
	/**
	 * Finds both positions in the level list under rootNode and returns pos2 - pos1; for example,
	 * list [a, b, c, d] with node1 b and node2 d gives 2, and swapping the two nodes gives -2.
	 */
	public static int getDistance(PatternDataCache cache, Node rootNode, Node node1, Node node2, boolean incTextNodes) {
		if (cache != null) {
			Integer d = cache.getDistance(rootNode, node1, node2, incTextNodes);
			if (d != null) {
				return d;
			}
		}
		int l1 = new NodePath(rootNode, node1).length();
		int l2 = new NodePath(rootNode, node2).length();
		// Both nodes need the same path length and must appear in the level list, which excludes
		// text nodes when incTextNodes is false; otherwise an assertion fails.
		Assert.isTrue(l1 == l2, "Getting distance between diffrent level nodes");
		Node[] nodes = getNodesOfLevel(rootNode, l1, incTextNodes);
		int pos1 = -1;
		int pos2 = -1;
		for (int i=0; i<nodes.length; i++) {
			if (nodes[i] == node1) {
				pos1 = i;
			}
			if (nodes[i] == node2) {
				pos2 = i;
			}
		}
		Assert.isTrue(pos1 != -1 && pos2 != -1, "Getting distance between diffrent nodes");
		int result = pos2 - pos1;
		if (cache != null) {
			cache.putDistance(rootNode, node1, node2, incTextNodes, result);
		}
		return result;
	}


	/**
	 * The same as getDistance but first lifts the deeper node up to the level of the other one.
	 */
	public static int getAvailableDistance(Node rootNode, Node node1, Node node2, boolean incTextNodes) {
		return getAvailableDistance (null, rootNode, node1, node2, incTextNodes);
	}
	
	/**
	 * Lifts the deeper node by the difference in path lengths before measuring; for example,
	 * lengths 4 and 2 lift node1 two parents.
	 */
	public static int getAvailableDistance(PatternDataCache cache, Node rootNode, Node node1, Node node2, boolean incTextNodes) {
		int l1 = new NodePath(rootNode, node1).length();
		int l2 = new NodePath(rootNode, node2).length();
		if (l1 < l2) {
			for (int i=0; i<l2 - l1; i++) {
				node2 = node2.getParentNode();
			}
		} else if (l2 < l1) {
			for (int i=0; i<l1 - l2; i++) {
				node1 = node1.getParentNode();
			}
		}
		int distance = getDistance(cache, rootNode, node1, node2, incTextNodes);
		return distance;
	}

	public static Node getCommonParent(Node node1, Node node2) {
		Assert.isLegal(node1 != null);
		Assert.isLegal(node2 != null);
		int l1 = new NodePath(null, node1).length();
		int l2 = new NodePath(null, node2).length();
		if (l1 < l2) {
			for (int i=0; i<l2 - l1; i++) {
				node2 = node2.getParentNode();
			}
		} else if (l2 < l1) {
			for (int i=0; i<l1 - l2; i++) {
				node1 = node1.getParentNode();
			}
		}
		
		// Stops at the first shared ancestor; if both arguments are the same node, that node is
		// returned.
		for (;;node1 = node1.getParentNode(), node2 = node2.getParentNode()) {
			if (node1 == node2) {
				break;
			}
		}
		
		return node1;
	}
}
