package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * An <code>QueryNode</code> represents a node in a StarTeam query.
 * It is essentially a combination of 
 * {@link QueryPart} objects, and/or child nodes, that are 
 * logically combined together using an operator. The operators 
 * that are available are listed below 
 * (see {@link #setOperator setOperator}).
 * <p>
 * A query part specifies the property-ID to be queried, an 
 * operator, and a target value.
 * @see Item
 */
public class QueryNode
{

	/**
	 * Operator passed to {@link #setOperator setOperator} and 
	 * returned by {@link #getOperator getOperator}.
	 */
  public static final int OP_AND = 0x00000000;
	
	/**
	 * Operator passed to {@link #setOperator setOperator} and 
	 * returned by {@link #getOperator getOperator}.
	 */
  public static final int OP_OR  = 0x00000001;
	
	/**
	 * Operator passed to {@link #setOperator setOperator} and 
	 * returned by {@link #getOperator getOperator}.
	 */
  public static final int OP_NOT = 0x00000002;
  
  
	//-----------------------------------------------------------------------------------------------
  /**
   * Initializes a new query-node, setting its logical operator 
   * as specified. See {@link #setOperator setOperator} for a 
   * list of valid operators.
   * 
   * @param operator the operator.
   * @exception IllegalArgumentException if operator is invalid.
   */
	public QueryNode(int operator) {
		verifyOperator(operator);
		m_operator = operator;
	  }

  
	//-----------------------------------------------------------------------------------------------
  /**
   * Make a deep copy of this QueryNode.
   * @return A copy of this QueryNode.
   */
  public QueryNode copyQueryNode() {
    QueryNode   copy;
    QueryPart[] parts;
    QueryNode[] nodes;
    int index;
      
    copy             = new QueryNode();
    copy.m_operator  = m_operator;
    
    parts = new QueryPart[m_parts.length];
    
    for (index=0; index<parts.length; index++)
    {
      parts[index] = m_parts[index].copyQueryPart();
    }
    
    copy.m_parts = parts;
    
    nodes = new QueryNode[m_nodes.length];
    for (index=0; index<nodes.length; index++)
    {
      nodes[index] = m_nodes[index].copyQueryNode();
    }
    
    copy.m_nodes = nodes;
    
    return copy;
  }
    
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the operator for this query-node.
	 * @see #setOperator setOperator
	 * @return Operator for this query node.
	 */
	public int getOperator() {
		return m_operator;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the operator for this query-node, which combines this node's query 
	 * parts and/or child nodes in a logical operation.
	 * <p>
	 * The recognized operators are:
	 * <DL> 
	 * <DT>{@link #OP_AND}          <DD>Logical AND (all items/nodes must match).
	 * <DT>{@link #OP_OR}           <DD>Logical OR (any item/node can match).
	 * <DT>{@link #OP_NOT}          <DD>Logical NOT. 
	 * </DL>
	 *
	 * @see #getOperator getOperator
	 * @param operator operator to set.
	 * @exception IllegalArgumentException if <code>operator</code> is not a recognized operator.
	 */
	public void setOperator(int operator) {
		verifyOperator(operator);
		m_operator = operator;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the query parts associated with this node.
	 * <p>
	 * A query part tests the value of one property in an item against 
	 * a target value specified by the part. If the operator for this 
	 * node is <code>OP_AND</code>, then all items must match. If the 
	 * operator is <code>OP_OR</code>, then any item can match.
	 * <p>
	 * @return query parts in this query node.
	 */
	public QueryPart[] getQueryParts() {
		return m_parts;
	  }
  

	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the query parts that are associated with this node.
	 * <p>
	 * A query part tests the value of one property in an item against 
	 * a target value specified by the part. If the operator for this 
	 * node is <code>OP_AND</code>, then all query-parts must match. If the 
	 * operator is <code>OP_OR</code>, then any query-parts can match.
	 * <p>
	 * @param queryParts The QueryPart(s) to set.
	 * @exception IllegalArgumentException if queryParts is null.
	 */
	public void setQueryParts(QueryPart[] queryParts)
	{
		if(queryParts == null) { Assert.nullArgument("QueryPart[]"); }
		m_parts = queryParts;
	}
  

	//-----------------------------------------------------------------------------------------------
	/**
	 * Appends a QueryPart to the array of query parts associated with this node.
	 * <p>
	 * A query part tests the value of one property in an item against 
	 * a target value specified by the part. If the operator for this 
	 * node is <code>OP_AND</code>, then all query-parts must match. If the 
	 * operator is <code>OP_OR</code>, then any query-parts can match.
	 * <p>
	 * @param queryPart the new query part to append.
	 */
public void appendQueryPart(QueryPart queryPart)
{
int oldLength = m_parts.length;
QueryPart[]  newParts = new QueryPart[oldLength+1];
  
  for (int index=0; index<oldLength; index++)
  {
    newParts[index] = m_parts[index];
  }
  
  newParts[oldLength] = queryPart;
  
  m_parts = newParts;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Removes all existing QueryParts.
	 * <p>
   * @see #appendQueryPart appendQueryPart
	 */
public void clearQueryParts()
{
  m_parts = new QueryPart[0];
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Returns the child QueryNodes associated with this QueryNode.
	 * <p>
	 * @return child QueryNode's in this query node.
	 */
	public QueryNode[] getQueryNodes()
	{
		return m_nodes;
	  }
  

	//-----------------------------------------------------------------------------------------------
	/**
	 * Sets the child QueryNodes associated with this QueryNode.
	 * <p>
	 * This node will try to match its queryNode(s) and/or query parts
	 * against item in one of two ways.
	 * <p>
	 * If the operator for this node is <code>OP_AND</code>, then 
	 * every QueryNodes must match (true).  If the node operator is 
	 * <code>OP_OR</code> then only one QueryNode must match (true).
	 * <p>
	 * @param queryNodes The QueryNode(s) to set.
	 * @exception IllegalArgumentException if queryNodes is null.
	 */
	public void setQueryNodes(QueryNode[] queryNodes)
	{
		if(queryNodes == null) { Assert.nullArgument("QueryNode[]"); }
		m_nodes = queryNodes;
	}
  

	//-----------------------------------------------------------------------------------------------
	/**
	 * Appends a child QueryNode to the array of query nodes associated with this node.
	 * <p>
   * @param queryNode the new query node to append.
   * @see #setQueryNodes setQueryNodes
	 */
public void appendQueryNode(QueryNode  queryNode)
{
int oldLength = m_nodes.length;
QueryNode[]  newNodes = new QueryNode[oldLength+1];
  
  for (int index=0; index<oldLength; index++)
  {
    newNodes[index] = m_nodes[index];
  }
  
  newNodes[oldLength] = queryNode;
  
  m_nodes = newNodes;
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Removes all existing QueryNodes.
	 * <p>
   * @see #appendQueryNode appendQueryNode
	 */
public void clearQueryNodes()
{
  m_nodes = new QueryNode[0];
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Builds a display of this query node and any of its child query nodes.
	 * @see #toDebugStringDepth toDebugStringDepth
	 * @return A string containing information about query-nodes and parts.
	 */
	public String toString()
	{
    return toDebugString();
	  }
  

	//-----------------------------------------------------------------------------------------------
	/**
	 * Builds a display of this query node and any of its child query nodes.
	 * <p>
	 * @see #toDebugStringDepth toDebugStringDepth
	 * @return A string containing information about query-nodes and parts.
	 */
public String toDebugString()
{
  return toDebugStringDepth(0);
}

  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Makes a display of this query node and recursively any child query nodes.
	 * @param depth the indent depth.
	 * @return a String containing information about this query node and its children.
	 */
public String toDebugStringDepth(int depth)
{
  StringBuffer buffer = new StringBuffer();
  String before, after;
  String eol = System.getProperty("line.separator");
  

  before = indent(depth);
  buffer.append(before + "(");  
  switch (m_operator)
  {
    case OP_AND:  buffer.append("AND");   break;
    case OP_OR:   buffer.append("OR");    break;
    case OP_NOT:  buffer.append("NOT");   break;
    default:      buffer.append(new StringBuffer("?op=").append(m_operator).toString());
  }
  buffer.append(eol);
  
  after = indent(depth+1);
  for (int index=0; index<m_parts.length; index++)
  {
    buffer.append( new StringBuffer().append(after).append( m_parts[index].toDebugString()).append(eol).toString());
  }
  
  
  for (int index=0; index<m_nodes.length; index++)
  {
    buffer.append( m_nodes[index].toDebugStringDepth(depth+1));
    buffer.append( eol);
  }
  
  buffer.append(before + ")");
  

  return buffer.toString();
}
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Evaluates the QueryNode and all of its subordinates, returning whether the item matches.
	 * @param  item item to use to match against.
	 * @return If it is a match, return true. If it doesn't match, return false.
	 */
  public boolean evaluate(Item item)
  {
    if (m_operator == OP_NOT)
    {
      if (m_parts.length==1) { return !m_parts[0].evaluate(item); }
      if (m_nodes.length==1) { return !m_nodes[0].evaluate(item); }
      return false;
    }
    else
    {
      boolean isAnd = (m_operator==OP_AND);
      boolean value;
      
      for (int index=0; index<m_parts.length; index++)
      {
        value = m_parts[index].evaluate(item);
        if (isAnd)
        {
          if (value == false) { return false; }
        }
        else
        {
          if (value) { return true; }
        }
      }
      
      for (int index=0; index<m_nodes.length; index++)
      {
        value = m_nodes[index].evaluate(item);
        if (isAnd)
        {
          if (value == false) { return false; }
        }
        else
        {
          if (value) { return true; }
        }
      }
      
      if (isAnd) { return true; }
      else       { return false; }
    }
  }
    
  
  
  
	//-----------------------------------------------------------------------------------------------
  /**
   * Indents a string for display.
   * @param depth current depth.
   * @return indented String.
   */
  private String indent(int depth)
  {
    StringBuffer buffer = new StringBuffer();
    
    for (int index=0; index<depth; index++)
    {
      buffer.append("  ");
    }
    
    return buffer.toString();
  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Verifies an operator.
	 * @param operatorValue the operator value to verify.
	 * @exception IllegalArgumentException The operator value is invalid.
	 */
	private void verifyOperator(int operatorValue)
	{
		if(operatorValue!=OP_AND && operatorValue!=OP_OR && operatorValue!=OP_NOT)
		{
			String operatorList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"OP_AND", "OP_OR"});
				   operatorList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{operatorList, "OP_NOT"});

			throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_QUERY_OPERATOR_FMT, 
								  new Object[]{new Integer(operatorValue), operatorList}));
		  }
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Reads a query node from a binary, machine-independent data stream.
	 * @param command machine-independent protocol command from which to read the node.
	 * @return A newly instantiated query node.
	 * @throws IOException protocol-level error.
	 */
	static QueryNode read(Command command)
	throws IOException
	{
		QueryNode node = new QueryNode();	
		node.readGuts(command);
		return node;
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/** 
	 * Reads a query node from a binary, machine-independent data stream.
	 * @param command machine-independent protocol command from which to read the node.
	 * @throws IOException protocol-level error.
	 */
	private void readGuts(Command command)
	throws IOException
	{
		int index;
		
		m_operator = command.readInt();
	
		index      = command.readInt();
		m_parts    = new QueryPart[index];
		
	    for(index = 0; index < m_parts.length; index++)
			m_parts[index] = QueryPart.read(command);
	
		index      = command.readInt();
		m_nodes    = new QueryNode[index];

	    for(index = 0; index < m_nodes.length; index++)
			m_nodes[index] = read( command);
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Writes a query node to a binary, machine-independent data stream.
	 * @param command machine-independent protocol command through which to write the query node.
	 * @throws IOException protocol-level error.
	 */
	void writeGuts(Command command)
	throws IOException
	{
		int index;

		command.writeInt(m_operator);
		
		index = m_parts.length;
		command.writeInt(index);
	    for(int part = 0; part < index; part++)
			m_parts[part].writeGuts(command);

		index = m_nodes.length;
		command.writeInt(index);
	    for(int node = 0; node < index; node++)
			m_nodes[node].writeGuts(command);
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	/**
	 * Tests this QueryNode against the specified object for content equality.
	 * @param other the object to test for equality.
	 * @return <code>true</code> if this is identical to the specified object; <code>false</code> otherwise.
	 */
protected boolean isEqualTo(QueryNode other)
{
  if ((other==null) || (getOperator()!=other.getOperator()) )
  {
    return false;
  }
  
  QueryNode[]  nodes = getQueryNodes();
  QueryNode[]  otherNodes = other.getQueryNodes();
  if (nodes.length != otherNodes.length){ return false; }
  
  QueryPart[]  parts = getQueryParts();
  QueryPart[]  otherParts = other.getQueryParts();
  if (parts.length != otherParts.length){ return false; }
  
  for (int index=0, length=nodes.length; index<length; index++)
  {
    if (!nodes[index].isEqualTo(otherNodes[index])){ return false; }
  }
  
  for (int index=0, length=parts.length; index<length; index++)
  {
    if (!parts[index].isEqualTo( otherParts[index])){ return false; }
  }
  
  return true;
 }
    
  
	//-----------------------------------------------------------------------------------------------
	private QueryNode()
	{
	  }
  
  
	//-----------------------------------------------------------------------------------------------
	// Data members
	private int m_operator;

	private QueryPart[] m_parts = new QueryPart[0];

	private QueryNode[] m_nodes = new QueryNode[0];

  
	//-----------------------------------------------------------------------------------------------
}
