/*
 * Unchecked exception that ends a command early, carrying a fixed message.
 */
package com.caltalix.starteam.commandline;

class CommandLineQuitException extends RuntimeException
{
    CommandLineQuitException()
    {
        super("user initiated quit");
    }
}
