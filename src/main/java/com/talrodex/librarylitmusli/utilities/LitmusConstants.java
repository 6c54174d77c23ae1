/*
 * Holds one public constant string naming a shared preferences store.
 */
package com.talrodex.librarylitmusli.utilities;

final public class LitmusConstants {
    static final public String SHARED_PREFERENCES_NAME = "litmus_li_library_application_preferences";
}
