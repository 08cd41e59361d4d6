package com.caltalix.diff;

import com.caltalix.util.Assert;

/**
 *    The StarTeamDiff class computes the differences between two sequences.
 *    <p>
 *    The editlist returned by the diff method consists of the following edit
 *    change items, in the order in which they appear in the targetDocument:
 *    <b>CHANGE</b>( c ) <b>DELETE</b>( d ) <b>ADD</b>( a )
 *    <p>
 *    The <b>CHANGE</B> operation is used when a range of lines was
 *    deleted and a range of lines was also inserted.<br>
 *    The <b>DELETE</b> operation is used when a range of lines from the
 *    sourceSequence was deleted and no corresponding lines were inserted
 *    in the target sequence in that range.<br>
 *    The <b>ADD</b> operation is used when no lines in the sourceSequence
 *    were deleted and a contiguous range of lines were inserted in the
 *    targetSequence.
 */
public class StarTeamDiff implements Differ {

	private static final int DIAG_MAX = 0x7fffffff;//infinity

	private final char DELETE_CODE = 'd';
	private final char ADD_CODE = 'a';
	private final char CHANGE_CODE = 'c';

	private ArgInfo m_Source = new ArgInfo();
	private ArgInfo m_Target = new ArgInfo();

	int[] m_pAllocFwdDiag = null, m_pAllocBackDiag = null;//dynamic arrays

	int m_nFwdDiagOffset, m_nBackDiagOffset;//point to middle of arrays - for 
											//computing a diag - can be neg.
	int m_nCost = 0;

	private int m_nFreeIndex = 0;//index into equiv free array

	private DiffCompare m_compare = null;

	final int getFwdDiag(int index) {
		return m_pAllocFwdDiag[index + m_nFwdDiagOffset];
	}

	final int getBackDiag(int index) {
		return m_pAllocBackDiag[index + m_nBackDiagOffset];
	}

	final void setFwdDiag(int index, int value) {
		m_pAllocFwdDiag[index + m_nFwdDiagOffset] = value;
	}

	final void setBackDiag(int index, int value) {
		m_pAllocBackDiag[index + m_nBackDiagOffset] = value;
	}

	/* 
	 * The diff method is where the processing for the 
	 * the diff begins.
	 * @param sourceSequence an object implementing the Sequence interface
	 * where each element it represents 'Object' that can be 
	 * of any type - ie. an 'Object' reference.
	 * @param targetSequence the same rules for the Sequence type
	 * passed in for sourceSequence must be observed.
	 * @param  compare an instance of a class implementing DiffCompare
	 * interface.  The 'equalObjects' and 'hashObject' methods of the
	 * DiffCompare interface are used for comparisons in the diff.
	 * @return EditList an object housing the edits representing
	 * the diff
	 * @throws DiffException
	 */
	public EditList diff(Sequence sourceSequence, Sequence targetSequence,
			DiffCompare compare) throws DiffException {

		m_compare = compare;
		EditList editList = new EditList();

		findIdenticalEnds(sourceSequence, targetSequence);

		// If the entire document is the same, return now.
		if ((m_Source.m_nLastPrefix == m_Source.m_nFirstSuffix)
				&& m_Target.m_nLastPrefix == m_Target.m_nFirstSuffix)
			return (editList);

		hashLines(m_Source, sourceSequence);

		hashLines(m_Target, targetSequence);

		assignEquivalenceValues();

		Change script = null;
		if ((script = findDiffs()) != null)
			outputEditScript(script, editList);

		return (editList);
	}

