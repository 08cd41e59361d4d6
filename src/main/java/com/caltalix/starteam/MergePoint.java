package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 * A merge point that can be added to an item.
 *
 */
public class MergePoint
{
	/**
	 * Get the source <code>RevisionID</code>.
	 */
	public RevisionID getSource()
	{
		return m_source;
	}

	/**
	 * Set the source <code>RevisionID</code>.
	 * @param revarg the revision id to set
	 */
	public void setSource(RevisionID revarg)
	{
		// Null is reported through Assert.nullArgument before the assignment.
		if (revarg == null)
			Assert.nullArgument("RevisionID");

		m_source = revarg;
	}

	/**
	 * Get the target <code>RevisionID</code>.
	 */
	public RevisionID getTarget()
	{
		return m_target;
	}

	/**
	 * Set the target <code>RevisionID</code>.
	 * @param revarg the revision id to set
	 */
	public void setTarget(RevisionID revarg)
	{
		if (revarg == null)
			Assert.nullArgument("RevisionID");

		m_target = revarg;
	}

	public MergePoint(RevisionID source, RevisionID target)
	{
		// Going through the setters applies the same null checks to the initial values.
		setSource(source);
		setTarget(target);
	}

	// Private members

	private RevisionID  m_source;
	private RevisionID  m_target;
}
