/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * How a member of a view that branches behaves (the client's ItemBehavior): whether it still shows
 * the object of its parent view's member, whether a change branches it, and the configuration (a
 * ViewSession CONFIG_ type and value, with its label) it is fixed to, or the tip when it floats.
 */
final class BranchState
{
	// Branch states, as the client reads them.
	static final int BRANCHABLE = 0;
	static final int BRANCHED = 1;
	static final int ROOT = 2;

	boolean m_shared;
	boolean m_branchOnChange;
	int m_configType = ViewSession.CONFIG_TIP;
	double m_configValue;
	LabelState m_configLabel;

	BranchState(boolean shared, boolean branchOnChange)
	{
		m_shared = shared;
		m_branchOnChange = branchOnChange;
	}

	boolean isFixed()
	{
		return m_configType != ViewSession.CONFIG_TIP;
	}

	void fix(int configType, double configValue, LabelState label)
	{
		m_configType = configType;
		m_configValue = configValue;
		m_configLabel = label;
	}

	/** The branch state of a member: shared with its parent view's, on an object of its own branched from another, or on a root object. */
	static int of(ItemState item)
	{
		if (item.m_branch != null && item.m_branch.m_shared)
			return BRANCHABLE;
		return item.m_object.m_branchPoint != null ? BRANCHED : ROOT;
	}
}
