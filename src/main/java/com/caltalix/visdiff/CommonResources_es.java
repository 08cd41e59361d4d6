/*
 * Supplies Spanish label text and Swing look objects for the visual diff interface as a table of
 * key/value rows. Plain keys such as "BTN_IDOK", "OPT_COMP_CASE" or "FIND_NOT_FOUND" map to
 * strings, while the "Menu" keys and the "act_" keys map to ButtonLook objects built when an
 * instance is created. Each action name appears twice, once with a ".toolbar" suffix and once with
 * ".menubar", so the two looks of one action sit under keys that differ only in that suffix. The
 * whole table is handed out through getContents.
 */
package com.caltalix.visdiff;

import com.caltalix.util.swing.ButtonLook;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Spanish variant of CommonResources that adds only the table and its accessor; the loadIcon calls
 * used to build toolbar looks are not declared in this class, so they resolve to a method
 * inherited from CommonResources or one of its ancestors.
 */
public class CommonResources_es extends CommonResources
{
	/**
	 * Returns the field itself rather than a copy, so every caller shares one array and a change
	 * one caller makes to a row is seen by all later callers. Because the field is set by an
	 * instance initializer, it is assigned only after the CommonResources constructor has
	 * returned, and a call made before that point returns null.
	 */
	public Object[][] getContents() { return( m_contents ); }

