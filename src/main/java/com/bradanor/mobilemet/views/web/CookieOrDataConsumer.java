/*
 * Adapts two unrelated actions to BiConsumer so that a Map.forEach can drive them. The constructor
 * used fixes kind and the three slots. For kind 0, accept writes each key/value pair as a cookie
 * for the origin. For any other kind, accept passes the pair, with the stored Gson, Type and
 * HashMap, to LastDataUtil.loadDataJsonEntry.
 */
package com.bradanor.mobilemet.views.web;

import android.webkit.CookieManager;

import com.sybemex.forecastsdk.utils.LastDataUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.function.BiConsumer;

// kind 0 stores a cookie for the origin, kind 1 hands an entry to LastDataUtil
public final class CookieOrDataConsumer implements BiConsumer {
    /**
     * The Gson constructor sets 1 and the cookie constructor sets 0; accept sends every value
     * other than 0 to the data branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void accept(Object t, Object u) {
        switch (this.kind) {
            case 0:
                String domain = (String) this.first;
                CookieManager cookieManager = (CookieManager) this.third;
                String origin = (String) this.second;
                String name = (String) t;
                String value = (String) u;
                // Worked example: name "a" and value "b" give "a=b; Path=/; Secure;
                // SameSite=None". With domain "d", the next branch gives "a=b; Path=/; Domain=d;
                // Secure; SameSite=None", so the cookie also covers that domain's subdomains.
                String cookie = name + "=" + value + "; Path=/; Secure; SameSite=None";
                if (domain != null) {
                    cookie = name + "=" + value + "; Path=/; Domain=" + domain + "; Secure; SameSite=None";
                }
                cookieManager.setCookie(origin, cookie);
                return;
            default:
                LastDataUtil.loadDataJsonEntry((Gson) this.first, (Type) this.second, (HashMap) this.third, (String) t, u);
                return;
        }
    }

    public CookieOrDataConsumer(Gson gson, Type type, HashMap hashMap) {
        this.kind = 1;
        this.first = gson;
        this.second = type;
        this.third = hashMap;
    }

    public CookieOrDataConsumer(String domain, CookieManager cookieManager, String origin) {
        this.kind = 0;
        // The origin goes into second and the CookieManager into third, the reverse of the
        // argument order; accept casts them back in the same arrangement.
        this.first = domain;
        this.third = cookieManager;
        this.second = origin;
    }
}
