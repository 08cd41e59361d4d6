package com.caltalix.util.swing;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;

/**
 * Registry for named actions (for example,
 * can store the actions for clipboard cut and
 * paste operations).
 */
public class ActionMap {

    // Hashtable is synchronized:
    private Hashtable m_actions =	new Hashtable();

    /** Put an action with the specified identifier. **/
    public void put(String id, Action action) {
        // Hashtable rejects nulls, so a null id or action throws NullPointerException; an existing
        // id is replaced.
        m_actions.put(id, action);
    }

    /** Retrieve the action with the specified identifier.
     * @return Previously registered action, or null
     * if none found.
     */
    public Action get(String id) {
        return (Action) m_actions.get(id);
    }

    /** Remove a previously stored action with the
     * specified identifier.
     */
    public void remove(String id) {
        // Null ids are skipped, since Hashtable.remove would throw on them.
        if (id != null) {
            m_actions.remove(id);
        }
    }

    /** Retrieve all of the actions registered
     * in this map.
     * @return Enumeration of actions registered
     * in this map.
     */
    public Enumeration elements() {
        // Enumerates the actions only, not their ids.
        return m_actions.elements();
    }
}
