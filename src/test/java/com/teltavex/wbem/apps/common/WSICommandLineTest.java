/*
 * Checks that WSICommandLine reads missing passwords from standard input. A user's password is
 * read when -u is given without -p. The key store password is read when only trust and key stores
 * are given, and the stores and password are set as SSL system properties.
 */
package com.teltavex.wbem.apps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

public class WSICommandLineTest
{
    /**
     * The real standard input, kept so restore can put it back.
     */
    private InputStream stdin = System.in;

    /**
     * Runs after each test, since the tests replace System.in and set system properties that last
     * for the whole JVM.
     */
    @After
    public void restore()
    {
        System.setIn( stdin );
        System.clearProperty( "javax.net.ssl.trustStore" );
        System.clearProperty( "javax.net.ssl.keyStore" );
        System.clearProperty( "javax.net.ssl.keyStorePassword" );
    }

    @Test
    public void asksForThePasswordOfAUser()
    {
        System.setIn( new ByteArrayInputStream( "secret\n".getBytes() ) );
        WSICommandLine commandLine = new WSICommandLine( "tool" );
        commandLine.setOptions( new String[] { "u", "p" } );
        commandLine.setCommands( new String[] { "file" } );
        // -p is not in the arguments, yet it counts as selected, with the line read from standard
        // input as its value.
        commandLine.parse( new String[] { "-u", "admin", "model.mof" } );

        assertEquals( "admin", commandLine.getOptionValue( "u" ) );
        assertTrue( commandLine.isOptionSelected( "p" ) );
        assertEquals( "secret", commandLine.getOptionValue( "p" ) );
        assertEquals( "model.mof", commandLine.getCommandValue( "file" ) );
    }

    @Test
    public void asksForTheKeyStorePasswordWhenOnlyTheStoresAreGiven()
    {
        System.setIn( new ByteArrayInputStream( "storepw\n".getBytes() ) );
        WSICommandLine commandLine = new WSICommandLine( "tool" );
        commandLine.setOptions( new String[] { "tf", "kf", "kp" } );
        // No -kp is given, so the key store password is read from standard input.
        commandLine.parse( new String[] { "-tf", "trust.jks", "-kf", "key.jks" } );

        assertEquals( "trust.jks", System.getProperty( "javax.net.ssl.trustStore" ) );
        assertEquals( "key.jks", System.getProperty( "javax.net.ssl.keyStore" ) );
        assertEquals( "storepw", System.getProperty( "javax.net.ssl.keyStorePassword" ) );
    }
}
