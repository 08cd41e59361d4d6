/*
 * Holds the status codes a file may have to pass. isMatch scans the array linearly, and a null
 * array matches nothing. toString lists each allowed status by Status.name, so two allowed values
 * print as "Filter: [A B ]" with a trailing space, and an empty or null array prints "Filter: []".
 * The constructor keeps the caller's array reference, so later changes to that array change the
 * filter.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Status;

class StatusFilter
{
   boolean isMatch( int status )
   {
       if( m_allowed == null ){
        return( false );
       }

      int len = m_allowed.length;

      for( int i = 0; i < len; i++ ){
        if( status == m_allowed[i] ){
            return( true );
        }
      }
      return( false );
  }

  public String toString()
  {
      StringBuffer sb = new StringBuffer();
      if( m_allowed != null )
      {
          int len = m_allowed.length;

          for( int i = 0; i < len; i++){
              sb.append(Status.name(m_allowed[i])+" ");
          }
       }
      return( "Filter: [" + sb.toString()+"]" );
   }

  StatusFilter( int[] allowedValues )
  {
      m_allowed = allowedValues;
  }

  private int[] m_allowed   = null;

}
