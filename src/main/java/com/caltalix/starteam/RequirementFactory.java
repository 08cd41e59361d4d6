/*
 * Creates Requirement items under a fixed component GUID and registers a requirement type's
 * computed client properties. initClientProperties first adds the shared client properties, then
 * AmIResponsible (server revision level 72 and up), ChildrenCount (74 and up) and ChildType (at
 * every level). Each one is bound by reflection to a Requirement getter and lists the properties
 * its value is derived from. The Requirement class is loaded on first use and kept in a static
 * field.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.names.NameUtils;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.GUID;

/**
 * This component is the factory for Requirement items.
 * 
 */
class RequirementFactory
    implements ItemFactory
{
  static final int CLIENTPROP_MIN_ID = 0xf000;
  static final int CLIENTPROP_MAX_ID = 0xffff;

  static final String CLIENTPROP_CHILDREN_COUNT_name = Requirement.REQ_CHILDREN_COUNT;
  static final int CLIENTPROP_CHILDREN_COUNT_id = 0x30f005;
  /**
   * The method name is "get" plus the property name, e.g. "getChildrenCount", which findMethod
   * looks up on Requirement, so renaming either the constant or the getter breaks the binding.
   */
  static final String CLIENTPROP_CHILDREN_COUNT_method = "get" + CLIENTPROP_CHILDREN_COUNT_name; //$NON-NLS-1$

  private static final int CHILD_TYPE_id = 0x300001;
  static final String CHILD_TYPE_name = Requirement.REQ_CHILD_TYPE;
  static final String CHILD_TYPE_method = "get" + CHILD_TYPE_name; //$NON-NLS-1$

  private static final int AM_I_RESPONSIBLE_id = 0x300002;
  static final String AM_I_RESPONSIBLE_name = Requirement.REQ_AM_I_IRESPONSIBLE;
  static final String AM_I_RESPONSIBLE_method = "get" + AM_I_RESPONSIBLE_name; //$NON-NLS-1$

  /**
   * Returned as is by getComponentGUID, so every call gets this same instance.
   */
  private GUID m_guid = new GUID( "3f650429-d29a-4c7e-b086-4a60d853678d" ); //$NON-NLS-1$

  /*
   * (non-Javadoc)
   * 
   * @see com.caltalix.starteam.ItemFactory#getComponentGUID()
   */
  public GUID getComponentGUID()
  {
    return m_guid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.caltalix.starteam.ItemFactory#createItem(com.caltalix.starteam.Type,
   *      com.caltalix.starteam.View)
   */
  public Item createItem( Type type, View inView )
  {
    String nounName = type.getName();
    Server server = inView.getServer();
    // The type's name becomes the item's noun name, and the server is taken from the view rather
    // than from the type.
    return new Requirement( nounName, server, inView );
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.caltalix.starteam.ItemFactory#initClientProperties()
   */
  public void initClientProperties( Type type )
  {
    // The first call loads the class through loadClass and stores it in cachedRequirementClass;
    // later calls reuse the stored value.
    Class classRequirement = cachedRequirementClass != null ? cachedRequirementClass : ( cachedRequirementClass = loadClass( "com.caltalix.starteam.Requirement" ) ); //$NON-NLS-1$
    PropertyNames propNames = type.getServer().getPropertyNames();
    TypeNames typeNames = null;
    ClientPropertyHelper.addClientProperties( type );

    // "AmIResponsible"
    if ( type.getServer().getRevisionLevel() >= 72 )
    {
      Property property;

      // Enumerated property with the values 0 (no) and 1 (yes) and a default of 0, matching the
      // 1/0 result of Requirement.getAmIResponsible.
      property = new Property( type, AM_I_RESPONSIBLE_id, 0, AM_I_RESPONSIBLE_name, NameUtils
          .getTranslations( NameUtils.REQUIREMENT_AM_I_RESPONSIBLE ), 2, -1, new Variant( 0 ),
          new com.caltalix.starteam.vts.pickle.Enum[] {
              new com.caltalix.starteam.vts.pickle.Enum( 0, 0, NameUtils
                  .getTranslations( NameUtils.REQUIREMENT_AMIRESPONSIBLE_NO ), 0 ),
              new com.caltalix.starteam.vts.pickle.Enum( 1, 1, NameUtils
                  .getTranslations( NameUtils.REQUIREMENT_AMIRESPONSIBLE_YES ), 0 ) } );
      property.setMethod( ClientPropertyHelper.findMethod( classRequirement, AM_I_RESPONSIBLE_method ) );
      type.addProperty( property );
      // Depends on the responsible count and IDs, the two values that getResponsible reads when
      // the getter compares them with the session user.
      property.setDependentProperties( new Property[] {
          type.propertyForName( Requirement.REQ_RESPONSIBLE_COUNT ),
          type.propertyForName( Requirement.REQ_RESPONSIBLE_IDS ) } );

    }    
    
    // ChildrenCount - (server revision level 74 and later)
    if ( type.getServer().getRevisionLevel() >= 74 )
    {
      Property property;

      property = new Property( type, CLIENTPROP_CHILDREN_COUNT_id, 0, CLIENTPROP_CHILDREN_COUNT_name,
          NameUtils.getTranslations( NameUtils.REQUIREMENT_CHILDREN_COUNT ), 1, -1, new Variant( 0 ),
          null );
      property.setMethod( ClientPropertyHelper.findMethod( classRequirement, CLIENTPROP_CHILDREN_COUNT_method ) );
      type.addProperty( property );
      // Depends on the object ID and the parent requirement ID, the two values compared for each
      // item of the parent folder when children are counted.
      property.setDependentProperties( new Property[] {
          type.propertyForName( propNames.OBJECT_ID ),
          type.propertyForName( Requirement.REQ_PARENT_OBJECTID ) } );

    }

    // ChildType
    {
      Property property;

      property = new Property( type, CHILD_TYPE_id, 0, CHILD_TYPE_name, NameUtils
          .getTranslations( NameUtils.REQUIREMENT_CHILD_TYPE ), 1, -1, new Variant( 0 ), null );
      property.setMethod( ClientPropertyHelper.findMethod( classRequirement, CHILD_TYPE_method ) );
      type.addProperty( property );
      // Depends only on the parent requirement ID, since getChildType just checks whether it is
      // -1.
      property.setDependentProperties( new Property[] { type
          .propertyForName( Requirement.REQ_PARENT_OBJECTID ) } );

    }
  }

  // STATICS for lazy loading.

  private static Class cachedRequirementClass;

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
   * message, so callers need no throws clause.
   */
  static Class loadClass( String qName )
  {
    Class classR = null;
    try
    {
      classR = Class.forName( qName );
    }
    catch ( ClassNotFoundException ex )
    {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
    return classR;
  }

}
