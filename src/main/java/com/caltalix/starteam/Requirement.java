package com.caltalix.starteam;

/**
 * A requirement item.
 * 
 */
class Requirement extends Item
{
  static final String REQ_PARENT_OBJECTID = "ParentRequirementID";
  static final String REQ_CHILDREN_COUNT = "ChildrenCount";
  static final String REQ_RESPONSIBLE_COUNT = "ResponsibleCount";  
  static final String REQ_AM_I_IRESPONSIBLE = "AmIResponsible";
  static final String REQ_RESPONSIBLE_IDS = "ResponsibleIDs";
  static final String REQ_CHILD_TYPE = "ChildType";
  
  /**
   * @category Properties
   * @category Requirements
   * Gets all the responsible User IDs for the Requirement. Applies to
   * Requirements only.
   * 
   * @return the user IDs assigned to the item
   */
  public int[] getResponsible()
  {
    return getIntArray(REQ_RESPONSIBLE_COUNT, REQ_RESPONSIBLE_IDS);
  }

  /**
   * @category Properties
   * @category Requirements
   * Returns whether or not the current logged on user is one of the persons who
   * is responsible for this Requirement. Applies to Requirements only.
   * 
   * @return 1 if responsible, 0 otherwise.
   */
  public int getAmIResponsible()
  {
    // From revision level 72 the answer is worked out on the client from the responsible IDs, not
    // read from the server property.
    if(getServer().getRevisionLevel() >= 72)
    {
      int[] responsible = this.getResponsible();
      int currentUser = getServer().getSession().getUserID();
      // An empty responsible list gives 0; the loop returns 1 at the first match.
      for(int i = 0; i < responsible.length; i++)
      if(responsible[i] == currentUser) 
        return 1;     
      return 0;    
    }
    else
    {
      return getInt(REQ_AM_I_IRESPONSIBLE);
    }
  }
  /**
   * Returns the type of child this requirement is: 0 if it has no parent
   * requirement, 1 otherwise.
   * @category Properties
   * @category Requirements
   */
  public int getChildType()
  {
    // A parent ID of -1 marks a top-level requirement.
    if (getInt(REQ_PARENT_OBJECTID) == -1)
    {
      return 0;
    }
    else
    {
      return 1;
    }
  }

  /**
   * Returns the number of child requirements. From server revision level 74
   * on, the children are counted among the items of the parent folder.
   * @category Properties
   * @category Requirements
   */
  public int getChildrenCount()
  {
    // Checked first because the newer path below reads the parent folder.
    this.verifyNotDisembodied();
    
    if(getServer().getRevisionLevel() >= 74)  
    {
      int objectID = this.getObjectID();   
      int count = 0; 
           
      // Only items of the same type in this requirement's parent folder are counted. Each call
      // loads those items and scans them once.
      Item[] requirements = getParentFolder().getItems(getType().getName());
      for(int i=0; i < requirements.length; i++)
      {
        Item req = requirements[i];
        if(req.getInt(REQ_PARENT_OBJECTID) == objectID) 
          count++;          
      }
      return count; 
    }
    else
    {
      return getInt(REQ_CHILDREN_COUNT);
    }
  } 
  
  Requirement( String nounName, Server server, View view )
  {
    super( nounName, server, view );
  }  
}