	/*
	 *  This method will scan to the end of the two sequences looking
	 *  for corresponding matches.  If corresponding matches exist they
	 *  will not be included in the input passed to the actual
	 *  differencing algorithm. Sequence positions are kept in the
	 *  'ArgInfo' collections for each sequence.  
	 */
	void findIdenticalEnds(Sequence sourceSequence, Sequence targetSequence) {

		int srcFirst = 0;
		int srcLast = sourceSequence.size() - 1;
		srcLast = (-1 == srcLast) ? 0 : srcLast;
		int srcLastPrev = srcFirst;

		int trgFirst = 0;
		int trgLast = targetSequence.size() - 1;
		trgLast = (-1 == trgLast) ? 0 : trgLast;
		int trgLastPrev = trgFirst;

		int nSamePrefixCount = 0;
		int nSameSuffixCount = 0;
		Object srcLinePrev = null, trgLinePrev = null;

		// Scan forward.
		while ((srcFirst != srcLast) && (trgFirst != trgLast)) {

			srcLastPrev = srcFirst;
			trgLastPrev = trgFirst;

			srcLinePrev = sourceSequence.get(srcFirst++);
			trgLinePrev = targetSequence.get(trgFirst++);

			// When we find a mismatch, stop!
			if (!m_compare.equalObjects(srcLinePrev, trgLinePrev))
				break;

			++nSamePrefixCount;
		}

		// Both sequences share the same prefix length.
		m_Source.m_nLastPrefix = nSamePrefixCount;
		m_Target.m_nLastPrefix = nSamePrefixCount;

		// Scan backward from the last lines while they are the same.
		while ((srcLast != srcLastPrev) && (trgLast != trgLastPrev)) {

			srcLinePrev = sourceSequence.get(srcLast--);
			trgLinePrev = targetSequence.get(trgLast--);

			// When we find a mismatch, stop!
			if (!m_compare.equalObjects(srcLinePrev, trgLinePrev))
				break;

			++nSameSuffixCount;
		}

		// Save the line index that starts the first suffix.
		m_Source.m_nFirstSuffix = sourceSequence.size() - nSameSuffixCount;
		m_Target.m_nFirstSuffix = targetSequence.size() - nSameSuffixCount;
	}

	/*
	 *	Hash the lines to get quick equality keys.
	 *  The LineInfo structure is used for passing lines that will be 'hashed'.
	 *  Only the lines between the identical prefix and the identical suffix
	 *  are hashed.
	 */
	void hashLines(ArgInfo args, Sequence sequence) {

		int srcIndex = 0;
		srcIndex = args.m_nLastPrefix;
		int nMax = sequence.size();

		if (nMax > 0) {
			args.m_pLines = new LineInfo[nMax];
			for (int i = 0; i < nMax; ++i)
				args.m_pLines[i] = new LineInfo();
		}

		args.m_nLines = args.m_nLastPrefix;

		Object line = null;
		int hash = 0;
		int srcLast = args.m_nFirstSuffix;
		int lastMax = sequence.size();

		for (; (srcIndex < srcLast) && (srcIndex < lastMax); ++srcIndex) {

			hash = 0;

			Object current = sequence.get(srcIndex);

			// If the passed collection contains a prefix, skip over the beginning
			// of the sequence to the first line that we should evaluate.
			if (args.m_nLastPrefix <= srcIndex) {
				line = current;
				hash = m_compare.hashObject(line);
			}

			args.m_pLines[args.m_nLines].m_nLine = srcIndex;
			args.m_pLines[args.m_nLines].m_pLine = line;
			args.m_pLines[args.m_nLines].m_nHash = hash;
			++args.m_nLines;
		}
	}

	void assignEquivalenceValues() throws DiffException {

		m_nFreeIndex = 1;

		int nSize = m_Source.m_nLines + m_Target.m_nLines + 5;

		Equivalence[] equivalencesHashArray = new Equivalence[nSize];
		for (int i = 0; i < nSize; ++i) {//fill the pool of free entries
			equivalencesHashArray[i] = new Equivalence(i);
		}

		Equivalence[] equivalencesFreeArray = new Equivalence[nSize];

		m_Source.m_pEquivs = new int[m_Source.m_nLines + 5];
		for (int i = 0; i < m_Source.m_nLines; ++i) {

			m_Source.m_pEquivs[i] = findEquivalence(i, m_Source, nSize,
					equivalencesFreeArray, nSize, equivalencesHashArray);
		}

		m_Target.m_pEquivs = new int[m_Target.m_nLines + 5];
		for (int i = 0; i < m_Target.m_nLines; ++i) {

			m_Target.m_pEquivs[i] = findEquivalence(i, m_Target, nSize,
					equivalencesFreeArray, nSize, equivalencesHashArray);
		}

		m_Source.m_nMaxEquivValue = m_nFreeIndex;
		m_Target.m_nMaxEquivValue = m_nFreeIndex;
	}

