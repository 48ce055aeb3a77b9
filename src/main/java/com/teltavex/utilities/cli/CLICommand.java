package com.teltavex.utilities.cli;

/**
 *	Storage class for command line command (argument) data.
 *
 *	In brief, this class holds the command, the description, 
 *  and if the command has an argument		
 */

public class CLICommand extends CLIOption
{
    /**
     * True if the command is required to be selected, false if not required
     * and optional
     */
	boolean mRequired = true;
    
    /**
     * Command that can be used on the command line
     *
     * @param command Command to add to the CommandLine data
     * @param description String description
     */
    public CLICommand ( String command, String description )
    {
        // Commands always pass hasArgument true, so CLIOption.getValue returns the stored value
        // instead of null.
        super( command, description, true );
    }

    /**
     * Command that can be used on the command line
     *
     * @param command Command to add to the CommandLine data
     * @param description String description
     * @param required True if command is required, false if not required
     */
    public CLICommand ( String command, String description, boolean required )
    {
        super( command, description, true);
        
        // The field defaults to required, so only this constructor and setRequired can make a
        // command optional.
        mRequired = required;
    }
    
    /**
     * If the command is required or not
     *
     * @param required True if command is required, false if not required
     */
    public void setRequired ( boolean required )
    {
        mRequired = required;
    }
    
    /**
     * If the command is required or not
     *
     * @return True is command is required, false if not required
     */
    public boolean isRequired()
    {
        return mRequired;
    }

    /**
     *  Gets the value of the CLICommand
     *
     *	@return the value of the command
     */
    public Object getValue()
    {
        // Returns null until parse or setCommandValue stores the positional argument for this
        // command.
        return super.getValue();
    }

    /**
     *  Sets the value of the CLICommand
     *
     * 	@param value the value of the command
     */
    public void setValue( Object value )
    {
        super.setValue( value );
    }
}
