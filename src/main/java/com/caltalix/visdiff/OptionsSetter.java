/*
 * Shows a tabbed options dialog for display, text colour and comparison settings, and keeps the
 * chosen values in a table keyed by the string constants. Callers build it with a resource bundle,
 * may seed values with putValue, show it, then read getStatus and getValue once it hides. Check
 * boxes and whitespace radio buttons write to the table as soon as they change, through
 * CheckAdapter and WhiteAdapter calling putValue. The tab size lives in m_tabSize while the user
 * types and is stored only when OK is pressed. Colour edits change m_colorVals in place, and after
 * putValue(TEXT_COLORS, array) that is the caller's own array.
 */
package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class OptionsSetter extends JDialog
    {
    /**
     * Values returned by getStatus; m_status starts at IDCANCEL and afterwards holds whatever the
     * last OK or Cancel press set.
     */
    public static final int IDCANCEL = 0;
    public static final int IDOK = 1;

    /**
     * Keys for getValue and putValue. The check-box keys also serve as the boxes' action commands,
     * which CheckAdapter reads back as the key to store under.
     */
    public static final String TAB_SIZE		= "TabSize";
    public static final String SHOW_LINE_NUMS	= "ShowLinesNums";
    public static final String DIFFS_ONLY	= "ShowDiffs";
    public static final String SHOW_TOOLBAR	= "ShowToolbar";
    public static final String SHOW_STATUSBAR	= "ShowStatusbar";
    public static final String IGNORE_CASE	= "IgnoreCase";
    public static final String IGNORE_EOL	= "IgnoreEOL";
    public static final String FONT		= "Font";
    public static final String WHITESPACE_TYPE	= "WhitespaceType";
    public static final String TEXT_COLORS	= "TextColors";

    /**
     * Initial tab size, and the size used whenever the tab field's text is empty or cannot be
     * parsed.
     */
    private static final int DEFAULT_TAB_SIZE	= 8;

    private ResourceBundle m_resources	= null;

    private JTabbedPane m_tabbedPane	= null;

    private int m_status			= IDCANCEL;
    /**
     * Holds only the values putValue accepted after its type and range checks; getValue returns
     * null for any key never stored.
     */
    private Hashtable m_dataValues;

    private ButtonModel m_showLinesModel	= null;
    private ButtonModel m_showDiffOnlyModel	= null;
    private ButtonModel m_showToolbarModel	= null;
    private ButtonModel m_showStatusbarModel	= null;
    private ButtonModel m_showIgnoreCaseModel	= null;
    private ButtonModel m_showIgnoreEOLModel	= null;

    /**
     * Index of the whitespace radio button selected when the compare panel is built; 0 selects the
     * first button.
     */
    private int m_whitespaceValue		= 0;
    /**
     * One model per whitespace option, in label order, so an index stored under WHITESPACE_TYPE
     * selects m_whitespaceModels[index].
     */
    private ButtonModel m_whitespaceModels[]	= null;

    /**
     * Reparsed from m_tabDocument on every edit, but copied into the table only when OK is
     * pressed.
     */
    private int m_tabSize			= DEFAULT_TAB_SIZE;
    private JTextField m_tabEntry		= null;
    PlainDocument m_tabDocument;

    /**
     * Row of m_colorVals that the list selects and the sample field shows; it stays 0 until a row
     * is picked.
     */
    private int m_hotColor			= 0;
    /**
     * Rows follow the colour list order (match, replace, insert, delete); column 0 is the
     * foreground, column 1 the background. The colour picker changes only column 0.
     */
    private Color m_colorVals[][]		=
        {
	new Color[] { new Color(0x00, 0x00, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0x00, 0x00, 0xFF), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0x00, 0x80, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0xFF, 0x00, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	};
    /**
     * The defaults button copies these element by element into m_colorVals; the Color objects are
     * shared rather than copied, and a Color cannot be changed after construction.
     */
    private Color m_defaultColorVals[][]	=
        {
	new Color[] { new Color(0x00, 0x00, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0x00, 0x00, 0xFF), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0x00, 0x80, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	new Color[] { new Color(0xFF, 0x00, 0x00), new Color(0xFF, 0xFF, 0xFF) },
	};
    private JTextField m_sampleArea		= null;
    private ListSelectionModel m_listSelModel	= null;

    /**
     * Returns the stored object unconverted, so callers cast it to Boolean, Integer or Color[][]
     * according to the key.
     */
    public Object getValue ( String key )
        {
	Object result	= null;

	if ( null != m_dataValues )
	    {
	    result	= m_dataValues.get ( key );
	    }

	return result;
        }

    /**
     * Stores value under key and moves the matching control to show it, but only when the value
     * has the type and range that key expects. Anything else, including keys with no branch such
     * as FONT, is ignored without notice. Example: putValue(TAB_SIZE, 4) stores 4 and sets the
     * field text to "4", while putValue(TAB_SIZE, 0) changes nothing.
     */
    public void putValue ( String key, Object value )
        {
	if ( key.equals ( SHOW_LINE_NUMS ) )
	    {
	    putBooleanValue ( key, m_showLinesModel, value );
	    }
	else if ( key.equals ( DIFFS_ONLY ) )
	    {
	    putBooleanValue ( key, m_showDiffOnlyModel, value );
	    }
	else if ( key.equals ( SHOW_TOOLBAR ) )
	    {
	    putBooleanValue ( key, m_showToolbarModel, value );
	    }
	else if ( key.equals ( SHOW_STATUSBAR ) )
	    {
	    putBooleanValue ( key, m_showStatusbarModel, value );
	    }
	else if ( key.equals ( IGNORE_CASE ) )
	    {
	    putBooleanValue ( key, m_showIgnoreCaseModel, value );
	    }
	else if ( key.equals ( IGNORE_EOL ) )
	    {
	    putBooleanValue ( key, m_showIgnoreEOLModel, value );
	    }
	else if ( key.equals ( WHITESPACE_TYPE ) )
	    {
	    if ( ( value instanceof Integer ) )
		{
		Integer intObject	= (Integer) value;
		int intValue		= intObject.intValue();

		// Indexes of 4 or more are dropped, since there are four options. The value is stored
		// before the button is selected; setSelected on the model fires item events, not actions,
		// so WhiteAdapter does not run and store it a second time.
		if ( intValue < m_whitespaceModels.length )
		    {
		    putPrivateValue ( key, value );
		    m_whitespaceModels[ intValue ].setSelected ( true );
		    }
		}
	    }
	else if ( key.equals ( TAB_SIZE ) )
	    {
	    if ( ( value instanceof Integer ) )
		{
		Integer intObject	= (Integer) value;
		int intValue		= intObject.intValue();

		// Zero is rejected, so when OK passes a tab field left at "0", the previously stored size
		// stays in the table.
		if ( intValue > 0 )
		    {
		    putPrivateValue ( key, value );
		    setTabSizeOption ( intValue );
		    }
		}
	    }
	else if ( key.equals ( TEXT_COLORS ) )
	    {
	    // Keeps the caller's array itself, so later colour picks and defaults write into it and
	    // getValue(TEXT_COLORS) returns it with those edits. The list and sample use rows 0 to 3
	    // and columns 0 and 1, so the array needs that shape.
	    if ( value instanceof Color[][] )
		{
		m_colorVals	= (Color[][]) value;
		putPrivateValue ( key, value );
		}
	    }
	return;
        }

    /**
     * Stores a Boolean and syncs the check box. When the change comes from a click, the model
     * already matches and nothing more happens. When it comes from a caller, setSelected fires an
     * item event, CheckAdapter calls putValue again, and that second pass finds the model equal
     * and stops.
     */
    private void putBooleanValue ( String key, ButtonModel model, Object value )
        {
	if ( ( value instanceof Boolean ) )
	    {
	    boolean booleanValue	= ( (Boolean) value ).booleanValue();

	    putPrivateValue ( key, value );
	    if ( model.isSelected() != booleanValue )
		{
		model.setSelected ( booleanValue );
		}
	    }
        }

    private void putPrivateValue ( String key, Object value )
        {
	m_dataValues.put ( key, value );
        }

    /**
     * Keeps m_tabSize and the text field in step. The null check covers calls made before
     * makeDisplayPanel has created the field. Setting the text also runs the document listener,
     * which parses the same number back into m_tabSize.
     */
    private void setTabSizeOption ( int value )
        {
	m_tabSize	= value;

	if ( null != m_tabEntry )
	    {
	    m_tabEntry.setText ( Integer.toString ( value ) );
	    }
        }

    /**
     * IDOK only after the OK button was last pressed; IDCANCEL after Cancel or when no button was
     * pressed.
     */
    public int  getStatus()
        {
	return m_status;
        }

    /**
     * Shared by the check boxes. It is registered on the button models, so the event source is a
     * ButtonModel, and the action command set through the button is read from that model as the
     * option key.
     */
    private class CheckAdapter implements ItemListener
        {
	public void itemStateChanged ( ItemEvent aItemEvent )
	    {
	    ButtonModel tmpModel	= (ButtonModel) aItemEvent.getSource();
	    int state			= aItemEvent.getStateChange();

	    if ( state == ItemEvent.SELECTED )
		{
		putValue ( tmpModel.getActionCommand(), new Boolean ( true ) );
		}
	    else if ( state == ItemEvent.DESELECTED )
		{
		putValue ( tmpModel.getActionCommand(), new Boolean ( false ) );
		}
	    return;
	    }
        }
    /**
     * Bound to one whitespace radio button; a press stores that button's fixed index under m_key
     * through the parent's putValue.
     */
    private class WhiteAdapter implements ActionListener
        {
	private OptionsSetter m_parent	= null;
	private String m_key	= null;
	private int m_value	= -1;

	WhiteAdapter ( OptionsSetter aParent, String aKey, int value )
	    {
	    m_parent	= aParent;
	    m_key	= aKey;
	    m_value	= value;
	    }
	public void actionPerformed ( ActionEvent aActionEvent )
	    {
	    m_parent.putValue ( m_key, new Integer ( m_value ) );
	    }
        }

    /**
     * Handles OK and Cancel for the dialog it is given. OK stores the tab size first, then hides
     * the dialog. Cancel only records the status, so check-box and radio-button changes already
     * written to the table stay there.
     */
    private class ButtonListener implements ActionListener
        {
	private Component m_parent	= null;

	ButtonListener ( Component aParent )
	    {
	    m_parent	= aParent;
	    }

	public void actionPerformed ( ActionEvent aActionEvent )
	    {
	    String actionCommand	= aActionEvent.getActionCommand();

	    if ( actionCommand.equals ( "OK" ) )
		{
		putValue ( TAB_SIZE, new Integer ( m_tabSize ) );
		m_status	= IDOK;
		// When the dialog is modal, hiding it returns control to the code that showed it, which
		// can then read getStatus and getValue.
		m_parent.setVisible ( false );
		}
	    else if ( actionCommand.equals ( "CANCEL" ) )
		{
		m_status	= IDCANCEL;
		m_parent.setVisible ( false );
		}
	    return;
	    }
        }

    /**
     * Builds the compare tab: the IGNORE_CASE and IGNORE_EOL check boxes on the left, and a titled
     * group of four mutually exclusive whitespace radio buttons on the right. Each model is kept
     * in a field so putValue can select it later.
     */
    private JComponent makeComparePanel ( )
        {
	JPanel panel	= new JPanel();

	panel.setLayout ( new BoxLayout ( panel, BoxLayout.X_AXIS ) );
	panel.setAlignmentX ( JPanel.CENTER_ALIGNMENT );

	/************************************************************************************/
	/* Options for comparing							    */
	/************************************************************************************/
	CheckAdapter listener	= new CheckAdapter();
	JPanel tmpPanel		= new JPanel();
	tmpPanel.setLayout ( new BoxLayout ( tmpPanel, BoxLayout.Y_AXIS ) );
	tmpPanel.setAlignmentY ( JPanel.CENTER_ALIGNMENT );
	String label;

	label		= getCommonResources().getString ( "OPT_COMP_CASE" );
	JCheckBox tmpCheck	= new JCheckBox ( label, false );
	// The action command becomes the key CheckAdapter stores under, so it must match a branch in
	// putValue.
	tmpCheck.setActionCommand ( IGNORE_CASE );
	m_showIgnoreCaseModel	= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpPanel.add ( tmpCheck );

	label	= getCommonResources().getString ( "OPT_COMP_EOL" );
	tmpCheck	= new JCheckBox ( label, false );
	tmpCheck.setActionCommand ( IGNORE_EOL );
	m_showIgnoreEOLModel	= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpPanel.add ( tmpCheck );

	ButtonGroup group	= new ButtonGroup();
	JPanel tmpPanel2	= new JPanel();
	tmpPanel2.setLayout ( new BoxLayout ( tmpPanel2, BoxLayout.Y_AXIS ) );
	tmpPanel2.setBorder ( new TitledBorder 
	                          ( getCommonResources().getString ( "OPT_COMP_WHITESPACE" ) ) );
	String[] labelStrings	=
	    {
	    getCommonResources().getString ( "OPT_COMP_WS_NONE" ),
	    getCommonResources().getString ( "OPT_COMP_WS_PVCS" ),
	    getCommonResources().getString ( "OPT_COMP_WS_VSS" ),
	    getCommonResources().getString ( "OPT_COMP_WS_DIFF_B" ),
	    };
	// A button's array position is the integer stored under WHITESPACE_TYPE, so reordering the
	// labels changes what stored values mean.
	m_whitespaceModels	= new ButtonModel[ labelStrings.length ];
	for ( int index = 0; index < labelStrings.length; index++ )
	    {
	    JRadioButton btn		= new JRadioButton ( labelStrings[index], false );
	    m_whitespaceModels[index]	= btn.getModel();
	    if ( index == m_whitespaceValue ) 
		{
		btn.setSelected ( true );
		}
	    // Each button gets its own adapter holding its index, while the ButtonGroup keeps only one
	    // button selected at a time.
	    btn.addActionListener ( new OptionsSetter.WhiteAdapter 
	                                     ( this, WHITESPACE_TYPE, index ) );
	    group.add ( btn );
	    tmpPanel2.add ( btn );
	    }
	tmpPanel2.setAlignmentY ( JPanel.CENTER_ALIGNMENT );

	panel.add ( tmpPanel );
	panel.add ( tmpPanel2 );
	return panel;
        }

    /**
     * Builds the colours tab: a single-select list of the four text categories, a read-only sample
     * field showing the selected row's colours, and buttons to pick a new foreground or restore
     * the defaults.
     */
    private JComponent makeColorsPanel ( )
        {
	JPanel panel	= new JPanel ( false );
	panel.setLayout ( new BoxLayout ( panel, BoxLayout.X_AXIS ) );
	panel.setAlignmentY ( JPanel.CENTER_ALIGNMENT );
	panel.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );

	/************************************************************************************/
	/* Options for Text colors							    */
	/************************************************************************************/
	JPanel tmpPanel	= new JPanel ( false );
	tmpPanel.setLayout ( new BoxLayout ( tmpPanel, BoxLayout.Y_AXIS ) );
	tmpPanel.setAlignmentY ( JPanel.TOP_ALIGNMENT );
	tmpPanel.setAlignmentX ( JPanel.LEFT_ALIGNMENT );
	tmpPanel.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );
	JComponent tmpLabel	= new JLabel 
	                   ( getCommonResources().getString ( "OPT_COLOR_LABEL" ) );
	tmpLabel.setAlignmentX ( JLabel.RIGHT_ALIGNMENT );
	tmpPanel.add ( tmpLabel );

	String sampleText	= getCommonResources().getString ( "OPT_COLOR_SAMPLE" );
	String[] labelStrings	=
	    {
	    getCommonResources().getString ( "OPT_COLOR_TYPE_MATCH" ),
	    getCommonResources().getString ( "OPT_COLOR_TYPE_REPLACE" ),
	    getCommonResources().getString ( "OPT_COLOR_TYPE_INSERT" ),
	    getCommonResources().getString ( "OPT_COLOR_TYPE_DELETE" ),
	    };
	JList colorList 	= new JList ( labelStrings );
	m_listSelModel		= colorList.getSelectionModel();
	m_listSelModel.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
	m_listSelModel.addListSelectionListener
	    ( new ListSelectionListener()
		    {
		    public void valueChanged ( ListSelectionEvent e ) 
			{
			ListSelectionModel lsm	= (ListSelectionModel) e.getSource();
			// An empty selection leaves the sample as it was. Under single selection the minimum
			// index is the one selected row.
			if ( lsm.isSelectionEmpty() )
			    {
			    }
			else
			    {
			    int minIndex	= lsm.getMinSelectionIndex();
			    m_hotColor	= minIndex;
			    m_sampleArea.setForeground ( m_colorVals[ m_hotColor ][ 0 ] );
			    m_sampleArea.setBackground ( m_colorVals[ m_hotColor ][ 1 ] );
			    // Hiding, invalidating and showing the field again refreshes it with the new
			    // colours; the same sequence recurs after each colour change below.
			    m_sampleArea.setVisible ( false );
			    m_sampleArea.invalidate();
			    m_sampleArea.setVisible ( true );
			    }
			}
		    } );
	colorList.setAlignmentX ( JList.CENTER_ALIGNMENT );
	tmpPanel.add ( colorList );

	m_sampleArea			= new JTextField ( sampleText );
	m_sampleArea.setHorizontalAlignment ( JTextField.CENTER );
	m_sampleArea.setAlignmentX ( JTextField.CENTER_ALIGNMENT );
	m_sampleArea.setEditable ( false );
	// Shows row 0's colours, black on white, until a row is chosen.
	m_sampleArea.setForeground ( m_colorVals[ m_hotColor ][ 0 ] );
	m_sampleArea.setBackground ( m_colorVals[ m_hotColor ][ 1 ] );
	tmpPanel.add ( m_sampleArea );

	JPanel tmpPanel2	= new JPanel ( false );
	tmpPanel2.setLayout ( new BoxLayout ( tmpPanel2, BoxLayout.Y_AXIS ) );
	tmpPanel2.setAlignmentY ( JPanel.TOP_ALIGNMENT );
	tmpPanel2.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );
	JButton pickButton	= new JButton 
	                      ( getCommonResources().getString ( "OPT_COLOR_SELECT" ) );

	pickButton.addActionListener
	    ( new ActionListener()
	            {
		    public void actionPerformed ( ActionEvent e )
			{
			// The chooser opens on the current foreground and returns null when dismissed without
			// a choice, leaving the colour as it was.
			Color newColor	= m_colorVals[ m_hotColor ][ 0 ];

			newColor	= JColorChooser.showDialog
			            ( null, getCommonResources().getString 
				                 ( "OPT_COLOR_PICKER_TITLE" ), newColor );
			if ( null != newColor )
			    {
			    m_colorVals[ m_hotColor ][ 0 ]	= newColor;
			    m_sampleArea.setForeground ( m_colorVals[ m_hotColor ][ 0 ] );
			    m_sampleArea.setBackground ( m_colorVals[ m_hotColor ][ 1 ] );
			    m_sampleArea.setVisible ( false );
			    m_sampleArea.invalidate();
			    m_sampleArea.setVisible ( true );
			    }
			}
		    } );
	tmpPanel2.add ( pickButton );

	JButton defButton	= new JButton 
	                          ( getCommonResources().getString ( "OPT_COLOR_DEFAULTS" ) );
	defButton.addActionListener
	    ( new ActionListener()
		    {
		    public void actionPerformed ( ActionEvent e )
			{
			// Restores every row and column from the defaults; the sample is refreshed after each
			// of the eight copies, ending on the selected row's default colours.
			for ( int index = 0; index < m_defaultColorVals.length; index++ )
			    {
			    for ( int inIndex = 0; 
			          inIndex < m_defaultColorVals[ index ].length; 
				  inIndex++ )
				{
				m_colorVals[ index ][ inIndex ]	= 
				    m_defaultColorVals[ index ][ inIndex ];
				m_sampleArea.setForeground ( m_colorVals[ m_hotColor ][ 0 ] );
				m_sampleArea.setBackground ( m_colorVals[ m_hotColor ][ 1 ] );
				m_sampleArea.setVisible ( false );
				m_sampleArea.invalidate();
				m_sampleArea.setVisible ( true );
				}
			    }
			}
		    } );
	tmpPanel2.add ( defButton );

	panel.add ( tmpPanel );
	panel.add ( tmpPanel2 );
	return panel;
        }

    /**
     * Builds the display tab: a digit-only tab-size field and four check boxes that start
     * selected. Their listener is added after the initial selection, so no event fires and none of
     * these keys reach the table until clicked or set with putValue.
     */
    private JComponent makeDisplayPanel ( )
        {
	JPanel panel	= new JPanel ( false );
	panel.setLayout ( new BoxLayout ( panel, BoxLayout.X_AXIS ) );
	panel.setAlignmentY ( JPanel.CENTER_ALIGNMENT );
	panel.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );

	/************************************************************************************/
	/* Options for Display of all sorts						    */
	/************************************************************************************/
	CheckAdapter listener	= new CheckAdapter();
	JPanel tmpPanel		= new JPanel ( false );
	tmpPanel.setLayout ( new BoxLayout ( tmpPanel, BoxLayout.Y_AXIS ) );
	tmpPanel.setAlignmentY ( JPanel.TOP_ALIGNMENT );
	tmpPanel.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );

	JPanel tmpPanel0	= new JPanel();
	tmpPanel0.setLayout ( new BoxLayout ( tmpPanel0, BoxLayout.X_AXIS ) );
	tmpPanel0.setAlignmentX ( JPanel.LEFT_ALIGNMENT );
	tmpPanel0.add ( new JLabel 
	                    ( getCommonResources().getString ( "OPT_DISP_TAB_LABEL" ) ) );
	// Document that accepts only the digits of inserted text
	m_tabDocument	= new PlainDocument()
	    {
	    @Override
	    public void insertString(int offs, String str, AttributeSet a) 
	                throws BadLocationException 
		{
		if (str == null) 
		    {
		    return;
		    }
		// Keeps only the ASCII digits, in order: pasting "1a2" inserts "12", a minus sign is
		// dropped so the text never holds a negative number, and text with no digits inserts an
		// empty string.
		char[] digits = new char[str.length()];
		int j=0;
		for (int i = 0; i < str.length(); i++) 
		    {
		    char c = str.charAt(i);
		    if ( ( '0' <= c ) && ( c <= '9' ) )
			{
			digits[j++] = c;
			}
		    }
		super.insertString(offs, new String(digits, 0, j), a);
		}
	    };
	m_tabDocument.addDocumentListener 
	    ( new DocumentListener()
		    {
		    // Attribute changes leave the text unchanged, so there is nothing to reparse.
		    public void changedUpdate(DocumentEvent e)
			{
			}
		    // Parses the whole field after each insertion, not just the inserted part.
		    public void insertUpdate(DocumentEvent e)
			{
			Document adoc	= e.getDocument();

			try
			    {
			    // Integer.parseInt reads the digits as decimal, so a leading zero is ignored and "010"
			    // gives 10. Empty text and digit strings too
			    // large for an int also throw and give 8.
			    m_tabSize	= Integer.parseInt ( adoc.getText ( 0, adoc.getLength() ) );
			    }
			catch ( BadLocationException exc  )
			    {
			    m_tabSize	= DEFAULT_TAB_SIZE;
			    }
			catch ( NumberFormatException exc )
			    {
			    m_tabSize	= DEFAULT_TAB_SIZE;
			    }
			}
		    // Deleting everything leaves empty text and gives DEFAULT_TAB_SIZE. Because setText
		    // removes the old text before inserting the new, m_tabSize briefly passes through 8
		    // during setTabSizeOption.
		    public void removeUpdate(DocumentEvent e)
			{
			Document adoc	= e.getDocument();

			try
			    {
			    m_tabSize	= Integer.parseInt ( adoc.getText ( 0, adoc.getLength() ) );
			    }
			catch ( BadLocationException exc  )
			    {
			    m_tabSize	= DEFAULT_TAB_SIZE;
			    }
			catch ( NumberFormatException exc )
			    {
			    m_tabSize	= DEFAULT_TAB_SIZE;
			    }
			}
		    } );
	// The initial "8" is inserted through m_tabDocument, so the insert listener sets m_tabSize to
	// 8; the 2 is the width in columns.
	m_tabEntry	= new JTextField ( m_tabDocument, "8", 2 );

	tmpPanel0.add ( m_tabEntry );
	tmpPanel.add ( tmpPanel0 );

	// Created already selected, before the item listener is added, so no event fires here.
	JCheckBox tmpCheck	= new JCheckBox
	                          ( getCommonResources().getString ( "OPT_DISP_LINE_NUMBERS" ), 
				    true );
	tmpCheck.setActionCommand ( SHOW_LINE_NUMS );
	m_showLinesModel	= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpCheck.setAlignmentX ( JCheckBox.LEFT_ALIGNMENT );
	tmpPanel.add ( tmpCheck );

	tmpCheck	= new JCheckBox
	                          ( getCommonResources().getString ( "OPT_DISP_DIFFS_ONLY" ), 
				    true );
	tmpCheck.setActionCommand ( DIFFS_ONLY );
	m_showDiffOnlyModel		= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpCheck.setAlignmentX ( JCheckBox.LEFT_ALIGNMENT );
	tmpPanel.add ( tmpCheck );

	JPanel tmpPanel2		= new JPanel ( false );
	tmpPanel2.setLayout ( new BoxLayout ( tmpPanel2, BoxLayout.Y_AXIS ) );
	tmpPanel2.setAlignmentY ( JPanel.TOP_ALIGNMENT );
	tmpPanel2.setBorder ( new EmptyBorder ( 5, 5, 5, 5 ) );

	tmpCheck		= new JCheckBox
	                          ( getCommonResources().getString ( "OPT_DISP_SHOW_TOOLBAR" ), 
				    true );
	tmpCheck.setActionCommand ( SHOW_TOOLBAR );
	m_showToolbarModel		= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpPanel2.add ( tmpCheck );
	
	tmpCheck		= new JCheckBox
	                          ( getCommonResources().getString ( "OPT_DISP_SHOW_STATUSBAR" ), 
				    true );
	tmpCheck.setActionCommand ( SHOW_STATUSBAR );
	m_showStatusbarModel		= tmpCheck.getModel();
	tmpCheck.getModel().addItemListener ( listener );
	tmpPanel2.add ( tmpCheck );

	panel.add ( tmpPanel );
	panel.add ( tmpPanel2 );
	return panel;
        }

    /**
     * Returns the bundle even when it is null, after printing a notice; every label lookup in the
     * panels goes through here.
     */
    private ResourceBundle getCommonResources()
        {
	if ( null == m_resources )
	    {
	    System.out.println ( "*********************** no resources ********" );
	    }
	return m_resources;
        }

    private void setCommonResources ( ResourceBundle bundles )
        {
	m_resources	= bundles;
	return;
        }

    /**
     * resBundles must not be null, since the title lookup dereferences it directly. Tabs are added
     * in the order display, colours, compare, and each panel builder fills the model fields that
     * putValue relies on.
     */
    OptionsSetter ( Frame aOwner, boolean aModal, ResourceBundle  resBundles )
        {
	super ( aOwner, aModal );

	setCommonResources  ( resBundles );

	setTitle	( resBundles.getString ( "OPT_Title" ) );
	m_dataValues	= new java.util.Hashtable();

	Container dlgContent	= getContentPane();
	dlgContent.setLayout ( new BorderLayout() );

	m_tabbedPane	= new JTabbedPane();
	Icon icon	= null;
	Component mainPanel = null;
	ButtonListener btnListener	= new ButtonListener ( this );

	String title	= resBundles.getString ( "OPT_TAB_DISPLAY" );
	String tip	= resBundles.getString ( "OPT_TAB_DISPLAY_DES" );
	mainPanel	= makeDisplayPanel();
	m_tabbedPane.addTab ( title, icon, mainPanel, tip );

	// Selects the display tab, the only one added so far.
	m_tabbedPane.setSelectedIndex(0);

	title		= resBundles.getString ( "OPT_TAB_COLOR" );
	tip		= resBundles.getString ( "OPT_TAB_COLOR_DES" );
	mainPanel	= makeColorsPanel();
	m_tabbedPane.addTab ( title, icon, mainPanel, tip );

	title		= resBundles.getString ( "OPT_TAB_COMPARE" );
	tip		= resBundles.getString ( "OPT_TAB_COMPARE_DES" );
	mainPanel	= makeComparePanel();
	m_tabbedPane.addTab ( title, icon, mainPanel, tip );

	dlgContent.add ( m_tabbedPane, BorderLayout.CENTER );

	JPanel btnPanel	= new JPanel ( new FlowLayout ( FlowLayout.RIGHT ) );

	String label	= resBundles.getString ( "BTN_IDOK" );
	JButton tmpBtn	= new JButton ( label );
	tmpBtn.setActionCommand ( "OK" );
	tmpBtn.addActionListener ( btnListener );
	btnPanel.add ( tmpBtn );
	// Pressing Enter in the dialog triggers OK, which also stores the tab size.
	getRootPane().setDefaultButton ( tmpBtn );

	label		= resBundles.getString ( "BTN_IDCANCEL" );
	tmpBtn		= new JButton ( label );
	tmpBtn.setActionCommand ( "CANCEL" );
	tmpBtn.addActionListener ( btnListener );
	btnPanel.add ( tmpBtn );

	dlgContent.add ( btnPanel, BorderLayout.SOUTH );

        }
    }
