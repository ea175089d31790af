/*
 * Typed wrappers over one SharedPreferences instance. Each inner class binds a key and a default
 * value, reads through the shared prefs and writes with apply. The inner classes are non-static,
 * so they are created from a PrefsBase subclass instance and use its prefs. StringPref implements
 * the generic AbstractPref get/set contract. CachedPref wraps an AbstractPref with an in-memory
 * value.
 */
package com.cydarex.commonlib;

import android.content.SharedPreferences;

public abstract class PrefsBase {
    protected final SharedPreferences prefs;

    protected PrefsBase(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public abstract class BasePref {
        protected final String key;

        protected BasePref(String key) {
            this.key = key;
        }
    }

    public abstract class AbstractPref<T> extends BasePref {
        protected final T defaultValue;

        public AbstractPref(String key, T defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public abstract T get();

        public abstract void set(T value);
    }

    public class BooleanPref extends BasePref {
        private final boolean fallback;

        public BooleanPref(String name, boolean defVal) {
            super(name);
            fallback = defVal;
        }

        public boolean getBoolean() {
            // The fallback is returned when the key is absent. If the key holds a value of another
            // type, SharedPreferences throws ClassCastException.
            return prefs.getBoolean(this.key, fallback);
        }

        public void setBoolean(boolean value) {
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // following get already sees the value.
            prefs.edit().putBoolean(this.key, value).apply();
        }
    }

    public class IntPref extends BasePref {
        private final int fallback;

        public IntPref(String name, int def) {
            super(name);
            this.fallback = def;
        }

        public int getInt() {
            return prefs.getInt(this.key, fallback);
        }

        public void setInt(int value) {
            prefs.edit().putInt(this.key, value).apply();
        }
    }

    public class LongPref extends BasePref {
        public LongPref(String name, long def) {
            super(name);
            this.fallback = def;
        }

        private final long fallback;

        public long getLong() {
            return prefs.getLong(this.key, fallback);
        }

        public void setLong(long value) {
            prefs.edit().putLong(this.key, value).apply();
        }
    }

    public class StringPref extends AbstractPref<String> {
        public StringPref(String name) {
            // With no fallback, a missing key reads as null.
            super(name, null);
        }

        public StringPref(String name, String fallback) {
            super(name, fallback);
        }

        @Override
        public String get() {
            return getString();
        }

        @Override
        public void set(String value) {
            setString(value);
        }

        public String getString() {
            return prefs.getString(this.key, defaultValue);
        }

        public void setString(String value) {
            prefs.edit().putString(this.key, value).apply();
        }
    }

    public class CachedPref<T> {
        private final AbstractPref<T> source;
        private T cachedValue;

        public CachedPref(AbstractPref<T> source) {
            this.source = source;
            // Reads the stored value once, at construction.
            this.cachedValue = source.get();
        }

        public T get() {
            // If the cache is null (a missing key with a null default), each get reads again until
            // a non-null value appears.
            if (cachedValue == null) {
                cachedValue = source.get();
            }
            return cachedValue;
        }

        public void set(T value) {
            // Null is never written, so this wrapper cannot clear the preference. A value equal to
            // the cached one is skipped to avoid a redundant write.
            if (value != null && !value.equals(cachedValue)) {
                cachedValue = value;
                source.set(value);
            }
        }
    }
}
