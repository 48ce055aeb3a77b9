package com.teltavex.utilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Reads a 'properties' formatted file and can return
 * properly formated messages.
 */
public class WSIStandardMessages
{
	private static final String BUNDLE_NAME = "com.teltavex.utilities.WSIStandardMessages"; //$NON-NLS-1$

        /**
         * One Resources object for BUNDLE_NAME serves every static call of this class.
         */
        private static Resources resources = new Resources(BUNDLE_NAME);
        
        private static Locale[] defaultLocale;
        
        /**
         * It is not possible to instantiate this class.
         */
        private WSIStandardMessages()
        {
            // Define default locale as default for current JVM session
            defaultLocale = new Locale[] {Locale.getDefault()};
        }

        /**
         * Sets the locale to be used for loading type-specific strings from the
         * WSI Standard Messages.
         *
         * @param theLocale the Locale array to be used for the WSI Standard Messages strings.
         */
        public static void setLocale(Locale[] theLocale)
        {
            // The array is stored by reference, so later changes to its elements by the caller are
            // seen by getMessage.
            defaultLocale = theLocale;
        }
        
	private final static String ERROR = "Could not retrieve error message with ID: ";

	/**
	 * Gets a properly formatted string.
	 *
	 * @param key is the name of the key to retrive.
	 * @param args is the array of objects to insert into the format string.
	 * @return is the formated string.
	 */
	public static String getMessage(String key, Object[] args) {
            String message = null;
            
            // Any failure while loading the key returns the ERROR text plus the key instead of
            // throwing.
            try {
                message = resources.loadString(key, defaultLocale);
            } catch (Exception e){
                return ERROR + key;
            }
            // The pattern parse happens outside the try, so a malformed pattern throws
            // IllegalArgumentException to the caller.
            MessageFormat format = new MessageFormat(message);
            return format.format(args);
        }

	/**
	 * Gets a properly formatted string.
	 *
	 * @param key is the name of the key to retrive.
	 * @return is the formated string.
	 */
	public static String getMessage(String key)
	{
		// With null args MessageFormat leaves placeholders such as {0} in the text as written, but
		// quotes in the pattern are still processed.
		return getMessage(key, null);
	}
}
