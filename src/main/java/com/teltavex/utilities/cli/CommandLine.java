package com.teltavex.utilities.cli;

import java.util.ArrayList;

/**
 * 	Storage class for command line data.
 */
public class CommandLine
{

    // Holder for command line options
    private ArrayList mOptions = new ArrayList();
    /**
     * Commands are positional: the order of addCommand calls decides which bare argument fills
     * which command.
     */
    private ArrayList mCommands = new ArrayList();
    private ArrayList mExamples = new ArrayList();

    // Program name
    private String mProgram = null;

    // Copyright
    private String mCopyright = null;

    /**
     *  CommandLine default constructor.
     */
    public CommandLine()
    {
        
    }

    /**
     * 	Creates a CommandLine object.
     *
     * 	@param program the program name
     */
    public CommandLine( String program )
    {
        this();

        mProgram = program;
    }

    /**
     *
     * Gets the program name.
     *
     * @return program name
     */

    public String getProgramName()
    {
        return mProgram;
    }

    /**
     * 	Adds a command to the CommandLine data.
     *
     * 	@param command command to add to the CommandLine data
     */
    public void addCommand( CLICommand command )
    {
        mCommands.add( command );
    }

    /**
     *	Sets the value of a command in the CommandLine data.
     *
     *	@param index the index of the command
     *	@param value the value of the command
     */
    public void setCommandValue( int index, String value )
    {
        // A negative index or one past the end throws IndexOutOfBoundsException from the list.
        CLICommand tempCommand = ( CLICommand ) mCommands.get( index );

        tempCommand.setValue( value );
        // Marks the command as given, which is what isCommandSet reports.
        tempCommand.setSelected( true );
    }
    
    /**
     * Determines if a specified command is required.  This method will 
     * return undefined results if the specified index is greater than the 
     * number of commands.
     *
     * @param index the index of the commnad
     * @return true if the command is required, false otherwise
     */
    public boolean isCommandRequired ( int index )
    {
        // Indexes past the end answer false instead of throwing; negative indexes still throw.
        if ( index >= mCommands.size() )
            return false;
        
        CLICommand tempCommand = (CLICommand)mCommands.get ( index );
        return tempCommand.isRequired();
    }
    
    /**
     * Determines if a specified command has been set.  This method will 
     * return undefined results if the specified index is greater than the 
     * number of commands.
     *
     * @param index the index of the commnad
     * @return true if the command has a value, false otherwise
     */
    public boolean isCommandSet ( int index )
    {
        if ( index >= mCommands.size() )
            return false;
        
        CLICommand tempCommand = ( CLICommand ) mCommands.get( index );
        return tempCommand.isSelected();
    }
    
    /**
     * 	Gets the number of commands.
     *
     *	@return the number of commands
     */
    public int numCommands()
    {
        return mCommands.size();
    }

    /**
     *	Adds an option to the command line's data.
     * 
     * 	@param option the option to add
     */
    public void addOption( CLIOption option )
    {
        mOptions.add( option );
    }
    
    /**
     *  Gets the value of specified option.  A null is returned if the option
     *  has not been defined.
     *
     *  @param optionName the name of the option without the '-'
     * @return the options value
     */
    public String getOptionValue( String optionName )
    {
        // The first option with this name wins; null also comes back when that option takes no
        // argument.
        for ( int i = 0; i < mOptions.size() ; i++ )
        {
            CLIOption tempOption = (CLIOption)mOptions.get( i );
            if ( tempOption.getOption().equals( optionName) )
            {
                return (String)tempOption.getValue();
            }
        }
            
        return null;
    }
    
    /**
     * Sets the value for the specified option.  Undefined results will occur if 
     * the specified option does not exist.  The option is also marked as selected.
     *
     * @param optionName the name of the option without the '-'
     * @param value the value of the option
     */
    public void setOptionValue( String optionName, String value )
    {
        // No early exit: every option registered under this name gets the value, while
        // getOptionValue reads only the first.
        for ( int i = 0; i < mOptions.size() ; i++ )
        {
            CLIOption tempOption = (CLIOption)mOptions.get( i );
            if ( tempOption.getOption().equals( optionName) )
            {
                tempOption.setValue( value );
                tempOption.setSelected( true );
            }
        }

    }
    
    /**
     * Determines if the specified option was specified on the command line.
     *
     * @param optionName the name of the option to find without the '-'
     * @return true the option was specified on the command line, false otherwise
     */
    public boolean isOptionSelected ( String optionName )
    {
        for ( int i = 0; i < mOptions.size() ; i++ )
        {
            CLIOption tempOption = (CLIOption)mOptions.get( i );
            if ( tempOption.getOption().equals( optionName) )
                return tempOption.isSelected();
        }

        return false;
    }
    
