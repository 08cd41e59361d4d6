package com.caltalix.starteam.vts.pickle;

/// We cache the mappings between short int's and java.lang.Integer.
public class IntegerFactory
{
	public static final int		DEFAULT_SIZE  = 256;
	public static final int		DEFAULT_START = 0;

	private int				m_nMin   = DEFAULT_START;      // minimum val we cache
	private int				m_nMax   = DEFAULT_START;      // maximum val we cache
	private Integer[]		m_table  = null;              // the cached table


	// Get the specified value from the factory
	public Integer get(int n)
	{
		// Values outside m_nMin..m_nMax get a fresh Integer each call. Only cached values return a
		// shared instance.
		if (n < m_nMin || n > m_nMax)
			return new Integer(n);
		return m_table[n-m_nMin];
	}

	private void validate()
	{
		int n = m_nMin-1;

		while (++n < m_nMax+1)
		{
			if (get(n).intValue() != n)
			{
				return;
			}
		}
	}

	public IntegerFactory()
	{
		this(DEFAULT_SIZE);
	}

	public IntegerFactory(int nSize)
	{
		this(nSize, DEFAULT_START);
	}

	///
	/// nSize is the size of the table to build;
	/// it caches nStart through nStart+nSize-1
	///
	public IntegerFactory(int nSize, int nStart)
	{
		m_nMin = nStart;
		// For example, nSize 256 with nStart 0 caches 0 through 255. With nSize 0, m_nMax is
		// nStart-1 and nothing is cached.
		m_nMax = nSize+nStart-1;

		m_table = new Integer[nSize];
		for (int i=0; i<nSize; i++)
			m_table[i] = new Integer(i+m_nMin);
	}
}
