package com.teltavex.utilities.cli;

/**
 *	Storage class for command line option data.
 *
 *	In brief, this class holds the option, the description, 
 *  and if it has an argument		
 */
public class CLIOption
{

    /**
     *  Name for option and command
     */
    private String mOption = null;
    private String mDescription = null;

    /**
     *  Value for option
     */
    private boolean mHasArg = false;
    private Object mValue = null;
    
    /**
     * Indicates if the option or command was specified
     */
    private boolean selected = false;

    /**
     *  Constructor for the CLIOption
     */
    private CLIOption()
    {
        // Private, so outside code must use a constructor that takes an option name.
        this( null, null, false );
    }
    
    /**
     * Construct a new command line option
     *
     * @param option is the command line name for the option
     * @param description is the description for the option
     */
    public CLIOption ( String option, String description )
    {
        this( option, description, false );
    }

    /**
     * Construct a new command line option
     *
     * @param option the name of the option
     * @param description a brief description for the option
     * @param hasArgument indicates whether the option has an argument
     */
    public CLIOption ( String option, String description, boolean hasArgument )
    {
        // CommandLine.parse matches this name against argv after prefixing '-', so the name "v"
        // matches the token "-v".
        mOption = option;
        mDescription = description;
        mHasArg = hasArgument;
    }

    /**
     *  Gets the description.
     *
     *	@return the description
     */
    public String getDescription()
    {
        return mDescription;
    }
    
    /**
     *  Sets the description.
     *
     * 	@param description the description to set
     */
    public void setDescription( String description )
    {
        mDescription = description;
    }

    /**
     *  Gets the option name.
     *
     *	@return mOption the option name
     */
    public String getOption()
    {
        return mOption;
    }

    /**
     *  Sets the option
     *
     * 	@param option the option name
     */
    public void setOption ( String option )
    {
        mOption = option;
    }

    /**
     *  Gets the option's value.
     *
     *	@return the option's value, null if the option has no argument
     */
    public Object getValue()
    {
        // A value set on an option without an argument is kept but hidden; this returns null for
        // it.
        if (!hasArg())
            return null;
        else
            return mValue;
    }

    /**
     *  Set the options value.
     *
     * 	@param value the value of the option
     */
    public void setValue( Object value )
    {
        // Stored whether or not the option takes an argument; hasArg only affects what getValue
        // returns.
        mValue = value;
    }

    /**
     *	Indicates whether the option has an argument.
     *
     *	@return true if the option has a value
     */
    public boolean hasArg()
    {
        return mHasArg;
    }
    
    /**
     * Gets the 'selected' flag value.  This indicates whether the option or
     * command was specified.
     *
     * @return true if the option or command was specified.
     */
    public boolean isSelected ()
    {
        return selected;
    }
    
    /**
     * Sets the 'selected' flag value.  This indicates whether the option or
     * command was specified.
     *
     * @param value the value to set
     */
    public void setSelected ( boolean value )
    {
        // Kept apart from the value, so a flag option with no argument is detected through this
        // flag alone.
        selected = value;
    }
}
