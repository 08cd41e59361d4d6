/*
 * An integer option that accepts only non-negative values, with zero allowed or rejected per
 * instance. getPropertyValue returns null for any rejected text, for example "-3", "abc", or "0"
 * when zero is not allowed; "12" gives Integer 12.
 */
package com.caltalix.starteam.commandline;

class PositiveIntegerOption
  extends IntegerOption
{
  // ---------------------------------------------------------------------------

  private boolean m_zeroAllowed = true;

  // ---------------------------------------------------------------------------

  Object getPropertyValue(String value)
  {
    try
    {
      int i = Integer.parseInt(value);
      if (i < 0 || (i == 0 && !m_zeroAllowed))
        return null;
      else
        return new Integer(i);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  // ---------------------------------------------------------------------------

  PositiveIntegerOption(String id, boolean zeroAllowed, boolean required)
  {
    // Every constructor overwrites the true default of m_zeroAllowed after calling the matching
    // IntegerOption constructor.
    super(id, required);
    m_zeroAllowed = zeroAllowed;
  }

  // ---------------------------------------------------------------------------

  PositiveIntegerOption(String id,
                        boolean zeroAllowed,
                        boolean required,
                        Object group)
  {
    super(id, required, group);
    m_zeroAllowed = zeroAllowed;
  }

  // ---------------------------------------------------------------------------

  PositiveIntegerOption(String id,
                        boolean zeroAllowed,
                        int minimumRequired,
                        int maximumAllowed,
                        Object group)
  {
    super(id, minimumRequired, maximumAllowed, group);
    m_zeroAllowed = zeroAllowed;
  }
  // ---------------------------------------------------------------------------
}
