package com.caltalix.util.swing;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Setting up button appearance, tooltips,
 * and other properties is relatively tedious,
 * and in particular it is important that related
 * buttons (like menu items and toolbar buttons)
 * have the same displayed text.  This class
 * stores the conceptual "look" of a button, which
 * may then be applied to an actual button.
 */
public class ButtonLook {

    private String	m_displayName =			null;

    private String	m_toolTipText =			null;

    private char		m_mnemonic =			'\u0000';

    private KeyStroke	m_accelerator =			null;

    private Icon		m_icon =				null;

    private Icon		m_selectedIcon =		null;

    //=======================================================
    //	Methods
    //=======================================================
    /** Set properties on a button to reflect
     * this object's "look".
     * @param button Button to be set up.
     */
    public void configure(AbstractButton button) {
        button.setText(getDisplayName());
        if (getToolTipText() != null) {
            button.setToolTipText(getToolTipText());
        }
        if (getMnemonic() != '\u0000') {
            button.setMnemonic(getMnemonic());
        }
        if (button instanceof JMenuItem
            && !(button instanceof JMenu) // JMenu accelerators not implemented
            && getAccelerator() != null)
        {
            ((JMenuItem)button).setAccelerator(getAccelerator());
        }
        Icon icon = getIcon();
        if (icon != null) {
            button.setIcon(icon);
        }

        Icon selectedIcon = getSelectedIcon();
        if (selectedIcon != null) {
            button.setSelectedIcon(selectedIcon);
        }
    }

    public static ButtonLook createMenuLook(String displayName, char mnemonic)
    {
        return new ButtonLook(displayName, null, mnemonic, null, null, null);
    }

    public static ButtonLook createMenuItemLook(String displayName, char mnemonic,
                                                KeyStroke accelKeyStroke)
    {
        return new ButtonLook(displayName, null, mnemonic,
                accelKeyStroke, null, null);
    }

    public static ButtonLook createToolbarItemLook(String displayName, String toolTipText,
                                                   Icon icon, Icon selectedIcon)
    {
        return new ButtonLook(displayName, toolTipText, '\u0000', null,
                icon, selectedIcon);
    }

    //---------------------------------------------------------------
    //	Accessors & mutators
    //---------------------------------------------------------------
    public String getDisplayName() {
        return m_displayName;
    }

    public void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    /** Returns null or empty string
     * if no tooltip used.
     */
    public String getToolTipText() {
        return m_toolTipText;
    }

    /** Set tooltip text.
     * @param toolTipText Tooltip text value,
     * may be null or empty string to
     * indicate that no tooltip is used.
     */
    public void setToolTipText(String toolTipText) {
        m_toolTipText = toolTipText;
    }

    public char getMnemonic() {
        return m_mnemonic;
    }

    public void setMnemonic(char mnemonic) {
        m_mnemonic = mnemonic;
    }

    public KeyStroke getAccelerator() {
        return m_accelerator;
    }

    public void setAccelerator(KeyStroke accelerator) {
        m_accelerator = accelerator;
    }

    public Icon getIcon() {
        return m_icon;
    }

    public void setIcon(Icon icon) {
        m_icon = icon;
    }

    public Icon getSelectedIcon() {
        return m_selectedIcon;
    }

    public void setSelectedIcon(Icon selectedIcon) {
        m_selectedIcon = selectedIcon;
    }

    //=======================================================
    //	Constructor
    //=======================================================
    public ButtonLook(String displayName, String toolTipText, char mnemonic,
                       KeyStroke accel, Icon icon, Icon selectedIcon)
    {
        m_displayName = displayName;
        m_toolTipText = toolTipText;
        m_mnemonic = mnemonic;
        m_accelerator = accel;
        m_icon = icon;
        m_selectedIcon = selectedIcon;
    }
}
