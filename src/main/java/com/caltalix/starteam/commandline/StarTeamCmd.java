/*
 * Command-line entry point: main exits the JVM with the code returned by run. run delegates to
 * Wrapper.main. A CommandLineQuitException leaves the default exit code 1. Any other Throwable is
 * printed with its message and stack trace, and run also returns 1.
 */
package com.caltalix.starteam.commandline;

public class StarTeamCmd
{
    public static void main(String[] args)
    {
       	System.exit(run(args));
    }

    public static int run(String[] args) 
    {
       	int exitcode = 1;

        try {
            exitcode = Wrapper.main(args);
        } catch (CommandLineQuitException e)
            {
                // Just quit.
            }
        catch (Throwable t)
            {
                System.err.println( Res.formatKey( 
                        ResIDs.STCMD_UNCAUGHT_ERROR_MSG,
				         new Object[] {t.getMessage()}));
		        t.printStackTrace();
            }

        return(exitcode);
    }

    private StarTeamCmd() { }

}
