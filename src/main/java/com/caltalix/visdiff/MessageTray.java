package com.caltalix.visdiff;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
*
* This class is a box that can display a message of some sort.
** 
*/
class MessageTray extends Box {

	/**
	 * Non-empty initial text gives the label a text-height preferred size before any message is
	 * set.
	 */
	private JLabel m_label = new JLabel(".");

	public void setMessage(String msg)
	{
		m_label.setText(msg);
	}

	public MessageTray()
	{
		super(BoxLayout.X_AXIS);
		m_label.setAlignmentX(Component.RIGHT_ALIGNMENT);
		m_label.setAlignmentY(Component.CENTER_ALIGNMENT);
		m_label.setFont(new Font("Dialog", Font.PLAIN, 10));
		add(m_label);
		// The glue after the label absorbs the extra width, which keeps the label at the left
		// edge.
		add(Box.createHorizontalGlue());
	}
}
