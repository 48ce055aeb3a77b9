/*
 * Registers three flag or valued options and two positional commands, the second optional, then
 * parses one argument list. It checks option values, flags, command values by name and position,
 * and the help text printed to standard output.
 */
package com.teltavex.utilities.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CommandLineTest
{
    @Test
    public void parsesOptionsAndCommandsAndPrintsHelp()
    {
        CommandLine commandLine = new CommandLine( "prog" );
        commandLine.addOption( new CLIOption( "v", "verbose" ) );
        commandLine.addOption( new CLIOption( "o", "output", true ) );
        commandLine.addOption( new CLIOption( "q", "quiet" ) );
        commandLine.addCommand( new CLICommand( "ns", "namespace" ) );
        commandLine.addCommand( new CLICommand( "file", "file", false ) );
        // "-out.txt" follows -o, which takes a value, so it is read as that value despite its
        // dash. "root" fills the first command, ns, and file stays unset.
        commandLine.parse( new String[] { "-o", "-out.txt", "root", "-v" } );

        assertEquals( "-out.txt", commandLine.getOptionValue( "o" ) );
        assertTrue( commandLine.isOptionSelected( "v" ) );
        assertNull( commandLine.getOptionValue( "v" ) );
        assertFalse( commandLine.isOptionSelected( "q" ) );
        assertEquals( "root", commandLine.getCommandValue( "ns" ) );
        // Commands are numbered by the order they were added: 0 is ns and 1 is file.
        assertTrue( commandLine.isCommandSet( 0 ) );
        assertFalse( commandLine.isCommandSet( 1 ) );

        ByteArrayOutputStream help = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // displayHelp prints to System.out, so output goes to a buffer and the real stream is
        // restored in finally.
        System.setOut( new PrintStream( help ) );
        try
        {
            commandLine.displayHelp();
        }
        finally
        {
            System.setOut( out );
        }
        // The optional command file is shown in brackets after the required ns.
        assertTrue( help.toString().startsWith( "prog [options] ns [file] " ) );
        assertTrue( help.toString().contains( "  -o\toutput" ) );
    }
}
