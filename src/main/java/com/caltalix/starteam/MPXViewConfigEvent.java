package com.caltalix.starteam;

import com.borland.starteam.xml.XMLElement;

/**
 * An <code>MPXViewConfigEvent</code> is fired when the <code>{@link ViewConfiguration}</code>
 * for a <code>{@link View}</code> has changed.
 */

class MPXViewConfigEvent extends MPXEvent
{
	/** Get the ID of the view whose ViewConfiguration has changed. */
	public int  getViewID()
	{
		return m_nViewID;
	}

	/** Get the new View configuration. */
	public ViewConfiguration  getViewConfiguration()
	{
		return m_config;
	}

	/**
	 * Maps the ConfigType attribute to a ViewConfiguration. A missing element means the tip
	 * configuration; an unrecognized type returns null.
	 */
	private ViewConfiguration  parseViewConfig(XMLElement elem) throws MPXException
	{
		ViewConfiguration config = null;

		if (elem != null)
		{
			String  sType = MPXEvent.getRequiredStringAttribute(elem, "ConfigType");

			if (sType.equals("Current"))
			{
				config = ViewConfiguration.createTip();
			}
			else if (sType.equals("Time"))
			{
				// Time configurations carry an OLE date on the same element; Label and Promotion
				// carry an integer value instead.
				config = ViewConfiguration.createFromTime(MPXEvent.getOLEDateValue(elem));
			}
			else if (sType.equals("Label"))
			{
				config = ViewConfiguration.createFromLabel(MPXEvent.getIntValue(elem));
			}
			else if (sType.equals("Promotion"))
			{
				config = ViewConfiguration.createFromPromotionState(MPXEvent.getIntValue(elem));
			}
		}
		else
		{
			// The default is the current configuration.
			config = ViewConfiguration.createTip();
		}

		return config;
	}

	/**
	 * For internal use. Create a human-readable representation.
	 */
	public String toString()
	{
		return new StringBuffer(super.toString()).
			   append(" (").
			   append(getViewID()).
			   append(", ").
			   append(getViewConfiguration()).
			   append(")").toString();
	}

	// Package members

	MPXViewConfigEvent(byte[] xmlBytes) throws MPXException
	{
		super(xmlBytes);

		// Both lookups can throw MPXException, so a message lacking ViewID or ViewConfig fails
		// construction.
		m_nViewID = MPXEvent.getRequiredInteger(m_eventData, "ViewID");
		m_config = parseViewConfig(MPXEvent.getRequiredElement(m_eventData, "ViewConfig"));

		dump();
	}

	// Private members

	private int                    m_nViewID = -1;
	private ViewConfiguration  m_config = null;
}
