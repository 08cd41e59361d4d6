/*
 * Registers the option set shared by commands in a fixed order, which is also the order of the
 * usage listings. Options built with the same group object exclude one another during parsing, so
 * at most one of ViewLabel, ViewDate and ViewPromotionState may be given, and at most one of
 * Rootpath and Folderpath. NetMon and Timing are registered as hidden.
 */
package com.caltalix.starteam.commandline;

class CommonSpec extends CommandLineSpec
{
	/**
	 * Removes the view configuration options from the list of allowed
	 * options.
	 */
	void removeViewConfigOptions() {
		// Each name goes through removeOption's match lookup; a name that matches nothing leaves
		// the list unchanged.
		removeOption("ViewDate");
		removeOption("ViewLabel");
		removeOption("ViewPromotionState");
	}


	CommonSpec(boolean paramsAllowed, boolean paramsRequired)
	{
		super(paramsAllowed, paramsRequired);
		
		// Groups are compared by object identity, so each exclusive group needs its own fresh
		// Object.
		Object groupCheckOut = new Object();

		// scope & project
		
		addOption(new Option("Project", true));
		addOption(new Option("PasswordFile", false));

		// transport encodings
		
		addOption(new Option("Compress", false));
		addOption(new EncryptOption("Encrypt", false));

		// views

		addOption(new Option("ViewLabel", false, groupCheckOut));
		addOption(new TimeOption("ViewDate", false, groupCheckOut));
		addOption(new Option("ViewPromotionState", false, groupCheckOut));
		
		// general
		
		addOption(new Option("Recurse", false));
		addOption(new Option("CaseSensitiveFolders", false));
		addOption(new StatusFilterOption("StatusFilter", false));
		addOption(new Option("Quiet", false));

		// execution

		addOption(new Option("BypassErrors", false));
		addOption(new Option("StopOnError", false));
		
		Object groupBase = new Object();
		addOption(new Option("Rootpath", false, groupBase));
		addOption(new Option("Folderpath", false, groupBase));
		
		// help etc.
		
		addOption(new Option("Help?",     false));
		addOption(new Option("Helphelp",  false));
		addOption(new Option("Helph",     false));

		addOption(new Option("NoLogo", false));

		// Hidden options: recognized on the command line but not shown
		// in usage listings.
		
		Option optionNetMon = new Option("NetMon", false);
		// Hidden options still parse normally; only getOptions and usage skip them.
		optionNetMon.setHidden(true);
		addOption(optionNetMon);

		Option optionTiming = new Option("Timing", false);
		optionTiming.setHidden(true);
		addOption(optionTiming);
	}
}
