package com.caltalix.starteam.commandline;

/**
  AutoEOL command line option, accepting "on" or "off". 
*/
class AutoEOLOption
  extends Option 
{
  /**
    Return the value of the AutoEOL property.    
  */
  boolean getAutoEOL()
  {
    return m_EOL;
  }
  /**
    Given a string, parse it to see if it describes a valid option value.
    The caller will probably set the return value of this method as the
    value for this option.  
  */
  Object getPropertyValue( String value )
  {
    // Case-insensitive. Any value other than on or off gives null, which marks it invalid; value
    // must not be null.
    if ( "on".equals( value.toLowerCase() ) )
      return new Boolean( m_EOL = true );
    else if ( "off".equals( value.toLowerCase() ) )
      return new Boolean( m_EOL = false );
    return null;
  }

  /**
    Construct a new AutoEOLOption. 
    @param name the name/token of this option and the name of the property whose value is 
                specified by the option.  
  */
  AutoEOLOption( String name )
    { super( name, 0, 1 ); }

  // Private data

  private boolean m_EOL = false;
}
