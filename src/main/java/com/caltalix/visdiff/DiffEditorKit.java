package com.caltalix.visdiff;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 * A DiffEditorKit contains a style-sheet and adds a new method
 * for setting and retreiving the style sheet.
 */
class DiffEditorKit
    extends DefaultEditorKit
{
    /** Holds the current styled document preferences */
    DiffContext m_preferences;

    /** @return The stored diff context object */
    public DiffContext getStylePreferences()
    {
        // The context is created lazily, so each kit has its own unless one is set or shared by
        // clone.
        if (m_preferences == null)
        {
            m_preferences = new DiffContext();
        }

        return m_preferences;
    }

    /**
     * @param prefs The new preferences object for the kit
     * @see DiffContext
     */
    public void setStylePreferences(DiffContext prefs)
    {
        m_preferences = prefs;
    }

    /** @return The text/x-diff assignment. */
    public String getContentType()
    {
        return "text/x-diff";
    }

    /** Returns a new kit that shares this kit's preferences. */
    public Object clone()
    {
        DiffEditorKit retValue = new DiffEditorKit();

        // The clone shares this kit's context, so style changes through either kit affect both. If
        // none exists yet, each kit later creates its own.
        retValue.m_preferences = m_preferences;

        return retValue;
    }

    /** @return A DiffedDocument instance. */
    public Document createDefaultDocument()
    {
        // This makes setContentType give the pane a DefaultDiffedDocument.
        return new DefaultDiffedDocument();
    }

    /**
     * Get a custom view factory. When the text pane asks for a view,
     * it uses this object.
     */
    public final ViewFactory getViewFactory()
    {
        // The context is the view factory, so every view is a DiffView bound to this kit's
        // preferences.
        return getStylePreferences();
    }

}
