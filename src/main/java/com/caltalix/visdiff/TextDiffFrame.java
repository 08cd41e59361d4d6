package com.caltalix.visdiff;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;
import com.caltalix.util.swing.ActionMap;
import com.caltalix.util.swing.ActionUtils;
import com.caltalix.util.swing.ButtonLook;
import com.caltalix.util.swing.FindTextPane;
import com.caltalix.util.swing.LocaleChooserPanel;
import com.caltalix.util.swing.metalthemes.MetalThemeMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BoundedRangeModel;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

/**
 * The main window of VisDiff: two DefaultDiffViewers side by side, driven by one vertical scroll
 * bar, with the menus, tool bar and status bar built from the act_* looks of CommonResources.
 */
class TextDiffFrame extends JFrame
{
	private static final String BUNDLE = "com.caltalix.visdiff.CommonResources";

	/** BasicCompare flags for the OptionsSetter white space choices 0 to 3. */
	private static final int[] WHITESPACE_FLAGS =
		{ 0, BasicCompare.PVCS_WS, BasicCompare.VSS_WS, BasicCompare.DIFF_B_WS };

	/** DiffViewer types for the OptionsSetter colour rows: matching, replaced, inserted, deleted. */
	private static final int[] COLOR_TYPES =
		{ DiffViewer.DIFFTYPE_UNCHANGED, DiffViewer.DIFFTYPE_MODIFIED,
		  DiffViewer.DIFFTYPE_ADDED, DiffViewer.DIFFTYPE_DELETED };

	/** File filters of the open dialog: the FILETYPE_ keys and their extensions. */
	private static final String[] FILE_TYPES =
		{ "FILETYPE_JAVA", "FILETYPE_CPP", "FILETYPE_WEB", "FILETYPE_HEADER", "FILETYPE_RESOURCES",
		  "FILETYPE_DEF", "FILETYPE_VB", "FILETYPE_TXT" };
	private static final String[][] FILE_EXTENSIONS =
		{
		{ "java" }, { "c", "cpp", "cxx", "cc" }, { "html", "htm", "jsp", "asp", "css", "js" },
		{ "h", "hpp", "hxx" }, { "rc" }, { "def" }, { "bas", "frm", "cls", "vbp" }, { "txt" },
		};

	/** Menus and their actions; null is a separator. */
	private static final String[][] MENUS =
		{
		{ "MenuFile", "FileOpen", "FileClose", "FileReload", null, "ApplicationExit" },
		{ "MenuEdit", "Copy", "SelectAll" },
		{ "MenuSearch", "Find", "FindNext", null, "DiffOnly", "FindDiffNext", "FindDiffPrev",
		  "FindMatchNext", "FindMatchPrev" },
		{ "MenuWindow", "Options", "EncodingSource", "EncodingTarget", null, "SplitVert",
		  "SplitHoriz", "SplitNone", "SwitchPanes", null, "SetLocale" },
		};

	/** Actions with a tool bar button; null is a separator. */
	private static final String[] TOOLBAR =
		{ "FileOpen", "FileReload", null, "Copy", "Find", null, "DiffOnly", "FindDiffPrev",
		  "FindDiffNext", "FindMatchPrev", "FindMatchNext", null, "SplitVert", "SplitHoriz",
		  "SplitNone", "SwitchPanes" };

	private ResourceBundle m_resources;
	private Locale m_locale;
	ActionMap m_actions = new ActionMap();

	private File m_sourceFile = null;
	private File m_targetFile = null;
	private String m_sourceEncoding = "8859_1";
	private String m_targetEncoding = "8859_1";

	DefaultDiffViewer m_sourceViewer = new DefaultDiffViewer();
	DefaultDiffViewer m_targetViewer = new DefaultDiffViewer();
	/** The viewer that last had the focus; copy, select all and find work on it. */
	private DefaultDiffViewer m_activeViewer = m_sourceViewer;

