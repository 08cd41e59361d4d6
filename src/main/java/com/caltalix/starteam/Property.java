package com.caltalix.starteam;

import com.caltalix.starteam.names.NameUtils;
import com.caltalix.starteam.vts.pickle.Enum;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.starteam.vts.pickle.TranslationCache;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.OLEDateFormat;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Property provides metadata for a specific attribute of an artifact.
 */
public class Property extends CacheRef
{

   /**
    * Types defined in Property
    */
   public interface Types
   {

      /**
       * The unknown value type
       */
      public static final int UNKNOWN = 0;

      /**
       * The 32-bit integer value type.
       *
       * @see java.lang.Integer
       */
      public static final int INT32 = 1;

      /**
       * The enumeration value type.
       *
       * @see java.lang.Integer
       */
      public static final int ENUMERATED = 2;

      /**
       * The user ID value type.
       *
       * @see java.lang.Integer
       */
      public static final int USER_ID = 3;

      /**
       * The object ID value type.
       *
       * @see java.lang.Integer
       */
      public static final int OBJECT_ID = 4;

      /**
       * The comment ID value type.
       *
       * @see java.lang.Integer
       */
      public static final int COMMENT_ID = 5;

      /**
       * The 64-bit floating point value type.
       *
       * @see java.lang.Double
       */
      public static final int FLOAT64 = 6;

      /**
       * The time value type.
       *
       * @see com.caltalix.util.OLEDate
       */
      public static final int TIME = 7;

      /**
       * The text value type.
       *
       * @see java.lang.String
       */
      public static final int TEXT = 8;

      /**
       * The binary value type (byte[]).
       */
      public static final int BINARY = 9;

      /**
       * The view ID value type.
       *
       * @see java.lang.Integer
       */
      public static final int VIEW_ID = 10;

      /**
       * The list of IDs value type (int[]).
       */
      public static final int IDARRAY = 11;

   }

   private static final String LEFT_SQUARE_BRACKET = "["; //$NON-NLS-1$
   private static final String RIGHT_SQUARE_BRACKET = "]"; //$NON-NLS-1$
   private static final String EMPTY_STRING = ""; //$NON-NLS-1$
   private static final String SPACE = " "; //$NON-NLS-1$
   private static final String HEX_VALUES = "0123456789ABCDEF"; //$NON-NLS-1$

   private static final OLEDateFormat s_LOCAL_DATE_TIME_FORMAT = OLEDateFormat.getLocalDateTimeInstance();
   private static final OLEDateFormat s_LOCAL_DATE_FORMAT = OLEDateFormat.getLocalDateInstance();

   /**
    * This is an array of classes that can store a property value based on its property-type.
    */
   private static final Class[] PROPERTY_TYPE_CLASSES =
   {
      null, null, null, null, null, null, null, null, null, null, null, null
   };

   /**
    * The container that we belong to.
    *
    * @see #getType()
    */
   private Type m_type = null;

   /**
    * A handle to the method that calculates our value.
    */
   private Method m_clientMethod = null;

   /**
    * The other Properties on which we depend.
    *
    * @see #getDependentProperties()
    */
   private Property[] m_dependents = new Property[0];

   Property_Data getData()
   {
      return (Property_Data)getCachedObject();
   }

   /**
    * We need to copy another property's implementation into this property.
    *
    * @param newProp should have the same ID, name, type code and class ID.
    */
   void refreshFrom( Property newProp )
   {
      // ID, name, type code and classID should not change. If they do, that's a coding error.
      if ( getID() != newProp.getID() )
         Assert.internalError( "Property.refreshFrom(), getID()=" + getID() + ", newProp.getID()" + newProp.getID() ); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
      // Identity fields must match before the data is swapped. Only the cached data changes;
      // m_type, m_clientMethod and m_dependents are kept.
      if ( ! getName().equals( newProp.getName() ) )
         Assert.internalError( "Property.refreshFrom(), getName()=" + getName() + ", newProp.getName()" + newProp.getName() ); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
      if ( getTypeCode() != newProp.getTypeCode() )
         Assert.internalError( "Property.refreshFrom(), getTypeCode()=" + getTypeCode() + ", newProp.getTypeCode()" + newProp.getTypeCode() ); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
      if ( getClassIDOfValue() != newProp.getClassIDOfValue() )
         Assert.internalError( "Property.refreshFrom(), getClassIDOfValue()=" + getClassIDOfValue() + ", newProp.getClassIDOfValue()" + newProp.getClassIDOfValue() ); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

      // Pull in the new data
      setCachedObject( newProp.getCachedObject() );
   }

   /**
    * Provides access to the entire property meta-data blob.
    */
   PropertyInfo2 getRawImplementation() { return getData().getData(); }

   /**
    * Gets the container of this property.
    */
   public Type getType() { return m_type; }

   /**
    * Sets the container of this property.
    */
   void setType( Type t ) { m_type = t; }

