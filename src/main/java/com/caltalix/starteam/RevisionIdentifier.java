package com.caltalix.starteam;

/**
 * RevisionIdentifier is an object that refers to a Server, RootID, ObjectID and RevisionNumber
 * 
 */
public interface RevisionIdentifier
{
  /**
   * Gets the GUID for the repository that this object belongs to.
   * 
   * @return a String that contains the GUID for the repository that this object belongs to.
   */

  public String getRepositoryID();

  /**
   * Gets the range of ObjectIDs for this RootObjectID. Each RootObjectID will refer to a logical type family. For example a
   * single RootObjectID will refer to a Requirement, as well as all of the versions of that Requirement (including branches
   * of a requirement).
   * 
   * @return the RootObjectID
   */
  public int getRootObjectID();
  
  /**
   * Sets the range of ObjectIDs for this RootObjectID. Each RootObjectID will refer to a logical type family. For example a
   * single RootObjectID will refer to a Requirement, as well as all of the versions of that Requirement (including branches
   * of a requirement).
   * 
   * @param RootObjectID the range of ObjectIds for this revisionIdentifier
   */
  
  public void setRootObjectID(int RootObjectID);

  /**
   * Gets the ObjectID of the requirement that this RevisionIdentifier refers to.
   * 
   * @return The ObjectID of the requirement that this RevisionIdentifier refers to.
   */
  public int getObjectID();
  
  /**
   * Sets the ObjectID of the item that this revision ID refers to.
   * 
   * @param ObjectID the ObjectID of the item that this revision ID refers to
   */
  
  public void setObjectID(int ObjectID);

  /**
   * Gets the RevisionNumber of the version of the requirement that the requirement, and a dot notation, if applicable, refer
   * to.
   * 
   * @return The RevisionNumber of the requirement that the requirement, and a dot notation, if applicable, refer to.
   */
  public int getRevisionNumber();
  
  
  /**
   * Sets the actual revision of this object.
   * 
   * @param revisionNumber
   *          actual revision number.
   */
  public void setRevisionNumber( int revisionNumber );

  /**
   * Gets the Dot Notation number
   * 
   * @return The Dot Notation number for this RevisionIdentifier.
   */

  public String getDotNotation();
  
  /**
   * Sets the Dot Notation number for this RevisionIdentifier.
   * @param dotNotation
   *          the Dot Notation number.
   */
  
  public void setDotNotation( String dotNotation );

  /**
   * In some Components - Change in specific, versioning is based on the contents of a range of objects. For
   * instance, change objects have no content of their own - but in order to version change objects, umbrella
   * objects are created which contain Requests and Tasks, the content beneath which is then versioned.
   *
   * @return the content revision corresponding to this Revision Identifier
   */
  public int getContentRevision();
  
  
  /**
   * Meant for internal use only, sets the content revision that corresponds to this Revision Identifier.
   * @param contentRevision
   */
  
  public void setContentRevision(int contentRevision);


}
