/*
 * Builds a menu of mutually exclusive radio items, one per non-null Metal theme, and switches the
 * Metal theme when an item is chosen. Each item's action command is the theme's index in the
 * array, and actionPerformed parses that index to find the theme again, so positions in the array
 * must stay the same after construction.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class MetalThemeMenu extends JMenu
	implements ActionListener
{
    MetalTheme []	m_themes;
    Component		m_component;

    public void actionPerformed(ActionEvent e)
    {
	// Get the theme index from the action command...
	String	strCommand = e.getActionCommand();
	int		idx = Integer.parseInt(strCommand);

	// Set the theme...
	MetalTheme theme =m_themes[idx];
	// The new theme takes effect only once the Metal look and feel is installed again, which makes
	// UIManager reload its defaults from the current theme; if that fails, the error is printed
	// and the theme stays set.
	MetalLookAndFeel.setCurrentTheme(theme);
	
	try {
	    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	    if (m_component!=null) {
	    }
	} catch (Exception exc) {
	    System.out.println("Failed loading Metal");
	    System.out.println(exc);
	}
    }

    public MetalThemeMenu(String title, MetalTheme[] themes)
    {
	this(title, themes, null);
    }
    
    public MetalThemeMenu(String title, MetalTheme[] themes, Component c)
    {
	super(title);
	m_themes = themes;
	m_component = c;
	ButtonGroup	group = new ButtonGroup();
	boolean		fFirst = false;

	for (int i=0;i<m_themes.length;i++) {
	    if (m_themes[i]!=null) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(m_themes[i].getName());
		group.add(item);
		add(item);
		// Null themes are skipped but indexes keep their positions: for {null, A, B} the items
		// carry "1" and "2", and A starts selected, which fires no action.
		item.setActionCommand(i+"");
		item.addActionListener(this);
		if (!fFirst) {
		    fFirst = true;
		    item.setSelected(true);
		}
	    }
	}
    }
}
