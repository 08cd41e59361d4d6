/*
 * Declares how items of a Type are created for a View, how their component is identified by GUID,
 * and how a type's client properties are initialized.
 */
package com.caltalix.starteam;

import com.caltalix.util.GUID;

interface ItemFactory
   {
   GUID getComponentGUID();
   Item createItem( Type type, View view );
   void initClientProperties( Type type );
   }
