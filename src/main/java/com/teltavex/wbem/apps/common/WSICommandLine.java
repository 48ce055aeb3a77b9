/*
 * Builds a command line whose option and command text come from a resource bundle, then, after the
 * base parser runs, turns selected options into JVM system properties for the HTTP proxy and the
 * SSL key and trust stores. It prompts on standard input for passwords that were not given and
 * exits the process for help, version or a missing required command. setOptions and setCommands
 * must be called before parse, which reads options named "ph", "pp", "h", "v", "tf", "kf", "kp",
 * "u" and "p".
 */
package com.teltavex.wbem.apps.common;

import com.teltavex.utilities.Resources;
import com.teltavex.utilities.cli.CLICommand;
import com.teltavex.utilities.cli.CLIOption;
import com.teltavex.utilities.cli.CommandLine;
import com.teltavex.utilities.cli.PasswordField;

import java.io.IOException;

/**
 * This class is responsible for parsing, valiating arguments
 * and the printing of a helpful command line usage description
 *
 */
public class WSICommandLine extends CommandLine
{
    private static final String PROMPT_PASSWORD = "Enter your password: ";
    private static final String KEYSTORE_PROMPT_PASSWORD = "Enter your KeyStore password: ";
    private static final String BUNDLE = "com.teltavex.wbem.apps.common.WSICommandLine";

    private Resources res = new Resources(BUNDLE);

    public WSICommandLine(String programName)
    {
        super(programName);
        setCopyright(res.loadString("COPYRIGHT"));
    }

    /**
     * Keys are built from the uppercased name: "tf" reads its description from "OPT_TF" and its
     * value from "OPT_TF_VALUE". A found value key marks the option as taking a value; an empty or
     * single-space value still takes one but sets no default. Only the value lookup is guarded, so
     * a missing description key propagates.
     */
    private void addOption(String name)
    {
        String value = null;
        try
        {
            value = res.loadString("OPT_" + name.toUpperCase() + "_VALUE");
        }
        catch(Exception e)
        {
            // null already set
        }

        CLIOption option = new CLIOption(name, res.loadString("OPT_" + name.toUpperCase()), (value != null));
        if(value != null)
        {
            if((value.length() != 0) && !value.equals(" "))
            {
                option.setValue(value);
            }
        }

        super.addOption(option);
    }

    /**
     * Same key scheme as addOption, but the command's name comes from the "CMD_<NAME>" entry, not
     * from the name passed in, and its description comes from "CMD_<NAME>_DESC".
     */
    private void addCommand(String name)
    {
        String value = null;
        try
        {
            value = res.loadString("CMD_" + name.toUpperCase() + "_VALUE");
        }
        catch(Exception e)
        {
            // null already set
        }

        CLICommand command = new CLICommand(res.loadString("CMD_" + name.toUpperCase()), res.loadString("CMD_" + name.toUpperCase() + "_DESC"));
        if(value != null)
        {
            if((value.length() != 0) && !value.equals(" "))
            {
                command.setValue(value);
            }
        }

        super.addCommand(command);
    }

    public void setOptions(String[] names)
    {
        for(int i=0; i<names.length; i++)
        {
            addOption(names[i]);
        }
    }

    public void setCommands(String[] names)
    {
        for(int i=0; i<names.length; i++)
        {
            addCommand(names[i]);
        }
    }

    /**
     * Prints the implementation title and version from the package manifests, then exits with
     * status 0 itself, so the exit that follows its call in parse is never reached.
     */
    public void displayVersion()
    {

        System.out.println(getProgramName());

        Package p = Package.getPackage("com.teltavex.wbem.apps.common");

        if(p != null)
        {
            String implementationVersion = p.getImplementationVersion();
            String implementationTitle = p.getImplementationTitle();
            System.out.println(implementationTitle + " " + implementationVersion);
            System.out.println();
        }

        p = Package.getPackage("javax.wbem.client");

        if(p != null)
        {
            String implementationTitle = p.getImplementationTitle();
            String implementationVersion = p.getImplementationVersion();
            System.out.println(implementationTitle + " " + implementationVersion);
            System.out.println();
        }
        System.exit(0);
    }

    @Override
    public void parse(String args[])
    {

        super.parse(args);

        // Proxy properties are set before the help and version checks, so they take effect even on
        // runs that exit early.
        if(isOptionSelected("ph"))
        {
            System.setProperty("http.proxyHost", getOptionValue("ph"));
        }

        if(isOptionSelected("pp"))
        {
            System.setProperty("http.proxyPort", getOptionValue("pp"));
        }

        if(isOptionSelected("h"))
        {
            displayHelp();
            System.exit(0);
        }

        if(isOptionSelected("v"))
        {
            displayVersion();
            System.exit(0);
        }

        // The keystore password prompt runs before the SSL properties are set, so the typed value
        // becomes "kp" and reaches javax.net.ssl.keyStorePassword below.
        if(isOptionSelected("tf") && isOptionSelected("kf") && !isOptionSelected("kp"))
        {
            char[] password = null;
            try
            {
                password = PasswordField.getPassword(System.in, KEYSTORE_PROMPT_PASSWORD);
            }
            catch(IOException e)
            {
                password = null;
            }

            setOptionValue("kp", String.valueOf(password));
        }

        if(isOptionSelected("tf"))
        {
            System.setProperty("javax.net.ssl.trustStore", getOptionValue("tf"));
        }

        if(isOptionSelected("kf"))
        {
            System.setProperty("javax.net.ssl.keyStore", getOptionValue("kf"));
        }

        if(isOptionSelected("kp"))
        {
            System.setProperty("javax.net.ssl.keyStorePassword", getOptionValue("kp"));
        }

        // A user name without a password triggers a prompt whose answer is stored as the "p"
        // option for later readers.
        if(isOptionSelected("u") && !isOptionSelected("p"))
        {
            char[] password = null;
            try
            {
                password = PasswordField.getPassword(System.in, PROMPT_PASSWORD);
            }
            catch(IOException e)
            {
                password = null;
            }

            setOptionValue("p", String.valueOf(password));
        }

        // Any required command left unset prints the help text and exits with status -1.
        for(int i=0; i<numCommands(); i++)
        {
            if(isCommandRequired(i) && !isCommandSet(i))
            {
                displayHelp();
                System.exit(-1);
            }
        }

    }

}
