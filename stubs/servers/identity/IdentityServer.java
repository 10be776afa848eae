/*
 * Stand-in for the identity (OpenID Connect sign-in) server that IdentityViewModel reaches through AppAuth (a service
 * not rebuilt here). The app reaches it at http://localhost:8086/ (string arc_xp_identity_base_url) on the paths its
 * arc_xp_identity_* strings name:
 *   GET oauth/authorize (response_type=code, client_id, redirect_uri, state, nonce, PKCE code_challenge S256): the
 *     sign-in page, a form asking for an e-mail address; POST oauth/authorize with email=... signs that person in
 *     (an account is made for a new address, its name taken from the address: ann.lee@... is Ann Lee) and redirects to
 *     redirect_uri with a one-time code and the state;
 *   POST oauth/token: grant_type=authorization_code (code, redirect_uri, client_id and the PKCE code_verifier must
 *     match the code's request) or refresh_token; answers an access token, a refresh token and an unsigned ID token
 *     (iss, sub, aud, iat, exp, nonce); while refuse is set (-DidentityRefuse=true) it refuses with invalid_grant;
 *   GET oauth/logout (id_token_hint, post_logout_redirect_uri, state): ends that account's sessions (its tokens stop
 *     working) and redirects back with the state;
 *   GET identity/profile with "Authorization: Bearer {access token}": the account's uuid, firstName, lastName,
 *     displayName and email; DELETE identity/profile deletes the account and ends its sessions.
 * Malformed requests get 400, unknown or ended tokens 401, an unknown path 404. signedIn() gives the e-mail addresses
 * with a live session. Each request is logged as "-- identity: {method} {path} {status}".
 */
