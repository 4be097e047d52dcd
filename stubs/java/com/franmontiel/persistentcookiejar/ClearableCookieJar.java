package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Stand-in for PersistentCookieJar's interface (the library is not served): a cookie jar that can
 * be emptied.
 */
public interface ClearableCookieJar extends CookieJar {
    void clear();
}