   /**
    * Retrieves the display name for this property's enumerated value.
    *
    * @param enumCode Enumeration's internal code
    *
    * @return the localized display name for the given enumerated value code.
    *
    * @throws IllegalArgumentException if the specified enum code doesn't apply
    */
   public String getEnumDisplayName( int enumCode )
   {
      Enum rawEnum = getEnumForCode( enumCode );
      if ( rawEnum != null )
      {
         // Translations are built locally only on servers without custom translations. Otherwise
         // the display name is whatever the Enum already holds.
         cacheOldTranslationsIfNeeded();
         return rawEnum.getDisplayName();
      }
      throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ENUM_CODE_FMT,
                                                       new Object[] {new Integer(enumCode),getName()}));
   }

   /**
    * Retrieves the translations for this property's enumerated value.
    * 
    * @param enumCode Enumeration's internal code.
    * 
    * @throws IllegalArgumentException if the specified enum code doesn't apply.
    */
   public Translations getEnumTranslations( int enumCode )
   {
      // The code is validated before any translations are loaded, so an invalid code throws
      // without triggering a load.
      if ( getEnumForCode( enumCode ) != null )
      {
         cacheTranslationsIfNeeded();
         // The Enum is looked up again rather than reused, so it is read from getData() after the
         // cache load.
         Enum rawEnum = getEnumForCode( enumCode );
         if ( rawEnum != null )
         {
            Translations translations = rawEnum.getTranslationCache().getTranslations();
            return (translations == null ? null : translations.copy());
         }
      }
      throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ENUM_CODE_FMT,
                                                       new Object[] {new Integer(enumCode),getName()}));
   }

   /**
    * Retrieves the disabled state for this property's enumerated value.
    * 
    * @param enumCode Enumeration's internal code.
    * 
    * @return true if server-configured disabled state is true for the given enum value.
    * 
    * @throws IllegalArgumentException if the specified enum code doesn't apply.
    */
   public boolean getEnumDisabled( int enumCode )
   {
      Enum rawEnum = getEnumForCode( enumCode );
      if ( rawEnum != null )
      {
         return rawEnum.isDisabled();
      }
      throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ENUM_CODE_FMT,
                                                       new Object[] {new Integer(enumCode),getName()}));
   }

   /**
    * Gets the Enum object with the given ID from the list of an enum type
    * property's enumerated values.
    *
    * @param enumCode Enumeration's internal code
    *
    * @return the Enum object with the given ID.
    */
   Enum getEnumForCode( int enumCode )
   {
      // On a non-enumerated property this RuntimeException comes first. The public enum methods
      // therefore throw it here, not their documented IllegalArgumentException.
      if ( getTypeCode() != Types.ENUMERATED )
      {
         throw new RuntimeException(Res.formatKey(ResIDs.INVALID_ENUM_PROPERTY_FMT,
                                                  new Object[] {getName()}));
      }
      Enum[] enums = getData().getEnums();
      for ( int i = 0; i < enums.length; i++ )
      {
         Enum rawEnum = enums[i];
         // A linear search in which the first matching code wins. No match returns null, which the
         // public callers turn into IllegalArgumentException.
         if ( enumCode == rawEnum.m_code )
         {
            return rawEnum;
         }
      }
      return null;
   }

   /**
    * If this Property's type is Types.ENUMERATED, returns an array containing
    * each enumerated value defined for this property.
    *
    * @return an array of all enumerated values defined for this property.
    */
   public int[] getEnumValues()
   {
      if ( getTypeCode() != Types.ENUMERATED )
      {
         throw new RuntimeException(Res.formatKey(ResIDs.INVALID_ENUM_PROPERTY_FMT,
                                                  new Object[] {getName()}));
      }
      Enum[] rawEnums = getData().getEnums();
      int[] ids = new int[rawEnums.length];
      for ( int i = 0; i < ids.length; i++ )
      {
         ids[i] = rawEnums[i].m_code;
      }
      return ids;
   }

   /**
    * If this Property's type is Types.ENUMERATED, returns an array containing
    * each enumerated value defined for this property. Contains the state of
    * the 'enabled' status for each enumerated value (enums can be disabled
    * on the server side).
    *
    * @return an array of all enumerated values defined for this property.
    */
   public EnumeratedValue[] getEnumeratedValues()
   {
      if ( getTypeCode() != Types.ENUMERATED )
      {
         throw new RuntimeException(Res.formatKey(ResIDs.INVALID_ENUM_PROPERTY_FMT,
                                                  new Object[] {getName()}));
      }
      // Translations must be loaded before the loop, because each Enum's translations are
      // dereferenced below without a null check.
      cacheTranslationsIfNeeded();
      Enum[] rawEnums = getData().getEnums();
      EnumeratedValue[] enums = new EnumeratedValue[rawEnums.length];
      for ( int i = 0; i < rawEnums.length; i++ )
      {
         Enum rawEnum = rawEnums[i];
         Translations rawTranslations = rawEnum.getTranslationCache().getTranslations().copy();
         enums[i] = new EnumeratedValue( rawEnum.m_code, rawTranslations );
         EnumeratedValue value = enums[i];
         value.setEnabled( ! rawEnum.isDisabled() );
      }
      return enums;
   }

   /* vvv TYPE CHARACTERISTICS vvv */

   /**
    * Returns this property's integer ID. If you need a key that is unique
    * for this property within its type, use the name as the unique key.
    *
    * @return the id for this property
    */
   public int getID() { return getData().getID(); }

   /**
    * Returns the <b>internal</b> name of this property, which uniquely
    * identifies this property within its artifact type. The name returned
    * by this method is <b>not</b> suitable for displaying to the user.
    * Refer to {@link #getDisplayName()} for user-visible name. The name
    * returned by this method is invariant, regardless of locale.
    *
    * @return the internal property name.
    *
    * @see #getDisplayName()
    */
   public String getName() { return getData().getInternalName(); }

   /**
    * Returns the locale-sensitive display name of this property, which uniquely
    * identifies this property within its artifact type. The name returned
    * by this method is suitable for displaying to the user.
	* This locale-sensitive name will not be used for any equality tests.
    * The returned value is locale-specific. The display name returned
    * will be suitable for the current locale. Refer to {@link #getName()}
    * to get the invariant <b>internal</b> name.
    *
    * @return the localized property display name.
    *
    * @see #getName()
    */
   public String getDisplayName()
   {
      cacheOldTranslationsIfNeeded();
      return getData().getDisplayName();
   }

   /**
    * Returns true if this property has translations cached and false otherwise.
    *
    * @return true if this property has translations cached and false otherwise.
    */
   boolean hasCachedTranslations()
   {
      return (getData().getTranslations() != null);
   }

   /**
    * Returns true if the server supports storing custom translations.
    *
    * @return true if the server supports storing custom translations.
    */
   private boolean serverHasCustomTranslations()
   {
      // This requires m_type to be set, since the server is reached through the owning Type.
      return getType().getServer().getSupportedFeatures().hasCustomTranslations();
   }

   /**
    * Force the translation cache for this property to be loaded if it is not
    * already loaded. The translation cache is about to be accessed.
    */
   private void cacheTranslationsIfNeeded()
   {
      // Servers with custom translations load through the owning Type; older servers build names
      // locally from NameUtils. Either way m_type must already be set, since the server is reached
      // through it.
      if ( serverHasCustomTranslations() )
      {
         getType().cacheTranslationsIfNeeded( this );
      }
      else
      {
         cacheOldTranslationsIfNeeded();
      }
   }

   /**
    * Force the translation cache for this property to be loaded if it is not
    * already loaded. The translation cache is about to be accessed.
    */
   private void cacheOldTranslationsIfNeeded()
   {
      // Translations (i18n) are needed.
      if ( serverHasCustomTranslations() == false )
      {
         // The property's own translations are built only once; an existing cache is kept.
         if ( hasCachedTranslations() == false )
         {
            Translations translations = NameUtils.getLocalizedPropertyName( this, getData().getDisplayName() );
            getData().getData().setTranslationCache( new TranslationCache( translations ) );
         }
         // Client-calculated and non-enumerated properties skip the per-enum pass.
         if ( isClientCalculated() == false && getTypeCode() == Types.ENUMERATED )
         {
            Enum[] enums = getData().getEnums();
            for ( int idx = 0; idx < enums.length; idx++ )
            {
               Enum e = enums[idx];
               // Only enums still lacking translations are filled, using each enum's fallback text
               // as the name to localize.
               if ( e.getTranslationCache().getTranslations() == null )
               {
                  Translations translations = NameUtils.getLocalizedEnumName( this
                        , e.m_code
                        , e.getTranslationCache().getFallBack() );
                  e.setTranslationCache( new TranslationCache( translations ) );
               }
            }
         }
      }
   }

   /**
    * Gets the localized resource strings defined for this property.
    *
    * @return a copy of the translations collection for this property
    */
   public Translations getTranslations()
   {
      // Client-calculated properties return their translations as held, without any loading step.
      if ( isClientCalculated() )
      {
         return getData().getTranslations().copy();
      }
      else
      {
         cacheTranslationsIfNeeded();
         return getData().getTranslations().copy();
      }
   }

   /**
    * Returns one of the Types constants, indicating the kind of value
    * this property can store.
    *
    * @return one of the Types constants.
    */
   public int getTypeCode() { return getData().getType(); }

   /**
    * Returns the numeric ID that indicates what type of object this Property
    * stores. For example, if a Property refers to a User ID, then this
    * method returns a numeric type-ID that points to the User type on
    * the Server.
    *
    * @return the class ID indicating the kind of object stored, if this
    *         property can store object IDs.
    */
   public int getClassIDOfValue() { return getData().getClassID(); }

   /**
    * Returns the maximum length of data to be stored in this property.
    *
    * @return the maximum length of data to be stored in this property.
    */
   public int getMaxLength() { return getData().getSize(); }

   /**
    * Returns the default value for this Property.
    *
    * @return default property value
    */
   public Object getDefaultValue() { return getData().getDefault().getData(); }

   /**
    * Returns true if the value of this property is stored in the repository,
    * as opposed to calculated.
    * @return true if the value for this property is stored in the repository.
    */
   public boolean isStored() { return getData().isStored(); }

   /**
    * Returns true if the value of this property is calculated.
    * @return true if the value for this property is calculated.
    */
   public boolean isCalculated() { return getData().isCalculated(); }

   /**
    * Returns true if this Property represents header information.
    * @return true if this property has header flag.
    */
   public boolean isHeader() { return getData().isHeader(); }

   /**
    * Returns true if this Property is defined by the system.
    * @return true if the system flag is set for this property.
    */
   public boolean isSysDefined() { return getData().isSysDefined(); }

   /**
    * Returns true if this Property is user-defined.
    * @return true if the user-defined flag is set for this property.
    */
   public boolean isUserDefined() { return getData().isUserDefined(); }

   /**
    * Returns true if this Property is calculated on the client side; returns
    * false otherwise.
    *
    * @return true if this property is calculated on the client.
    */
   public boolean isClientCalculated()
   {
      return getData().isClientCalculated();
   }

   /**
    * Returns true if this Property is calculated on the server side; returns
    * false otherwise.
    *
    * @return true if this property is calculated on the server.
    */
   public boolean isServerCalculated()
   {
      return getData().isServerCalculated();
   }

   /**
    * Returns true if this Property is calculated by an external component;
    * returns false otherwise.
    *
    * @return true if this property is calculated by an external component.
    */
   public boolean isGenericCalculated()
   {
      return getData().isGenericCalculated();
   }

   /**
    * Returns true if this Property is primary descriptor; returns
    * false otherwise.
    *
    * @return true if this property is a primary descriptor.
    */
   public boolean isPrimaryDescriptor()
   {
      return getData().isPrimaryDescriptor();
   }

   /**
    * Returns true if this property is a descriptor.
    *
    * @return true if this is a descriptor property.
    */
   public boolean isDescriptor() { return getData().isDescriptor(); }

   /**
    * Returns true if this property can be modified on the client side. False
    * if this property is read-only.
    *
    * @return true if this property can be modified by the user.
    */
   public boolean isUserModifiable() { return getData().isUserModifiable(); }

   /**
    * Returns true if this is an advanced property.
    *
    * @return true if this property was given the advanced property setting.
    */
   public boolean isAdvanced() { return getData().isAdvanced(); }

   /**
    * Returns true if this property is disabled.
    *
    * @return true if this property is disabled
    */
   public boolean isDisabled() { return getData().isDisabled(); }

   /**
    * Returns true if this property is restricted.
    *
    * @return true if this property is restricted
    */
   public boolean isRestricted() { return getData().isRestricted(); }

   /**
    * Returns true if this property's definition is user-customized.
    */
   public boolean isUserCustomized() { return getData().isUserCustomized(); }

   /**
    * Returns true if this property requires input.
    */
   public boolean isRequired() { return getData().isRequired(); }

   /**
    * Returns true if this property is a time property that is truncated when
    * displayed.
    *
    * @return true if this property is a time property that is truncated when
    *         displayed.
    */
   public boolean isTimeTruncated() { return getData().isTimeTruncated(); }

   /**
    * Returns true if this property is a property that is specific to a view.
    *
    * @return true if this property is a property that is specific to a view.
    */
   public boolean isViewSpecific() { return getData().isViewSpecific(); }

   /**
    * Returns true if this is an artifact property that is independent of revisions.
    *
    * @return true if this is an artifact property that is independent of revisions.
    */
   public boolean isRevisionIndependent() { return getData().isRevisionIndependent(); }

   /**
    * Tests whether the given object is an instance of this property's value class.
    *
    * @param obj the object to be tested
    *
    * @return true if the given value is an instance of this property's value class
    */
   public boolean isInstance( Object obj )
   {
      // UNKNOWN maps to Void, which has no instances, so a property of that type matches no value.
      return PROPERTY_TYPE_CLASSES[getTypeCode()].isInstance( obj );
   }

   /**
    * Sets the list of dependent properties.
    */
   void setDependentProperties( Property[] depProps )
   {
      // Null is normalized to an empty array so m_dependents is never null; the loops that read it
      // do no null check.
      if ( depProps == null )
         m_dependents = new Property[0];
      else
         m_dependents = depProps;
   }

   /**
    * Returns a list of properties on which this property depends.
    *
    * If no other properties affect this property, this method returns
    * an empty array; it never returns null.
    *
    * This method does not recursively collect second-level dependencies.
    *
    * @return an array of other properties on which this property depends,
    *  never null.
    */
   public Property[] getDependentProperties()
   {
      // A new array is returned so callers cannot change m_dependents. The Property elements
      // themselves are shared.
      Property[] result = new Property[m_dependents.length];
      System.arraycopy( m_dependents, 0, result, 0, m_dependents.length );
      return result;
   }

   /**
    * Finds the transitive closure of all dependencies, including second-level
    * (and beyond) dependencies.
    */
   public static Property[] resolveAllDependencies( Property[] props )
   {
      // Put the objects into a hashtable and a vector so we can check where
      // we've already been and ensure we don't go around in circles
      Hashtable htProps = new Hashtable();
      // The Vector keeps discovery order for the result, and the Hashtable records which
      // properties have been visited. The input properties themselves are part of the result.
      Vector vProps = new Vector();
      resolveDependencies( htProps, vProps, props );
      Property[] result = new Property[vProps.size()];
      vProps.copyInto( result );
      return result;
   }

   /**
    * Recursively resolves all the dependencies
    */
   private static void resolveDependencies( Hashtable htOfProps, Vector vOfProps, Property[] props )
   {
      for ( int i = 0; i < props.length; i++ )
      {
         Property prop = props[i];
         if ( htOfProps.get( prop ) == null )
         {
            // A property is marked before recursing into its dependents, which stops cycles. For
            // example, if A depends on B and B on A, input [A] yields [A, B], and a property
            // repeated in the input appears once.
            htOfProps.put( prop, prop );
            vOfProps.addElement( prop );
            resolveDependencies( htOfProps, vOfProps, prop.m_dependents );
         }
      }
   }

   /**
    * Coerces the input value into the type of the property.
    * @param value an integer or byte array type that represents a property
    * value, depending on type.
    *
    * @throws ClassCastException if value is not an instance of the correct class
    */
   public Object coerce( Object value )
   throws ClassCastException
   {
      // For an UNKNOWN property the target is Void, which no branch converts to, so every non-null
      // value ends in ClassCastException.
      return coerce( getName(), value, PROPERTY_TYPE_CLASSES[getTypeCode()] );
   }

   /**
    * Coerces the input value into the type specified by toClass.
    * @throws ClassCastException if value cannot be converted to the input class
    */
   static Object coerce( String name, Object value, Class toClass )
   throws ClassCastException
   {
      // Null values are reported as a null argument
      if  ( value == null )
         Assert.nullArgument("Object"); //$NON-NLS-1$
      // If toClass is a superclass or interface the object implements, just use the object
      if ( toClass.isInstance( value ) )
         return value;
      // The additional conversions handles styles of objects that can be converted to other objects
      // For example, toClass == Integer.class, and value is a Short, we create a new Integer based on the Short's value
      if ( toClass == PROPERTY_TYPE_CLASSES[ Types.INT32 ] )
      {
         // Only Byte and Short are widened here. Long and other Numbers are refused and fall
         // through to the ClassCastException below.
         if ( value instanceof Byte )
            return new Integer( ((Byte)value).intValue() );
         if ( value instanceof Short )
            return new Integer( ((Short)value).intValue() );
      }
      else if ( toClass == PROPERTY_TYPE_CLASSES[ Types.FLOAT64 ] )
      {
         // Any Number is accepted, including Integer and Long. A long beyond 2^53 loses precision,
         // e.g. 9007199254740993L becomes 9007199254740992.0.
         if ( value instanceof Number )
            return new Double( ((Number)value).doubleValue() );
      }
      else if ( toClass == PROPERTY_TYPE_CLASSES[ Types.TIME ] )
      {
         if ( value instanceof Date )
            return new OLEDate((Date)value);
      }
      else if ( toClass == PROPERTY_TYPE_CLASSES[ Types.BINARY ] )
      {
         // BINARY and IDARRAY convert into each other through ByteOrder, so either property
         // accepts a value in the other's array form.
         if ( value instanceof  int[] )
            return ByteOrder.intArrayToByteArray((int [])value);
      }
      else if ( toClass == PROPERTY_TYPE_CLASSES[ Types.IDARRAY ] )
      {
         if ( value instanceof byte[] )
            return ByteOrder.byteArrayToIntArray((byte[])value);
      }
      // Reached for every value that no branch accepted; the message names the property, the
      // actual class and the target class.
      throw new ClassCastException(Res.formatKey(ResIDs.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT,
                                                 new Object[]
                                                    {
                                                       name,
                                                       value.getClass().getName(),
                                                       toClass.getName()
                                                    }));
   }

   /**
    * Returns the property's internal name.
    */
   public String toString()
   {
      return getName();
   }

   /**
    * Returns a developer-friendly string listing the main characteristics
    * of this property.
    */
   public String toDebugString()
   {
      StringBuffer buf = new StringBuffer();
      String nl = System.getProperty("line.separator"); //$NON-NLS-1$

      buf.append( "Property:" ); //$NON-NLS-1$
      buf.append( (nl + "   id: " + getID()) ); //$NON-NLS-1$
      buf.append( (nl + "   name: " + getName()) ); //$NON-NLS-1$
      buf.append( (nl + "   display name: " + getDisplayName()) ); //$NON-NLS-1$
      buf.append( (nl + "   type: " + getTypeCode()) ); //$NON-NLS-1$
      buf.append( (nl + "   class ID: " + getClassIDOfValue()) ); //$NON-NLS-1$
      buf.append( (nl + "   default: " + getData().getDefault()) ); //$NON-NLS-1$
      buf.append( nl );

      return buf.toString();
   }

   /* vvv VALUE CALCULATION vvv */

   /**
    * Assigns a reflection Method instance to help us calculate our value.
    */
   void setMethod( Method method ) { m_clientMethod = method; }

   /**
    * Calculates a value based on other client data. This method is used only on client-calculated
    * attributes. Users should not call this method directly.
    *
    * @param art  the {@link Item} being examined for calculated properties.
    */
   Object calculate( Item art )
   {
      // Make sure we have a method to call.
      if ( m_clientMethod == null )
         Assert.internalError( "Property.calculate(), m_clientMethod=null" ); //$NON-NLS-1$
      // Invoke the method which will calculate the result
      Object r = null;
      try
      {
         try
         {
            // A null argument array is accepted for a method with no parameters, so m_clientMethod
            // must take none.
            r = m_clientMethod.invoke( art, null );
            // The invoke method's return type is Object, so it only returns reference types. We need to do the following:
            //  a. Convert MD5 objects into their byte representation.
            //  b. Convert Boolean objects into their Integer representation.
            if ( r instanceof MD5 )
                return ((MD5)r).getData();
            // Booleans become 1 for true and 0 for false.
            if ( r instanceof Boolean )
                return new Integer(((Boolean)r).booleanValue() ? 1 : 0);
         }
         catch (Throwable t)
         {
            // Any failure inside the calculating method is wrapped, with the original as the
            // cause.
            throw new SDKRuntimeException(Res.formatKey(ResIDs.PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT,
            		 new Object[] {getName()}),t);
         }
      }
      catch (Exception x)
      {
         throw new SDKRuntimeException(Res.formatKey(ResIDs.PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT,
        		                                     new Object[] {getName()}),x);
      }
      return r;
   }

   /**
    * Returns a new Property sharing this property's data.
    */
   public Property copy()
   {
      // The copy shares the same Property_Data and Method. Only the dependents array is new.
      Property copy = new Property(m_type,getData());
      copy.m_clientMethod = m_clientMethod;
      copy.m_dependents = getDependentProperties();
      return copy;
   }

   /**
    * Equality tester.
    */
   public boolean isEqualTo( Property rhs )
   {
      // null
      if ( rhs == null )
         return false;
      // type
      if ( rhs.getType().getClassID() != getType().getClassID() )
         return false;
      // translations
      getTranslations();
      rhs.getTranslations();
      // data blob
      if ( rhs.getData().isEqualTo( getData() ) == false )
         return false;
      // dependents
      if ( ( rhs.m_dependents != null ) != ( m_dependents != null ) )
         return false;
      if ( rhs.m_dependents.length != m_dependents.length )
         return false;
      // Order does not matter: with equal lengths, each of rhs's dependent IDs must occur among
      // ours. Dependents are matched by ID only.
      search:
      for ( int i = 0; i < rhs.m_dependents.length; i++ )
      {
         int iID = rhs.m_dependents[i].getID();
         for ( int j = 0; j < m_dependents.length; j++ )
            if ( m_dependents[j].getID() == iID )
               continue search;
         return false;
      }
      return true;
   }

   /**
    * Gets the cache array index for this property.
    */
   int getCacheIndex()
   {
      return getData().getCacheIndex();
   }

   /**
    * Sets the cache array index for this property.
    *
    * @param cacheIdx zero-based index indicating where this property sits
    *                 within its type's list of properties.
    */
   void setCacheIndex( int cacheIdx )
   {
      getData().setCacheIndex( cacheIdx );
   }

   /**
    * Tests two property values for equality.
    */
   public static boolean areValuesEqual( Object val1, Object val2 )
   {
      // Quick test for nulls
      if ( ! ( val1 != null ) != ! ( val2 != null ) )
         return false;
      if ( val1 == null )
         return true;

      // Some values are arrays of ints or bytes, so we have
      // to examine them more carefully
      if ( val1 instanceof int[] && val2 instanceof int[] )
      {
         return areValuesEqual( (int[])val1, (int[])val2 );
      }
      if ( val1 instanceof byte[] && val2 instanceof byte[] )
      {
         return areValuesEqual( (byte[])val1, (byte[])val2 );
      }

      // Just call val1.equals( val2 ) and hope for the best
      return val1.equals( val2 );
   }
   /**
    * Tests two int[] for equality.
    */
   private static boolean areValuesEqual( int[] ints1, int[] ints2 )
   {
      if ( ints1.length != ints2.length )
         return false;
      for ( int i = 0; i < ints1.length; i++ )
      {
         if ( ints1[i] != ints2[i] )
            return false;
      }
      return true;
   }
   /**
    * Tests two byte[] for equality.
    */
   private static boolean areValuesEqual( byte[] bytes1, byte[] bytes2 )
   {
      if ( bytes1.length != bytes2.length )
         return false;
      for ( int i = 0; i < bytes1.length; i++ )
      {
         if ( bytes1[i] != bytes2[i] )
            return false;
      }
      return true;
   }

   /**
    * Gets a user presentable display string for the given value, formatted
    * according to this property's type code.
    *
    * @param value Value to convert into a user presentable String display
    *              representation.
    *
    * @return The specified value represented by a user presentable String
    *         displayable representation.
    */
   public String getDisplayValue( Object value )
   {
      // Coercing first makes the casts in each case hold. A Byte given to an INT32 property
      // becomes an Integer, and a value of an unconvertible class throws ClassCastException before
      // the switch.
      Object converted = coerce( value );
      Server server = getType().getServer();
      int type = getTypeCode();
      switch( type )
      {
         // enumerated item
         case Types.ENUMERATED:
            // An enum code not defined for this property throws IllegalArgumentException from
            // getEnumDisplayName.
            return getEnumDisplayName( ( (Integer)converted ).intValue() );
         case Types.INT32:
         case Types.FLOAT64:
         case Types.COMMENT_ID:
            // Integer.toString() and Double.toString() will do
            return MessageFormat.format("{0}", converted );  //$NON-NLS-1$
         case Types.TIME:
            OLEDate oleDate = (OLEDate)converted;
            // A zero OLE date is shown as an empty string rather than formatted.
            if ( oleDate.getDoubleValue() != 0.0 )
            {
               // Time-truncated properties show the date only; all others show date and time.
               if ( isTimeTruncated() )
               {
                  return s_LOCAL_DATE_FORMAT.format( oleDate );
               }
               return s_LOCAL_DATE_TIME_FORMAT.format( oleDate );
            }
            return EMPTY_STRING;
         case Types.USER_ID:
         {
            int id = ((Integer)converted).intValue();
            String name;
            // -1 means no user
            if ( id == -1 )
               name = EMPTY_STRING;
            else
               name = server.typeForName( server.getTypeNames().USER ).getCatalog().getPrimaryDescriptor(id).toString();
            return name;
         }
         case Types.VIEW_ID:
         {
            int id = ((Integer)converted).intValue();
            String name;
            // -1 means no view
            if ( id == -1 )
               name = EMPTY_STRING;
            else
               name = server.typeForName( server.getTypeNames().VIEW ).getCatalog().getPrimaryDescriptor(id).toString();
            return name;
         }
         case Types.OBJECT_ID:
         {
            /*
             * To display the text of a primary descriptor we must:
             *
             * a) Get the object ID
             * b) Find the type for that ID
             * c) Make sure the catalog of the type is loaded
             * d) Get the primary descriptor of the object.
             * e) Go through each property of the type, find the first one
             *    marked as a "Primary Descriptor" and use it to format the value.
             */
            int id = ((Integer)converted).intValue();
            // -2 on a label reference stands for the next build
            if ( id == -2 &&
                 getClassIDOfValue() == server.typeForName( server.getTypeNames().LABEL ).getClassID() )
            {
               return Res.getString( ResIDs.NEXT_BUILD );
            }
            else
            {
               // Only a label-type reference takes the -2 branch above; -2 on any other object
               // type arrives here and is looked up like an ordinary ID.
               String name;
               // -1 means no object
               if ( id == -1 )
                  name = EMPTY_STRING;
               else
               {
                  // Find the type for the object identified by the ID.
                  Type valueType = server.typeForClassID( getClassIDOfValue() );
                  // Get the primary descriptor value given the correct ID
                  Catalog c = valueType.getCatalog();
                  // The single missing ID is fetched into the catalog first, so the
                  // getPrimaryDescriptor(id) call below can find it.
                  if ( c.hasID( id ) == false )
                  {
                     c.refreshIDs( new int[] { id } );
                  }
                  // The first property flagged as primary descriptor, in getProperties() order,
                  // decides the format.
                  Property prop = getPrimaryDescriptor( valueType );
                  if ( prop != null )
                  {
                     // The descriptor's value is formatted by the descriptor property's own type.
                     // If that property is itself an OBJECT_ID, this recurses into the next
                     // referenced type.
                     name = prop.getDisplayValue( c.getPrimaryDescriptor( id ) );
                  }
                  else
                  {
                     Assert.internalError("Property.getDisplayValue(), primary=null, typecode="+type); //$NON-NLS-1$
                     name = EMPTY_STRING;
                  }
               }
               return name;
            }
         }
         case Types.IDARRAY:
         {
            int[] ids = (int[])converted;
            // Initial capacity is only an estimate of four characters per ID. For example, "[1 22
            // 333]" is 10 characters against a capacity of 12, and longer IDs just grow the
            // buffer.
            StringBuffer buf = new StringBuffer( ids.length * 4 );
            buf.append( LEFT_SQUARE_BRACKET );
            for ( int i = 0; i < ids.length; i++ )
            {
               if ( i != 0 )
                  buf.append( SPACE );
               buf.append( Integer.toString( ids[i] ) );
            }
            buf.append( RIGHT_SQUARE_BRACKET );
            return buf.toString();
         }
         case Types.BINARY:
         {
            byte[] bytes = (byte[])converted;
            // Each byte takes two hex digits plus a separating space. For example, {0x0A,
            // (byte)0xFF} gives "[0A FF]", which is 7 characters against a capacity of 6, so the
            // brackets make the buffer grow once.
            StringBuffer buf = new StringBuffer( bytes.length * 3 );
            buf.append( LEFT_SQUARE_BRACKET );
            for ( int i = 0; i < bytes.length; i++ )
            {
               if ( i != 0 )
                  buf.append( SPACE );
               appendHex( bytes[i], buf );
            }
            buf.append( RIGHT_SQUARE_BRACKET );
            return buf.toString();
         }
         case Types.TEXT:
            // TEXT values are already Strings after coerce, so toString() returns them as they
            // are.
            return converted.toString();
         default:
            Assert.internalError( "Property.getDisplayValue(), typecode="+type ); //$NON-NLS-1$
            return null;
      }
   }

   /**
    * <p> A helper method for getDisplayValue()
    * Appends a byte as two hex values. If the byte is
    * less than 16, the first hex value will be zero.<br>
    * <code>
    * <li> 0x23 =  [23] <li>
    * <li> 0x3F =  [3F] <li>
    * <li> 0xF3 =  [F3] <li>
    * </code>
    * <p>
    *
    * @param b      Byte to be converted to a two character hex representation
    * @param buf    StringBuffer that the hex value will be appended to.
    */
   private void appendHex( byte b, StringBuffer buf )
   {
      // A byte is signed, so it is masked to 0..255 before splitting. For (byte)0xF3 the int is
      // -13; masked it is 243, and 243 >> 4 = 15 ('F') and 243 & 0x0F = 3 ('3'). Without the mask
      // the high nibble would be negative and charAt would throw.
      int val = ( (int)b ) & 0xff;
      int firstCol = val >> 4;
      int secondCol = val & 0x0F;
      // This creates the first character of the hex value.
      buf.append( HEX_VALUES.charAt( firstCol ) );

      // This creates the second character of the hex value.
      buf.append( HEX_VALUES.charAt( secondCol ) );
   }

   /**
    * getPrimaryDescriptor retrieves the property on an object that is labeled
    * as "Primary Descriptor" for the given object.  If no property is labeled
    * as the primary descriptor, then this method will return null.
    *
    * @param t      Type to examine.
    *
    * @return the property designated the primary descriptor, or null if one
    * does not exist.
    */
   private Property getPrimaryDescriptor(Type t)
   {
      Property[] props = t.getProperties();
      for( int i=0; i<props.length; i++ )
      {
         if( props[i].isPrimaryDescriptor() )
            return props[i];
      }
      return null;
   }

   /**
    * Gets a new Java class for a specified class name.
    */
   static Class loadClass( String className )
   {
      Class cl = null;
      try
      {
         cl = Class.forName( className );
      }
      catch ( ClassNotFoundException e )
      {
         // The checked exception becomes an Error, which leaves the static initializer unchanged.
         // The class then fails to initialize, and every later use of Property throws
         // NoClassDefFoundError.
         throw new NoClassDefFoundError(e.getMessage());
      }
      return cl;
   }

   /**
    * These fields must stay declared above the static block. Java runs static initializers in
    * textual order, so if they were placed below it, their "= null" initializers would run
    * afterwards and clear the cached classes.
    */
   private static Class voidClass = null;
   private static Class integerClass = null;
   private static Class doubleClass = null;
   private static Class oleDateClass = null;
   private static Class stringClass = null;
   private static Class byteArrayClass = null;
   private static Class intArrayClass = null;

   // Initialize static member data
   static
   {
      // Runs once at class load and fills every slot of PROPERTY_TYPE_CLASSES, indexed by type
      // code, so the array must stay in step with Types. A type code outside 0..11 makes
      // isInstance and coerce throw ArrayIndexOutOfBoundsException. INT32, ENUMERATED, USER_ID,
      // OBJECT_ID, COMMENT_ID and VIEW_ID all map to Integer, so the INT32 branch of
      // coerce(String, Object, Class) serves all six.
      PROPERTY_TYPE_CLASSES[Types.UNKNOWN] = voidClass != null ? voidClass : (voidClass = loadClass("java.lang.Void")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.INT32] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.ENUMERATED] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.USER_ID] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.OBJECT_ID] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.COMMENT_ID] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.FLOAT64] = doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.TIME] = oleDateClass != null ? oleDateClass : (oleDateClass = loadClass("com.caltalix.util.OLEDate")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.TEXT] = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")); //$NON-NLS-1$
      // "[B" and "[I" are the JVM binary names that Class.forName accepts for byte[] and int[].
      PROPERTY_TYPE_CLASSES[Types.BINARY] = byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.VIEW_ID] = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")); //$NON-NLS-1$
      PROPERTY_TYPE_CLASSES[Types.IDARRAY] = intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I")); //$NON-NLS-1$
   }

   /**
    * Construct this object based on an existing implementation.
    */
   Property( Type type, Property_Data impl )
   {
      super( impl );
      m_type = type;
   }

   /**
    * Construct this object from the basic pickled data.
    */
   Property( Type type, int ID, int nFlags, String sName, Translations translations,
             int nType, int lValueClassID, Variant vDefault, Enum[] oRawEnums )
   {
      super(null);

      m_type = type;
      PropertyInfo2 impl = new PropertyInfo2();
      impl.m_ID = ID;
      impl.m_flags = nFlags;
      impl.m_internalName = sName;
      impl.setTranslationCache( new TranslationCache( translations ) );
      impl.m_eType = nType;
      impl.m_classID = lValueClassID;
      impl.m_default = vDefault;
      impl.m_rawEnums = oRawEnums;

      // Properties built from pickled data get a size of 0, so getMaxLength() returns 0 for them.
      impl.m_nSize = 0;
      setCachedObject( new Property_Data(impl) );
   }

   /**
    * Contains codes that define the metadata properties for this property.
    */
   interface MetadataFlags
   {
      /**
       * This property is a header property.
       */
      public static final int HEADER = 0x00010000;

      /**
       * This property is a "system defined" property.
       */
      public static final int SYSTEM_DEFINED = 0x00020000;

      /**
       * This property is a "user defined" property.
       */
      public static final int USER_DEFINED = 0x00040000;

      /**
       * This property is a calculated property. That is, its value is not
       * stored in the repository DB but rather is computed. The property
       * might be calculated on the client side or the server side.
       */
      public static final int CALCULATED = 0x00100000;

      /**
       * This property is a calculated property that is calculated on the
       * client side.
       */
      public static final int CLIENT_CALCULATED = 0x00300000;

      /**
       * This property is a calculated property that is calculated on the
       * server side.
       */
      public static final int SERVER_CALCULATED = 0x00500000;

      /**
       * This property is a calculated property that is calculated by an
       * external component.
       */
      public static final int COMPONENT_CALCULATED = 0x00800000;

      /**
       * This indicates that the value for this property is stored in
       * the repository.
       */
      public static final int STORED = 0x00000000;

      /**
       * This property is a primary descriptor.
       */
      public static final int PRIMARY_DESCRIPTOR = 0x01000000;

      /**
       * This property is a descriptor.
       */
      public static final int DESCRIPTOR = 0x02000000;

      /**
       * This property is a modifiable.
       */
      public static final int USER_MODIFIABLE = 0x04000000;

      /**
       * This property is an advanced property.
       */
      public static final int ADVANCED = 0x08000000;

      /**
       * This property is a time (basic type TimeDate) property whose display
       * is truncated to remove the time information.
       */
      public static final int TRUNCATED_TIME = 0x10000000;

      /**
       * This property is disabled.
       */
      public static final int DISABLED = 0x20000000;

      /**
       * This property is restricted.
       */
      public static final int RESTRICTED = 0x40000000;

      /**
       * This property is user-customized.
       */
      public static final int USER_CUSTOMIZED = 0x80000000;

      /**
       * This property requires input.
       */
      public static final int INPUT_REQUIRED = 0x00000100;

      /**
       * This property is view specific.
       */
      public static final int VIEW_SPECIFIC = 0x00000200;

      /**
       * This artifact property is revision-independent.
       */
      public static final int REVISION_INDEPENDENT = 0x00000400;
   }

}
