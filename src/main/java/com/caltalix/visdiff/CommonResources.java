/*
 * Supplies the application's base English text and the ButtonLook descriptions of its menus and
 * toolbar as a ListResourceBundle. Each instance builds its whole key/value table while it is
 * constructed, because m_contents is an instance field whose initializer calls loadIcon and the
 * ButtonLook factories. loadIcon resolves image names against the runtime class's package and
 * falls back to the static m_imageData bytes when a file is missing, so a named icon is never
 * null. getContents hands the table to ResourceBundle, and the locale subclasses return one-entry
 * tables of their own. Every other key is then found here through the parent chain that
 * ResourceBundle.getBundle links.
 */
package com.caltalix.visdiff;

import com.caltalix.util.swing.ButtonLook;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ListResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * ListResourceBundle copies the pairs from getContents into a map on the first lookup. A null key
 * or value there throws NullPointerException, and a repeated key keeps its last value. Locale
 * subclasses inherit this class's field initializers, so constructing any of them also builds this
 * whole table and loads its icons, even though their own getContents hides it.
 */
public class CommonResources extends ListResourceBundle
{
    /**
     * Static, so class initialization fills it before any instance initializer runs loadIcon;
     * every icon whose named resource cannot be found is built from these same bytes, whatever
     * name was asked for.
     */
    private static byte[] m_imageData = 
	{
    	(byte) 0x47, (byte) 0x49, (byte) 0x46, (byte) 0x38, (byte) 0x39, 
    	(byte) 0x61, (byte) 0x14, (byte) 0x00, (byte) 0x14, (byte) 0x00, 
    	(byte) 0xF0, (byte) 0x00, (byte) 0x31, (byte) 0x00, (byte) 0x00, 
    	(byte) 0x00, (byte) 0x8C, (byte) 0x00, (byte) 0x00, (byte) 0x2C, 
    	(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x14, 
    	(byte) 0x00, (byte) 0x14, (byte) 0x00, (byte) 0x00, (byte) 0x02, 
    	(byte) 0x1D, (byte) 0x8C, (byte) 0x8F, (byte) 0xA9, (byte) 0xCB, 
    	(byte) 0xED, (byte) 0x0F, (byte) 0xA3, (byte) 0x9C, (byte) 0x0A, 
    	(byte) 0x24, (byte) 0x1B, (byte) 0x71, (byte) 0xD0, (byte) 0x79, 
    	(byte) 0x53, (byte) 0xC3, (byte) 0x49, (byte) 0x56, (byte) 0xF8, 
    	(byte) 0x68, (byte) 0x24, (byte) 0x13, (byte) 0x9E, (byte) 0xDF, 
    	(byte) 0xCA, (byte) 0xB6, (byte) 0xEE, (byte) 0x0B, (byte) 0x17, 
    	(byte) 0x00, (byte) 0x3B
	};

    /**
     * Keys cover dialogs, status text and actions, and action keys come in pairs, act_X.toolbar
     * and act_X.menubar. Menu looks take a mnemonic character, and menubar looks also take a
     * KeyStroke or null: getKeyStroke(VK_F8, 0) is plain F8 for Next Difference, SHIFT_MASK turns
     * it into Shift+F8 for Next Match, and CTRL_MASK with VK_O gives Ctrl+O. Only act_DiffOnly
     * passes a second named image. ENCODING_FORMAT_DEFAULT_STRING uses java.text.MessageFormat's
     * {0} argument syntax, and the two reload prompts break onto two lines at \n.
     */
    private Object m_contents[][] =
	{
		{"ApplicationName", "Visual Diff"},
		
		// Application-wide widgets.
		{"BTN_IDOK", "Ok"}, 
		{"BTN_IDYES", "Yes"}, 
		{"BTN_IDCANCEL", "Cancel"}, 
		{"BTN_IDNO", "No"}, 
		{"BTN_FIND_NEXT", "Find Next"}, 
		
		// Options dialog widgets.
		{"OPT_Title", "Options"}, 
		{"OPT_TAB_DISPLAY", "Display"}, 
		{"OPT_TAB_DISPLAY_DES", "Sets display options"},  	
		{"OPT_TAB_COLOR", "Color"}, 
		{"OPT_TAB_COLOR_DES", "Sets color options"},  	
		{"OPT_TAB_COMPARE", "Compare"}, 
		{"OPT_TAB_COMPARE_DES", "Set comparison options"},  	
		{"OPT_DISP_TAB_LABEL", "Tab Size:"},
		{"OPT_DISP_LINE_NUMBERS", "Show line numbers"},
		{"OPT_DISP_DIFFS_ONLY", "Display differences only"},
		{"OPT_DISP_FONT", "Font..."},
		{"OPT_DISP_SHOW_TOOLBAR", "Display toolbar"},
		{"OPT_DISP_SHOW_STATUSBAR", "Display status bar"},
		
		{"OPT_COMP_CASE", "Ignore Case"},
		{"OPT_COMP_EOL", "Ignore End-of-Line"},
		{"OPT_COMP_WHITESPACE", "Ignore Whitespace"},
		{"OPT_COMP_WS_NONE", "Do not ignore"},
		{"OPT_COMP_WS_PVCS", "PVCS Style"},
		{"OPT_COMP_WS_VSS", "VSS Style"},
		{"OPT_COMP_WS_DIFF_B", "Unix diff -b Style"},
		
		{"OPT_COLOR_LABEL", "Set color for:"},
		{"OPT_COLOR_SAMPLE", "-------  Sample Text  -------"},
		{"OPT_COLOR_TYPE_MATCH", "Matching Text"},		
		{"OPT_COLOR_TYPE_REPLACE", "Replaced Text"},		
		{"OPT_COLOR_TYPE_INSERT", "Inserted Text"},		
		{"OPT_COLOR_TYPE_DELETE", "Deleted Text"},		
		{"OPT_COLOR_TYPE_MOVE", "Moved Text"},		
		{"OPT_COLOR_SELECT", "Select Color..."},		
		{"OPT_COLOR_DEFAULTS", "Default Colors"},
		{"OPT_COLOR_PICKER_TITLE", "Select color"},
		
		// Encoding
		{"ENCODING_SOURCE_TITLE", "Source Encoding"},
		{"ENCODING_TARGET_TITLE", "Target Encoding"},
		{"ENCODING_LABEL", "Select an encoding :"},
		{"ENCODING_FORMAT_DEFAULT_STRING", "(System default:{0})"},
		
		// Status messages.
		{"STATUS_OPENING", "Opening files..."},
		{"STATUS_DONE", "Done."},
		{"SOURCECHANGE_PROMPT_SINGLE", "A source file has been modified.\nWould you like to reload it?"},
		{"SOURCECHANGE_PROMPT_MANY", "Source files have been modified.\nWould you like to reload them?"},		
		
		// Find Dialog
		{"FIND_DIALOG_TITLE", "Find text"},
		{"FIND_NOT_FOUND", "The specified text was not found."},
		{"FIND_ENTRY_LABEL", "Find what:"},
		{"FIND_DIRECTION_LABEL", "Direction"},
		{"FIND_DIRECTION_UP", "Up"},
		{"FIND_DIRECTION_DOWN", "Down"},
		{"FIND_MATCH_CASE", "Match case"},
		
		// File type defs.
		{"FILETYPE_JAVA", "Java files"},  	
		{"FILETYPE_CPP", "C/C++ Source"},  	
		{"FILETYPE_WEB", "Web Files"},  	
		{"FILETYPE_HEADER", "Header Files"},  	
		{"FILETYPE_RESOURCES", "Resources"},  	
		{"FILETYPE_DEF", "Module Definitions"},  	
		{"FILETYPE_VB", "Visual Basic"},  	
		{"FILETYPE_TXT", "Text files"},   	
        
        // Menus
        {"MenuFile", ButtonLook.createMenuLook("File", 'F')},
        {"MenuEdit", ButtonLook.createMenuLook("Edit", 'E')},
        {"MenuSearch", ButtonLook.createMenuLook("Search", 'S')},
        {"MenuWindow", ButtonLook.createMenuLook("Window", 'W')},
        {"MenuHelp", ButtonLook.createMenuLook("Help", 'H')},
        {"MenuUserInterface", ButtonLook.createMenuLook("User Interface", 'U')},
        {"MenuLookNFeel", ButtonLook.createMenuLook("Look & Feel", 'L')},   
        {"MenuTheme", ButtonLook.createMenuLook("Metal Theme", 'T')},   
        
        // File menu
        {"act_FileOpen.toolbar", ButtonLook.createToolbarItemLook("",
            "Open", loadIcon("images/ic_open.gif"), loadIcon(null))},   
        {"act_FileOpen.menubar", ButtonLook.createMenuItemLook("Open Files...", 'O',
            KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK))},
            
         {"act_FileFolders.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},   
        {"act_FileFolders.menubar", ButtonLook.createMenuItemLook("Open Folders", 'e',
            KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK))},
            
        {"act_FileClose.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},   
        {"act_FileClose.menubar", ButtonLook.createMenuItemLook("Close", 'C',
            null)},    
                        
        {"act_FileMerge.toolbar", ButtonLook.createToolbarItemLook("",
            "Merge", loadIcon("images/ic_merge.gif"), loadIcon(null))},   
        {"act_FileMerge.menubar", ButtonLook.createMenuItemLook("Merge Files...", 'M',
            null)},                     
        
        {"act_FilePrintPageSetup.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},   
        {"act_FilePrintPageSetup.menubar", ButtonLook.createMenuItemLook("Print Setup...", 'r',
            null)},     
            
        {"act_FilePrint.toolbar", ButtonLook.createToolbarItemLook("",
            "Print", loadIcon("images/ic_print.gif"), loadIcon(null))},   
        {"act_FilePrint.menubar", ButtonLook.createMenuItemLook("Print...", 'P',
            KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK))},    
            
        {"act_FileChart.toolbar", ButtonLook.createToolbarItemLook("",
            "Chart", loadIcon("images/ic_chart.gif"), loadIcon(null))},
        {"act_FileChart.menubar", ButtonLook.createMenuItemLook("Chart", 'C',
            null)}, 
                            
        {"act_FileReload.toolbar", ButtonLook.createToolbarItemLook("",
            "Reload", loadIcon("images/ic_reload.gif"), loadIcon(null))},
        {"act_FileReload.menubar", ButtonLook.createMenuItemLook("Reload", 'R',
            null)},    
                        
        {"act_ApplicationExit.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_ApplicationExit.menubar", ButtonLook.createMenuItemLook("Exit", 'x',
            null)},
            
        // Edit menu
        {"act_Copy.toolbar", ButtonLook.createToolbarItemLook("",
            "Copy", loadIcon("images/ic_copy.gif"), loadIcon(null))},   
        {"act_Copy.menubar", ButtonLook.createMenuItemLook("Copy", 'C',
            KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK))},    
                                  
        {"act_SelectAll.toolbar", ButtonLook.createToolbarItemLook("",
            "Select All", loadIcon(null), loadIcon(null))},  
        {"act_SelectAll.menubar", ButtonLook.createMenuItemLook("Select All", 'l',
            KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK))},
            
