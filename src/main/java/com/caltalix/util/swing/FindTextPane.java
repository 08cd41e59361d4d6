package com.caltalix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 *  A collection of swing components used for finding text in an
 *  editor or viewer.  Includes a edit field, a find/cancel button
 *  pair, a match case checkbox, and the ability to indicate a find
 *  direction.
 *
 *  <P>Bugs: no facilities to support regular expressions.
 *
 *  <P><B>Usage notes</B>:
 *
 *  The FindTextPane works in many scenarios, but is really only
 *  useful for the most simple cases.  When adding the pane to a
 *  container there are no constraints that prevent the component from
 *  being stretched, though it will not respond badly if you add it
 *  that way.
 *
 *  The pane provides no facilities directly for finding text.  You
 *  will need to manage that work.  The panel provides a way to tell
 *  how to place the find text, whether or not to set match case, and
 *  what direction to search - all through the appropriate accessors.
 *
 *  Be sure to handle the <TT>FIND_SELECTION</TT> and
 *  <TT>CANCEL_SELECTION</TT> interface actions.
 *
 */
public class FindTextPane extends JComponent {

    /**
     * Action commands carried by the events from fireActionPerformed; listeners tell find from
     * cancel by comparing against these.
     */
    public static final String CANCEL_SELECTION = "CancelSelection";
    public static final String FIND_SELECTION = "FindSelection";

    /**
     * These are the only two values getFindDirection ever returns.
     */
    public static final int FIND_DIRECTION_UP = 1;
    public static final int FIND_DIRECTION_DOWN = 0;

    private JDialog m_dialog = null;
    JTextField m_editField = null;
    private JCheckBox m_caseCheck = null;
    private JRadioButton m_directionUp = null;
    private JRadioButton m_directionDown = null;
    private JButton m_approveButton = null;
    private JButton m_cancelButton = null;

    private JLabel m_textEntryLabel = null;
    private JPanel m_lowerGroup = null;
    private JPanel m_directionButtons = null;

    /**
     * Starts false, so the constructor leaves the direction panel out of the layout until
     * setDirectionVisible(true) is called.
     */
    private boolean m_directionVisible = false;

    // instance data (preferences)
    private int m_textColumns = 5;
	private String m_approveButtonText = "Find Next";
	private String m_cancelButtontext = "Cancel";
	private String m_textEntryLabelText = "Find what:";
    private String m_searchText = "";

    private String m_directionLabel = "Direction";
    private String m_directionUpText = "Up";
    private String m_directionDownText = "Down";
    private String m_matchCase = "Match case";

    /**
     *  Creates a dialog containing this component.  Takes a component
     *  whose frame the dialog is attached to.
     */
    public JDialog createDialog (Component c, String s) {

        // The dialog is built once and cached; later calls return it and ignore both the component
        // and the title passed in.
        if (m_dialog != null) {
            return m_dialog;
        }

        // Null when c has no Frame ancestor; JDialog then uses a shared hidden owner frame.
        Frame frame = getFrameForComponent (c);
        JDialog d = new JDialog (frame) {
            // Focus is requested after the superclass call because a component can only take focus
            // once its window is showing.
            public void show () {
                super.show ();
                m_editField.requestFocus();
            }

            public void setVisible (boolean b) {
                super.setVisible (b);
                if (b) {
                    m_editField.requestFocus();
                }
            }
        };

            d.setTitle (s);
            // Adding this pane to the content pane moves it out of any container it was in before,
            // so the pane has one parent at a time.
            d.getContentPane().add (this);
            d.pack ();

            m_dialog = d;
            return (d);        
    }

    /**
     *  Gets the text in the seek text field.
     */
    public String getText () {
        // m_editField is still null while the constructor calls getText to seed the field, so the
        // cached m_searchText, initially empty, is returned then.
        if (m_editField != null) {
            m_searchText = m_editField.getText();
        }
        return (m_searchText);
    }

    /**
     *  Sets the text to show up in the seek text field.
     */
    public void setText (String text) {
        // The cache is updated first so getText stays consistent; setting the field text also
        // fires the document events that enable or disable the find button.
        m_searchText = text;
        m_editField.setText (m_searchText);
    }

    /**
     *  Gets the text entry field width preference in columns.
     */
    public int getTextColumns () {
        return (m_textColumns);
    }

    /**
     *  Sets the text entry field column width.
     */
    public void setTextColumns (int columns) {
        // Negative widths are refused here; zero is accepted.
        if (columns < 0) {
            throw new IllegalArgumentException ();
        }
        m_textColumns = columns;
        m_editField.setColumns (m_textColumns);
    }

