/*
 * Stand-in for the consent (CMP) API that the consent SDK com.dorrotro.mobile_sdk reaches through ServiceGenerator
 * (string dorrotroBaseUrl, http://localhost:8084/, for every one of its hosts). It answers:
 *   GET  /config/{customer}/{config}                the config of that setup, with the x-dorrotro-country, -region and
 *                                                   -variant headers (country, region, variant below); its domains are
 *                                                   the Referers its records came from, its cookies the table COOKIES,
 *                                                   and with iab set it enables the IAB TCF with the vendors of VENDORS
 *   GET  /locale/{customer}/{lang}/{config}.json    the customer's own phrases, naming the customer
 *   GET  /{lang}.json                               the global phrases of a language (404 for one it has none of)
 *   GET  /usage/{customer}/{config}?uuid=..         a day of use, kept (usage())
 *   POST /record                                    a RecordRequest JSON with a Referer, kept with its time (records());
 *                                                   an empty consented list is a clear; 400 without the ids
 *   GET  /customer/{c}/config/{k}/user/{u}/consent  the newest record of that external user: lastConsentTimestamp,
 *                                                   consented, userConsentId; 404 when it has none
 *   GET  /customer/{c}/config/{k}                   the disclosures: the config's cookies as a list
 *   GET  /mappings.json                             whether GDPR applies, by lower-case country, and "defaults"
 * Each request is logged as "-- consent: {method} {path} {status}".
 */