    /**
     * Gets the value of the specified command.
     *
     * @param command the name of the command
     * @return the command's value, null if the command is not defined
     */
    public String getCommandValue( String command)
    {
        // Null if no command has this name or if parse has not filled it.
        for ( int i = 0; i < mCommands.size() ; i++ )
        {
            CLICommand tempCommand = (CLICommand)mCommands.get( i );
            if ( tempCommand.getOption().equals( command) )
            {
                return (String)tempCommand.getValue();
            }
        }

        return null;
    }

    /**
     * 	Adds an example.
     *
     * 	@param example the example text
     */
    public void addExample( String example )
    {
        mExamples.add( example );
    }

    /**
     * 	Allows the setting of a copyright statement as a string.
     *
     * 	@param copyright the copyright statement
     */
    public void setCopyright( String copyright )
    {
        mCopyright = copyright;
    }

    /**
     * 	This is the help output
     */
    public void displayHelp()
    {
        CLIOption tempOption = null;
        CLICommand tempCommand = null;

        // PG Command [options] <Commands>+
        System.out.print( mProgram + " [options] " );
        // Optional commands are bracketed. With required "ns" and optional "file" this prints
        // "prog [options] ns [file] ".
        for ( int i = 0; i < mCommands.size(); i++ )
        {
            tempCommand = (CLICommand)mCommands.get( i );
            if ( tempCommand.isRequired() == false)
                System.out.print( "[" );
            System.out.print( tempCommand.getOption() );
            if ( tempCommand.isRequired() == false)
                System.out.print( "]" );
            System.out.print( " " );
        }
        System.out.println( );
        System.out.println( ( ( mCopyright != null ) ? mCopyright : "" ) );

        if ( mOptions.size() > 0 )
        {
            System.out.println( "Options:" );

            for ( int i = 0; i < mOptions.size(); i++ )
            {
                tempOption = ( CLIOption ) mOptions.get( i );
                System.out.println( "  -" + tempOption.getOption() + "\t" +
									tempOption.getDescription() );
            }
        }
        
        System.out.println( );
        if ( numCommands() > 0 )
        {
            System.out.println( "Commands:" );
            
            for ( int i = 0; i < numCommands(); i++ )
            {
                tempCommand = ( CLICommand ) mCommands.get( i );
                System.out.println( "  " + tempCommand.getOption() + "\t\t" +
									tempCommand.getDescription() );
            }
        }

        System.out.println( );
        if ( mExamples.size() > 0 )
        {
            System.out.println( "Examples:" );
            for ( int i = 0; i < mExamples.size(); i++ )
            {
                System.out.println( "  " + mExamples.get( i ) );
            }
        }
        System.out.println();
    }
	
    /**
     * Parses the command line arguments into the defined options and commands.
     *
     * @param argv the command line arguments
     */
    public void parse ( String[] argv )
    {
        // Required commands are not checked in this method; callers use isCommandRequired and
        // isCommandSet after it returns.
        CLIOption tempOption = null;
        
        // Both indexes start at -1 and are incremented before use, so the first token read is
        // argv[0] and the first bare token fills command 0.
        int index = -1;
        int commandIndex = -1;
        
        // With commands defined, an empty argument list prints help and ends the JVM with status
        // 0; this call does not return.
        if ( ( mCommands.size() > 0 ) && ( argv.length == 0 ) )
        {
            displayHelp();
            System.exit( 0 );
        }
        
        /**
         * Process command line (argv)
         */
        while ( ( index + 1 ) < argv.length )
        {   
            ++index;
            
            // Check for an option
            if ( argv[index].startsWith("-") )
            {   
                //We know that this is an option.  Walk through the options to find the
                //option value specified by the user.
                for ( int i = 0; i < mOptions.size() ; i++ )
                {
                    // A token such as "-x" that matches no option is skipped without any message.
                    tempOption = (CLIOption)mOptions.get( i );
                    
                    // Exact match only, so "-vv" does not select "v" and a value cannot be joined
                    // to the option name.
                    if (  argv[index].equals( "-" + tempOption.getOption() ) )
                    {
                        if ( tempOption.hasArg() )
                        {   
                            // The next token is taken as the value even if it starts with '-'; the
                            // loop's own increment then moves past it.
                            index++;
                            if ( index >= argv.length )
                            {
                                // the option's argument is missing, display usage
                                displayHelp();
                                System.exit(1);
                            }
                            // Repeating an option overwrites its earlier value.
                            tempOption.setValue( argv[index] );
                        }
                        tempOption.setSelected( true );
                    }
                }
            } // end if option is found
            else
            {
                // Process commands
                commandIndex++;
                // A bare token beyond the defined commands prints help and exits with status 1.
                // With two commands, the third bare token ends the program.
                if ( numCommands() < ( commandIndex + 1)  )
                {
                    displayHelp();
                    System.exit(1);
                    break;
                }
                setCommandValue( commandIndex, argv[index] );
            }

            

        }
        

    }

}
