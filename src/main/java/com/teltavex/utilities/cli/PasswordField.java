package com.teltavex.utilities.cli;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Create a utility class for reading passwords where the input is
 * masked with special characters.
 */
public class PasswordField
{

    /**
     * Reads a password or password-like input field from the command line.
     * The input field is obscured by masking the field with the 
     * * character.
     *
     * @param prompt the prompt text 
     * @param in the InputStream to read from
     * @return the password, null if nothing was entered
     * @exception IOException data can not be read
     */
    public static final char[] getPassword ( InputStream in,
                                             String prompt )
        throws IOException
    {
        MaskingThread maskingthread = 
            new MaskingThread( prompt );
	
        Thread thread = new Thread( maskingthread );
        // The masking thread runs from before the first read until the reading ends.
        thread.start();

        int totalSpace = 128;
        int spaceAvailable = totalSpace;
        int charCount = 0;

        char[] lineBuffer = new char[totalSpace];
        char[] buffer;
	
        // The masking stops however the reading ends, an IOException included.
        try
        {
            readLoop:
            for (;;)
            {
                // Each byte read becomes one char; no charset decoding takes place.
                int currentInt = in.read();
                switch ( currentInt )
                {
               
                case -1:
                case '\n':
                    break readLoop;
                case '\r':
                    // Both "\r\n" and a "\r" at end of stream end the input.
                    int nextChar = in.read();
                    if ((nextChar != '\n') && (nextChar != -1))
                    {
                        // The stream is wrapped at most once; the local variable is replaced so the
                        // unread byte comes back on the next pass.
                        if (!(in instanceof PushbackInputStream))
                        {
                            in = new PushbackInputStream(in);
                        }
                        ((PushbackInputStream)in).unread(nextChar);
                    }
                    else
                    {
                        break readLoop;
                    }
                    // a lone carriage return is kept as part of the input
                default:
                    spaceAvailable--;
                    if (spaceAvailable < 0)
                    {
                        buffer = new char[charCount + totalSpace];
                        // The minus one reserves the slot about to be filled. Example: the 129th char
                        // gives a 256-slot array with 127 slots still free.
                        spaceAvailable = buffer.length - charCount - 1;
                        System.arraycopy(lineBuffer, 0, buffer, 0, charCount);
                        // The old buffer is blanked so the discarded copy of the input is overwritten.
                        Arrays.fill(lineBuffer, ' ');
                        lineBuffer = buffer;
                    }
                    lineBuffer[charCount++] = (char) currentInt;
                    break;
                }
            }
        }
        finally
        {
            maskingthread.stopMasking();
        }

        if (charCount == 0)
        {
            // An empty line yields null, not an empty array.
            return null;
        }
        // The result is trimmed to the characters read, and the working buffer is blanked
        // afterwards.
        buffer = new char[charCount];
        System.arraycopy(lineBuffer, 0, buffer, 0, charCount);
        Arrays.fill(lineBuffer, ' ');

        return buffer;

    }
}
