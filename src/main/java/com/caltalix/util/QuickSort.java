package com.caltalix.util;

/**
 * A class that sorts lists or arrays using QuickSort
 */
public class QuickSort
{

	//PUT IN SORTABLE LIST
	public static void sort(Sortable list)
	{
		// A single pivot slot is shared by every recursion level. Each level reads it only while
		// partitioning, before it recurses, so overwriting it deeper down is harmless.
		Object[] pivotArray = new Object[1];
		// An empty list gives hi = -1, and a one-element list gives hi = lo. Both return without
		// comparing anything.
		sortRange(list, 0, list.size() - 1, pivotArray);
	}

	private static void sortRange(Sortable list, int lo, int hi, Object[] pivotArray)
	{
		int i = lo;
		int j = hi;

		//GET THE PIVOT OBJECT
		if (hi > lo)
		{
			// Uses the middle element as pivot. Example: lo = 0, hi = 5 picks index 2.
			pivotArray[0] = list.get((lo + hi) / 2);
		} else
		{
			return;
		}

		//AND PARTITION THE LIST
		while (i <= j)
		{
			// Both scans stop on elements equal to the pivot, so equal elements get swapped. This
			// keeps the split balanced, but the sort is not stable.
			while ((i < hi) && (list.compare(list.get(i), pivotArray[0]) < 0))
				i++;
			while ((j > lo) && (list.compare(list.get(j), pivotArray[0]) > 0))
				j--;

			if (i <= j)
			{
				// After each swap both indices move on, so the loop ends with j < i. [lo, j] and
				// [i, hi] are then sorted separately.
				swap(list, i, j);
				i++;
				j--;
			}
		}

		// RECURSIVE CALL TO SORT THE LOWER PART OF THE LIST
		if (lo < j)
			sortRange(list, lo, j, pivotArray);

		// RECURSIVE CALL TO SORT THE UPPER PART OF THE LIST
		if (i < hi)
			sortRange(list, i, hi, pivotArray);
	}

	private static void swap(Sortable l, int i, int j)
	{
		Object o = l.get(j);
		l.set(j, l.get(i));
		l.set(i, o);

	}

	//PUT IN ARRAY
	public static void sortArray(Object[] array, SortCompare compare)
	{
		// An empty array gives hi = -1 and returns immediately.
		sortRange(array, 0, array.length - 1, compare);
	}

	public static void sortStrings(String[] list)
	{
		sortRange(list, 0, list.length - 1, new StringCompare());
	}

	public static void sortInts(int[] list)
	{
		// Ints compare by natural order. This uses the same partition scheme as the Object[]
		// version.
		sortRange(list, 0, list.length - 1);
	}

	private static void sortRange(Object[] list, int lo, int hi, SortCompare c)
	{
		int i = lo;
		int j = hi;
		Object pivot;

		//GET THE PIVOT OBJECT
		if (hi > lo)
		{
			pivot = list[(lo + hi) / 2];
		} else
		{
			return;
		}

		//AND PARTITION THE ARRAY
		while (i <= j)
		{
			while ((i < hi) && (c.compare(list[i], pivot) < 0))
				i++;
			while ((j > lo) && (c.compare(list[j], pivot) > 0))
				j--;

			if (i <= j)
			{
				swap(list, i, j);
				i++;
				j--;
			}
		}

		// RECURSIVE CALL TO SORT THE LOWER PART OF THE LIST
		if (lo < j)
			sortRange(list, lo, j, c);

		// RECURSIVE CALL TO SORT THE UPPER PART OF THE LIST
		if (i < hi)
			sortRange(list, i, hi, c);
	}

	private static void swap(Object[] l, int i, int j)
	{
		Object o = l[i];
		l[i] = l[j];
		l[j] = o;
	}

	private static void sortRange(int[] list, int lo, int hi)
	{
		int i = lo;
		int j = hi;
		int pivot;

		//GET THE PIVOT OBJECT
		if (hi > lo)
		{
			pivot = list[(lo + hi) / 2];
		} else
		{
			return;
		}

		//AND PARTITION THE ARRAY
		while (i <= j)
		{
			while ((i < hi) && (list[i] < pivot))
				i++;
			while ((j > lo) && (list[j] > pivot))
				j--;

			if (i <= j)
			{
				swap(list, i, j);
				i++;
				j--;
			}
		}

		// RECURSIVE CALL TO SORT THE LOWER PART OF THE LIST
		if (lo < j)
			sortRange(list, lo, j);

		// RECURSIVE CALL TO SORT THE UPPER PART OF THE LIST
		if (i < hi)
			sortRange(list, i, hi);
	}

	private static void swap(int[] l, int i, int j)
	{
		int o = l[i];
		l[i] = l[j];
		l[j] = o;
	}
}
