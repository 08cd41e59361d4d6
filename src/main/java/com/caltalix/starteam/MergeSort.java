package com.caltalix.starteam;

/**
 * Merge-sort algorithm over a <code>MergeSortCollection</code>, using
 * the collection's scratchpad to hold merged terms.
 */

class MergeSort
{
	/** Used to interact with a collection for merge sorting. */
	static interface MergeSortCollection
	{
		/** Get the total number of items to be sorted. */
		public int  length();

		/** Compare two items at the specified indices. Return -1 if lower < upper, 0 if they're equal, and 1 if lower > upper. */
		public int  compare(int lower, int upper);

		/** Compare two items in the scratchpad at the specified indices. Return -1 if lower < upper, 0 if they're equal, and 1 if lower > upper. */
		int  compareScratchpad(int lower, int upper);

		/** Swap two items in the collection at the specified indices. */
		public void  swap(int index1, int index2);

		/** Save the item at the specified index in a scratchpad. */
		public void  saveToScratchpad(int source, int sp);

		/** Set the item that was stored at the specified index in the scratchpad back into the collection. */
		public void  setFromScratchpad(int sp, int target);

		/** Copy a group of sequential items (anywhere between 1 and the full length of the collection) from the specified position to a mirrored scratchpad. */
		public void  copySequence(int start, int nCount);
	};

	/** Sort the specified collection. */
	static public void  sort(MergeSortCollection collection)
	{
		// Call the raw recursive merge-sort algorithm.
		//

		sort2(collection, 0, collection.length() - 1);
	}

	// Private members

	private static void  sort2(MergeSortCollection collection, int lower, int upper)
	{
		// My base case
		//

		if (lower >= upper)
		{
			// Covers single items and the empty collection, where sort passes upper = -1.
			return;
		}

		// Rounds down, so the lower half gets the extra item: lower=0, upper=4 gives mid=2,
		// splitting into 0..2 and 3..4.
		int mid = (lower + upper) / 2;

		int i;

		// Call the recursive merge-sort on the lower half
		//

		sort2(collection, lower, mid);

		// Call the recursive merge-sort on the upper half
		//

		sort2(collection, mid + 1, upper);

		// Initialize recursion bounds for the lower-half and upper-half
		// ("conquered" or previously sorted) terms
		//

		int l = lower;
		int h = mid + 1;

		// Now merge the now sorted terms into the scratchpad
		//

		for (i = lower; i <= upper; i++)
		{
			// In order to merge the two sorted halves, we have to decide
			// which list to draw from.
			//
			// Rule One: If the lower term is in range and the upper term
			// is not OR the lower term is less than the upper term, use
			// the lower term.
			//

			if (l <= mid && (h > upper || (collection.compare(l, h) < 0)))
			{
				// Ties take the upper-half term, so equal items can change order.
				collection.saveToScratchpad(l++, i);
			}
			else
			{
				collection.saveToScratchpad(h++, i);
			}
		}

		// We now have at least a partially sorted mirror of the original list.
		// Copy the merged scratchpad values back to the original list.
		//

		for (i = lower; i <= upper; i++)
		{
			// The scratchpad uses the same indices as the collection, so it needs at least
			// length() slots.
			collection.setFromScratchpad(i, i);
		}
	}

	/**
	 * Works on the half-open range from lower to upper, exclusive, and merges from the scratchpad,
	 * unlike sort2, which uses inclusive bounds.
	 */
	private static void  mergeSort(MergeSortCollection collection, int lower, int upper)
	{
		int length = upper - lower;

		// Insertion sort on the smallest ranges
		//

		if (length < 7)
		{
			// Ranges shorter than 7 are insertion-sorted in place with swap.
			for (int i = lower; i < upper; i++)
			{
				for (int j = i; j > lower && collection.compare(j - 1, j) > 0; j--)
				{
					collection.swap(j, j - 1);
				}
			}

			return;
		}

		// Recursively sort the halves
		//

		int mid = (lower + upper) / 2;

		mergeSort(collection, lower, mid);
		// Both halves are half-open, so sharing mid gives non-overlapping ranges.
		mergeSort(collection, mid, upper);

		// Halves already in order: just copy the sequence
		//

		if (collection.compareScratchpad(mid - 1, mid) <= 0)
		{
			collection.copySequence(lower, length);
			return;
		}

		// Merge the sorted halves
		//

		int p1 = lower;
		int p2 = mid;

		for (int i = lower; i < upper; i++)
		{
			// Draws from the upper half when the lower half is used up or its head is greater;
			// ties keep the lower term first.
			if (p2 < upper && (p1 >= mid || collection.compareScratchpad(p1, p2) > 0))
			{
				collection.setFromScratchpad(p2++, i);
			}
			else
			{
				collection.setFromScratchpad(p1++, i);
			}
		}
	}
}
