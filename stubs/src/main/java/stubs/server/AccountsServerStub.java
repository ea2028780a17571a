// Stand-in for the OAuth accounts server that the accounts client SDK
// (com.zoho.accounts.clientframework) talks to: the sign-in/sign-up page, the token endpoint
// (authorization code, refresh token, native Google, remote and JWT tokens, scope update), token
// revocation and the scope-enhancement page. It listens on 127.0.0.1 only, keeps clients, users
// and the tokens it issued in memory and answers from them, so an expired access token is replaced
// by a refresh and a revoked refresh token stops working. Pages answer as a browser sees them: a
// redirect to the client's redirect uri. expires_in is in milliseconds, as the SDK reads it.
package stubs.server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through answer, which logs it, uses up one injected failure if any are left,
 * matches the path (a portal prefix is optional) and routes by its last segment. The test must
 * first register a client and user and set the page user, or sign-in redirects with an error. A
 * sign-in stores a one-time code holding a Grant. Exchanging that code, or a known user's Google
 * ID token, zaid or JWT subject, files a Grant under a fresh refresh token. Each access token
 * points back to its refresh token with an expiry, so revoking a refresh token removes all of its
 * access tokens at once. Scope update takes two steps: update_scopes_token hands out a one-time
 * enhance token, and the enhance page uses it to replace the grant's scopes and mark the grant.
 * Further update requests then answer scope_enhanced until the next refresh, and
 * scope_already_enhanced after it.
 */
public final class AccountsServerStub implements Closeable {

    /** Paths, optionally under /portal/{portalID}. */
    private static final Pattern PATH = Pattern.compile("(?:/portal/[^/]+)?/oauth/v2/(auth|token|token/revoke|token/enhance)");

    private static final class Client {
        final String secret;
        final String redirectUri;

        Client(String secret, String redirectUri) {
            this.secret = secret;
            this.redirectUri = redirectUri;
        }
    }

    /** What a refresh token grants; its access tokens are listed in accessTokens. */
    private static final class Grant {
        final String clientId;
        final String userId;
        volatile String scopes;
        volatile boolean enhanced;
        volatile boolean enhancePending;