	/*
	 *  Find the equivalence value for the specified line, assigning a new one
	 *  from the free entries if no equal line was seen before.
	 */
	int findEquivalence(int index, ArgInfo params, int nHashSize,
			Equivalence[] hash, int nFreeSize, Equivalence[] free)
			throws DiffException {

		Equivalence er = null;
		Equivalence erPrev = null;

		// Dont assign equivlence values for lines associated with an identical
		// prefix or suffix.
		if ((index < params.m_nLastPrefix)
				|| (params.m_pLines[index].m_nLine >= params.m_nFirstSuffix))
			return (0);

		int nHash = Math.abs((params.m_pLines[index].m_nHash % nHashSize));

		er = hash[nHash];

		// compare the hash first, then the lines themselves
		while (er != null) {

			if (params.m_pLines[index].m_nHash == er.m_pLine.m_nHash)
				if (m_compare
						.equalObjects(params.m_pLines[index].m_pLine,
								er.m_pLine.m_pLine))
					return (er.m_nIndex);
			erPrev = er;
			er = er.m_pNext;
		}

		if (m_nFreeIndex >= nFreeSize)
			throw new DiffException(
					Res.getString(ResIDs.TOO_MANY_DIFFS));

		er = free[m_nFreeIndex++];

		er.m_pNext = hash[nHash];
		hash[nHash] = er;
		er.m_pLine = params.m_pLines[index];

		return (m_nFreeIndex - 1);
	}

	/*
	 * Mark the changed lines of both sequences and build the
	 * change script from them.
	 */
	private Change findDiffs() {

		// Init this collection the same size of the overall collection of lines.
		// Each line in the sequence will have a diff change attached to it.
		m_Source.m_pChanges = new char[m_Source.m_nLines + 2];
		m_Target.m_pChanges = new char[m_Target.m_nLines + 2];

		// Remove lines which contain equivalence values that are entirely
		// unique to the sequence against which the file(s) are being compared.
		excludeUnmatchedLines();

		// Allocate the diagonal arrays and compare the remaining lines.
		m_pAllocFwdDiag = new int[m_Source.m_nRemainingLines
				+ m_Target.m_nRemainingLines + 3];
		m_pAllocBackDiag = new int[m_Source.m_nRemainingLines
				+ m_Target.m_nRemainingLines + 3];
		m_nFwdDiagOffset = m_Target.m_nRemainingLines + 1;
		m_nBackDiagOffset = m_Target.m_nRemainingLines + 1;

		compareSeq(0, m_Source.m_nRemainingLines, 0,
				m_Target.m_nRemainingLines);

		shiftBoundaries();

		return buildReverseScript();
	}

	/*	 
	 * Adjust the boundaries of the changed runs in both sequences
	 * to join changes as much as possible.
	 */
	void shiftBoundaries() {
		shiftBoundaries(m_Source.m_pChanges, m_Source.m_nLines,
				m_Target.m_pChanges, m_Source.m_pEquivs);
		shiftBoundaries(m_Target.m_pChanges, m_Target.m_nLines,
				m_Source.m_pChanges, m_Target.m_pEquivs);
	}