	private JSplitPane m_splitPane;
	private JScrollBar m_scrollBar;
	private boolean m_scrolling = false;
	private JToolBar m_toolBar;
	private MessageTray m_messageTray = new MessageTray();
	private String m_statusKey = null;
	private FindTextPane m_findPane = new FindTextPane();
	private AbstractButton m_diffOnlyItem;
	private AbstractButton m_diffOnlyButton;

	// Options, as OptionsSetter shows and returns them.
	private int m_tabSize = 8;
	private boolean m_showLineNumbers = true;
	private boolean m_diffsOnly = false;
	private boolean m_showToolBar = true;
	private boolean m_showStatusBar = true;
	private boolean m_ignoreCase = false;
	private boolean m_ignoreEOL = true;
	private int m_whitespaceType = 0;
	private Color[][] m_colors =
		{
		{ new Color(0x00, 0x00, 0x00), Color.white },
		{ new Color(0x00, 0x00, 0xFF), Color.white },
		{ new Color(0x00, 0x80, 0x00), Color.white },
		{ new Color(0xFF, 0x00, 0x00), Color.white },
		};

	/**
	 * Builds the window in the default locale; it is not shown.
	 */
	TextDiffFrame()
	{
		this(Locale.getDefault());
	}

	/**
	 * Builds the window with the texts of the given locale; it is not shown.
	 */
	TextDiffFrame(Locale locale)
	{
		m_locale = locale;
		m_resources = ResourceBundle.getBundle(BUNDLE, locale);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		String[] names =
			{ "FileOpen", "FileClose", "FileReload", "ApplicationExit", "Copy", "SelectAll",
			  "Find", "FindNext", "DiffOnly", "FindDiffNext", "FindDiffPrev", "FindMatchNext",
			  "FindMatchPrev", "Options", "EncodingSource", "EncodingTarget", "SplitVert",
			  "SplitHoriz", "SplitNone", "SwitchPanes", "SetLocale", "HelpAbout" };
		for (int i = 0; i < names.length; i++)
		{
			m_actions.put(names[i], new FrameAction(names[i]));
		}
		m_actions.get("Copy").setEnabled(false);

		// Half of the default size for each viewer; their own preferred size is the whole text.
		m_sourceViewer.setPreferredSize(new Dimension(400, 600));
		m_targetViewer.setPreferredSize(new Dimension(400, 600));
		m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_sourceViewer, m_targetViewer);
		m_splitPane.setResizeWeight(0.5);