package identity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import weatherapi.WeatherApi;
import weatherapi.WeatherApi.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class IdentityServer {
    public static final int PORT = Integer.getInteger("identityPort", 8086);
    private static final String ISSUER = "http://localhost:8086/";
    /** While true, the token endpoint refuses every sign-in; -DidentityRefuse=true starts so. */
    public static volatile boolean refuse = Boolean.getBoolean("identityRefuse");

    private record Account(String uuid, String email, String firstName, String lastName) {
    }

    /** A code issued at sign-in, with what its token request must show. */
    private record Code(Account account, String clientId, String redirectUri, String challenge, String nonce) {
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    /** Live access and refresh tokens, by token, and the account each belongs to. */
    private static final Map<String, Account> ACCESS = new ConcurrentHashMap<>(), REFRESH = new ConcurrentHashMap<>();
    private static HttpServer server;

    private IdentityServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = WeatherApi.serve(PORT, IdentityServer::handle, "identity-server", 2);
    }

    public static synchronized void stop() {
        if (server == null) return;
        WeatherApi.close(server);
        server = null;
    }

    /** The e-mail addresses of the accounts with a live session. */
    public static Set<String> signedIn() {
        Set<String> out = new TreeSet<>();
        ACCESS.values().forEach(a -> out.add(a.email()));
        return out;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        Object[] answer; // status, body (a Map is sent as JSON, a String as a page) and, for a redirect, the location
        switch (method + " " + path) {
            case "GET /oauth/authorize" -> answer = badAuthorize(q) != null ? new Object[] {400, badAuthorize(q)}
                    : new Object[] {200, "<html><body><h1>Sign in</h1><form method=\"post\"><input name=\"email\" type=\"email\"><button>Sign in</button></form></body></html>"};
            case "POST /oauth/authorize" -> answer = authorize(q, form(body).getOrDefault("email", ""));
            case "POST /oauth/token" -> answer = token(form(body));
            case "GET /oauth/logout" -> answer = logout(q);
            case "GET /identity/profile", "DELETE /identity/profile" -> answer = profile(method, exchange.getRequestHeaders().getFirst("Authorization"));
            default -> answer = new Object[] {404, Map.of("error", "not_found")};
        }
        int status = (Integer) answer[0];
        System.out.println("-- identity: " + method + " " + path + " " + status);
        if (answer.length > 2) exchange.getResponseHeaders().set("Location", (String) answer[2]);
        byte[] bytes = answer[1] instanceof String page ? page.getBytes(StandardCharsets.UTF_8) : Json.write(answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer[1] instanceof String ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) out.write(bytes);
        }
        exchange.close();
    }

    private static String badAuthorize(Map<String, String> q) {
        if (!"code".equals(q.get("response_type"))) return "<html><body>response_type must be code</body></html>";
        if (q.get("client_id") == null || q.get("redirect_uri") == null || q.get("state") == null) return "<html><body>client_id, redirect_uri and state are needed</body></html>";
        if (q.get("code_challenge") == null || !"S256".equals(q.get("code_challenge_method"))) return "<html><body>a PKCE S256 code_challenge is needed</body></html>";
        return null;
    }

    /** Signs the address's account in (making it if new) and redirects back with a one-time code. */
    private static Object[] authorize(Map<String, String> q, String email) {
        String bad = badAuthorize(q);
        if (bad != null) return new Object[] {400, bad};
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return new Object[] {400, "<html><body>Enter your e-mail address</body></html>"};
        Account account = ACCOUNTS.computeIfAbsent(email.toLowerCase(), IdentityServer::account);
        String code = UUID.randomUUID().toString();
        CODES.put(code, new Code(account, q.get("client_id"), q.get("redirect_uri"), q.get("code_challenge"), q.get("nonce")));
        return new Object[] {302, "", q.get("redirect_uri") + "?code=" + code + "&state=" + encode(q.get("state"))};
    }

    private static Account account(String email) {
        String[] names = email.substring(0, email.indexOf('@')).split("[._-]", 2);
        return new Account(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString(), email, capital(names[0]), names.length > 1 ? capital(names[1]) : "");
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static Object[] token(Map<String, String> f) {
        Account account;
        String nonce = null;
        if (refuse) return new Object[] {400, Map.of("error", "invalid_grant", "error_description", "sign-in refused")};
        if ("authorization_code".equals(f.get("grant_type"))) {
            Code code = f.get("code") == null ? null : CODES.remove(f.get("code"));
            if (code == null || !code.clientId().equals(f.get("client_id")) || !code.redirectUri().equals(f.get("redirect_uri"))
                    || !code.challenge().equals(challenge(f.getOrDefault("code_verifier", "")))) {
                return new Object[] {400, Map.of("error", "invalid_grant", "error_description", "unknown code, or it was not issued for this client, redirect or verifier")};
            }
            account = code.account();
            nonce = code.nonce();
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            account = f.get("refresh_token") == null ? null : REFRESH.remove(f.get("refresh_token"));
            if (account == null) return new Object[] {400, Map.of("error", "invalid_grant", "error_description", "unknown refresh token")};
        } else {
            return new Object[] {400, Map.of("error", "unsupported_grant_type")};
        }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        ACCESS.put(access, account);
        REFRESH.put(refresh, account);
        long now = Instant.now().getEpochSecond();
        Map<String, Object> claims = new LinkedHashMap<>(Map.of("iss", ISSUER, "sub", account.uuid(), "aud", f.getOrDefault("client_id", ""), "iat", now, "exp", now + 3600));
        if (nonce != null) claims.put("nonce", nonce);
        String idToken = base64("{\"alg\":\"none\"}") + "." + base64(Json.write(claims)) + ".";
        return new Object[] {200, Map.of("access_token", access, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh, "id_token", idToken)};
    }

    /** Ends the sessions of the ID token's account and redirects back with the state. */
    private static Object[] logout(Map<String, String> q) {
        String hint = q.get("id_token_hint"), back = q.get("post_logout_redirect_uri");
        if (back == null) return new Object[] {400, "<html><body>post_logout_redirect_uri is needed</body></html>"};
        if (hint != null && hint.split("\\.").length > 1) {
            Object sub = ((Map<?, ?>) Json.parse(new String(Base64.getUrlDecoder().decode(hint.split("\\.")[1]), StandardCharsets.UTF_8))).get("sub");
            ACCESS.values().removeIf(a -> a.uuid().equals(sub));
            REFRESH.values().removeIf(a -> a.uuid().equals(sub));
        }
        return new Object[] {302, "", back + (q.get("state") == null ? "" : "?state=" + encode(q.get("state")))};
    }

    private static Object[] profile(String method, String authorization) {
        Account account = authorization == null || !authorization.startsWith("Bearer ") ? null : ACCESS.get(authorization.substring(7));
        if (account == null) return new Object[] {401, Map.of("error", "invalid_token")};
        if (method.equals("DELETE")) {
            ACCOUNTS.remove(account.email());
            ACCESS.values().removeIf(account::equals);
            REFRESH.values().removeIf(account::equals);
            return new Object[] {204, ""};
        }
        String name = (account.firstName() + " " + account.lastName()).trim();
        return new Object[] {200, Map.of("uuid", account.uuid(), "firstName", account.firstName(), "lastName", account.lastName(), "displayName", name, "email", account.email())};
    }

    private static String challenge(String verifier) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