	/*
	 * Slide each run of changed lines down while the line leaving the run
	 * is equivalent to the line entering it and the corresponding line in
	 * the other collection is unchanged.
	 */
	void shiftBoundaries(char[] changes, int nChanges, char[] oldChanges,
			int[] equivs) {

		int nOld = 0;
		int nNew = 0;
		int nOldLast = -1;
		int nNewLast = -1;
		int nOldBegin = 0;
		int nNewBegin = 0;

		while (true) {

			// Determine length of preceding unchanged lines
			while ((nOld < nChanges) && (changes[nOld] == '\0')) {

				while (oldChanges[nNew++] != '\0')
					nNewLast = nNew;

				nOld++;
			}

			if (nOld == nChanges)
				break;

			nOldBegin = nOld;
			nNewBegin = nNew;

			// Move along the corresponding lines in the old and new arrays
			while (true) {

				// Determine length of changed lines
				while ((nOld < nChanges) && (changes[nOld] != '\0'))
					nOld++;

				// Stop when the boundary can't be shifted down any further
				if ((nOld == nChanges)
						|| (equivs[nOldBegin] != equivs[nOld])
						|| (oldChanges[nNew] != '\0')
						|| ((nOldLast >= 0) && (nOldBegin == nOldLast))
						|| ((nNewLast >= 0) && (nNewBegin == nNewLast))) {

					nOldLast = nOld;
					nNewLast = nNew;
					break;
				}

				// Shift the boundary down by one line
				changes[nOld] = '\001'; //'1';
				changes[nOldBegin++] = '\000'; //'0';
				++nOld;
				++nNew;
			}

		}
	}

	void excludeUnmatchedLines() {

		// Vector and pLineMap are sized to the line count, which
		// includes the prefix.

		m_Source.m_pVector = new int[m_Source.m_nLines];
		m_Target.m_pVector = new int[m_Target.m_nLines];
		m_Source.m_pLineMap = new int[m_Source.m_nLines];
		m_Target.m_pLineMap = new int[m_Target.m_nLines];

		// Count the occurrences of each equivalence value in
		// each sequence.

		int[] pCountA = new int[m_Source.m_nMaxEquivValue];
		int[] pCountB = new int[m_Target.m_nMaxEquivValue];

		int nLine = 0;

		// This counts the equivalence values for the source collection
		for (int i = 0; i < m_Source.m_nLines; ++i) {

			// Count equivs
			nLine = i;

			pCountA[m_Source.m_pEquivs[nLine]]++;
		}

		// This counts the equivalence values for the target collection
		for (int i = 0; i < m_Target.m_nLines; ++i) {

			// Count equivs
			nLine = i;

			pCountB[m_Target.m_pEquivs[nLine]]++;
		}

		char[] excludeA = new char[m_Source.m_nLines];
		char[] excludeB = new char[m_Target.m_nLines];

		markDiscards(excludeA, m_Source.m_nLines, pCountB, m_Source.m_pEquivs);
		markDiscards(excludeB, m_Target.m_nLines, pCountA, m_Target.m_pEquivs);

		// This heuristic may affect the excludsion of lines that occur along the
		// perimiters of blocks.
		reviewDiscards(m_Source.m_nLines, excludeA);
		reviewDiscards(m_Target.m_nLines, excludeB);

		discardLines(m_Source.m_nLines, excludeA, m_Source);
		discardLines(m_Target.m_nLines, excludeB, m_Target);
	}

	void compareSeq(int nTopA, int nBottomA, int nTopB, int nBottomB)
	{
		int nDiag = 0;

		// Scan forward for mathing lines
		while ((nTopA < nBottomA) && (nTopB < nBottomB)
				&& (m_Source.m_pVector[nTopA] == m_Target.m_pVector[nTopB])) {
			nTopA++;
			nTopB++;
		}

		//then back for matching lines from other direction
		while ((nTopA < nBottomA) && (nTopB < nBottomB)
				&& (m_Source.m_pVector[nBottomA - 1] == m_Target.m_pVector[nBottomB - 1])) {
			nBottomA--;
			nBottomB--;
		}

		// If nothing left of A
		if (nTopA == nBottomA) {

			while (nTopB < nBottomB) {

				// Set the changes array accordingly
				m_Target.m_pChanges[m_Target.m_pLineMap[nTopB++]] = '\001'; //'1';
			}

			return;
		}

		// If nothing left of B
		if (nTopB == nBottomB) {

			while (nTopA < nBottomA) {

				// Set the changes array accordingly
				m_Source.m_pChanges[m_Source.m_pLineMap[nTopA++]] = '\001'; //'1';
			}

			return;
		}

		nDiag = diag(nTopA, nBottomA, nTopB, nBottomB);

		int fwdCompareA = getFwdDiag(nDiag);
		int backCompareA = getBackDiag(nDiag);
		int backCompareB = backCompareA - nDiag;

		// Split at the correspondence point and compare both halves
		if (m_nCost == 1) {
			Assert.internalError("StarTeamDiff.compareSeq(), nCost=1");
		} else {
			compareSeq(nTopA, backCompareA, nTopB, backCompareB);
			compareSeq(backCompareA, nBottomA, backCompareB, nBottomB);
		}
		return;
	}

