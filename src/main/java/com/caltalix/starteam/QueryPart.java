package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Arrays;

/**
 * A <code>QueryPart</code> represents one term in a query.
 * <p>
 * Specifically, a query part specifies a property ID to query.  
 * The query part also specifies a test to perform against the 
 * property's value and a target value. If the property's value 
 * satisfies the test, the query part "matches".
 * <p>
 * Only item properties having a specific data-type may be queried.  
 * The available data-types are: 
 * <UL>
 * <LI>textual 
 * <LI>numeric
 * <LI>date/time 
 * <LI>binary
 * <LI>ID array
 * </UL>
 */
public class QueryPart 
{
  //-----------------------------------------------------------------------------------------------
  // query relation types
  
  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_LESSTHAN    = 0x00000001;

  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_LESSOREQUAL = 0x00000002;

  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_EQUAL       = 0x00000003;

  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_GREATEROREQUAL = 0x00000004;

  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_GREATERTHAN = 0x00000005;

  /** 
   * Relation to search for <B>numeric</B>, <B>data/time</B>, 
   * and <B>textual</B> data values.
   */
  public static final int REL_NOTEQUAL    = 0x00000006;

  /** 
   * Relation to search for <B>data/time</B> data values.
   */
  public static final int REL_LASTDAYS    = 0x00000009;

  /** 
   * Relation to search for <B>data/time</B> data values.
   */
  public static final int REL_LASTWEEKS   = 0x0000000a;

  /** 
   * Relation to search for <B>data/time</B> data values.
   */
  public static final int REL_OLDERDAYS   = 0x0000000b;

  /** 
   * Relation to search for <B>data/time</B> data values.
   */
  public static final int REL_OLDERWEEKS  = 0x0000000c;

  /** 
   * Relation to search for <B>textual</B> data values.
   */
  public static final int REL_TEXTSEARCH  = 0x00010000;

  /** 
   * Relation to search for <B>textual</B> data values.
   */
  public static final int REL_STARTTEXT   = 0x00020000;

  /** 
   * Relation to search for <B>textual</B> data values.
   */
  public static final int REL_ENDTEXT     = 0x00030000;


  //-----------------------------------------------------------------------------------------------
  // query conditions (ignore case, ignore time);

  /** mask constant. */
  private static final int FLAG_IgnoreCase        = 0x00100000;

  /** mask constant. */
  private static final int FLAG_IgnoreTimePart    = 0x01000000;


  //-----------------------------------------------------------------------------------------------
  // class instances, used for fast type testing.

  private static final Class LONG_CLASS = new Integer(0).getClass();
  private static final Class DOUBLE_CLASS = new Double(0.0).getClass();
  private static final Class TIME_CLASS = new OLEDate().getClass();
  private static final Class TEXT_CLASS = new String("").getClass();
  private static final Class BINARY_CLASS = new byte[0].getClass();
  private static final Class IDARRAY_CLASS = new int[0].getClass();



