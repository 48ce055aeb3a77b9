/*
 * Checks that a locale list parses into locales in the given order, and that a message is
 * formatted with its arguments or, for an unknown key, replaced by a fixed text that names the
 * key.
 */
package com.teltavex.utilities;

import static org.junit.Assert.assertEquals;

import com.teltavex.utilities.wbem.client.LocaleHelper;

import java.util.Locale;

import org.junit.Test;

public class WSIStandardMessagesTest
{
    @Test
    public void formatsMessagesForTheLocalesGiven()
    {
        Locale[] locales = LocaleHelper.getLocaleArray( "en-US,fr" );
        assertEquals( new Locale( "en", "US" ), locales[0] );
        assertEquals( new Locale( "fr" ), locales[1] );

        WSIStandardMessages.setLocale( locales );
        try
        {
            // The arguments fill the message in order (file, line, class name), giving "a.mof:3:
            // class X was not found".
            assertEquals( "a.mof:3: class X was not found",
                WSIStandardMessages.getMessage( "MOF_CLASS_NOT_FOUND", new Object[] { "a.mof", "3", "X" } ) );
            assertEquals( "Could not retrieve error message with ID: NO_SUCH_KEY",
                WSIStandardMessages.getMessage( "NO_SUCH_KEY" ) );
        }
        finally
        {
            // setLocale is static, so this runs in finally to keep the locale set above from
            // carrying into other tests, even when an assertion fails.
            WSIStandardMessages.setLocale( null );
        }
    }
}
