package com.caltalix.starteam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Error returned when a method is called incorrectly or when an API bug is encountered
 * 
 */

public class SDKRuntimeException
    extends RuntimeException
{

  /**
   * Returns the exception wrapped by this exception or null if no exception is
   * wrapped.
   * 
   * @return The object we are wrapping
   */
  public Throwable getException()
  {
    return m_exception;
  }

  private Throwable m_exception = null;

  static Class loadClass( String qName )
  {
    Class result = null;
    try
    {
      result = Class.forName( qName );
    }
    catch ( ClassNotFoundException cnfx )
    {
      throw new NoClassDefFoundError( cnfx.getMessage() );
    }
    return result;
  }


  private SDKRuntimeException()
  {
    super();
  }

  public SDKRuntimeException( String message )
  {
    super( message );
  }

  public SDKRuntimeException( Throwable t )
  {
    // Wraps the throwable with no message of its own.
    this( null, t );
  }

  public SDKRuntimeException( String message, Throwable t )
  {
    super( message );
    Method M = null;
    try
    {
      // initCause() is looked up by reflection so this class still runs where Throwable lacks that
      // method; there the cause is available only through getException().
      M = getClass().getMethod( "initCause",
          throwableClass != null ? throwableClass : ( throwableClass = loadClass( "java.lang.Throwable" ) ) );
    }
    catch ( NoSuchMethodException nsme )
    {
      // No 1.4 support
    }

    if ( M != null )
    {
      try
      {
        // Failures of initCause() are ignored, for example when a cause was already set.
        // m_exception is assigned either way.
        M.invoke( this, t );
      }
      catch ( IllegalAccessException iae )
      {
        // ignore
      }
      catch ( InvocationTargetException ite )
      {
        // ignore
      }
    }
    // getException() returns the wrapped throwable whether or not initCause() succeeded.
    m_exception = t;
  }

  private static Class throwableClass;
}
