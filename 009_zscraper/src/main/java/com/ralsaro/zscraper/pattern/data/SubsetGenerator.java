package com.ralsaro.zscraper.pattern.data;

import java.util.Iterator;

/**
 * Iterator based implementation of iteraring though subsets of set.
 * Elements are int[].
 */
public class SubsetGenerator implements Iterator<int[]>, Iterable<int[]> {

	/**
	 * Acts as a binary counter over N bits, and bits[N] is the overflow flag that ends iteration.
	 * N = 2 yields {}, {0}, {1}, {0,1}, which is 2^N subsets.
	 */
	private byte[] bits;      // Size of boolean array determines set size.
	private int N;
	/**
	 * len counts the set bits and sizes the next array.
	 */
	private int len;

	public SubsetGenerator(int N) {
		this.N = N;
		bits = new byte[N+1];    // All initialized to 0.
		for (int i = 0; i < N+1; i++)
			bits[i] = 0;
		len = 0;
	}

	public boolean hasNext() {
		if (bits[N] == 0) return true;
		return false;
	}

	/**
	 * @return subset of numbers from 0..<code>N - 1</code>
	 */
	public int[] next() {
		//creating array of set
		int[] sequence = new int[len];
		int k = 0;
		for (int j = 0; j < N; j++)  // Convert bit vector to subset.
			if (bits[j] != 0)
				sequence[k++] = j;
		//adding 1
		int i;
		// This step adds one to the counter: trailing ones become zero, then the first zero
		// becomes one.
		for (i = 0; bits[i] == 1; i++) {
			len--;
			bits[i] = 0;
		}
		bits[i] = 1;
		len++;
		
		return sequence;
	}

	public void remove() {
		
	}

	/**
	 * Returns itself, so it can be iterated only once.
	 */
	public Iterator<int[]> iterator() {
		return this;
	}

}