		// The viewers have no vertical bar of their own: this one drives both.
		m_scrollBar = new JScrollBar(JScrollBar.VERTICAL)
		{
			public int getBlockIncrement(int direction)
			{
				return getVisibleAmount();
			}
		};
		m_scrollBar.setModel(m_sourceViewer.getVerticalScrollModel());
		m_scrollBar.setUnitIncrement(m_sourceViewer.m_pane.getFontMetrics(
			m_sourceViewer.m_pane.getFont()).getHeight());
		ChangeListener scroller = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The guard stops a value clamped by the other pane from coming back.
				if (!m_scrolling)
				{
					m_scrolling = true;
					BoundedRangeModel source = m_sourceViewer.getVerticalScrollModel();
					BoundedRangeModel other = e.getSource() == source
						? m_targetViewer.getVerticalScrollModel() : source;
					other.setValue(((BoundedRangeModel) e.getSource()).getValue());
					m_scrolling = false;
				}
			}
		};
		m_sourceViewer.getVerticalScrollModel().addChangeListener(scroller);
		m_targetViewer.getVerticalScrollModel().addChangeListener(scroller);

		MouseWheelListener wheel = new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				m_scrollBar.setValue(m_scrollBar.getValue()
					+ e.getUnitsToScroll() * m_scrollBar.getUnitIncrement());
			}
		};
		PropertyChangeListener selection = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				m_actions.get("Copy").setEnabled(m_activeViewer.isSelectionPresent());
			}
		};
		DefaultDiffViewer[] viewers = { m_sourceViewer, m_targetViewer };
		for (int i = 0; i < viewers.length; i++)
		{
			final DefaultDiffViewer viewer = viewers[i];
			viewer.m_pane.addMouseWheelListener(wheel);
			viewer.addPropertyChangeListener(selection);
			viewer.m_pane.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					m_activeViewer = viewer;
					m_actions.get("Copy").setEnabled(viewer.isSelectionPresent());
				}
			});
		}

		m_findPane.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals(FindTextPane.FIND_SELECTION))
				{
					findNext();
				}
			}
		});

		watchSelection();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_splitPane, BorderLayout.CENTER);
		getContentPane().add(m_scrollBar, BorderLayout.EAST);
		getContentPane().add(m_messageTray, BorderLayout.SOUTH);
		applyTexts();
		applyOptions();
	}

	/**
	 * Sets the source (left) file and its encoding; performDiff reads it.
	 */
	public void setSourceFile(File file, String encoding) throws IOException
	{
		m_sourceFile = file;
		m_sourceEncoding = encoding;
		m_sourceViewer.setTitle(file.getPath());
	}

	/**
	 * Sets the target (right) file and its encoding; performDiff reads it.
	 */
	public void setTargetFile(File file, String encoding) throws IOException
	{
		m_targetFile = file;
		m_targetEncoding = encoding;
		m_targetViewer.setTitle(file.getPath());
	}

	public void setSourceTitle(String title)
	{
		m_sourceViewer.setTitle(title);
	}

	public void setTargetTitle(String title)
	{
		m_targetViewer.setTitle(title);
	}

	/**
	 * Reads both files, compares them with the compare options and shows the result in the two
	 * viewers. Does nothing until both files are set.
	 */
	public void performDiff() throws IOException
	{
		if (m_sourceFile == null || m_targetFile == null)
		{
			return;
		}
		setStatus("STATUS_OPENING");
		// Lines keep their ends when the ends are compared; DiffWriter shows them without.
		ParsedCharSequence source = new ParsedCharSequence(m_sourceFile, m_sourceEncoding, m_ignoreEOL);
		ParsedCharSequence target = new ParsedCharSequence(m_targetFile, m_targetEncoding, m_ignoreEOL);
		int flags = WHITESPACE_FLAGS[m_whitespaceType] | (m_ignoreCase ? BasicCompare.IGNORE_CASE : 0)
			| (m_ignoreEOL ? 0 : BasicCompare.COMPARE_EOL);

		EditList edits;
		try
		{
			edits = new StarTeamDiff().diff(source, target, new BasicCompare(flags, null));
		}
		catch (DiffException e)
		{
			throw new IOException(e.getMessage());
		}

		// DiffWriter appends, so each run writes into new documents. They are shown before they are
		// filled: a text view measures its widest line with the tab width only from its first
		// change on, so a filled document would get too narrow a pane for lines with tabs.
		DefaultDiffedDocument sourceDoc = new DefaultDiffedDocument();
		DefaultDiffedDocument targetDoc = new DefaultDiffedDocument();
		m_sourceViewer.setDocument(sourceDoc);
		m_sourceViewer.setSequence(source);
		m_targetViewer.setDocument(targetDoc);
		m_targetViewer.setSequence(target);
		new DiffWriter(sourceDoc, targetDoc, m_tabSize, source, target, m_diffsOnly)
			.write(edits, source.size(), target.size());
		setStatus("STATUS_DONE");
	}

	/**
	 * One action of the menus and tool bar, registered under its act_ name.
	 */
	private class FrameAction extends AbstractAction
	{
		FrameAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent e)
		{
			doAction((String) getValue(NAME), e);
		}
	}

	private void doAction(String name, ActionEvent e)
	{
		if (name.equals("FileOpen"))
		{
			openFiles();
		}
		else if (name.equals("FileClose"))
		{
			m_sourceFile = null;
			m_targetFile = null;
			m_sourceViewer.setDocument(new DefaultDiffedDocument());
			m_targetViewer.setDocument(new DefaultDiffedDocument());
			setSourceTitle("");
			setTargetTitle("");
		}
		else if (name.equals("FileReload"))
		{
			diff();
		}
		else if (name.equals("ApplicationExit"))
		{
			dispose();
		}
		else if (name.equals("Copy"))
		{
			m_activeViewer.fireEditorAction(DefaultEditorKit.copyAction);
		}
		else if (name.equals("SelectAll"))
		{
			m_activeViewer.fireEditorAction(DefaultEditorKit.selectAllAction);
		}
		else if (name.equals("Find") || (name.equals("FindNext") && m_findPane.getText().length() == 0))
		{
			// The pane keeps its first dialog; the title follows the locale.
			JDialog dialog = m_findPane.createDialog(this, getString("FIND_DIALOG_TITLE"));
			dialog.setTitle(getString("FIND_DIALOG_TITLE"));
			dialog.setVisible(true);
		}
		else if (name.equals("FindNext"))
		{
			findNext();
		}
		else if (name.equals("DiffOnly"))
		{
			setDiffsOnly(((AbstractButton) e.getSource()).isSelected());
			diff();
		}
		else if (name.startsWith("FindDiff") || name.startsWith("FindMatch"))
		{
			moveTo(name);
		}
		else if (name.equals("Options"))
		{
			showOptions();
		}
		else if (name.startsWith("Encoding"))
		{
			boolean source = name.equals("EncodingSource");
			FileEncodingPane pane = new FileEncodingPane();
			pane.setApproveButtonText(getString("BTN_IDOK"));
			pane.setCancelButtonText(getString("BTN_IDCANCEL"));
			pane.setEncoding(source ? m_sourceEncoding : m_targetEncoding);
			pane.createDialog(this, getString(source ? "ENCODING_SOURCE_TITLE" : "ENCODING_TARGET_TITLE"))
				.setVisible(true);
			// null means cancelled.
			if (pane.getEncoding() != null)
			{
				if (source)
				{
					m_sourceEncoding = pane.getEncoding();
				}
				else
				{
					m_targetEncoding = pane.getEncoding();
				}
				diff();
			}
		}
		else if (name.startsWith("Split"))
		{
			// Show Together keeps the panes side by side with no divider to move.
			m_splitPane.setOrientation(name.equals("SplitHoriz")
				? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
			m_splitPane.setDividerSize(name.equals("SplitNone") ? 0 : UIManager.getInt("SplitPane.dividerSize"));
			m_splitPane.setEnabled(!name.equals("SplitNone"));
			m_splitPane.setDividerLocation(0.5);
		}
		else if (name.equals("SwitchPanes"))
		{
			File file = m_sourceFile;
			String encoding = m_sourceEncoding;
			String title = m_sourceViewer.getTitle();
			m_sourceFile = m_targetFile;
			m_sourceEncoding = m_targetEncoding;
			setSourceTitle(m_targetViewer.getTitle());
			m_targetFile = file;
			m_targetEncoding = encoding;
			setTargetTitle(title);
			diff();
		}
		else if (name.equals("SetLocale"))
		{
			LocaleChooserPanel panel = new LocaleChooserPanel(m_locale);
			Object[] buttons = { getString("BTN_IDOK"), getString("BTN_IDCANCEL") };
			if (JOptionPane.showOptionDialog(this, panel, getLook("act_SetLocale.menubar").getDisplayName(),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]) == 0)
			{
				m_locale = panel.getLocale();
				m_resources = ResourceBundle.getBundle(BUNDLE, m_locale);
				applyTexts();
			}
		}
		else if (name.equals("HelpAbout"))
		{
			JOptionPane.showMessageDialog(this, getString("ApplicationName"),
				getLook("act_HelpAbout.menubar").getDisplayName(), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Asks for the two files, at once or one after the other; the first is the source.
	 */
	private void openFiles()
	{
		JFileChooser chooser = new JFileChooser(m_sourceFile);
		chooser.setDialogTitle(getLook("act_FileOpen.menubar").getDisplayName());
		chooser.setMultiSelectionEnabled(true);
		for (int i = 0; i < FILE_TYPES.length; i++)
		{
			chooser.addChoosableFileFilter(new ExampleFileFilter(FILE_EXTENSIONS[i], getString(FILE_TYPES[i])));
		}
		chooser.setFileFilter(chooser.getAcceptAllFileFilter());

		Vector files = new Vector();
		while (files.size() < 2 && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			files.addAll(Arrays.asList(chooser.getSelectedFiles()));
		}
		if (files.size() >= 2)
		{
			try
			{
				setSourceFile((File) files.get(0), m_sourceEncoding);
				setTargetFile((File) files.get(1), m_targetEncoding);
				performDiff();
			}
			catch (IOException e)
			{
				showError(e);
			}
		}
	}

	/**
	 * performDiff for the menus: a failure is shown in a message box.
	 */
	private void diff()
	{
		try
		{
			performDiff();
		}
		catch (IOException e)
		{
			showError(e);
		}
	}

	private void showError(IOException e)
	{
		JOptionPane.showMessageDialog(this, e.toString(), getString("ApplicationName"),
			JOptionPane.ERROR_MESSAGE);
	}

	private void findNext()
	{
		if (!m_activeViewer.find(m_findPane.getText(), m_findPane.isCaseMatched(), true))
		{
			JOptionPane.showMessageDialog(this, getString("FIND_NOT_FOUND"), getString("ApplicationName"),
				JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Scrolls both panes to the next or previous difference or match. Both documents have the
	 * same rows, so the source one is searched. The documents answer 0 for none found.
	 */
	private void moveTo(String name)
	{
		int current = m_sourceViewer.getCurrentLine();
		int line;
		if (name.equals("FindDiffNext"))
		{
			line = m_sourceViewer.getDiffAfter(current);
		}
		else if (name.equals("FindDiffPrev"))
		{
			line = m_sourceViewer.getDiffBefore(current);
		}
		else if (name.equals("FindMatchNext"))
		{
			line = m_sourceViewer.getMatchAfter(current);
		}
		else
		{
			line = m_sourceViewer.getMatchBefore(current);
		}

		// Line 0 counts only where a run of the sought kind starts there.
		boolean matchAtTop = m_sourceViewer.getDocument().getTypeAtOffset(0) == DiffedDocument.INDEX_UNCHANGED_LINES;
		if (name.endsWith("Next") ? line > current : line < current && (line != 0 || matchAtTop == name.equals("FindMatchPrev")))
		{
			try
			{
				m_sourceViewer.setCurrentLine(line);
				m_targetViewer.setCurrentLine(line);
			}
			catch (BadLocationException e)
			{
			}
		}
	}

	private void showOptions()
	{
		OptionsSetter options = new OptionsSetter(this, true, m_resources);
		// The dialog edits the colour rows in place, so it gets a copy that Cancel can drop.
		Color[][] colors = new Color[m_colors.length][];
		for (int i = 0; i < colors.length; i++)
		{
			colors[i] = m_colors[i].clone();
		}
		options.putValue(OptionsSetter.TAB_SIZE, new Integer(m_tabSize));
		options.putValue(OptionsSetter.SHOW_LINE_NUMS, Boolean.valueOf(m_showLineNumbers));
		options.putValue(OptionsSetter.DIFFS_ONLY, Boolean.valueOf(m_diffsOnly));
		options.putValue(OptionsSetter.SHOW_TOOLBAR, Boolean.valueOf(m_showToolBar));
		options.putValue(OptionsSetter.SHOW_STATUSBAR, Boolean.valueOf(m_showStatusBar));
		options.putValue(OptionsSetter.IGNORE_CASE, Boolean.valueOf(m_ignoreCase));
		options.putValue(OptionsSetter.IGNORE_EOL, Boolean.valueOf(m_ignoreEOL));
		options.putValue(OptionsSetter.WHITESPACE_TYPE, new Integer(m_whitespaceType));
		options.putValue(OptionsSetter.TEXT_COLORS, colors);
		options.pack();
		options.setLocationRelativeTo(this);
		options.setVisible(true);

		if (options.getStatus() == OptionsSetter.IDOK)
		{
			m_tabSize = ((Integer) options.getValue(OptionsSetter.TAB_SIZE)).intValue();
			m_showLineNumbers = ((Boolean) options.getValue(OptionsSetter.SHOW_LINE_NUMS)).booleanValue();
			setDiffsOnly(((Boolean) options.getValue(OptionsSetter.DIFFS_ONLY)).booleanValue());
			m_showToolBar = ((Boolean) options.getValue(OptionsSetter.SHOW_TOOLBAR)).booleanValue();
			m_showStatusBar = ((Boolean) options.getValue(OptionsSetter.SHOW_STATUSBAR)).booleanValue();
			m_ignoreCase = ((Boolean) options.getValue(OptionsSetter.IGNORE_CASE)).booleanValue();
			m_ignoreEOL = ((Boolean) options.getValue(OptionsSetter.IGNORE_EOL)).booleanValue();
			m_whitespaceType = ((Integer) options.getValue(OptionsSetter.WHITESPACE_TYPE)).intValue();
			m_colors = colors;
			applyOptions();
			diff();
		}
	}

	/**
	 * Shows the display options on the viewers, the tool bar and the status bar.
	 */
	private void applyOptions()
	{
		DefaultDiffViewer[] viewers = { m_sourceViewer, m_targetViewer };
		for (int i = 0; i < viewers.length; i++)
		{
			viewers[i].setTabSize(m_tabSize);
			viewers[i].setNumberingVisible(m_showLineNumbers);
			for (int type = 0; type < COLOR_TYPES.length; type++)
			{
				viewers[i].setDiffColor(COLOR_TYPES[type], m_colors[type][0]);
			}
			viewers[i].repaint();
		}
		m_toolBar.setVisible(m_showToolBar);
		m_messageTray.setVisible(m_showStatusBar);
	}

	private void setDiffsOnly(boolean diffsOnly)
	{
		m_diffsOnly = diffsOnly;
		m_diffOnlyItem.setSelected(diffsOnly);
		m_diffOnlyButton.setSelected(diffsOnly);
	}

	/**
	 * (Re)builds every text of the window from the current bundle: title, menus, tool bar,
	 * find dialog and status.
	 */
	private void applyTexts()
	{
		setTitle(getString("ApplicationName"));

		JMenuBar bar = new JMenuBar();
		for (int i = 0; i < MENUS.length; i++)
		{
			JMenu menu = new JMenu();
			getLook(MENUS[i][0]).configure(menu);
			for (int j = 1; j < MENUS[i].length; j++)
			{
				if (MENUS[i][j] == null)
				{
					menu.addSeparator();
				}
				else
				{
					menu.add((JMenuItem) wire(MENUS[i][j].equals("DiffOnly")
						? new JCheckBoxMenuItem() : new JMenuItem(), MENUS[i][j], ".menubar"));
				}
			}
			bar.add(menu);
		}
		bar.add(createUserInterfaceMenu());
		JMenu help = new JMenu();
		getLook("MenuHelp").configure(help);
		help.add((JMenuItem) wire(new JMenuItem(), "HelpAbout", ".menubar"));
		bar.add(help);
		setJMenuBar(bar);

		if (m_toolBar != null)
		{
			getContentPane().remove(m_toolBar);
		}
		m_toolBar = new JToolBar();
		for (int i = 0; i < TOOLBAR.length; i++)
		{
			if (TOOLBAR[i] == null)
			{
				m_toolBar.addSeparator();
			}
			else
			{
				m_toolBar.add(wire(TOOLBAR[i].equals("DiffOnly")
					? new JToggleButton() : new JButton(), TOOLBAR[i], ".toolbar"));
			}
		}
		m_toolBar.setVisible(m_showToolBar);
		getContentPane().add(m_toolBar, BorderLayout.NORTH);
		setDiffsOnly(m_diffsOnly);

		m_findPane.setApproveButtonText(getString("BTN_FIND_NEXT"));
		m_findPane.setCancelButtonText(getString("BTN_IDCANCEL"));
		m_findPane.setTextEntryLabel(getString("FIND_ENTRY_LABEL"));
		m_findPane.setDirectionLabel(getString("FIND_DIRECTION_LABEL"));
		m_findPane.setDirectionUpText(getString("FIND_DIRECTION_UP"));
		m_findPane.setDirectionDownText(getString("FIND_DIRECTION_DOWN"));
		m_findPane.setMatchCaseText(getString("FIND_MATCH_CASE"));
		setStatus(m_statusKey);
		getContentPane().validate();
	}

	/**
	 * Gives the button the look of the act_ entry and wires it to the action.
	 */
	private AbstractButton wire(AbstractButton button, String name, String place)
	{
		getLook("act_" + name + place).configure(button);
		ActionUtils.wireActionToButton(button, m_actions.get(name));
		if (name.equals("DiffOnly"))
		{
			if (place.equals(".menubar"))
			{
				m_diffOnlyItem = button;
			}
			else
			{
				m_diffOnlyButton = button;
			}
		}
		return button;
	}

	/**
	 * The User Interface menu: the installed looks and feels and the Metal themes.
	 */
	private JMenu createUserInterfaceMenu()
	{
		JMenu menu = new JMenu();
		getLook("MenuUserInterface").configure(menu);

		JMenu looks = new JMenu();
		getLook("MenuLookNFeel").configure(looks);
		ButtonGroup group = new ButtonGroup();
		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < infos.length; i++)
		{
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(infos[i].getName());
			item.setActionCommand(infos[i].getClassName());
			item.setSelected(infos[i].getClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						UIManager.setLookAndFeel(e.getActionCommand());
						updateUI();
					}
					catch (Exception exc)
					{
						System.out.println(exc);
					}
				}
			});
			group.add(item);
			looks.add(item);
		}
		menu.add(looks);

		// Ocean first: it is the theme Metal starts with, and the menu marks the first one.
		MetalThemeMenu themes = new MetalThemeMenu(getLook("MenuTheme").getDisplayName(),
			new MetalTheme[] { new OceanTheme(), new DefaultMetalTheme() }, this);
		getLook("MenuTheme").configure(themes);
		for (int i = 0; i < themes.getItemCount(); i++)
		{
			// The menu sets the theme after this listener runs, so the refresh comes later.
			themes.getItem(i).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							updateUI();
						}
					});
				}
			});
		}
		menu.add(themes);
		return menu;
	}

	/**
	 * Repaints the window and its dialogs in the current look and feel.
	 */
	private void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(this);
		Window[] owned = getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
		{
			SwingUtilities.updateComponentTreeUI(owned[i]);
		}
		watchSelection();
		// The new text views would measure lines with tabs too narrow (see performDiff).
		diff();
	}

	/**
	 * Lets the viewers tell when text is selected, so Copy follows the selection. A new look and
	 * feel brings new carets, so this is done again then.
	 */
	private void watchSelection()
	{
		m_sourceViewer.m_pane.getCaret().addChangeListener(new CaretSelectionListener(m_sourceViewer));
		m_targetViewer.m_pane.getCaret().addChangeListener(new CaretSelectionListener(m_targetViewer));
	}

	private void setStatus(String key)
	{
		m_statusKey = key;
		if (key != null)
		{
			m_messageTray.setMessage(getString(key));
		}
	}

	private String getString(String key)
	{
		return m_resources.getString(key);
	}

	private ButtonLook getLook(String key)
	{
		return (ButtonLook) m_resources.getObject(key);
	}
}
