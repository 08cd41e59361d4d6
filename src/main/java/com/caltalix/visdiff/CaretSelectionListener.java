package com.caltalix.visdiff;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;

/*
 * A simple listener that lets users know if text is selected
 */
class CaretSelectionListener
    implements ChangeListener
{
    /** Whether a selection was present at the last change */
    private boolean m_lastVisible;
	
	/** The viewer notified of selection changes */
	private final DefaultDiffViewer viewer;

    /**
     * @param  e The change event fired by the caret
     */
    public void stateChanged(ChangeEvent e)
    {
        Caret caret = (Caret) e.getSource();
        // Dot and mark differ exactly when a non-empty range is selected.
        boolean visible = caret.getDot() != caret.getMark();

        // Only changes are forwarded, so the viewer fires one event per transition rather than one
        // per caret move.
        if (visible != m_lastVisible)
        {
            m_lastVisible = visible;
            viewer.setSelectionPresent(visible);
        }
    }


    /*
     * @param  diffViewer The underlying diff viewer widget
     */
    CaretSelectionListener(DefaultDiffViewer diffViewer)
    {
    	this.viewer = diffViewer;
		initialize(diffViewer);
        m_lastVisible = false;
    }

    private final void initialize(DefaultDiffViewer diffViewer)
    {
    }

}