    /**
     *  Gets the case matched checkbox state.  Returns <TT>true</TT>
     *  if the text finding mechinism should perform case matching.
     */
    public boolean isCaseMatched () {
        // Reports false if the checkbox has not been built.
        boolean caseMatched = false;

        if (m_caseCheck != null) {
            caseMatched = m_caseCheck.isSelected();
        }
        return (caseMatched);
    }

    /**
     *  Sets the case matched checkbox state.
     */
    public void setCaseMatched (boolean state) {
        if (m_caseCheck != null) {
            m_caseCheck.setSelected (state);
        }
    }

    /**
     *  Gets the find direction.  The method returns one of either
     *  <TT>FIND_DIRECTION_UP</TT> or <TT>FIND_DIRECTION_DOWN</TT>
     */
    public int getFindDirection () {
		int retmode = FIND_DIRECTION_DOWN;

        // The two buttons share a ButtonGroup and Down starts selected, so anything other than Up
        // selected reads as down.
        if (m_directionUp.isSelected()) {
            retmode = FIND_DIRECTION_UP;
        }
        return (retmode);
    }

    /**
     *  Currently ignored; the selected direction is left unchanged.
     */
    public void setFindDirection (int mode) {
    }

    /**
     *  Gets the Approve (find next) button text.
     */
    public String getApproveButtonText () {
        return (m_approveButtonText);
    }

    /**
     *  Sets the Approve (find next) button text.
     */
    public void setApproveButtonText (String text) {

        m_approveButtonText = text;
        if (m_approveButton != null) {
            m_approveButton.setText (m_approveButtonText);
        }
    }

    /**
     *  Gets the Cancel button text.
     */
    public String getCancelButtonText () {
        return (m_cancelButtontext);
    }

    /**
     *  Sets the Cancel button text.
     */
    public void setCancelButtonText (String text) {

        m_cancelButtontext = text;
        if (m_cancelButton != null) {
            m_cancelButton.setText (m_cancelButtontext);
        }
    }

    /**
     *  Gets the text entry field label text.
     */
    public String getTextEntryLabel () {
        return (m_textEntryLabelText);
    }

    /**
     *  Sets the text entry field label text.
     */
    public void setTextEntryLabel (String label) {

        m_textEntryLabelText = label;
        if (m_textEntryLabel != null) {
            m_textEntryLabel.setText(m_textEntryLabelText);
        }
    }

    /**
     *  Gets the direction pane label.
     */
    public String getDirectionLabel () {
        return (m_directionLabel);
    }

    /**
     *  Sets the direction pane label.
     */
    public void setDirectionLabel (String label) {

        m_directionLabel = label;
        // The title is changed in place on the existing border; if the border has been replaced by
        // something other than a TitledBorder, only the stored label changes.
        if (m_directionButtons != null) {

            Border b = m_directionButtons.getBorder();

            if (b instanceof TitledBorder) {
                TitledBorder tb = (TitledBorder) b;
                tb.setTitle(m_directionLabel);
            }
        }
    }

    /**
     *  Gets the text for the walk up radio button.
     */
    public String getDirectionUpText () {
        return (m_directionUpText);
    }

    /**
     *  Sets the text for the walk up radio button.
     */
    public void setDirectionUpText (String text) {

        m_directionUpText = text;
        if (m_directionUp != null) {
            m_directionUp.setText(m_directionUpText);
        }
    }

    /**
     *  Gets the text for the walk down radio button.
     */
    public String getDirectionDownText () {
        return (m_directionDownText);
    }

    /**
     *  Sets the text for the walk down radio button.
     */
    public void setDirectionDownText (String text) {

        m_directionDownText = text;
        if (m_directionDown != null) {
            m_directionDown.setText(m_directionDownText);
        }
    }

    /**
     *  Gets the text initiating a case match compare.
     */
    public String getMatchCaseText () {
        return (m_matchCase);
    }

    /**
     *  Sets the text initiating a case match compare.
     */
    public void setMatchCaseText (String text) {

        m_matchCase = text;
        if (m_caseCheck != null) {
            m_caseCheck.setText (m_matchCase);
        }
    }

    public boolean isDirectionVisible () {
        return m_directionVisible;
    }