	Change buildReverseScript() {

		Change mainScript = null;
		Change script = null;

		int first0, last0, first1, last1;

		first0 = last0 = 0;
		first1 = last1 = 0;

		//'1' == 'true'
		for (int nLine0 = 0, nLine1 = 0; (nLine0 < m_Source.m_nLines)
				|| (nLine1 < m_Target.m_nLines); nLine0++, nLine1++) {

			if ((m_Source.m_pChanges[nLine0] != '\000')
					|| (m_Target.m_pChanges[nLine1] != '\000')) {

				first0 = nLine0;
				first1 = nLine1;

				for (; m_Source.m_pChanges[nLine0] != '\000'; ++nLine0) {

				}
				for (; m_Target.m_pChanges[nLine1] != '\000'; ++nLine1) {

				}

				last0 = nLine0;
				last1 = nLine1;

				// Add a new change to the end of the linked list.
				script = addChange(first0, first1, last0 - first0, last1
						- first1, script);

				if (null == mainScript)
					mainScript = script;
			}
		}

		return (mainScript);
	}

	void markDiscards(char[] exclude, int nLines, int[] count, int[] equivs) {

		int nThreshHold = 5;

		int nHashEquiv = (nLines / 64);

		// calculate threshhold of discard.
		int nZValue = 0;
		while ((nHashEquiv >>= 2) > 0)
			++nZValue;

		while ((nZValue--) > 0)
			nThreshHold *= 2;

		// Now lets mark the lines by how often their equivalence value
		// occurs in the other sequence
		for (int idx = 0; idx < nLines; ++idx) {

			if (equivs[idx] == 0)
				continue; //'0'
			switch (count[equivs[idx]]) {
			case 0:
				exclude[idx] = '\001'; //'1';  // exclude values that never occur in the other sequence
				break;
			default:
				if (count[equivs[idx]] > nThreshHold)
					exclude[idx] = '\002'; //'2';
				break;
			}
		}
	}