	//-----------------------------------------------------------------------------------------------
	/**
	 * Make a deep copy of this QueryPart.
	 * @return A copy of this QueryPart.
	 */
	public QueryPart copyQueryPart()
	{
	  QueryPart copy;

	  copy               = new QueryPart();
	  copy.m_ID          = -1; // Invalid for a new item.
	  
	  copy.m_relation    = m_relation;
	  copy.m_ignoreCase  = m_ignoreCase;
	  copy.m_ignoreTime  = m_ignoreTime;
	  copy.m_propertyID  = m_propertyID;
	  copy.m_value       = null;
	  
	  if (m_value!=null)
	  {
	  	 copy.m_value      = new Variant(m_value);
	    }
	  
	  copy.validate(false);
	  return copy;
	}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns a string describing this query part.
	 * @see #toDebugString
	 * @return A string describing this query part 
	 */
	public String toString()
	{
		return toDebugString();
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns a string describing this query part.
	 * <p>
	 * @return A string describing this query part 
	 */
public String toDebugString()
{
  return new StringBuffer().append("[")
                  .append( " propID=0x").append( Integer.toHexString(m_propertyID))
                  .append( " \"").append( relationString(m_relation)).append("\"")
                  .append( " ").append( m_value.toString() )
                  .append( ( m_ignoreCase ? ", ignore case" : "" ))
                  .append( ( m_ignoreTime ? ", ignore time" : "" ))
                  .append("]").toString();
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Evaluates the QueryPart, returning match status for <code>item</code>.
	 * @param item the item to use to match against this part.
	 * @return <code>true</code> if the item matches the part's value.  
	 */
  public boolean evaluate(Item item)
  {
    return query( item.get( item.getType().propertyForPID(m_propertyID).getName()), 
                  m_value.getData(), m_relation, m_ignoreCase, m_ignoreTime );
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Evaluates the QueryPart, returning match status for <code>value</code>.
	 * @param value an object to match against this part.
	 * @return <code>true</code> if the value matches the part's value.  
	 */
  public boolean evaluateAgainst(Object value)
  {
    return query( value, m_value.getData(), m_relation, 
                          m_ignoreCase, m_ignoreTime );
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the test to be performed against the item's value.
	 * @see #setRelation setRelation
	 * @return The test (relation) for this query part.
	 */
public int getRelation() 
{
  return m_relation; 
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the test to be performed against the item's value.
	 * <p>
	 * The recognized query part relations for query parts are:
	 * <DL>
	 * <DT>{@link #REL_LESSTHAN}            <DD>"&lt;"
	 * <DT>{@link #REL_LESSOREQUAL}         <DD>"&lt;="
	 * <DT>{@link #REL_EQUAL}               <DD>"=="
	 * <DT>{@link #REL_NOTEQUAL}            <DD>"!="
	 * <DT>{@link #REL_GREATEROREQUAL}      <DD>"&gt;="
	 * <DT>{@link #REL_GREATERTHAN}         <DD>"&gt;"
	 * <DT>{@link #REL_LASTDAYS}            <DD>"last-n-days"   <B>(*)</B>
	 * <DT>{@link #REL_LASTWEEKS}           <DD>"last-n-weeks"  <B>(*)</B>
	 * <DT>{@link #REL_STARTTEXT}           <DD>"starts-with"   <B>(*)</B>
	 * <DT>{@link #REL_ENDTEXT}             <DD>"ends-with"     <B>(*)</B>
	 * <DT>{@link #REL_TEXTSEARCH}          <DD>"contains"      <B>(*)</B>
	 * <DT>{@link #REL_OLDERDAYS}           <DD>"older-n-days"  <B>(*)</B>
	 * <DT>{@link #REL_OLDERWEEKS}          <DD>"older-n-weeks" <B>(*)</B>
	 * </DL>
	 * <p>
	 * Relations marked <B>(*)</B> only apply to <B>text</B> and <B>date/time</B> query parts.  All 
	 * other relations apply to every data-type.
	 *
	 * @see #getRelation getRelation
	 * @param relation the test to perform.
	 * @exception IllegalArgumentException The relation parameter is invalid.
	 */
public void setRelation(int relation) 
{
  validate(m_value.getData(), relation, true);
  m_relation = relation;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns true if case is to be ignored when matching values.
	 * @return <code>true</code> if case is ignored.  
	 */
public boolean isIgnoreCase() 
{
  return m_ignoreCase;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the ignore case flag.
	 * <p>
	 * When <code>true</code>, uppercase and lowercase differences are 
	 * ignored when matching this target value with item values.
	 * <p>
	 * @param ignore <code>true</code> or <code>false</code>
	 */
public void setIgnoreCase(boolean ignore) 
{
  m_ignoreCase = ignore;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns true if the number data-type or date/time data-type is to ignore the time part of the value.
	 * @return <code>true</code> if the time part is ignored.  
	 */
public boolean isIgnoreTime()
{
  return m_ignoreTime;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the ignore time flag.
	 * <p>
	 * When <code>true</code> and the <code>QueryPart's</code> data-type is a number 
	 * or Date/Time, the time of the Item Property being queried is ignored for all 
	 * comparisons.
	 * <p>
	 * @param ignore <code>true</code> or <code>false</code>
	 */
public void setIgnoreTime(boolean ignore)
{
  m_ignoreTime = ignore;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the property ID that this query part tests.
	 * @see #setPropertyID setPropertyID
	 * @return The property ID to be queried.
	 */
public int getPropertyID() 
{
  return m_propertyID; 
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the property id to be tested.
	 * <p>
	 * The property ID must be valid for the item type on which the query part is to be used.  
	 * <p>
	 * @param propID a valid property ID.
	 * @see #getPropertyID getPropertyID
	 * @see ItemType#getPropertyList
	 * @see Item
	 */
public void setPropertyID(int propID) 
{
  m_propertyID = propID;
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the target value that matching item property values are tested against.
	 * @return the value for this query part.
	 */
public Object getValue() 
{
  return m_value.getData(); 
}

  
	//-----------------------------------------------------------------------------------------------
  /**
   * Initialize the core properties of the class.
   * @param propID the property ID.
   * @param relation the relation.
   * @param value the new Variant to set.
   */
  private void init(int propID, int relation, Variant value)
  {
    m_value      = value;
    m_propertyID = propID;
    m_relation   = relation;
    validate(true);
  }
  
  
	//-----------------------------------------------------------------------------------------------
  /**
   * Combines the relation with the ignore-case and ignore-time flags.
   * 
   * @return The bit mask that defines this QueryPart.
   */
  int getOpMask()
  {
    int operend = 0;
    operend |= m_relation;
    operend |= ( m_ignoreCase ? FLAG_IgnoreCase : 0x00000000);
    operend |= ( m_ignoreTime ? FLAG_IgnoreTimePart	: 0x00000000);
    
    return operend;
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Reads a QueryPart from a binary, machine-independent data stream.
	 * @param command A machine-independent protocol command from which to read a QueryPart.
	 * @return A newly instantiated QueryPart object.
	 * @throws IOException A protocol-level error.
	 */
	static QueryPart read(Command command)
	throws IOException
	{
		QueryPart part = new QueryPart();	
		part.readGuts(command);
		return part;
	  }


	//-----------------------------------------------------------------------------------------------
	/** 
	 * Reads a QueryPart from a binary, machine-independent data stream.
	 * @param command A machine-independent protocol command from which to read a QueryPart.
	 * @throws IOException A protocol-level error.
	 */
	private void readGuts(Command command)
	throws IOException
	{
	  int flags;

	  m_ID  = command.readInt();

	  m_propertyID = command.readInt();
	  
	  // Decode the relation and its flags
	  flags = command.readInt();
	  m_ignoreCase = ((flags & FLAG_IgnoreCase)     != 0x00000000);
	  m_ignoreTime = ((flags & FLAG_IgnoreTimePart) != 0x00000000);
	  m_relation   = (flags &  0x000FFFFF);
 	  m_value      = Variant.read(command);
    validate(false);
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Writes a QueryPart to a binary, machine-independent data stream.
	 * @param command A machine-independent protocol command from which to write a QueryPart.
	 * @throws IOException A protocol-level error.
	 */
	void writeGuts(Command command)
	throws IOException
	{
	  validate(false);
	  command.writeInt( m_ID         );
	  command.writeInt( m_propertyID );
	  command.writeInt( getOpMask()  );
	  m_value.writeGuts(command);
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns a display name for a relation.
   * @param relation a query relation type number to be translated.
   * @return a String describing what <code>relation</code> means.
	 */
private String relationString(int relation)
{
  switch (relation)
  {
    
    case REL_EQUAL:       return  "==";        
    case REL_NOTEQUAL:    return  "!=";        
    case REL_LESSTHAN:    return  "<";        
    case REL_LESSOREQUAL: return  "<=";        
    case REL_GREATERTHAN: return  ">";        
    case REL_GREATEROREQUAL: return  ">=";        
    case REL_LASTDAYS:    return  "last-n-days";        
    case REL_LASTWEEKS:   return  "last-n-weeks";        
    case REL_OLDERDAYS:   return  "older-n-days";        
    case REL_OLDERWEEKS:  return  "older-n-weeks";        
    case REL_TEXTSEARCH:  return  "contains";        
    case REL_STARTTEXT:   return  "starts-with";        
    case REL_ENDTEXT:     return  "ends-with";        
  }
  
  return new StringBuffer("0x").append( Integer.toHexString(relation)).toString();
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Verifies an the legal-ness of this QueryPart
	 * @param doThrow <code>true</code> to throw an exception, otherwise this method just 
   *        commands Assert about an internal error.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
  private void validate(boolean doThrow)
  {
    if (m_value==null){  Assert.internalError("QueryPart.validate(), m_value=null"); }
    validate( m_value.getData(),  m_relation, doThrow);
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Verifies an the legal-ness of this QueryPart
	 * @param o_value the value component to verify.
	 * @param relationCode the relation.
	 * @param doThrow <code>true</code> to throw an exception, otherwise this method just 
   *        commands Assert about an internal error.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
  private static void validate(Object o_value, int relationCode, boolean doThrow)
  {
    if (o_value==null){  Assert.internalError("QueryPart.validate(), value=null"); }
    Class valueType = o_value.getClass();
    

    switch (relationCode)
    {
      case REL_LESSTHAN:
      case REL_LESSOREQUAL:
      case REL_EQUAL:          
      case REL_NOTEQUAL:    
      case REL_GREATEROREQUAL: 
      case REL_GREATERTHAN: 
        return;
        
      case REL_LASTDAYS:
      case REL_LASTWEEKS:
      case REL_OLDERDAYS:
      case REL_OLDERWEEKS:
        if (valueType==TIME_CLASS || valueType==DOUBLE_CLASS){ return; }
        if (doThrow)
        {
          String relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"REL_LASTDAYS", "REL_LASTWEEKS"});
                 relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{relationList, "REL_OLDERDAYS"});
                 relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{relationList, "REL_OLDERWEEKS"});
          
          throw new IllegalArgumentException(Res.formatKey(ResIDs.QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT, new Object[]{relationList, valueType.getName()}));
        }
        break;
        
      case REL_TEXTSEARCH:
      case REL_STARTTEXT:
      case REL_ENDTEXT:
        if (valueType==TEXT_CLASS){ return; }
        if (doThrow)
        {
          String relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"REL_TEXTSEARCH", "REL_STARTTEXT"});
                 relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{relationList, "REL_ENDTEXT"});
          
          throw new IllegalArgumentException(Res.formatKey(ResIDs.QUERY_VALUE_INVALID_FOR_TEXT_RELATION_FMT, new Object[]{relationList, valueType.getName()}));
        }
        break;
        
      default:
        if (doThrow)
        {
          String relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"REL_LESSTHAN", "REL_EQUAL"});
                 relationList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{relationList, "REL_GREATERTHAN"});
          throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_QUERY_RELATION_FMT, new Object[]{new Integer(relationCode), relationList}));
        }
    }
    
    Assert.internalError(new StringBuffer("QueryPart.validate(), relation=")
										.append(relationCode)
										.append("; class=")
										.append(valueType.getName()).toString());
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param o_itemValue the value to use when testing for compliance.
	 * @param o_queryValue the value to use when testing for compliance.
	 * @param relation the relation of the query.
	 * @param ignoreCase <code>true</code> to ignore case, <code>false</code> to not.
	 * @param ignoreTime <code>true</code> to ignore time, <code>false</code> to not.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean query(  Object o_itemValue, Object o_queryValue, int relation, 
                               boolean ignoreCase, boolean ignoreTime)
{
  validate( o_queryValue, relation, false);

  // Permit time queries using Double.
  
  if (o_itemValue.getClass() ==TIME_CLASS)
  {
    Class valueClass=o_queryValue.getClass();
    if (valueClass != TIME_CLASS  &&  valueClass != DOUBLE_CLASS)
    {
      throwIncompatibleTypesException( o_itemValue, o_queryValue);
    }
  }
  else if ( o_queryValue.getClass() !=  o_itemValue.getClass())
  {
    throwIncompatibleTypesException( o_itemValue, o_queryValue);
	  }
  
  Class valueType = o_itemValue.getClass();
  
  if (valueType==LONG_CLASS)
  {
    return queryLong( ((Integer) o_itemValue).intValue(), ((Integer) o_queryValue).intValue(), relation);
  }

  if (valueType==DOUBLE_CLASS)
  {
    return queryDouble( ((Double) o_itemValue).doubleValue(), ((Double) o_queryValue).doubleValue(), relation);
  }  
    
  if (valueType==TIME_CLASS)
  {
    double doubleQueryValue;
    
    if (o_queryValue.getClass() == DOUBLE_CLASS)
    {
      doubleQueryValue = ((Double) o_queryValue).doubleValue();
    }
    else
    {
      doubleQueryValue = ((OLEDate) o_queryValue).getDoubleValue();
    }
    return queryTime( ((OLEDate) o_itemValue).getDoubleValue(), doubleQueryValue, relation, ignoreTime);
  }  
    
  if (valueType==TEXT_CLASS)
  {
    return queryString( (String) o_itemValue, (String) o_queryValue, relation, ignoreCase);
  }   
  
  if (valueType==BINARY_CLASS)
  {
    return queryBinary( (byte[]) o_itemValue,  (byte[]) o_queryValue, relation);
  }    
  
  if (valueType==IDARRAY_CLASS)
  {
    return queryIDArray( (int[]) o_itemValue,  (int[]) o_queryValue, relation);
  }    


  Assert.internalError("QueryPart.query(), class="+valueType.getName() );
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Throws an exception about incompatible value types.
	 * @param o_itemValue the value to use when testing for compliance.
	 * @param o_queryValue the value to use when testing for compliance.
	 */
private static void throwIncompatibleTypesException( Object o_itemValue, Object o_queryValue)
{
  String className1 = o_itemValue.getClass().getName();
  String className2 = o_queryValue.getClass().getName();
  throw new IllegalArgumentException( Res.formatKey( ResIDs.QUERY_INCOMPATIBLE_TYPES_FMT, new Object[]{className1, className2}));
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisRawValue the value to use when testing for compliance.
	 * @param thatRawValue the value to use when testing for compliance.
	 * @param relation the relation of the query.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryBinary(byte[] thisRawValue, byte[] thatRawValue, int relation)
{
  int compare = Variant.compare(thisRawValue, thatRawValue, false, false);
  
  switch (relation)
  {
    case REL_EQUAL:           return  compare==0;        
    case REL_NOTEQUAL:        return  compare!=0;        
    case REL_LESSTHAN:        return  compare< 0;        
    case REL_LESSOREQUAL:     return  compare<=0;        
    case REL_GREATERTHAN:     return  compare> 0;        
    case REL_GREATEROREQUAL:  return  compare>=0;        
 }

  Assert.internalError("QueryPart.queryBinary(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisRawValue the value to use when testing for compliance.
	 * @param thatRawValue the value to use when testing for compliance.
	 * @param relation the relation of the query.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryIDArray(int[] thisRawValue, int[] thatRawValue, int relation)
{
  int compare = Variant.compare(thisRawValue, thatRawValue, false, false);
  
  switch (relation)
  {
    case REL_EQUAL:           return  compare==0;        
    case REL_NOTEQUAL:        return  compare!=0;        
    case REL_LESSTHAN:        return  compare< 0;        
    case REL_LESSOREQUAL:     return  compare<=0;        
    case REL_GREATERTHAN:     return  compare> 0;        
    case REL_GREATEROREQUAL:  return  compare>=0;        
 }

  Assert.internalError("QueryPart.queryIDArray(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisText the value to use when testing for compliance.
	 * @param thatText the value to use when testing for compliance.
	 * @param relation the relation of the query.
	 * @param ignoreCase true to ignore case, false to not.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryString(String thisText, String thatText, int relation, boolean ignoreCase)
{
  String thisValue = (ignoreCase) ?  thisText.toLowerCase() : thisText;
  String thatValue = (ignoreCase) ?  thatText.toLowerCase() : thatText;
 
  switch (relation)
  {
    case REL_TEXTSEARCH:  return  thisValue.indexOf(thatValue) != -1;
    case REL_STARTTEXT:   return  thisValue.startsWith(thatValue);        
    case REL_ENDTEXT:     return  thisValue.endsWith(thatValue);        
  }
        
  int compare = thisValue.compareTo(thatValue);
  
  switch (relation)
  {
    case REL_EQUAL:           return  compare==0;        
    case REL_NOTEQUAL:        return  compare!=0;        
    case REL_LESSTHAN:        return  compare< 0;        
    case REL_LESSOREQUAL:     return  compare<=0;        
    case REL_GREATERTHAN:     return  compare> 0;        
    case REL_GREATEROREQUAL:  return  compare>=0;        
 }

  Assert.internalError("QueryPart.queryString(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisRawTime the value to use when testing for compliance.
	 * @param thatRawTime the value to use when testing for compliance.
	 * @param relation the relation of the query.
	 * @param ignoreTime <code>true</code> to ignore the time part of the date value.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryTime(double thisRawTime, double thatRawTime, int relation, boolean ignoreTime)
{
  double thisTimeInDays = thisRawTime;
  double thatTimeInDays = thatRawTime;
  if (ignoreTime)
  {
    thisTimeInDays = (long) thisRawTime;
    thatTimeInDays = (long) thatRawTime;
  }
  
  switch (relation)
  {
    case REL_EQUAL:           return  thisTimeInDays == thatTimeInDays;        
    case REL_NOTEQUAL:        return  thisTimeInDays != thatTimeInDays;        
    case REL_LESSTHAN:        return  thisTimeInDays <  thatTimeInDays;        
    case REL_LESSOREQUAL:     return  thisTimeInDays <= thatTimeInDays;        
    case REL_GREATERTHAN:     return  thisTimeInDays >  thatTimeInDays;        
    case REL_GREATEROREQUAL:  return  thisTimeInDays >= thatTimeInDays;        
  }
       
  double nowInDays = new OLEDate(System.currentTimeMillis()).getDoubleValue();
         
  switch (relation)
  {
    case REL_LASTDAYS:  return (nowInDays - thisTimeInDays) <=  thatTimeInDays;        
    case REL_LASTWEEKS: return (nowInDays - thisTimeInDays) <= (thatTimeInDays * 7L);        
    case REL_OLDERDAYS: return (nowInDays - thisTimeInDays) >   thatTimeInDays;        
    case REL_OLDERWEEKS:return (nowInDays - thisTimeInDays) >  (thatTimeInDays * 7L);        
  }
  
  Assert.internalError("QueryPart.queryTime(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisNumber is the value from the Item.
	 * @param thatNumber is the value from this QueryPart to compare to.
	 * @param relation the relation of the query.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryDouble(double thisNumber, double thatNumber, int relation)
{
	switch (relation)
  {
    case REL_LESSTHAN:        return  thisNumber <  thatNumber;        
    case REL_LESSOREQUAL:     return  thisNumber <= thatNumber;        
    case REL_EQUAL:           return  thisNumber == thatNumber;        
    case REL_NOTEQUAL:        return  thisNumber != thatNumber;    
    case REL_GREATEROREQUAL:  return  thisNumber >= thatNumber; 
    case REL_GREATERTHAN:     return  thisNumber > thatNumber; 
	}

  Assert.internalError("QueryPart.queryDouble(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Queries the item to test for <code>QueryPart</code> compliance.
	 * @param thisNumber is the value from the Item.
	 * @param thatNumber is the value from this QueryPart to compare to.
	 * @param relation the relation of the query.
	 * @return <code>true</code> if <code>item</code> complies with this QueryPart.
	 */
private static boolean queryLong(int thisNumber, int thatNumber, int relation)
{
	switch (relation)
  {
    case REL_LESSTHAN:        return  thisNumber <  thatNumber;        
    case REL_LESSOREQUAL:     return  thisNumber <= thatNumber;        
    case REL_EQUAL:           return  thisNumber == thatNumber;        
    case REL_NOTEQUAL:        return  thisNumber != thatNumber;    
    case REL_GREATEROREQUAL:  return  thisNumber >= thatNumber; 
    case REL_GREATERTHAN:     return  thisNumber > thatNumber; 
	}

  Assert.internalError("QueryPart.queryLong(), relation="+relation);
	return false;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Tests this QueryPart against the specified object for content equality.
	 * @param other the object to test for equality.
	 * @return <code>true</code> if this is identical to the specified object; <code>false</code> otherwise.
	 */
boolean isEqualTo( QueryPart other)
{
  if (other==null)
  {
    return false;
  }
  
  return (  m_ID          == other.m_ID &&
      getRelation()         == other.getRelation() &&
      isIgnoreCase()        == other.isIgnoreCase() &&
      isIgnoreTime()        == other.isIgnoreTime() &&
      getPropertyID()       == other.getPropertyID() &&
      valuesEqual( getValue(), other.getValue()));

}

	//-----------------------------------------------------------------------------------------------
	/**
	 * Compares two query values by content, including array values.
	 * @param a the first value.
	 * @param b the second value.
	 * @return <code>true</code> if the values have equal contents.
	 */
private static boolean valuesEqual(Object a, Object b)
{
  if (a instanceof byte[] && b instanceof byte[]) { return Arrays.equals((byte[]) a, (byte[]) b); }
  if (a instanceof int[] && b instanceof int[]) { return Arrays.equals((int[]) a, (int[]) b); }
  return a.equals(b);
}
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and a numeric value.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, int value)
	{
    init(propID, relation, new Variant(value));
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and a numeric value.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, double value)
	{
    init(propID, relation, new Variant(value));
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and a numeric value.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @param ignoreTime <code>true</code> to ignore the time part of the date value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, double value, boolean ignoreTime)
	{
    init(propID, relation, new Variant(value));
    m_ignoreTime = ignoreTime;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and a date/time value.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @param ignoreTime <code>true</code> to ignore the time part of the date value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, OLEDate value, boolean ignoreTime)
	{
    if (value == null){  Assert.nullArgument("OLEDate"); };
    
    init(propID, relation, new Variant(value));
    m_ignoreTime = ignoreTime;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and textual data.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @param caseSensitive <code>true</code> to match the case of the textual data.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, String value, boolean caseSensitive)
	{
    if (value == null){  Assert.nullArgument("String", "value"); };

    init(propID, relation, new Variant(value));
    m_ignoreCase = !caseSensitive;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and binary data.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, byte[] value)
	{
    if (value == null){  Assert.nullArgument("byte[]"); };

    init(propID, relation, new Variant(value));
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Creates a query part using a property ID, relation, and an ID array.
	 * @param propID the property.
	 * @param relation the relation.
	 * @param value the value.
	 * @exception IllegalArgumentException The internal QueryPart is invalid.
	 */
	public QueryPart(int propID, int relation, int[] value)
	{
    if (value == null){  Assert.nullArgument("int[]"); };

    init(propID, relation, new Variant(value));
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	private QueryPart()
	{
    m_ID          = -1;  // internal applications only.
    m_relation    = 0;
    m_ignoreCase	= false;
    m_ignoreTime  = false;
    m_propertyID	= 0;
    m_value       = null;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
  // member data 
  
  private int m_ID = -1;        
  private int m_relation;        
  private boolean m_ignoreCase;        
  private boolean m_ignoreTime;        
  private int m_propertyID;        
  private Variant m_value;        
  
    
	//-----------------------------------------------------------------------------------------------
 

}
