/*
 * Holds the view and the include-deleted choice that Label_Cache reads when fetching labels and
 * creating Label references.
 */
package com.caltalix.starteam;

class Label_Repository
	{
	private View m_view = null;
	private boolean m_bIncludeDeleted = false;

	public View getView()
		{
		return m_view;
		}

	public boolean includeDeleted()
		{
		return m_bIncludeDeleted;
		}

	public Label_Repository( View view, boolean bIncludeDeleted)
		{
		m_view = view;
		m_bIncludeDeleted = bIncludeDeleted;
		}
	}
