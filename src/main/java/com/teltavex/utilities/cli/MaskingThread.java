package com.teltavex.utilities.cli;

/**
 * Masks what is typed at a prompt: once the prompt is printed, the character under the cursor is
 * overwritten with '*' until masking stops.
 */
public class MaskingThread implements Runnable
{
    /**
     * Volatile, so a stopMasking call from another thread ends the loop in run.
     */
    private volatile boolean mMasking = true;

    /**
     * Prints the prompt.
     *
     * @param prompt the prompt text
     */
    public MaskingThread( String prompt )
    {
        System.out.print( prompt );
    }

    /**
     * Overwrites the typed character with '*' every millisecond until stopMasking is called.
     */
    public void run()
    {
        while ( mMasking )
        {
            // Backspace then '*' overwrites the character just echoed.
            System.out.print( "\010*" );
            try
            {
                Thread.sleep( 1 );
            }
            catch ( InterruptedException e )
            {
                // An interrupt ends the masking just as stopMasking does.
                return;
            }
        }
    }

    /**
     * Stops the masking.
     */
    public void stopMasking()
    {
        mMasking = false;
    }
}