	void reviewDiscards(int numberOfLines, char[] inOutCollection) {

		// Initialize the line index
		int nLineIndex = 0;
		int nWhiteSpaceLineCount;
		int nNonWhiteSpaceLineCount;

		for (; nLineIndex < numberOfLines; nLineIndex++) {

			if (inOutCollection[nLineIndex] == '\002') {

				inOutCollection[nLineIndex] = '\000'; //'0';
				continue;
			}

			if (inOutCollection[nLineIndex] != '\000') {

				// get a count of hard lines and soft lines one way
				nWhiteSpaceLineCount = 0;

				int nTailLineIndex = nLineIndex;

				while ((nTailLineIndex < numberOfLines)
						&& (inOutCollection[nTailLineIndex] != '\000')) {

					if (inOutCollection[nTailLineIndex] == '\002')

						nWhiteSpaceLineCount++;

					nTailLineIndex++;
				}

				// Get a count of hard lines and soft lines the other way
				while ((nTailLineIndex > nLineIndex)
						&& (inOutCollection[nTailLineIndex - 1] == '\002')) {

					nTailLineIndex--;

					inOutCollection[nTailLineIndex] = '\000'; //'0';
					nWhiteSpaceLineCount--;
				}

				nNonWhiteSpaceLineCount = (nTailLineIndex - nLineIndex);

				if ((4 * nWhiteSpaceLineCount) > nNonWhiteSpaceLineCount) {

					while (nTailLineIndex > nLineIndex) {

						if (inOutCollection[--nTailLineIndex] == '\002')

							inOutCollection[nTailLineIndex] = '\000'; //'0';
					}

					continue;
				}

				// compute the limit for a run of soft lines
				int nWindow = 1;
				int nQuarter = nNonWhiteSpaceLineCount / 4;

				while ((nQuarter >>= 2) > 0)
					nWindow *= 2;

				nWindow++;

				nQuarter = 0;

				for (int idx2 = 0; idx2 < nNonWhiteSpaceLineCount; idx2++) {

					if (inOutCollection[nLineIndex + idx2] != '\002') {
						nQuarter = 0;
					} else if (nWindow == ++nQuarter) {

						idx2 -= nQuarter;
					}

					else if (nWindow < nQuarter)

						inOutCollection[nLineIndex + idx2] = '\000'; //'0';
				}

				// eliminate two soft lines after one hard line going forward
				int nHardLineCount = 0;

				for (int idx2 = 0; (idx2 < nNonWhiteSpaceLineCount)
						&& ((idx2 < 8) || (inOutCollection[nLineIndex + idx2] != '\001')); idx2++) { //'1'

					if (inOutCollection[nLineIndex + idx2] == '\002') { //'2'

						nHardLineCount = 0;

						inOutCollection[nLineIndex + idx2] = '\000'; //'0';
					} else if (inOutCollection[nLineIndex + idx2] == '\000') { //'0'
						nHardLineCount = 0;
					} else {
						nHardLineCount++;
					}

					if (nHardLineCount == 3)
						break;
				}

				// Eliminate two soft lines after one hard going backward
				nLineIndex += (nNonWhiteSpaceLineCount - 1);

				nHardLineCount = 0;

				for (int idx2 = 0; (idx2 < nNonWhiteSpaceLineCount)
						&& ((idx2 < 8) || (inOutCollection[nLineIndex - idx2] != '\001')); idx2++) {

					if (inOutCollection[nLineIndex - idx2] == '\002') {

						nHardLineCount = 0;

						inOutCollection[nLineIndex - idx2] = '\000';
					} else if (inOutCollection[nLineIndex - idx2] == '\000') {
						nHardLineCount = 0;
					} else {
						nHardLineCount++;
					}

					if (nHardLineCount == 3)
						break;
				}
			}
		}
	}

	void discardLines(int nLines, char[] inputCollection, ArgInfo params) {

		int nRemainingLineCount = 0;

		for (int i = 0; i < nLines; ++i) {

			if (inputCollection[i] == '\000') {

				params.m_pVector[nRemainingLineCount] = params.m_pEquivs[i];
				params.m_pLineMap[nRemainingLineCount++] = i;

			} else
				params.m_pChanges[i] = '\u0001';
		}

		params.m_nRemainingLines = nRemainingLineCount;
	}

	Change addChange(int nLine0, int nLine1, int nDeletes, int nInserts,
			Change pScript) {
		Change aChange = new Change();
		aChange.m_n1stDel = nLine0;
		aChange.m_n1stIns = nLine1;
		aChange.m_nInserts = nInserts;
		aChange.m_nDeletes = nDeletes;
		aChange.m_pLink = null;

		if (null != pScript)
			pScript.m_pLink = aChange;
		return (aChange);
	}