        // Search menu
        {"act_Find.toolbar", ButtonLook.createToolbarItemLook("",
            "Find", loadIcon("images/ic_find.gif"), loadIcon(null))},
        {"act_Find.menubar", ButtonLook.createMenuItemLook("Find", 'F',
            KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK))},
            
        {"act_FindNext.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_FindNext.menubar", ButtonLook.createMenuItemLook("Find Next", 'x',
            KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0))},

        {"act_DiffOnly.toolbar", ButtonLook.createToolbarItemLook("",
        	"Differences Only", loadIcon("images/ic_diffonlyon.gif"),
            loadIcon("images/ic_diffonlyoff.gif"))},
        {"act_DiffOnly.menubar", ButtonLook.createMenuItemLook("Differences Only", 'D',
        	null)},

        {"act_FindDiffNext.toolbar", ButtonLook.createToolbarItemLook("",
            "Next Difference", loadIcon("images/ic_diffnext.gif"), loadIcon(null))},
        {"act_FindDiffNext.menubar", ButtonLook.createMenuItemLook("Next Difference", 'N',
            KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0))},

        {"act_FindDiffPrev.toolbar", ButtonLook.createToolbarItemLook("",
            "Previous Difference", loadIcon("images/ic_diffprev.gif"), loadIcon(null))},
        {"act_FindDiffPrev.menubar", ButtonLook.createMenuItemLook("Previous Difference", 'P',
            KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0))},
            
        {"act_FindMatchNext.toolbar", ButtonLook.createToolbarItemLook("",
        	"Next Match", loadIcon("images/ic_matchnext.gif"), loadIcon(null))},
        {"act_FindMatchNext.menubar", ButtonLook.createMenuItemLook("Next Match", 'e',
            KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_MASK))},

        {"act_FindMatchPrev.toolbar", ButtonLook.createToolbarItemLook("",
            "Previous Match", loadIcon("images/ic_matchprev.gif"), loadIcon(null))},
        {"act_FindMatchPrev.menubar", ButtonLook.createMenuItemLook("Previous Match", 'r',
            KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.SHIFT_MASK))},  
                                       
        
        // Window menu
        {"act_Options.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_Options.menubar", ButtonLook.createMenuItemLook("Options...", 'O',
            null)},
        {"act_EncodingSource.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_EncodingSource.menubar", ButtonLook.createMenuItemLook("Source Encoding...", 'S',
            null)},
        {"act_EncodingTarget.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_EncodingTarget.menubar", ButtonLook.createMenuItemLook("Target Encoding...", 'T',
            null)},                                            
        
        {"act_SplitVert.toolbar", ButtonLook.createToolbarItemLook("",
            "Split Vertically", loadIcon("images/ic_splitvert.gif"), loadIcon(null))},
        {"act_SplitVert.menubar", ButtonLook.createMenuItemLook("Split Vertically", 'V',
            null)},
                                    
        {"act_SplitHoriz.toolbar", ButtonLook.createToolbarItemLook("",
            "Split Horizontally", loadIcon("images/ic_splithoriz.gif"), loadIcon(null))},
        {"act_SplitHoriz.menubar", ButtonLook.createMenuItemLook("Split Horizontally", 'H',
            null)},


        {"act_SplitNone.toolbar", ButtonLook.createToolbarItemLook("",
            "Show Together", loadIcon("images/ic_splitnone.gif"), 
			loadIcon(null))},
        {"act_SplitNone.menubar", ButtonLook.createMenuItemLook("Show Together", 'T',
            null)},
            
        {"act_SwitchPanes.toolbar", ButtonLook.createToolbarItemLook("",
            "Switch Panes", loadIcon("images/ic_swap.gif"), loadIcon(null))},
        {"act_SwitchPanes.menubar", ButtonLook.createMenuItemLook("Switch Panes", 'S',
            null)},
		{"act_SetLocale.toolbar", ButtonLook.createToolbarItemLook("",
			"Set Locale...", loadIcon(null), loadIcon(null))},
		{"act_SetLocale.menubar", ButtonLook.createMenuItemLook("Set Locale...", 'S',
			null)},
									        
        // Help menu
        {"act_Help.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},
        {"act_Help.menubar", ButtonLook.createMenuItemLook("Help Topics", 'H',
            null)},
            
        {"act_HelpAbout.toolbar", ButtonLook.createToolbarItemLook("",
            "", loadIcon(null), loadIcon(null))},    
        {"act_HelpAbout.menubar", ButtonLook.createMenuItemLook("About VisualDiff...", 'A',
            null)},
            
	};

    /**
     * getObject returns the stored values as they are, so the ButtonLook entries must be cast by
     * the caller. getString works only on the String entries; asking it for an entry such as
     * MenuFile throws ClassCastException.
     */
    public Object[][] getContents()
    {
    	// The array is already built when this runs, once per bundle instance. It is returned
    	// without copying, and changes made to it after ResourceBundle has loaded its map are not
    	// seen by lookups.
    	return m_contents;
    }

    /**
     * Loads an icon by a path relative to the runtime class's package through
     * getClass().getResource. For this class and its subclasses in the same package,
     * "images/ic_open.gif" resolves to com/caltalix/visdiff/images/ic_open.gif. Returns null only
     * for a null or empty name.
     */
    Icon loadIcon(String name)
    {
        ImageIcon ret = null;

        // The null test has to come first, because name.length() on null would throw; if either
        // test fails, no icon is created.
        if (name!=null && name.length()>0) {
	        // getClass() is the runtime class, so when this runs in a subclass from another
	        // package, the same relative name is looked up under that subclass's package.
	        URL iconURL = getClass().getResource( name );
            // A missing file still yields a non-null icon, made from the embedded bytes with an
            // empty description, so ButtonLook never gets null for a named image.
            if (iconURL!=null)
                ret = new ImageIcon( iconURL );
            else
                ret = new ImageIcon(m_imageData, "");
        }
        // Each call builds a new ImageIcon, the fallback included, so no icon object is shared
        // between entries.
        return ret;
    }	
}
