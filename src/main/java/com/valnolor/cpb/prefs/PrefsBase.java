/*
 * Gives subclasses typed reads and writes over one private SharedPreferences file, named by the
 * constructor. Writes share a single lazily created editor, and each write is applied at once.
 */
package com.valnolor.cpb.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsBase {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    protected PrefsBase(Context c, String name) {
        prefs = c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    protected int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    protected String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    protected void putBoolean(String key, boolean val) {
        ensureEditor();
        // apply updates the in-memory values immediately and writes to disk in the background, so
        // a following read already sees the new value.
        editor.putBoolean(key, val).apply();
    }

    protected void putInt(String key, int val) {
        ensureEditor();
        editor.putInt(key, val).apply();
    }

    protected void putString(String key, String val) {
        ensureEditor();
        editor.putString(key, val).apply();
    }

    private void ensureEditor() {
        // The editor is created on the first write and reused for every later one.
        if (editor == null)
            editor = prefs.edit();
    }
}