	int diag(int nTopA, int nBottomA, int nTopB, int nBottomB) {
		int nChangeType = 0, nMidpoint = 0;

		int spanP = 0, spanQ = 0;
		spanP = nTopA - nBottomB; //nTopA = nLow   //left-most diag point
		spanQ = nBottomA - nTopB; //nBottomA = nHigh //right-most diag point

		int fwdP = 0, fwdQ = 0;
		fwdP = nTopA - nTopB; //origin diag
		fwdQ = nTopA - nTopB;
		int backP = nBottomA - nBottomB; //last point diag
		int backQ = nBottomA - nBottomB;

		// if range is even
		int span = (fwdP - backP);

		if ((span & 0x1) == 0x0)//span % 2 == 0 ?
			nChangeType = 0; //0 == even
		else
			nChangeType = 1; //1 == odd

		// Add start points.

		setFwdDiag(fwdQ, nTopA);
		setBackDiag(backQ, nBottomA);

		nMidpoint = 1;

		// Iterate until the forward and backward outlines meet
		for (;; ++nMidpoint) {

			if (fwdP > spanP)
				setFwdDiag(--fwdP - 1, -1);
			else
				++fwdP;

			if (fwdQ < spanQ)
				setFwdDiag(++fwdQ + 1, -1);
			else
				--fwdQ;

			// Iterate diagonals for forward outline
			for (int nIndex = fwdQ; nIndex >= fwdP; nIndex -= 2) {

				int nLeftDiag = getFwdDiag(nIndex - 1);
				int nRightDiag = getFwdDiag(nIndex + 1);

				int nStart = nLeftDiag;

				// down
				if (nLeftDiag < nRightDiag)
					nStart = nRightDiag; //preserve diag
				else
					nStart++;//diag to diag
				// right

				int nEnd = nStart - nIndex;

				for (; (nStart < nBottomA) && (nEnd < nBottomB)
						&& (m_Source.m_pVector[nStart] == m_Target.m_pVector[nEnd]); ++nStart, ++nEnd) {

				}

				// find point
				setFwdDiag(nIndex, nStart);

				//
				// After going down the forward outline, check for any
				// overlap with the backward outline. If there is, then
				// you are done.
				//
				if (nChangeType != 0) //1 == odd
				{
					if ((backP <= nIndex) && (nIndex <= backQ)) {
						if (getBackDiag(nIndex) <= getFwdDiag(nIndex)) {
							m_nCost = (2 * nMidpoint) - 1;
							return (nIndex);
						}
					}
				}

			} //for<down outline - upper left>

			if (backP > spanP)
				setBackDiag(--backP - 1, DIAG_MAX);
			else
				++backP;

			if (backQ < spanQ)
				setBackDiag(++backQ + 1, DIAG_MAX);
			else
				--backQ;

			// Iterate diagonals again for backward outline
			for (int nIndex = backQ; nIndex >= backP; nIndex -= 2) {

				int nLeftDiag = getBackDiag(nIndex - 1);
				int nRightDiag = getBackDiag(nIndex + 1);

				int nStart = nRightDiag - 1;//diag to diag or up
				if (nLeftDiag < nRightDiag) {
					nStart = nLeftDiag;
				}

				int nEnd = nStart - nIndex;

				while ((nStart > nTopA) && (nEnd > nTopB)
						&& (m_Source.m_pVector[nStart - 1] == m_Target.m_pVector[nEnd - 1])) {
					--nStart;
					--nEnd;
				}

				// find point
				setBackDiag(nIndex, nStart);

				if (nChangeType == 0 && fwdP <= nIndex && nIndex <= fwdQ
						&& getBackDiag(nIndex) <= getFwdDiag(nIndex)) {

					m_nCost = 2 * (nMidpoint);
					return (nIndex);
				}
			}

		} // for <the overall loop
	}

	/* 
	 *	Iterate over results, outputting each change of the script
	 *	as an edit.
	 */
	void outputEditScript(final Change pScript, EditList editList) {

		Change pLastChart = pScript;
		Change pScriptTemp = pScript;

		while (null != pLastChart) {

			pScriptTemp = pLastChart;
			pLastChart = pLastChart.m_pLink;

			// Detach the right hand side.
			pScriptTemp.m_pLink = null;
			outputEditChunk(pScriptTemp, editList);

			// Reattach the rest of the script.
			pScriptTemp.m_pLink = pLastChart;
		}
	}

