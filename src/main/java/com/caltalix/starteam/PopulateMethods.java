/*
 * Fills in requested property values for a batch of objects, choosing a strategy from the runtime
 * class of the first element. populate sends the whole vector through methodFor to one of three
 * strategy instances; only the item strategy does work, while the project and view strategies call
 * Assert.internalError. The item strategy splits items into three groups and fetches each group a
 * different way: through the view's item cache, through one version-data command for the group, or
 * through one any-view command per item. getPIDsToProperties builds the property-ID map that the
 * two command paths share.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/* package */
class PopulateMethods {
  /**
   * Strategy contract: execute gets the whole vector at once, so an implementation may treat all
   * elements as the same class, view and type.
   */
  private interface PopulateMethod {
    public abstract void execute(Server server, Vector objects, String[] propertyNames);
  }

  private static final PopulateMethod ITEM =
      new PopulateMethod() {
        public void execute(Server server, Vector items, String[] propertyNames) {
          final PropertyNames pn = server.getPropertyNames();
          if (items.size() > 0) {
            Vector artifactItems = new Vector();
            Vector versionedItems = new Vector();
            Vector disembodiedItems = new Vector();

            Item firstItem = (Item) items.elementAt(0);
            View view = firstItem.getView(); // all items in list are same view
            Type type = firstItem.getType(); // all items in list are same type
            int count = items.size();

            // An item counts as versioned only when its type has a revision-number property and
            // the item holds values for both names in this pair.
            String propertyNameObjectID[] = {pn.OBJECT_ID, pn.REVISION_NUMBER};

            boolean hasRevisionProperty = type.hasPropertyForName(pn.REVISION_NUMBER);
            for (int i = 0; i < count; i++) {
              Item item = (Item) items.elementAt(i);

              // The versioned test runs first, so an item that is disembodied but has both values
              // goes to the versioned group.
              if (hasRevisionProperty && item.hasValues(propertyNameObjectID)) // versioned artifact
                versionedItems.addElement(item);
              else if (item.isDisembodied()) // disembodied artifact
                disembodiedItems.addElement(item);
              else // a real live artifact
                artifactItems.addElement(item);
            }

            // Process non-versioned, non-disembodied artifacts through the item cache
            Hashtable properties = null;
            // The cache path takes the raw property names, not the property-ID map the other two
            // paths use.
            if (artifactItems.size() != 0) {
              view.getViewConfigCacheManager()
                  .getItemTypeCacheManager(type)
                  .getItemCache()
                  .populate(view, artifactItems, propertyNames);
            }

            // Process versioned artifacts
            if (versionedItems.size() != 0) {
              // The map is built lazily and shared with the disembodied path below, so it is
              // computed at most once per call, and not at all when only cached items are present.
              if (properties == null) properties = getPIDsToProperties(type, propertyNames);
              CmdGetVersionData cmd =
                  new CmdGetVersionData(
                      versionedItems, properties, new TypedResource_Marshaler());
              // The whole versioned group goes in one command, using the first item's view session
              // and class ID; this depends on every item sharing that view and type.
              cmd.execute(
                  server.useConnection(),
                  server.getSession().getID(),
                  server.getViewSession(view).getID(),
                  server.getClassID(firstItem.getType().getName()));
            }

            // Process disembodied artifacts one at a time
            if (disembodiedItems.size() != 0) {
              if (properties == null) // only generate once
              properties = getPIDsToProperties(type, propertyNames);

              Enumeration iterator = disembodiedItems.elements();
              // A single ItemConfig instance is passed to every per-item command in the loop.
              ItemConfig config = new ItemConfig();
              while (iterator.hasMoreElements()) {
                Item artifact = (Item) iterator.nextElement();
                CmdGetItemDataInAnyView cmd =
                    new CmdGetItemDataInAnyView(
                        artifact,
                        properties,
                        config,
                        new TypedResource_Marshaler());
                // Unlike the versioned path, each command uses the artifact's own view session and
                // type class ID.
                cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(artifact.getView()).getID(),
                    server.getClassID(artifact.getType().getName()));
              }
            }
            return;
          }
        }
      };

  private static final PopulateMethod PROJECT =
      new PopulateMethod() {
        public void execute(Server server, Vector objects, String[] propertyNames) {
          Assert.internalError("PopulateMethods.PROJECT.execute()");
        }
      };

  private static final PopulateMethod VIEW =
      new PopulateMethod() {
        public void execute(Server server, Vector objects, String[] propertyNames) {
          Assert.internalError("PopulateMethods.VIEW.execute()");
        }
      };

  /**
   * An empty vector does nothing, and only the first element decides which strategy handles all of
   * them.
   */
  protected static void populate(Server server, Vector allItems, String[] propertyNames) {
    if (allItems.size() > 0) {
      PopulateMethod method = methodFor(allItems.elementAt(0));
      method.execute(server, allItems, propertyNames);
    }
  }

  /**
   * Project is tested before View, and View before Item; any other class leaves method null.
   */
  private static PopulateMethod methodFor(Object object) {
    if (object == null) {
      Assert.internalError("PopulateMethods.methodFor(), object=null");
    }
    PopulateMethod method = null;
    if (object instanceof Project) {
      method = PROJECT;
    } else if (object instanceof View) {
      method = VIEW;
    } else if (object instanceof Item) {
      method = ITEM;
    }
    if (method == null) {
      Assert.internalError("PopulateMethods.methodFor(), method=null");
    }
    return method;
  }

  /**
   * The map is keyed by Integer property ID, with initial capacity set to the type's property
   * count plus one. Given names, the properties are passed through
   * Property.resolveAllDependencies; a null or empty array takes every property of the type. Both
   * branches skip client-calculated properties.
   */
  static Hashtable getPIDsToProperties(Type type, String[] propertyNames) {
    Property[] property;
    Hashtable hashtable = new Hashtable(type.getPropertyCount() + 1);
    if ((propertyNames != null) && (propertyNames.length > 0)) {
      property = Property.resolveAllDependencies(type.propertiesForNames(propertyNames));
      for (int i = 0; i < property.length; i++)
        if (!property[i].isClientCalculated())
          hashtable.put(new Integer(property[i].getID()), property[i]);
    } else {
      property = type.getProperties();
      for (int i = 0; i < property.length; i++)
        if (!property[i].isClientCalculated())
          hashtable.put(new Integer(property[i].getID()), property[i]);
    }
    return hashtable;
  }
}