package consent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import weatherapi.WeatherApi;
import weatherapi.WeatherApi.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConsentServer {
    public static final int PORT = Integer.getInteger("consentPort", 8084);
    /** What the config's headers tell the app: the caller's country and region and the consent screen's variant (one, two, three, six). */
    public static volatile String country = "us", region = "il", variant = System.getProperty("consentVariant", "two");
    /** Whether the configs enable the IAB TCF, with the vendors of VENDORS (-DconsentIab=true). */
    public static volatile boolean iab = Boolean.getBoolean("consentIab");

    /** A consent record as kept: the Referer it came with, the request's fields, its id and time (ISO, UTC, milliseconds). */
    public record Record(String referer, String customerId, String configId, String uuid, String extUsrData, List<String> consented,
                         String id, String timestamp) {
    }

    /** The customer's site storage, by name: expiry, purpose, provider, classification (a consent category key). */
    private static final Map<String, List<String>> COOKIES = Map.of(
            "session", List.of("session", "Keeps the signed-in session", "station", "ESSENTIAL"),
            "_ga", List.of("2 years", "Counts visits", "Google Analytics", "ANALYTICS"),
            "_fbp", List.of("3 months", "Measures ads", "Meta", "MARKETING"),
            "units", List.of("1 year", "Remembers the chosen units", "station", "PERSONALIZATION"));
    /** The IAB vendors a TCF config names, by id: name, purposes (consent), legitimate-interest purposes, features. */
    private static final Map<Integer, List<Object>> VENDORS = Map.of(
            755, List.of("Google Advertising Products", List.of(1, 2, 3, 4), List.of(7, 9, 10), List.of(1, 2)),
            793, List.of("Amazon Advertising", List.of(1, 2, 4, 7), List.of(), List.of(2)));
    /** The IAB TCF's purposes, special purposes, features, special features, stacks and data categories, by id. */
    private static final String[][] IAB = {
            {"Store and/or access information on a device", "Use limited data to select advertising", "Create profiles for personalised advertising",
                    "Use profiles to select personalised advertising", "Create profiles to personalise content", "Use profiles to select personalised content",
                    "Measure advertising performance", "Measure content performance",
                    "Understand audiences through statistics or combinations of data from different sources", "Develop and improve services",
                    "Use limited data to select content"},
            {"Ensure security, prevent and detect fraud, and fix errors", "Deliver and present advertising and content", "Save and communicate privacy choices"},
            {"Match and combine data from other data sources", "Link different devices", "Identify devices based on information transmitted automatically"},
            {"Use precise geolocation data", "Actively scan device characteristics for identification"},
            {"Personalised advertising", "Advertising and content measurement", "Personalised content and content measurement"},
            {"IP addresses", "Device characteristics", "Device identifiers", "Probabilistic identifiers", "Authentication-derived identifiers",
                    "Browsing and interaction data", "User-provided data", "Non-precise location data", "Precise location data", "Users' profiles", "Privacy choices"}};
    private static final Map<String, Map<String, Object>> PHRASES = Map.of("en", Map.of(
            "iab", iabPhrases(),
            "buttons", Map.of("acceptAll", "Accept All", "rejectAll", "Reject All", "consent", "Save"),
            "drawer", Map.of("description", "Choose which kinds of storage this app may use."),
            "disclosure", Map.of("label", "Storage Items", "cookie", Map.of("name", "Name", "provider", "Provider", "purpose", "Purpose", "expiry", "Expiry"))));
    private static final List<String> GDPR = List.of("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv",
            "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch");

    private static final Pattern CONFIG = Pattern.compile("/config/([^/]+)/([^/]+)"), LOCALE = Pattern.compile("/locale/([^/]+)/([^/]+)/([^/]+)\\.json"),
            GLOBAL = Pattern.compile("/([^/]+)\\.json"), USAGE = Pattern.compile("/usage/([^/]+)/([^/]+)"),
            LOOKUP = Pattern.compile("/customer/([^/]+)/config/([^/]+)/user/([^/]+)/consent"), DISCLOSURES = Pattern.compile("/customer/([^/]+)/config/([^/]+)");
    private static final List<Record> RECORDS = new CopyOnWriteArrayList<>();
    private static final List<String> USAGE_KEPT = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private ConsentServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = WeatherApi.serve(PORT, ConsentServer::handle, "consent-server", 2);
    }

    public static synchronized void stop() {
        if (server == null) return;
        WeatherApi.close(server);
        server = null;
        RECORDS.clear();
        USAGE_KEPT.clear();
    }

    /** The consent records kept, oldest first. */
    public static List<Record> records() {
        return List.copyOf(RECORDS);
    }

    /** The days of use recorded, as "customer/config uuid=..&..". */
    public static List<String> usage() {
        return List.copyOf(USAGE_KEPT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Matcher m;
        int status = 200;
        Object answer;
        if (method.equals("POST") && path.equals("/record")) {
            Object request = parse(body);
            if (request instanceof Map<?, ?> r && r.get("customerId") instanceof String c && r.get("configId") instanceof String k
                    && r.get("uuid") instanceof String u && r.get("consented") instanceof List<?> consented) {
                List<String> keys = new ArrayList<>();
                for (Object key : consented) keys.add(String.valueOf(key));
                RECORDS.add(new Record(exchange.getRequestHeaders().getFirst("Referer"), c, k, u, r.get("extUsrData") instanceof String e ? e : "",
                        keys, UUID.randomUUID().toString(), Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()));
                answer = Map.of();
            } else {
                status = 400;
                answer = Map.of("error", "a record needs customerId, configId, uuid and a consented list");
            }
        } else if (!method.equals("GET")) {
            status = 405;
            answer = Map.of("error", "wrong method");
        } else if ((m = CONFIG.matcher(path)).matches()) {
            exchange.getResponseHeaders().set("x-dorrotro-country", country);
            exchange.getResponseHeaders().set("x-dorrotro-region", region);
            exchange.getResponseHeaders().set("x-dorrotro-variant", variant);
            answer = config(m.group(1), m.group(2));
        } else if ((m = LOCALE.matcher(path)).matches()) {
            answer = Map.of("messaging", Map.of("default", m.group(1) + " and its partners use cookies and similar technologies in this app."));
        } else if ((m = USAGE.matcher(path)).matches()) {
            USAGE_KEPT.add(m.group(1) + "/" + m.group(2) + " " + exchange.getRequestURI().getRawQuery());
            answer = Map.of();
        } else if ((m = LOOKUP.matcher(path)).matches()) {
            Record last = null;
            for (Record r : RECORDS) {
                if (r.customerId().equals(m.group(1)) && r.configId().equals(m.group(2)) && r.extUsrData().equals(m.group(3))) last = r;
            }
            status = last == null ? 404 : 200;
            answer = last == null ? Map.of("error", "no consent of this user")
                    : Map.of("lastConsentTimestamp", last.timestamp(), "consented", last.consented(), "userConsentId", last.id());
        } else if ((m = DISCLOSURES.matcher(path)).matches()) {
            List<Object> list = new ArrayList<>();
            COOKIES.forEach((name, c) -> list.add(Map.of("name", name, "expiry", c.get(0), "purpose", c.get(1), "provider", c.get(2), "classification", c.get(3))));
            answer = list;
        } else if (path.equals("/mappings.json")) {
            Map<String, Object> mappings = new LinkedHashMap<>();
            for (String cc : GDPR) mappings.put(cc, Map.of("gdprApplies", true));
            mappings.put("defaults", Map.of("gdprApplies", false));
            answer = mappings;
        } else if ((m = GLOBAL.matcher(path)).matches() && PHRASES.containsKey(m.group(1))) {
            answer = PHRASES.get(m.group(1));
        } else {
            status = 404;
            answer = Map.of("error", "no such path: " + path);
        }
        System.out.println("-- consent: " + method + " " + path + " " + status);
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        exchange.close();
    }

    private static Object parse(byte[] body) {
        try {
            return Json.parse(new String(body, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The IAB section of the English phrases: each purpose, feature, stack and data category with its name and a description. */
    private static Map<String, Object> iabPhrases() {
        String[] sections = {"purposes", "specialPurposes", "features", "specialFeatures", "stacks", "dataCategories"};
        Map<String, Object> iab = new LinkedHashMap<>();
        for (int i = 0; i < sections.length; i++) {
            Map<String, Object> items = new LinkedHashMap<>();
            for (int n = 0; n < IAB[i].length; n++) {
                String name = IAB[i][n];
                items.put(String.valueOf(i == 4 ? new int[] {3, 20, 44}[n] : n + 1), Map.of("name", name, "description", name + ", with your consent or our legitimate interest.",
                        "illustrations", Map.of("1", "For example: " + name.toLowerCase() + " on this phone.", "2", "For example: " + name.toLowerCase() + " on a web site.")));
            }
            iab.put(sections[i], items);
        }
        iab.put("layer1", "We and our %s partners store and access information on your device for %s, and may %s and %s.");
        iab.put("terms", Map.of("illustrations", "Illustrations", "consent", "Consent", "legIntClaim", "Legitimate interest claim"));
        return iab;
    }

    /** An IAB vendor with every field the SDK's Vendor has. */
    private static Map<String, Object> vendor(int id, List<Object> v) {
        Map<String, Object> vendor = new LinkedHashMap<>();
        String site = "https://vendor" + id + ".example/privacy";
        vendor.put("id", id);
        vendor.put("name", v.get(0));
        vendor.put("urls", List.of(Map.of("langId", "en", "privacy", site, "legIntClaim", site)));
        vendor.put("purposes", v.get(1));
        vendor.put("legIntPurposes", v.get(2));
        vendor.put("features", v.get(3));
        vendor.put("policyUrl", site);
        vendor.put("usesCookies", true);
        vendor.put("cookieRefresh", false);
        vendor.put("dataRetention", Map.of("purposes", Map.of(), "stdRetention", 365, "specialPurposes", Map.of()));
        vendor.put("dataDeclaration", List.of(1, 2));
        vendor.put("specialFeatures", List.of());
        vendor.put("specialPurposes", List.of(1));
        vendor.put("flexiblePurposes", List.of());
        vendor.put("cookieMaxAgeSeconds", 31536000);
        vendor.put("usesNonCookieAccess", false);
        vendor.put("deviceStorageDisclosureUrl", "");
        return vendor;
    }

    /** The config of a customer's setup, every field the SDK's Config has. */
    private static Map<String, Object> config(String customer, String configId) {
        List<String> domains = new ArrayList<>();
        for (Record r : RECORDS) {
            if (r.customerId().equals(customer) && r.configId().equals(configId) && r.referer() != null && !domains.contains(r.referer())) domains.add(r.referer());
        }
        Map<String, Object> cookies = new LinkedHashMap<>();
        COOKIES.forEach((name, c) -> cookies.put(name, Map.of("expiry", c.get(0), "purpose", c.get(1), "provider", c.get(2), "classification", c.get(3))));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("allowTimeout", false);
        config.put("ccpaRelaxed", false);
        config.put("configId", configId);
        config.put("crossDomain", false);
        config.put("customerId", customer);
        config.put("domains", domains);
        config.put("forceManagePreferences", false);
        config.put("googleConsent", true);
        config.put("gpcSupport", false);
        config.put("managePreferencesEnabled", true);
        config.put("policyLinkInDrawer", true);
        config.put("policyLinkText", "Privacy Policy");
        config.put("storagePolicyHref", "http://localhost:" + PORT + "/policy/" + customer);
        config.put("timeoutSeconds", 10);
        config.put("iframeBlocking", "");
        config.put("disclosedVendorCount", 0);
        config.put("theme", "light");
        Map<String, Object> vendors = new LinkedHashMap<>();
        if (iab) VENDORS.forEach((id, v) -> vendors.put(String.valueOf(id), vendor(id, v)));
        config.put("iab", Map.of("tcf", Map.of("v2", Map.of("vendors", vendors, "vendorListVersion", 3))));
        config.put("cookies", cookies);
        config.put("scripts", Map.of());
        config.put("iframes", Map.of());
        config.put("additionalLinks", List.of());
        config.put("mode", "");
        config.put("legacyBrowserSupport", false);
        config.put("forcedClassifyEnabled", false);
        config.put("policyLink", "http://localhost:" + PORT + "/policy/" + customer);
        config.put("palette", Map.of("dialogBackgroundColor", "#FFFFFF", "dialogForegroundColor", "#1A1A2E", "linkColor", "#0B5CAD",
                "buttonBackgroundColor", "#0B5CAD", "buttonForegroundColor", "#FFFFFF", "buttonDenyBackgroundColor", "#5A5A6E", "buttonDenyForegroundColor", "#FFFFFF"));
        config.put("remoteConsent", false);
        config.put("iabEnabled", iab);
        return config;
    }
}