    public void setDirectionVisible (boolean v) {

        // Acts only on a real change, so the panel is never added twice or removed when absent;
        // when shown it goes after the match case checkbox.
        boolean change = (v != m_directionVisible);

        if (change) {
            m_directionVisible = v;
            if (v) {
                m_lowerGroup.add (m_directionButtons);
            }
            else {
                m_lowerGroup.remove (m_directionButtons);
            }
        }
    }

    private void approveSelection () {

        fireActionPerformed(FIND_SELECTION);
    }

    private void cancelSelection () {

        // The dialog is hidden before listeners run, so they see it already closed; with no dialog
        // only the event is sent.
        if (m_dialog != null) {
              m_dialog.setVisible (false);
        }
        fireActionPerformed(CANCEL_SELECTION);
    }

    public void addActionListener (ActionListener l) {
        // The ActionListener class is looked up once and cached; add, remove and fire must all use
        // the same key for entries to match.
        listenerList.add (actionListenerClass != null ? actionListenerClass
                                : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove (actionListenerClass != null ? actionListenerClass
                                     : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }

    protected void fireActionPerformed (String event_id) {
        // The list holds pairs of listener class and listener, so i steps by two from the last
        // pair and the listener added last is told first. With two listeners the array has four
        // slots and i visits 2, then 0.
        Object listeners[] = listenerList.getListenerList();
        int i = listeners.length - 2;
        ActionEvent e = null;

        while (i >= 0) {

            if (listeners[i] == (actionListenerClass != null ? actionListenerClass
                                : (actionListenerClass = classForName("java.awt.event.ActionListener")))) {

                // One event is built lazily and shared by all listeners; none is built when no
                // listener is registered.
                if (e == null) {
                    e = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, event_id);
                }
                ((ActionListener)listeners[i + 1]).actionPerformed(e);
            }
            i -= 2;
        }
    }

    /**
     * Filled on first use by classForName and reused afterwards.
     */
    private static Class actionListenerClass;

    /**
     *  Returns the containing Frame for this component.
     */
    public static Frame getFrameForComponent (Component c) {
        // Walks up the parent chain; returns null for a null component or one with no Frame above
        // it.
        Frame f = null;
		
        if (c != null) {

            if (c instanceof Frame) {
                f = (Frame) c;
            }
            else {
                f = getFrameForComponent (c.getParent());
            }
        }
        return (f);
    }

    /**
     *  General utility to make all the buttons the same size.
     *  Typically you should pass all the buttons in a dialog as an
     *  array.
     */
    private static void makeSameSize(JComponent[] components) {

        // The first component seeds the maxima, so an empty array must return before it is read.
        if (components.length == 0) {
            return;
        }

        // Find max preferred size
        int maxPreferredSize = components[0].getPreferredSize().width;
        int maxPreferredSizeHeight = components[0].getPreferredSize().height;

        int maxMaximumSize = components[0].getMaximumSize().width;
        int maxMaximumSizeHeight = components[0].getMaximumSize().height;

        int maxMinimumSize = components[0].getMinimumSize().width;
        int maxMinimumSizeHeight = components[0].getMinimumSize().height;

        // Preferred, maximum and minimum sizes are each maximized separately, width and height
        // apart. With preferred sizes 80x25 and 65x27, every component gets 80x27.
        for (int i = 0; i < components.length; i++) {
            Dimension d = components[i].getPreferredSize();

            if (d.width > maxPreferredSize) {
                maxPreferredSize = d.width;
            }
            if (d.height > maxPreferredSizeHeight) {
                maxPreferredSizeHeight = d.height;
            }

            d = components[i].getMaximumSize();
            if (d.width > maxMaximumSize) {
                maxMaximumSize = d.width;
            }
            if (d.height > maxMaximumSizeHeight) {
                maxMaximumSizeHeight = d.height;
            }

            d = components[i].getMinimumSize();
            if (d.width > maxMinimumSize) {
                maxMinimumSize = d.width;
            }
            if (d.height > maxMinimumSizeHeight) {
                maxMinimumSizeHeight = d.height;
            }

        }

        Dimension preferredSize = new Dimension (maxPreferredSize, maxPreferredSizeHeight);
        Dimension maximumSize = new Dimension (maxMaximumSize, maxMaximumSizeHeight);
        Dimension minimumSize = new Dimension (maxMinimumSize, maxMinimumSizeHeight);

        // Sizes are fixed from what the components report now; later changes to the button texts
        // do not re-run this.
        for (int i = 0; i < components.length; i++) {
            components[i].setPreferredSize(preferredSize);
            components[i].setMinimumSize(minimumSize);
            components[i].setMaximumSize(maximumSize);
        }
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an unchecked error, so callers need no try
            // block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     *  Creates an empty component without a dialog.  Construct a
     *  simple container dialog to hold the components if this
     *  component is desired.  Alternately embed the component in
     *  some other user interface element.
     */
    public FindTextPane () {
        JPanel entryGroup = null;
        // Entry field and options sit in the CENTER, and the find and cancel buttons are stacked
        // to the EAST.
        setLayout (new BorderLayout ());

        JPanel controlGroup = new JPanel ();
        controlGroup.setLayout (new BoxLayout (controlGroup, BoxLayout.Y_AXIS));
        controlGroup.setBorder (
			new javax.swing.border.EmptyBorder(10, 10, 10, 10));

        entryGroup = new JPanel ();
        entryGroup.setLayout (new BoxLayout (entryGroup, BoxLayout.X_AXIS));

        m_textEntryLabel = new JLabel (getTextEntryLabel ());
        // Together with setLabelFor below, the mnemonic moves focus to the edit field.
        m_textEntryLabel.setDisplayedMnemonic ('n');

        entryGroup.add (m_textEntryLabel);
        // getText returns the cached text here because m_editField is not yet assigned.
        m_editField = new JTextField (getText (), getTextColumns ());

        m_textEntryLabel.setLabelFor (m_editField);
        entryGroup.add (m_editField);

        javax.swing.text.Document doc = m_editField.getDocument ();

        // enable the find button only while there is text to search for
        doc.addDocumentListener (
            new DocumentListener () {

            public void insertUpdate (final DocumentEvent e) {
                checkEnable (e);
            }

            public void removeUpdate (final DocumentEvent e) {
                checkEnable (e);
            }

            public void changedUpdate (final DocumentEvent e) {
                checkEnable (e);
            }

            private void checkEnable (DocumentEvent e) {
                Document d = e.getDocument ();
                int length = d.getLength ();

                // The button is created further down; no document edit happens in this constructor
                // after the listener is added, so the button exists whenever this runs.
                m_approveButton.setEnabled ((length > 0));
            }
        });

        ButtonGroup group = new ButtonGroup ();

        m_directionButtons = new JPanel ();
        m_directionButtons.setBorder (new TitledBorder(getDirectionLabel()));
        m_directionUp = new JRadioButton (getDirectionUpText());
        m_directionUp.setMnemonic ('U');
        m_directionButtons.add (m_directionUp);
        group.add (m_directionUp);
        m_directionDown = new JRadioButton (getDirectionDownText());
        m_directionDown.setMnemonic ('D');
        m_directionButtons.add (m_directionDown);
        group.add (m_directionDown);
        // Down is the initial direction, matching the default of getFindDirection.
        m_directionDown.setSelected (true);

        m_lowerGroup = new JPanel ();
        m_lowerGroup.setLayout (new BoxLayout (m_lowerGroup, BoxLayout.X_AXIS));
        m_caseCheck = new JCheckBox (getMatchCaseText());
        m_caseCheck.setMnemonic ('c');
        m_lowerGroup.add (m_caseCheck);

        // Always false at this point because the flag starts false; setDirectionVisible adds the
        // panel later.
        if (isDirectionVisible()) {
            m_lowerGroup.add (m_directionButtons);
        }

        controlGroup.add(entryGroup);
        controlGroup.add(m_lowerGroup);

        JPanel buttons = new JPanel ();
        buttons.setLayout (new BoxLayout (buttons, BoxLayout.Y_AXIS));

        buttons.setBorder (new EmptyBorder (10, 10, 10, 10));

        m_approveButton = new JButton (getApproveButtonText ());
        m_approveButton.setMnemonic ('F');
        m_approveButton.addActionListener (
            new ActionListener () {
                public void actionPerformed (ActionEvent ae) {
                        approveSelection ();
                }
            });
        // Starts disabled because the field starts empty; the document listener enables it once
        // text is typed or set.
        m_approveButton.setEnabled (false);
        buttons.add (m_approveButton);

        m_cancelButton = new JButton(getCancelButtonText ());
        m_cancelButton.addActionListener (
            new ActionListener () {
                public void actionPerformed (ActionEvent ae) {
                        cancelSelection ();
                }
            });
        buttons.add (m_cancelButton);

        // Runs after both captions are set, so the wider caption decides the shared size.
        FindTextPane.makeSameSize (
            new JComponent[]
                { m_cancelButton, m_approveButton });

        add (controlGroup, BorderLayout.CENTER);
        add (buttons, BorderLayout.EAST);
    }
}