	void outputEditChunk(final Change pChart, EditList editList) {

		// Analyze the chunk info
		ChunkInfo chunkInfo = analyzeEditChunk(pChart);
		int nSourceLineFirst = chunkInfo.m_nSrcFirst;
		int nSourceLineLast = chunkInfo.m_nSrcLast;
		int nTargetLineFirst = chunkInfo.m_nTrgFirst;
		int nTargetLineLast = chunkInfo.m_nTrgLast;
		int nSourceLineCount = chunkInfo.m_nDeletes;
		int nTargetLineCount = chunkInfo.m_nInserts;

		if ((0 == nSourceLineCount) && (0 == nTargetLineCount))
			return;

		Edit aEdit = null;

		int nSrcLeft = 0, nTrgRight = 0;
		char rdcCode;
		rdcCode = getChangeCode(nTargetLineCount, nSourceLineCount);

		switch (rdcCode) {
		case ADD_CODE:
			aEdit = new Edit(Edit.INSERT, nSourceLineFirst, nSourceLineFirst,
					nTargetLineFirst + 1, nTargetLineLast + 1);
			break;

		case CHANGE_CODE:
			nSrcLeft = nSourceLineLast - nSourceLineFirst + 1;
			nTrgRight = nTargetLineLast - nTargetLineFirst + 1;
			aEdit = new Edit(Edit.REPLACE, nSourceLineFirst + 1,
					nSourceLineLast + 1, nTargetLineFirst + 1,
					nTargetLineLast + 1);
			break;

		case DELETE_CODE:
			aEdit = new Edit(Edit.DELETE, nSourceLineFirst + 1,
					nSourceLineLast + 1, nTargetLineFirst, nTargetLineFirst);
			break;

		default:
			Assert.internalError("StarTeamDiff.outputEditChunk(), code="
					+ (int) rdcCode);
			break;
		}

		// Add this edit command to the edit list.
		editList.addChange(aEdit);
	}

	/*
	 *  Analyze a change script to determine its first and last lines
	 *  and its total deletes and inserts.
	 */
	ChunkInfo analyzeEditChunk(Change pChart) {
		Change pp = null;
		ChunkInfo info = new ChunkInfo();
		int srcFirstLine = 0;
		int SrcLastLine = 0;
		int trgFirstLine = 0;
		int trgLastline = 0;

		int deletes = 0;
		int inserts = 0;

		int nSrcLine0 = pChart.m_n1stDel;
		int nSrcLine1 = pChart.m_n1stIns;
		pp = pChart;

		while (null != pp) {

			SrcLastLine = pp.m_n1stDel + pp.m_nDeletes - 1;
			trgLastline = pp.m_n1stIns + pp.m_nInserts - 1;

			deletes += pp.m_nDeletes;
			inserts += pp.m_nInserts;
			pp = pp.m_pLink;
		}

		srcFirstLine = nSrcLine0;
		trgFirstLine = nSrcLine1;

		info.m_nSrcFirst = srcFirstLine;
		info.m_nSrcLast = SrcLastLine;
		info.m_nTrgFirst = trgFirstLine;
		info.m_nTrgLast = trgLastline;
		info.m_nDeletes = deletes;
		info.m_nInserts = inserts;

		return info;
	}

	/* 
	 * Get representative edit change code for the specified edit inserts
	 * and deletes
	 * @param inserts int
	 * @param deletes int
	 * @return char
	 */

	char getChangeCode(int inserts, int deletes) {
		if (0 == inserts) {
			return (DELETE_CODE);
		}
		if (0 == deletes) {
			return (ADD_CODE);
		}
		return (CHANGE_CODE);
	}

	private class Change {
		Change m_pLink = null;
		int m_nInserts = 0;
		int m_nDeletes = 0;
		int m_n1stDel = 0;
		int m_n1stIns = 0;
	}

	private class LineInfo {
		Object m_pLine = null;
		int m_nLine = 0;
		int m_nHash = 0;

	}

	private class ArgInfo {

		int m_nLines = 0;
		int m_nLastPrefix = 0;
		int m_nFirstSuffix = 0;
		int m_nMaxEquivValue = 0;
		int[] m_pEquivs = null;
		int m_nRemainingLines = 0;
		int[] m_pVector = null;
		char[] m_pChanges = null;
		int[] m_pLineMap = null;
		LineInfo[] m_pLines = null;
	}

	private class ChunkInfo {
		int m_nSrcFirst = 0;
		int m_nSrcLast = 0;
		int m_nTrgFirst = 0;
		int m_nTrgLast = 0;
		int m_nDeletes = 0;
		int m_nInserts = 0;
	}

	private class Equivalence {
		Equivalence m_pNext = null;
		LineInfo m_pLine = null;
		int m_nIndex = 0;

		Equivalence(int nIndex) {
			m_nIndex = nIndex;
		}
	}
}
