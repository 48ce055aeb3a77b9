package com.teltavex.utilities.wbem.client;

import java.util.Locale;

/**
 * Utility class for WBEMClient information.
 *
 * In brief, this class is used to provide static methods for
 * dealing with WBEMClient and the objects that need to be working
 * with WBEMClient.
 */
public class LocaleHelper {
    
    /** Creates a new instance of LocaleHelper */
    public LocaleHelper() {
    }
    
    /**
     * Translates a comma-separated list of Locale substrings to Locale class objects
     * @param theLocaleList a comma-separated list of Locale substrings
     * @return an array of Locale class objects derived from theLocaleList
     */
    public static Locale[]getLocaleArray(String theLocaleList) {
        Locale[] localeArray = null;
        
        // A null list returns null rather than an empty array.
        if (theLocaleList != null) {
            String[] localeStringsList = theLocaleList.split(",");
            localeArray = new Locale[localeStringsList.length];
            
            for (int li = 0; li < localeStringsList.length; li ++) {
                // Each entry is split on '-' as language and country: "en-US,fr" gives en_US and
                // fr. Entries are not trimmed, and one with three or more parts leaves null at its
                // position.
                String[] locFrag = localeStringsList[li].split("-");
                if (locFrag.length == 1) {
                    localeArray[li] = new Locale(locFrag[0]);
                } else if (locFrag.length == 2) {
                    localeArray[li] = new Locale(locFrag[0], locFrag[1]);
                }
            }
        }
        
        return localeArray;
    }
}
