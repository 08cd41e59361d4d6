package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
*
* This is a dialog for selecting the encoding of the diff text - it is just
* a list of all the encodings which the user can use on their VM.
** 
*/
class FileEncodingPane extends JComponent {

	private String [] m_validEncodings = null;
	/**
	 * Preselected encoding. If it is not in the valid list, no row is selected.
	 */
	private String m_initialEncoding = "8859_1";
	private String m_encoding = m_initialEncoding;

	private JList m_encList = null;
	private ListSelectionModel m_listSelModel;
	private JScrollPane m_scroller = null;
	private String m_labelText = "Select an encoding :";
	private String m_defaultDisplayFormat = "(System default:{0})";
	private String m_approveButtonText = "OK";
	private String m_cancelButtontext = "Cancel";
	
	/**
	* Method for setting the inital encoding
	*/
	public void setEncoding(String initial)
	{
		m_initialEncoding = initial;
		m_encoding = initial;
		setInitialSelection();
	}

	/**
	* Method for getting the currently selected encoding
	*/
	public String getEncoding() { return m_encoding; };
	
	/**
	* Gets the dialog's approve button label
	*/
	public String getApproveButtonText() { return m_approveButtonText; }

	/**
	* Sets the dialog's approve button label
	*/
	public void setApproveButtonText(String btnLabel)
	{
		m_approveButtonText = btnLabel;
	}
	
	/**
	* Gets the dialog's cancel button label
	*/
	public String getCancelButtonText() { return m_cancelButtontext; }

	/**
	* Sets the dialog's cancel button label
	*/
	public void setCancelButtonText(String btnLabel)
	{
		m_cancelButtontext = btnLabel;
	}
	
	/**
	* Gets the description label.
	*/
	public String getLabelText()
	{
		return m_labelText;
	}
	
	/**
	* Sets the description label.
	*/
	public void setLabelText(String labelText)
	{
		m_labelText = labelText;
	}
	
	public String getFormatDefaultString()
	{
	    return m_defaultDisplayFormat;
	}
	
	public void setFormatDefaultString(String formatter)
	{
	    m_defaultDisplayFormat = formatter;
	}
	
	/**
	* Creates the dialog box that this component resides in, and returns
	* it.  If the parent is null, the screen is used.  The title is given
	*/
	public JDialog createDialog(Component parent, String title)
	{

		// The parent must be a Frame or null; any other Component throws ClassCastException. The
		// dialog is modal, so setVisible(true) blocks until a button hides it.
		JDialog dialog = new JDialog((Frame)parent, title, true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		Container buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		//make the buttons
		ButtonListener listener = new ButtonListener(dialog);

 		JButton b = new JButton(getApproveButtonText());
		// Action commands are fixed strings matched by ButtonListener, independent of the
		// localized button labels.
		b.setActionCommand("OK");
		b.addActionListener(listener);
		buttons.add(b);
        // getRootPane only finds the dialog's root pane because this component was already added
        // to the content pane above.
        getRootPane().setDefaultButton(b);

		b = new JButton(getCancelButtonText());
		b.setActionCommand("CANCEL");
		b.addActionListener(listener);
		buttons.add(b);

		contentPane.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		// Called after pack so the list has a real size to scroll within.
		m_encList.ensureIndexIsVisible(m_encList.getSelectedIndex());
		return dialog;
	}

	//set the initial selection in the list
	private void setInitialSelection()
	{
		// The first exact, case-sensitive match wins. With no match, the current selection is left
		// unchanged.
		for(int x = 0; x < m_validEncodings.length; x++) {

			if(m_validEncodings[x].equals(m_initialEncoding)) {

				m_encList.setSelectedIndex(x);
				break;
			}
		}
	}

	//deal with buttons
	private class ButtonListener implements ActionListener {

		private Component m_parent;

		public void actionPerformed(ActionEvent event)
		{
			String actionCmd = event.getActionCommand();

			if(actionCmd.equals("OK")) {

				// Yields null if no row is selected, the same value Cancel produces.
				m_encoding = (String)m_encList.getSelectedValue();			
				m_parent.setVisible(false);
			}
			else if(actionCmd.equals("CANCEL")) {

				// A null encoding tells the caller, reading getEncoding after the modal dialog
				// returns, that the choice was cancelled.
				m_encoding = null;
				m_parent.setVisible(false);
			}
		}

		ButtonListener() {}
		ButtonListener(Component parent)
		{
			this();
			m_parent = parent;
		}
	}
	
	public FileEncodingPane()
	{
	    //get available encodings
		m_validEncodings = EncodingSupport.getValidInputEncodings();
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 10, 10, 10));

		//create the list and populate it
		m_encList = new JList(m_validEncodings);

		m_encList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_listSelModel = m_encList.getSelectionModel();
		m_scroller = new JScrollPane(m_encList);

		//add stuff
		// set a description
		add(new JLabel(getLabelText()), BorderLayout.NORTH);
		add(m_scroller, BorderLayout.CENTER);
		// Both labels are built once here. Later calls to setLabelText or setFormatDefaultString
		// do not change what is shown, while button texts are read later, in createDialog.
		Object[] arguments = {System.getProperty("file.encoding")};
		// The {0} in the format is replaced by the JVM's file.encoding property.
		MessageFormat formatter = new MessageFormat(getFormatDefaultString());
		add(new JLabel(formatter.format(arguments)), BorderLayout.SOUTH);
		setInitialSelection();
		

	}


}
