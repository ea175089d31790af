/*
 * Implements java.net.CookieStore with an in-memory map from a per-host key to cookie lists,
 * mirrored into a private SharedPreferences file. Each preference entry has an AES-encrypted
 * "domain,name" key and the cookie serialized by Gson as its value. The constructor reloads every
 * entry. Adds and lookups first prune expired cookies from both the map and the preferences, then
 * update or read the map and write the change through. Public methods are synchronized on the
 * store.
 */
package com.valnolor.comm.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valnolor.comm.log.Logger;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 用于持久化Cookie
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * Derived once from the constructor's key and used to encrypt and decrypt every preference
     * key.
     */
    private final byte[] encryptionKey;
    private final SharedPreferences preferences;
    /**
     * Keyed by getDomainKey output; get reads only this map, and the preferences file mirrors it
     * for the next load.
     */
    private final Map<String, List<HttpCookie>> cookieMap = new HashMap<>();

    public PersistentCookieStore(Context context, String key) {
        this.preferences = context.getSharedPreferences("c1_cookie_storage",
                Context.MODE_PRIVATE);
        this.encryptionKey = AesCrypto.toAesKey(key);

        // Runs inside the constructor so cookies saved in earlier sessions are there for the first
        // get.
        this.loadStoredCookies();
    }

    /**
     * 从SharedPreference中加载储存的cookies
     */
    private synchronized void loadStoredCookies() {
        Gson gson = new Gson();
        Map<String, ?> storage = preferences.getAll();
        for (Map.Entry<String, ?> entry : storage.entrySet()) {
            // Each key holds an encrypted "domain,name" pair and each value holds the cookie as
            // JSON; entries whose key decrypts to null are skipped.
            String conn = AesCrypto.decrypt(entry.getKey(), encryptionKey);
            if (conn == null) {
                continue;
            }
            String[] parts = conn.split(",");
            if (parts.length != 2 || TextUtils.isEmpty(parts[0])) {
                Logger.debug("C1CookieStore", "load corrupt:", conn);
                continue;
            }
            String domain = parts[0];
            List<HttpCookie> cookieList = cookieMap.get(domain);
            if (cookieList == null) {
                cookieList = new ArrayList<>();
                cookieMap.put(domain, cookieList);
            }
            HttpCookie cookie = gson.fromJson(entry.getValue().toString(), HttpCookie.class);
            Logger.debug("C1CookieStore", "load", domain, cookie != null ? cookie.getName() : null);
            cookieList.add(cookie);
        }
        Logger.info("C1CookieStore", "Cookie load complete");
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        storeCookie(uri, cookie);
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        // Returns a copy so callers cannot change the stored list; getCookieListForUri has already
        // pruned expired cookies.
        return new ArrayList<>(getCookieListForUri(uri));
    }

    private void storeCookie(URI uri, HttpCookie cookie) {
        String domain = getDomainKey(uri);
        List<HttpCookie> storedCookies = cookieMap.get(domain);
        if (storedCookies == null) {
            storedCookies = new ArrayList<>();
            cookieMap.put(domain, storedCookies);
        }
        // Expired cookies leave memory and the preferences before matching, so an expired entry is
        // never the one replaced.
        removeExpiredCookies(storedCookies, domain);
        ListIterator<HttpCookie> iterator = storedCookies.listIterator();
        // replace the old value with the new if the keys equal
        boolean replaced = false;
        while (iterator.hasNext()) {
            HttpCookie old = iterator.next();
            // A match uses the cookie domain and name, ignoring case. The stored object is always
            // swapped so that a new expiry takes effect.
            if (old.getDomain().equalsIgnoreCase(cookie.getDomain()) && old.getName().equalsIgnoreCase(cookie.getName())) {
                iterator.set(cookie);
                if (!TextUtils.equals(old.getValue(), cookie.getValue())) {
                    Logger.debug("C1CookieStore", "replace", old.getDomain(), old.getName(), cookie.getDomain(),
                            cookie.getName());
                }
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            storedCookies.add(cookie);
            Logger.debug("C1CookieStore", "add new : ", cookie.getName(), cookie.getDomain(),
                    cookie.getPath());
        }
        // The new cookie is persisted in both cases.
        savePersistedCookie(domain, cookie);
    }

    /**
     * Each expired cookie is removed from both the list and the preferences, which keeps the two
     * in step.
     */
    private synchronized void removeExpiredCookies(List<HttpCookie> cookies, String domain) {
        ListIterator<HttpCookie> iterator = cookies.listIterator();
        while (iterator.hasNext()) {
            HttpCookie cookie = iterator.next();
            if (cookie.hasExpired()) {
                iterator.remove();
                removePersistedCookie(domain, cookie);
                Logger.debug("C1CookieStore", "Cookie expired & removed:", cookie.getName());
            }
        }
    }

    private List<HttpCookie> getCookieListForUri(URI uri) {
        String domain = getDomainKey(uri);
        List<HttpCookie> cookies = cookieMap.get(domain);
        if (cookies == null) {
            // A lookup for an unseen host leaves an empty list in the map; getURIs filters such
            // keys out.
            cookies = new ArrayList<>();
            cookieMap.put(domain, cookies);
        }
        removeExpiredCookies(cookies, domain);
        Logger.debug("C1CookieStore", "get:" + uri.toString() + " -> ", domain);
        Logger.debug("C1CookieStore", cookies.size());
        return cookies;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        for (Map.Entry<String, List<HttpCookie>> entry : cookieMap.entrySet()) {
            cookies.addAll(entry.getValue());
        }
        return cookies;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (String k : cookieMap.keySet()) {
            uris.add(URI.create(k));
        }
        // empty 过滤
        ListIterator<URI> iterator = uris.listIterator();
        while (iterator.hasNext()) {
            URI uri = iterator.next();
            List<HttpCookie> cField = cookieMap.get(getDomainKey(uri));
            if (cField == null || cField.isEmpty()) {
                iterator.remove();
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String domain = getDomainKey(uri);
        List<HttpCookie> list = cookieMap.get(domain);
        // The persisted entry is removed even if the cookie is absent from memory. The return
        // value reflects only the in-memory list, where HttpCookie equality compares name, domain
        // and path.
        removePersistedCookie(domain, cookie);
        boolean result = list != null && list.remove(cookie);
        Logger.debug("C1CookieStore", "Cookie remove:", uri, cookie.getName(), result);
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean result = false;
        for (Map.Entry<String, List<HttpCookie>> entry : cookieMap.entrySet()) {
            // True if any list was non-empty; the lists are emptied, but their keys stay in the
            // map.
            result = result || entry.getValue().size() > 0;
            for (HttpCookie cookie : entry.getValue()) {
                removePersistedCookie(entry.getKey(), cookie);
            }
            entry.getValue().clear();
        }
        Logger.debug("C1CookieStore", "Cookies remove all:", result);
        return result;
    }

    private void removePersistedCookie(String domain, HttpCookie cookie) {
        preferences.edit().remove(encryptCookieKey(domain, cookie)).apply();
    }

    private void savePersistedCookie(String domain, HttpCookie cookie) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(encryptCookieKey(domain, cookie), new Gson().toJson(cookie)).apply();
    }

    private String encryptCookieKey(String domain, HttpCookie cookie) {
        String k = domain + "," + cookie.getName();
        String result = AesCrypto.encrypt(k, encryptionKey);
        assert result != null;
        return result;
    }

    private String getDomainKey(URI uri) {
        if (uri == null) {
            return null;
        }
        String domain = uri.getHost();
        if (TextUtils.isEmpty(domain)) {
            // invalid uri
            domain = uri.toString();
        } else {
            domain = "http://" + domain;
        }
        return domain;
    }
}
