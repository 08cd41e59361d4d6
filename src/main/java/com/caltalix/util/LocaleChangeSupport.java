package com.caltalix.util;

import java.util.Vector;

/**
  * This utility class can be used by beans that support change
  * listeners. You can use an instance of this class as a member
  * field of your bean and delegate various bean events to it.
  */
public class LocaleChangeSupport {

    private Vector m_listeners = new Vector();

    /**
      * Add a LocaleChangeListener to the listener list.
      * The listener is registered once per instance.
      * @param  chl  The LocaleChangeListener.
      * @see LocaleChangeEvent
      */
    public synchronized void addLocaleChangeListener(LocaleChangeListener chl)
    {
        // Copy-on-write: a new vector replaces the old one, so a copy taken by fireLocaleChange is
        // never changed underneath it. Duplicates, compared with equals, are ignored.
        Vector v = (m_listeners == null) ? new Vector(2) : (Vector)m_listeners.clone();
        if (!v.contains(chl)) {
            v.addElement(chl);
            m_listeners = v;
        }
    }

    /**
      * Remove a LocaleChangeListener from the listener list.
      * This removes a LocaleChangeListener which was already registered.
      */
    public synchronized void removeLocaleChangeListener(LocaleChangeListener chl)
    {
        // m_listeners starts non-null and is only ever replaced by a non-null vector.
        if (m_listeners != null)
            m_listeners.removeElement(chl);
    }

    /**
      * Fires the LocaleChange event to all the listeners.
      */
    public void fireLocaleChange(LocaleChangeEvent evt)
    {
        Vector vars;
        synchronized (this) {
            if (m_listeners == null) {
                return;
            }
            // Listeners are called on a copy and outside the lock. A listener may add or remove
            // listeners without affecting the current round and without blocking other threads.
            vars = (Vector)m_listeners.clone();
        }
        for (int i = 0; i < vars.size(); i++) {
            LocaleChangeListener target = 
                    (LocaleChangeListener)vars.elementAt(i);
            // An exception from a listener stops delivery to the listeners after it.
            target.localeChanged(evt);
        }
    }

}
