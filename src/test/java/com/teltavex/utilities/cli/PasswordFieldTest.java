/*
 * Reads one password per call from the same stream and returns null when no password is left.
 */
package com.teltavex.utilities.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class PasswordFieldTest
{
    @Test
    public void readsAMaskedPasswordLineByLine()
        throws Exception
    {
        // A lone \r stays inside the password, while \r\n and \n each end a line. That leaves only
        // the final "\n" for the third call, which gets null.
        InputStream in = new ByteArrayInputStream( "se\rcret\r\nnext\n\n".getBytes( "US-ASCII" ) );

        assertEquals( "se\rcret", new String( PasswordField.getPassword( in, "Password: " ) ) );
        assertEquals( "next", new String( PasswordField.getPassword( in, "Password: " ) ) );
        assertNull( PasswordField.getPassword( in, "Password: " ) );
    }
}