	/**
	 * Each row is a two-element {key, value} pair. Shortcut letters are written as uppercase
	 * chars. In KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK), the call resolves to the (int
	 * keyCode, int modifiers) overload because a char widens to int without boxing. 'A' is 65,
	 * which equals KeyEvent.VK_A, giving Ctrl+A. A lowercase 't' would be 116, the key code of F5
	 * rather than T, so the Abrir carpetas entry keeps mnemonic 't' but needs key stroke 'T'.
	 * Function keys use KeyEvent constants with 0 for no modifier or SHIFT_MASK, which keeps F8
	 * and Shift+F8 distinct shortcuts.
	 */
	private Object[][] m_contents =
		{
			{ "ApplicationName",		"Visual Diff para Español" },

			{ "BTN_IDOK",				"Aceptar" },
			{ "BTN_IDYES",				"Sí" },
			{ "BTN_IDCANCEL",			"Cancelar" },
			{ "BTN_IDNO",				"No" },
			{ "BTN_FIND_NEXT",			"Buscar siguiente" },
			{ "OPT_Title",				"Opciones de Visual Diff" },
			{ "OPT_TAB_DISPLAY",		"Mostrar" },
			{ "OPT_TAB_COLOR",			"Color" },
			{ "OPT_TAB_COMPARE",		"Comparar" },

			{ "OPT_DISP_TAB_LABEL",		"Tabuladores:" },
			{ "OPT_DISP_LINE_NUMBERS",	"Muestra las líneas de texto" },
			{ "OPT_DISP_FONT",			"Fuente..." },
			{ "OPT_DISP_SHOW_TOOLBAR",	"Mostrar barra de herramientas" },
			{ "OPT_DISP_SHOW_STATUSBAR","Mostrar barra de estado" },

			{ "OPT_COMP_CASE",			"Ignorar mayúsculas/minúsculas" },
			{ "OPT_COMP_EOL",			"Ignorar fin de línea" },
			{ "OPT_COMP_WHITESPACE",	"Ignorar espacio en blanco" },

			{ "STATUS_OPENING",			"Abriendo los archivos..." },
			{ "STATUS_DONE",			"Finalizada." },

			{ "FIND_DIALOG_TITLE",		"Buscar" },
			{ "FIND_NOT_FOUND",			"No se ha encontrado el texto especificado." },
			{ "FIND_ENTRY_LABEL",		"Buscar:" },
			{ "FIND_DIRECTION_LABEL",	"Dirección" },
			{ "FIND_DIRECTION_UP",		"Arriba" },
			{ "FIND_DIRECTION_DOWN",	"Abajo" },
			{ "FIND_MATCH_CASE",		"Mayúsculas/minúsculas" },

			{ "FILETYPE_TXT",			"Archivos de texto" },

			// interface

			{ "MenuFile",				ButtonLook.createMenuLook( "Archivo", 'A' ) },
			{ "MenuEdit",     			ButtonLook.createMenuLook( "Editar", 'E' ) },
			{ "MenuSearch",				ButtonLook.createMenuLook( "Buscar", 'B' ) },
			{ "MenuWindow",				ButtonLook.createMenuLook( "Ventana", 'V' ) },
			{ "MenuHelp",				ButtonLook.createMenuLook( "Ayuda", 'u' ) },
			{ "MenuLookNFeel",			ButtonLook.createMenuLook( "Look & Feel", 'L' ) },

			{ "act_FileOpen.toolbar",	ButtonLook.createToolbarItemLook( "", "Abrir", loadIcon( "images/ic_open.gif" ), loadIcon( null ) ) },
			{ "act_FileOpen.menubar",	ButtonLook.createMenuItemLook( "Abrir archivos...", 'A', KeyStroke.getKeyStroke( 'A', InputEvent.CTRL_MASK ) ) },
            
			{ "act_FileFolders.toolbar",ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_FileFolders.menubar",ButtonLook.createMenuItemLook( "Abrir carpetas...", 't', KeyStroke.getKeyStroke( 'T', InputEvent.CTRL_MASK ) ) },
            
			{ "act_FileClose.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_FileClose.menubar",	ButtonLook.createMenuItemLook( "Cerrar", 'C', null ) },
			
            { "act_FileMerge.toolbar" ,	ButtonLook.createToolbarItemLook( "", "Combina", loadIcon( "images/ic_merge.gif" ), loadIcon( null ) ) },
            { "act_FileMerge.menubar",	ButtonLook.createMenuItemLook( "Combina archivos...", 'M', null ) },
            
			{ "act_FilePrintPageSetup.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_FilePrintPageSetup.menubar",	ButtonLook.createMenuItemLook( "Configurar impresión...", 'C', null ) },

			{ "act_FilePrint.toolbar",	ButtonLook.createToolbarItemLook( "", "Imprimir", loadIcon( "images/ic_print.gif" ), loadIcon( null ) ) },
			{ "act_FilePrint.menubar",	ButtonLook.createMenuItemLook( "Imprimir...", 'P', KeyStroke.getKeyStroke( 'P', InputEvent.CTRL_MASK ) ) },

			{ "act_FileChart.toolbar",	ButtonLook.createToolbarItemLook( "", "Chart", loadIcon( "images/ic_chart.gif" ), loadIcon( null ) ) },
			{ "act_FileChart.menubar",	ButtonLook.createMenuItemLook( "Chart", 'C', null ) },

			{ "act_FileReload.toolbar",	ButtonLook.createToolbarItemLook( "", "Recargar", loadIcon( "images/ic_reload.gif" ), loadIcon( null ) ) },
			{ "act_FileReload.menubar",	ButtonLook.createMenuItemLook( "Recargar", 'R', null ) },
            
			{ "act_ApplicationExit.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_ApplicationExit.menubar",	ButtonLook.createMenuItemLook( "Salir", 's', null ) },

			{ "act_Copy.toolbar",		ButtonLook.createToolbarItemLook( "", "Copiar", loadIcon( "images/ic_copy.gif" ), loadIcon( null ) ) },
			{ "act_Copy.menubar",		ButtonLook.createMenuItemLook( "Copiar", 'C', KeyStroke.getKeyStroke( 'C', InputEvent.CTRL_MASK ) ) },
			{ "act_SelectAll.toolbar",	ButtonLook.createToolbarItemLook( "", "Seleccionar todo", loadIcon( null ), loadIcon( null ) ) },
			{ "act_SelectAll.menubar",	ButtonLook.createMenuItemLook( "Seleccionar todo", 'S', KeyStroke.getKeyStroke( 'E', InputEvent.CTRL_MASK ) ) },
			{ "act_Find.toolbar",		ButtonLook.createToolbarItemLook( "", "Buscar", loadIcon( "images/ic_find.gif" ), loadIcon( null ) ) },
			{ "act_Find.menubar",		ButtonLook.createMenuItemLook( "Buscar", 'B', KeyStroke.getKeyStroke( 'B', InputEvent.CTRL_MASK ) ) },
			{ "act_FindNext.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_FindNext.menubar",	ButtonLook.createMenuItemLook( "Buscar siguiente", 's', KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ) ) },

			{ "act_DiffOnly.toolbar",	ButtonLook.createToolbarItemLook( "", "Differences Only", loadIcon( "images/ic_diffonlyon.gif" ), loadIcon( "images/ic_diffonlyoff.gif" ) ) },
			{ "act_DiffOnly.menubar",	ButtonLook.createMenuItemLook( "Differences Only", 'D', null ) },
			{ "act_FindDiffNext.toolbar",	ButtonLook.createToolbarItemLook( "", "Diferencia siguiente", loadIcon( "images/ic_diffnext.gif" ), loadIcon( null ) ) },
			{ "act_FindDiffNext.menubar",	ButtonLook.createMenuItemLook( "Diferencia siguiente", 'D', KeyStroke.getKeyStroke( KeyEvent.VK_F8, 0 ) ) },
			{ "act_FindDiffPrev.toolbar",	ButtonLook.createToolbarItemLook( "", "Diferencia anterior", loadIcon( "images/ic_diffprev.gif" ), loadIcon( null ) ) },
			{ "act_FindDiffPrev.menubar",	ButtonLook.createMenuItemLook( "Diferencia anterior", 'a', KeyStroke.getKeyStroke( KeyEvent.VK_F7, 0 ) ) },

			{ "act_FindMatchNext.toolbar",	ButtonLook.createToolbarItemLook( "", "Coincidencia siguiente", loadIcon( "images/ic_matchnext.gif" ), loadIcon( null ) ) },
			{ "act_FindMatchNext.menubar",	ButtonLook.createMenuItemLook( "Coincidencia siguiente", 'e', KeyStroke.getKeyStroke( KeyEvent.VK_F8, InputEvent.SHIFT_MASK ) ) },
			{ "act_FindMatchPrev.toolbar",	ButtonLook.createToolbarItemLook( "", "Coincidencia anterior", loadIcon( "images/ic_matchprev.gif" ), loadIcon( null ) ) },
			{ "act_FindMatchPrev.menubar",	ButtonLook.createMenuItemLook( "Coincidencia anterior", 'r', KeyStroke.getKeyStroke( KeyEvent.VK_F7, InputEvent.SHIFT_MASK ) ) },

			{ "act_Options.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_Options.menubar",	ButtonLook.createMenuItemLook( "Opciones...", 'O', null ) },
			{ "act_EncodingSource.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_EncodingSource.menubar",	ButtonLook.createMenuItemLook( "Source Encoding...", 'S', null ) },
			{ "act_EncodingTarget.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_EncodingTarget.menubar",	ButtonLook.createMenuItemLook( "Target Encoding...", 'T', null ) },
            
			{ "act_SplitVert.toolbar",	ButtonLook.createToolbarItemLook( "", "Dividir Verticalmente", loadIcon( "images/ic_splitvert.gif" ), loadIcon( null ) ) },
			{ "act_SplitVert.menubar",	ButtonLook.createMenuItemLook( "Dividir Verticalmente", 'V', null ) },
			{ "act_SplitHoriz.toolbar",	ButtonLook.createToolbarItemLook( "", "Dividir Horizontalmente", loadIcon( "images/ic_splithoriz.gif" ), loadIcon( null ) ) },
			{ "act_SplitHoriz.menubar",	ButtonLook.createMenuItemLook( "Dividir Horizontalmente", 'H', null ) },
			{ "act_SplitNone.toolbar",	ButtonLook.createToolbarItemLook( "", "Show Together", loadIcon( "images/ic_splitnone.gif" ), loadIcon( null ) ) },
			{ "act_SplitNone.menubar",	ButtonLook.createMenuItemLook( "Show Together", 'T', null ) },
			{ "act_SwitchPanes.toolbar",	ButtonLook.createToolbarItemLook( "", "Switch Panes", loadIcon( "images/ic_swap.gif" ), loadIcon( null ) ) },
			{ "act_SwitchPanes.menubar",	ButtonLook.createMenuItemLook( "Switch Panes", 'S', null ) },

			{ "act_Help.toolbar",		ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_Help.menubar",		ButtonLook.createMenuItemLook( "Temas de Ayuda...", 'T', null ) },
			{ "act_HelpAbout.toolbar",	ButtonLook.createToolbarItemLook( "", "", loadIcon( null ), loadIcon( null ) ) },
			{ "act_HelpAbout.menubar",	ButtonLook.createMenuItemLook( "Acerca de VisualDiff...", 'A', null ) }
		};

}
