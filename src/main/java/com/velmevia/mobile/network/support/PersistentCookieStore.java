package com.velmevia.mobile.network.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store of the Retrofit 1 client that survives restarts: cookies live in an in-memory
 * store and are written to SharedPreferences (name, value, domain, path, expiry, secure) after
 * every change, then read back when the store is created. Expired cookies are not restored.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private static final String KEY = "cookies";

    private final CookieStore memory = new CookieManager().getCookieStore();
    private final Map<HttpCookie, Long> expiries = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString(KEY, "[]"));
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                HttpCookie cookie = new HttpCookie(o.getString("name"), o.getString("value"));
                cookie.setDomain(o.optString("domain", null));
                cookie.setPath(o.optString("path", null));
                cookie.setSecure(o.optBoolean("secure"));
                long expiresAt = o.optLong("expiresAt", -1);
                if (expiresAt >= 0 && expiresAt <= now) continue;
                cookie.setMaxAge(expiresAt < 0 ? -1 : expiresAt - now);
                expiries.put(cookie, expiresAt);
                memory.add(o.has("uri") ? URI.create(o.getString("uri")) : null, cookie);
            }
        } catch (JSONException | IllegalArgumentException ignored) {
            // A damaged entry list starts the store empty.
        }
    }

    private synchronized void save() {
        JSONArray all = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        try {
            for (URI uri : memory.getURIs()) {
                for (HttpCookie cookie : memory.get(uri)) {
                    JSONObject o = new JSONObject();
                    o.put("uri", uri.toString());
                    o.put("name", cookie.getName());
                    o.put("value", cookie.getValue());
                    o.put("domain", cookie.getDomain());
                    o.put("path", cookie.getPath());
                    o.put("secure", cookie.getSecure());
                    Long expiresAt = expiries.get(cookie);
                    o.put("expiresAt", expiresAt != null ? expiresAt
                            : (cookie.getMaxAge() < 0 ? -1 : now + cookie.getMaxAge()));
                    all.put(o);
                }
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(KEY, all.toString()).apply();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        expiries.put(cookie, cookie.getMaxAge() < 0 ? -1L
                : System.currentTimeMillis() / 1000 + cookie.getMaxAge());
        memory.add(uri, cookie);
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = memory.remove(uri, cookie);
        save();
        return removed;
    }

    @Override
    public boolean removeAll() {
        boolean removed = memory.removeAll();
        save();
        return removed;
    }
}
