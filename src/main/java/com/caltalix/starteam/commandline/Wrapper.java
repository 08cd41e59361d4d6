/*
 * Entry dispatcher for the stcmd command line. main takes the first argument as a command name,
 * builds the matching CommonCommand and runs it with the remaining arguments. An empty argument
 * list or an unknown name prints usage instead. usage walks m_AllCommands and asks description for
 * each command's one-line text. main and description keep parallel if-chains, so a new command
 * must be added to both of them and to m_AllCommands to be dispatched and listed.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.BuildNumber;
import com.caltalix.starteam.ClientApplication;

import java.io.IOException;

class Wrapper
{
    private static final String APP_NAME = "stcmd"; //! I18N;

    /**
     * Only names listed here appear in the usage text; "servermode" is accepted by main but not
     * listed.
     */
    private static final String[] m_AllCommands =
							   {
							      "add",
							      "add-folder",
							      "add-project",
							      "add-view",
							      "apply-label",
								  "ci", 
							      "co",
							      "delete-local", 
								  "diff", 
							      "dsc",
							      "hist", 
								  "label",
								  "lck",
							      "list",
							      "local-mkdir", 
							      "move-status",
							      "remove",
							      "server-mode",
							      "set-personal-options", 
							      "update-status", 
							   };

    Wrapper()
    {

    } // end constructor

    static int main(String[] argList) throws IOException
    {
        // The application name is set before any command runs.
        ClientApplication.setName(CommonCommand.getAppDescription());
        // 1 is returned when no command ran, that is, with no arguments or an unknown name;
        // otherwise the command's own result is returned.
        int result = 1;

        if (argList.length == 0)
        {
            usage();
        }
        else
        {
            // Lower-casing makes names case-insensitive, so "CO" runs CheckOut.
            String cmdName = argList[0].toLowerCase();

            CommonCommand cmd = null;

            //? do the compares for actual command line names
            int sz = argList.length;
            // The command name is dropped, so "co -p x" reaches CheckOut.run as ["-p", "x"]; a
            // lone name gives an empty array.
            String[] newArgList = new String[sz - 1];
            System.arraycopy(argList, 1, newArgList, 0, sz - 1);

            // Each branch constructs a fresh command object. Names are compared exactly, so the
            // order of the tests does not change which command is chosen.
            if (cmdName.equals("add"))
            {
                cmd = new Add();
            }
            else if (cmdName.equals("add-folder"))
            {
                cmd = new AddFolder();
            }
            else if (cmdName.equals("add-project"))
            {
                cmd = new AddProject();
            }
            else if (cmdName.equals("add-view"))
            {
                cmd = new AddView();
            }
            else if(cmdName.equals("apply-label"))
            {
                cmd = new ApplyLabel();
            }
            else if (cmdName.equals("ci"))
            {
                cmd = new CheckIn();
            }
            else if (cmdName.equals("co"))
            {
                cmd = new CheckOut();
            }
            else if (cmdName.equals("diff"))
			{
                cmd = new Diff();
			}
            else if (cmdName.equals("dsc"))
            {
                cmd = new Description();
            }
            else if (cmdName.equals("hist"))
            {
                cmd = new History();
            }
            else if (cmdName.equals("label"))
            {
                cmd = new CreateLabel();
            }
            else if (cmdName.equals("lck") )
            {
                cmd = new Lock();
            }
            else if (cmdName.equals("list"))
            {
                cmd = new List();
            }
            else if (cmdName.equals("local-mkdir"))
            {
                cmd = new MakeDirs();
            }
            else if (cmdName.equals("servermode"))
            {
                cmd = new SetServerMode();
            }
            else if (cmdName.equals("server-mode"))
            {
                cmd = new SetServerMode();
            }
            else if (cmdName.equals("delete-local"))
            {
                cmd = new DeleteLocalFiles();
            }
            else if (cmdName.equals("update-status"))
            {
                cmd = new UpdateStatus();
            }
            else if (cmdName.equals("remove"))
            {
                cmd = new Remove();
            }
            else if (cmdName.equals("move-status"))
            {
                cmd = new ClientStatus();
            }
            else if (cmdName.equals("set-personal-options"))
            {
                cmd = new PersonalOptions();
            }
            else
            {
                // cmd stays null here, so nothing runs and result remains 1.
                usage();
            }

            if (cmd != null)
            {
                result = cmd.run(newArgList);
            }
        }
        return result;
    } // end main()


    /**
     * Builds a throwaway command object only to read its description. Names with no branch fall
     * through to the not-implemented message, and the lookup expects the exact lower-case names
     * from m_AllCommands.
     */
    private static String description(String cmd)
    {
        if ( cmd.equals("add") )
        {
            return new Add().description();
        }
        else if (cmd.equals("add-folder") )
        {
            return new AddFolder().description();
        }
        else if (cmd.equals("add-project") )
        {
            return new AddProject().description();
        }
        else if (cmd.equals("add-view"))
        {
            return new AddView().description();
        }
        else if(cmd.equals("apply-label"))
        {
            return new ApplyLabel().description();
        }
        else if (cmd.equals("ci") )
        {
            return new CheckIn().description();
        }
        else if (cmd.equals("co") )
        {
            return new CheckOut().description();
        }
        else if (cmd.equals("diff") )
		{
            return new Diff().description();
		}
        else if (cmd.equals("dsc"))
        {
            return new Description().description();
        }
        else if (cmd.equals("hist"))
        {
            return new History().description();
        }
        else if (cmd.equals("label"))
        {
            return new CreateLabel().description();
        }
        else if (cmd.equals("lck"))
        {
            return new Lock().description();
        }
        else if (cmd.equals("list") )
        {
            return new List().description();
        }
        else if (cmd.equals("local-mkdir"))
        {
            return new MakeDirs().description();
        }
        else if (cmd.equals("remove"))
        {
            return new Remove().description();
        }
        else if (cmd.equals("servermode"))
        {
            return new SetServerMode().description();
        }
        else if (cmd.equals("server-mode"))
        {
            return new SetServerMode().description();
        }
        else if (cmd.equals("delete-local"))
        {
            return new DeleteLocalFiles().description();
        }
        else if (cmd.equals("update-status"))
        {
            return new UpdateStatus().description();
        }
        else if (cmd.equals("move-status"))
        {
            return new ClientStatus().description();
        }
        else if (cmd.equals("set-personal-options"))
        {
            return new PersonalOptions().description();
        }
        return Res.getString(ResIDs.NOT_IMPLEMENTED); //! I18N;
    } // end description

    /**
     * Prints the startup banner, the release from BuildNumber and a help line. It then prints one
     * line per entry in m_AllCommands, each formatted with the app name, the command name and its
     * description.
     */
    private static void usage()
    {
        CommonCommand.printStartupMsg();
        System.out.println(""); //! I18N;

        System.out.println(Res.formatKey(ResIDs.USAGE_VERSION_INFO_MSG, new Object[] { BuildNumber.currentRelease() }));

        System.out.println("");
        System.out.println(Res.formatKey(ResIDs.USAGE_HELP_MSG, new Object[]{ APP_NAME }));
        System.out.println("");

        for (int i = 0; i < m_AllCommands.length; i++)
        {
            String cmdName = m_AllCommands[i];
            System.out.println(Res.formatKey(ResIDs.USAGE_CMD_HELP_MSG, new Object[]{ APP_NAME, cmdName, description(cmdName) }));
        }
    }


} // end Wrapper
