/*
 * Keeps a button in step with a Swing Action: the button starts with the action's enabled state,
 * clicks invoke the action, and each later enabled change on the action is copied to the button,
 * which is then repainted.
 */
package com.caltalix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Utilities to explicitly wire related Swing Action
 * and button objects.
 */
public class ActionUtils {

    private static final String WATCH_ACTION_PROPERTY_ENABLED = "enabled";

    public static void wireActionToButton(final AbstractButton button, Action action) {

        // The current state is copied here first because the listener only reacts to later
        // changes.
        button.setEnabled(action.isEnabled());
        button.addActionListener(action);

        // Watch for external changes that happen
        // to the action attributes, and cascade:
        (action).addPropertyChangeListener
                (new PropertyChangeListener() {
                    private AbstractButton m_button;

                    public void propertyChange(PropertyChangeEvent event) {
                        // Other property changes, such as name or icon, are ignored; only enabled
                        // is mirrored.
                        if (event.getPropertyName().equals(WATCH_ACTION_PROPERTY_ENABLED)) {
                            Boolean enabled = (Boolean) event.getNewValue();
                            m_button.setEnabled(enabled.booleanValue());
                            m_button.repaint();
                        }
                    }

                    // Initialize member variables:
                    {
                        m_button = button;
                    }
                }
                );
    }
}