        Grant(String clientId, String userId, String scopes) {
            this.clientId = clientId;
            this.userId = userId;
            this.scopes = scopes;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Set<String> users = ConcurrentHashMap.newKeySet();
    private final Map<String, String> googleAccounts = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> enhanceTokens = new ConcurrentHashMap<>();
    /** access token -> [refresh token, expiry epoch ms] */
    private final Map<String, Object[]> accessTokens = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger failures = new AtomicInteger();
    private volatile long tokenLifetimeMillis = 3_600_000L;
    private volatile String pageUser;

    private AccountsServerStub() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AccountsServerStub start() throws IOException {
        return new AccountsServerStub();
    }

    /** The server's base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public void addClient(String clientId, String clientSecret, String redirectUri) {
        clients.put(clientId, new Client(clientSecret, redirectUri));
    }

    public void addUser(String userId) {
        users.add(userId);
    }

    /** A Google account of the user, known by the ID token Google issues for it. */
    public void addGoogleAccount(String googleIdToken, String userId) {
        googleAccounts.put(googleIdToken, userId);
    }

    /** The user who fills in the sign-in or sign-up page in the browser. */
    public void setPageUser(String userId) {
        pageUser = userId;
    }

    /** The user signs out of every device from the web: all grants of the user are revoked. */
    public void revokeUser(String userId) {
        for (Map.Entry<String, Grant> grant : refreshTokens.entrySet()) {
            if (grant.getValue().userId.equals(userId)) {
                revoke(grant.getKey());
            }
        }
    }

    /** Lifetime of the access tokens issued from now on. */
    public void setTokenLifetimeMillis(long millis) {
        tokenLifetimeMillis = millis;
    }

    /** The next count requests fail with 503 and an HTML body, as an overloaded server does. */
    public void failNextRequests(int count) {
        failures.set(count);
    }

    /** Whether the access token was issued here, has not expired and its grant is not revoked. */
    public boolean isActive(String accessToken) {
        Object[] entry = accessTokens.get(accessToken);
        return entry != null && refreshTokens.containsKey((String) entry[0]) && (Long) entry[1] > System.currentTimeMillis();
    }

    /** The scopes an access token grants, or null for an unknown one. */
    public String scopesOf(String accessToken) {
        Object[] entry = accessTokens.get(accessToken);
        Grant grant = entry == null ? null : refreshTokens.get((String) entry[0]);
        return grant == null ? null : grant.scopes;
    }

    /** "METHOD path" of every request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        requests.add(request.getMethod() + " " + url.encodedPath());
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return new MockResponse().setResponseCode(503).setBody("<html><body>Service unavailable</body></html>");
        }
        Matcher path = PATH.matcher(url.encodedPath());
        if (!path.matches()) {
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> params = params(request);
        try {
            switch (path.group(1)) {
                case "auth":
                    return signInPage(params);
                case "token/enhance":
                    return enhancePage(params);
                case "token/revoke":
                    revoke(params.get("token"));
                    return json(new JSONObject().put("status", "success"));
                default:
                    return token(params, request.getHeader("Authorization"));
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** Query parameters and, for a form post, the form fields. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                int separator = pair.indexOf('=');
                if (separator > 0) {
                    params.put(decode(pair.substring(0, separator)), decode(pair.substring(separator + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private MockResponse signInPage(Map<String, String> params) {
        Client client = clients.get(params.getOrDefault("client_id", ""));
        String redirectUri = params.get("redirect_uri");
        if (client == null || !client.redirectUri.equals(redirectUri)) {
            return new MockResponse().setResponseCode(400).setBody("<html><body>Invalid client or redirect uri</body></html>");
        }
        String user = pageUser;
        if (user != null && "signup".equalsIgnoreCase(params.get("auth_type"))) {
            users.add(user);
        }
        if (user == null || !users.contains(user)) {
            return redirect(redirectUri, "error", "no_user", params.get("state"));
        }
        String code = "code-" + UUID.randomUUID();
        codes.put(code, new Grant(params.get("client_id"), user, params.get("scope")));
        return redirect(redirectUri, "code", code, params.get("state"));
    }

    private MockResponse enhancePage(Map<String, String> params) {
        String refreshToken = enhanceTokens.remove(params.getOrDefault("enhance_token", ""));
        Grant grant = refreshToken == null ? null : refreshTokens.get(refreshToken);
        Client client = grant == null ? null : clients.get(grant.clientId);
        if (client == null || !grant.clientId.equals(params.get("client_id"))) {
            return new MockResponse().setResponseCode(400).setBody("<html><body>Invalid enhance token</body></html>");
        }
        grant.scopes = params.get("scope");
        grant.enhanced = true;
        grant.enhancePending = true;
        return redirect(client.redirectUri, "scope_enhanced", "true", params.get("state"));
    }

    private static MockResponse redirect(String redirectUri, String name, String value, String state) {
        HttpUrl.Builder location = new HttpUrl.Builder().scheme("http").host("redirect")
                .addQueryParameter(name, value);
        if (state != null) {
            location.addQueryParameter("state", state);
        }
        return new MockResponse().setResponseCode(302).setHeader("Location", redirectUri + "?" + location.build().encodedQuery());
    }

    private MockResponse token(Map<String, String> params, String authorization) throws JSONException {
        String grantType = params.getOrDefault("grant_type", "");
        String clientId = params.getOrDefault("client_id", "");
        Client client = clients.get(clientId);
        if (client == null) {
            return error("invalid_client");
        }
        if (!client.secret.equals(params.get("client_secret"))) {
            return error("invalid_client_secret");
        }
        switch (grantType) {
            case "authorization_code": {
                Grant grant = codes.remove(params.getOrDefault("code", ""));
                if (grant == null || !grant.clientId.equals(clientId)) {
                    return error("invalid_code");
                }
                if (!client.redirectUri.equals(params.get("redirect_uri"))) {
                    return error("invalid_redirect_uri");
                }
                return issue(grant);
            }
            case "native_mobile_token": {
                String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
                return issueForUser(googleAccounts.get(bearer), clientId, params.get("scope"));
            }
            case "remote_token":
                return issueForUser(params.get("zaid"), clientId, params.get("scope"));
            case "jwt_token":
                return issueForUser(jwtSubject(params.getOrDefault("jwt_token", "")), clientId, params.get("scope"));
            case "refresh_token": {
                String refreshToken = params.getOrDefault("refresh_token", "");
                Grant grant = refreshTokens.get(refreshToken);
                if (grant == null || !grant.clientId.equals(clientId)) {
                    return error("invalid_code");
                }
                grant.enhancePending = false;
                return json(new JSONObject().put("access_token", accessToken(refreshToken))
                        .put("expires_in", tokenLifetimeMillis).put("token_type", "Bearer"));
            }
            case "update_scopes_token": {
                String refreshToken = params.getOrDefault("refresh_token", "");
                Grant grant = refreshTokens.get(refreshToken);
                if (grant == null || !grant.clientId.equals(clientId)) {
                    return error("invalid_code");
                }
                if (grant.enhanced) {
                    String reason = grant.enhancePending ? "scope_enhanced" : "scope_already_enhanced";
                    return json(new JSONObject().put("status", "failure").put("reason", reason));
                }
                String enhanceToken = "enhance-" + UUID.randomUUID();
                enhanceTokens.put(enhanceToken, refreshToken);
                return json(new JSONObject().put("access_token", enhanceToken).put("expires_in", tokenLifetimeMillis));
            }
            default:
                return error("invalid_grant");
        }
    }

    private MockResponse issueForUser(String userId, String clientId, String scopes) throws JSONException {
        if (userId == null || !users.contains(userId)) {
            return error("invalid_code");
        }
        return issue(new Grant(clientId, userId, scopes));
    }

    private MockResponse issue(Grant grant) throws JSONException {
        String refreshToken = "refresh-" + UUID.randomUUID();
        refreshTokens.put(refreshToken, grant);
        return json(new JSONObject().put("access_token", accessToken(refreshToken)).put("refresh_token", refreshToken)
                .put("expires_in", tokenLifetimeMillis).put("token_type", "Bearer"));
    }

    private String accessToken(String refreshToken) {
        String accessToken = "access-" + UUID.randomUUID();
        accessTokens.put(accessToken, new Object[]{refreshToken, System.currentTimeMillis() + tokenLifetimeMillis});
        return accessToken;
    }

    private void revoke(String refreshToken) {
        if (refreshToken != null && refreshTokens.remove(refreshToken) != null) {
            accessTokens.values().removeIf(entry -> refreshToken.equals(entry[0]));
        }
    }

    /** The "sub" claim of a JWT (header.payload.signature); the signature is not checked. */
    private static String jwtSubject(String jwt) {
        String[] parts = jwt.split("\\.");
        try {
            return parts.length < 2 ? null
                    : new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("sub", null);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static MockResponse error(String error) throws JSONException {
        return json(new JSONObject().put("error", error)).setResponseCode(400);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
