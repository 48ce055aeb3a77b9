package com.teltavex.utilities;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads strings from one resource bundle.
 */
public class Resources
{
    private String mBundleName;

    /**
     * Creates a Resources object for a bundle.
     *
     * @param bundleName the bundle's base name, such as "com.teltavex.utilities.WSIStandardMessages"
     */
    public Resources( String bundleName )
    {
        mBundleName = bundleName;
    }

    /**
     * Loads a string for the JVM's default locale.
     *
     * @param key the key of the string
     * @return the string
     * @exception MissingResourceException the key is not in the bundle
     */
    public String loadString( String key )
    {
        return loadString( key, null );
    }

    /**
     * Loads a string for the first of the locales whose bundle holds the key.
     *
     * @param key the key of the string
     * @param locales the locales to try in order; null for the JVM's default locale
     * @return the string
     * @exception MissingResourceException the key is in none of the bundles
     */
    public String loadString( String key, Locale[] locales )
    {
        // Null tries only the default locale.
        if ( locales == null )
            locales = new Locale[] { Locale.getDefault() };

        MissingResourceException missing = null;
        for ( int i = 0; i < locales.length; i++ )
        {
            try
            {
                // A missing bundle and a missing key both throw MissingResourceException, so
                // either one moves on to the next locale.
                return ResourceBundle.getBundle( mBundleName, locales[i] ).getString( key );
            }
            catch ( MissingResourceException e )
            {
                missing = e;
            }
        }
        // Only the last locale's failure is thrown. With an empty array nothing is tried and
        // missing is still null, so this throws a NullPointerException.
        throw missing;
    }
}
