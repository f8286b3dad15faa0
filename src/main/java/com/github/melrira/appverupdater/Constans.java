/*
 * Holds a single public string constant, TAG, for the package.
 */
package com.github.melrira.appverupdater;

public class Constans {
    public final static String TAG = "AppVerUpdater";
}
