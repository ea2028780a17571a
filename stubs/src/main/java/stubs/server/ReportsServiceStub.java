// Stand-in for the servers the app talks to over HTTP, which cannot be reached from here: the
// reports service's REST API (workspaces and the default one, views, a workspace's trash, push
// registration, notification preferences, the sample gallery, the organisation's screenshot policy;
// the older API in LegacyReportsApi), the feedback collector and an on-premise server's mobile
// OAuth-details endpoint. It listens on 127.0.0.1 only, keeps its state in memory and
// answers from it; with https it serves a self-signed certificate that no device trusts.
package stubs.server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportsServiceStub implements Closeable {

    private static final Pattern WORKSPACE = Pattern.compile("/api/workspaces/(\\d+)");
    private static final Pattern VIEW = Pattern.compile("/api/workspaces/(\\d+)/views/(\\d+)");
    private static final Pattern TRASH = Pattern.compile("/api/workspaces/(\\d+)/trash(/restore|/delete)?");
    private static final Pattern DEFAULT_WORKSPACE = Pattern.compile("/api/workspaces/(\\d+)/default");
    private static final Pattern GALLERY_DASHBOARDS = Pattern.compile("/api/gallery/workspaces/(\\d+)/dashboards");

    private final MockWebServer server = new MockWebServer();
    private final Map<Long, JSONObject> workspaces = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> views = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> trash = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> registeredDevices = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<Long, JSONObject> galleryWorkspaces = new ConcurrentHashMap<>();
    private final Map<Long, JSONArray> galleryDashboards = new ConcurrentHashMap<>();
    private final JSONObject notificationPreferences = new JSONObject();
    private volatile boolean restrictScreenshots;
    private volatile CountDownLatch securityPolicyHeld = new CountDownLatch(0);
    private volatile JSONObject onPremiseDetails;
    private HeldCertificate certificate;
    /** The older app's REST API (under /za) and the feedback collector, over the same workspaces and views. */
    public final LegacyReportsApi legacy = new LegacyReportsApi(workspaces, views, galleryWorkspaces, galleryDashboards);

    private ReportsServiceStub(boolean https) throws IOException {
        if (https) {
            certificate = new HeldCertificate.Builder()
                    .commonName("localhost")
                    .addSubjectAlternativeName("127.0.0.1")
                    .addSubjectAlternativeName("localhost")
                    .build();
            HandshakeCertificates handshake = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate)
                    .build();
            server.useHttps(handshake.sslSocketFactory(), false);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ReportsServiceStub start(boolean https) throws IOException {
        return new ReportsServiceStub(https);
    }

    /** The server's base URL, e.g. http://127.0.0.1:41234 */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public void addWorkspace(long id, long orgId, String name) throws JSONException {
        workspaces.put(id, new JSONObject().put("id", id).put("orgId", orgId).put("name", name));
    }

    public void addView(long workspaceId, long viewId, String type) throws JSONException {
        JSONObject workspace = workspaces.get(workspaceId);
        long orgId = workspace == null ? 0 : workspace.getLong("orgId");
        views.put(workspaceId + "/" + viewId,
                new JSONObject().put("id", viewId).put("orgId", orgId).put("type", type));
    }

    /** Puts a view of the workspace in its trash; category is dashboard, report or table. */
    public void addTrashedView(long workspaceId, long viewId, String name, String category, String deletedBy) throws JSONException {
        trash.put(workspaceId + "/" + viewId, new JSONObject().put("id", viewId).put("name", name)
                .put("category", category).put("deletedBy", deletedBy).put("deletedTime", System.currentTimeMillis()));
    }

    /** The ids of the views in the workspace's trash. */
    public List<Long> trashedViewIds(long workspaceId) throws JSONException {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : trash.entrySet()) {
            if (entry.getKey().startsWith(workspaceId + "/")) ids.add(entry.getValue().getLong("id"));
        }
        return ids;
    }

    /** Whether the workspace has the view (outside the trash). */
    public boolean hasView(long workspaceId, long viewId) {
        return views.containsKey(workspaceId + "/" + viewId);
    }

    /** A socket factory that trusts this server's certificate, for a device set up to trust it. */
    public javax.net.ssl.SSLSocketFactory trustingSocketFactory() {
        return new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory();
    }

    public void addGalleryDashboard(long workspaceId, long orgId, String workspaceName, long dashboardId, String name)
            throws JSONException {
        galleryWorkspaces.put(workspaceId, new JSONObject().put("id", workspaceId).put("orgId", orgId).put("name", workspaceName));
        galleryDashboards.computeIfAbsent(workspaceId, id -> new JSONArray())
                .put(new JSONObject().put("id", dashboardId).put("name", name));
    }

    /** The user's notification preferences: category to on/off. */
    public JSONObject notificationPreferences() {
        return notificationPreferences;
    }

    /** Makes the user's organisation forbid screenshots. */
    public void setRestrictScreenshots(boolean restrict) {
        restrictScreenshots = restrict;
    }

    /** Holds the screenshot policy's answers until [releaseSecurityPolicy], as a slow server would. */
    public void holdSecurityPolicy() {
        securityPolicyHeld = new CountDownLatch(1);
    }

    public void releaseSecurityPolicy() {
        securityPolicyHeld.countDown();
    }

    /** Makes the workspace the user's default, as a POST to its default endpoint does. */
    public void setDefaultWorkspace(long id) throws JSONException {
        for (JSONObject each : workspaces.values()) each.put("isDefault", each.getLong("id") == id);
    }

    /** Makes the server an on-premise one, handing out this OAuth client and build number. */
    public void setOnPremiseDetails(String clientId, String clientSecret, String buildNumber) throws JSONException {
        onPremiseDetails = new JSONObject().put("clientId", clientId).put("clientSecret", clientSecret)
                .put("buildNumber", buildNumber).put("iamUrl", url() + "/iam");
    }

    /** The push registrations the server holds, by token. */
    public Map<String, JSONObject> registeredDevices() {
        return registeredDevices;
    }

    /** "METHOD path" of every request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        requests.add(request.getMethod() + " " + path);
        try {
            if (path.equals("/api/mobile/oauth-details")) {
                return onPremiseDetails == null ? status(404) : json(onPremiseDetails);
            }
            MockResponse legacyAnswer = legacy.answer(request, path);
            if (legacyAnswer != null) return legacyAnswer;
            // Only the presence of an Authorization header is checked, so even an empty one
            // passes. An OAuth 2.0 resource server would also answer 401 to a token it cannot
            // validate.
            if (request.getHeader("Authorization") == null) return status(401);
            if (path.equals("/api/workspaces")) {
                return json(new JSONObject().put("workspaces", new JSONArray(workspaces.values())));
            }
            Matcher trashed = TRASH.matcher(path);
            if (trashed.matches()) return trash(request, Long.parseLong(trashed.group(1)), trashed.group(2));
            Matcher defaultWorkspace = DEFAULT_WORKSPACE.matcher(path);
            if (defaultWorkspace.matches()) {
                long id = Long.parseLong(defaultWorkspace.group(1));
                if (!workspaces.containsKey(id)) return status(404);
                setDefaultWorkspace(id);
                return json(workspaces.get(id));
            }
            Matcher galleryDashboardList = GALLERY_DASHBOARDS.matcher(path);
            if (galleryDashboardList.matches()) {
                JSONArray list = galleryDashboards.get(Long.parseLong(galleryDashboardList.group(1)));
                return list == null ? status(404) : json(new JSONObject().put("dashboards", list));
            }
            Matcher view = VIEW.matcher(path);
            if (view.matches()) return orNotFound(views.get(view.group(1) + "/" + view.group(2)));
            Matcher workspace = WORKSPACE.matcher(path);
            if (workspace.matches()) return orNotFound(workspaces.get(Long.parseLong(workspace.group(1))));
            switch (path) {
                case "/api/gallery/workspaces":
                    return json(new JSONObject().put("workspaces", new JSONArray(galleryWorkspaces.values())));
                case "/api/security-policy":
                    securityPolicyHeld.await();
                    return json(new JSONObject().put("restrictScreenshots", restrictScreenshots));
                case "/api/notification-preferences":
                    synchronized (notificationPreferences) {
                        if (request.getMethod().equals("POST")) {
                            JSONObject body = new JSONObject(request.getBody().readUtf8());
                            notificationPreferences.put(body.getString("category"), body.getBoolean("enabled"));
                        }
                        return json(new JSONObject().put("preferences", new JSONObject(notificationPreferences.toString())));
                    }
                case "/push/installation":
                    return json(new JSONObject().put("installationId", "installation-" + request.getHeader("Authorization").hashCode()));
                case "/push/register": {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    registeredDevices.put(body.getString("token"), body);
                    return json(new JSONObject().put("userKey", "key-" + registeredDevices.size()));
                }
                case "/push/unregister": {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    return registeredDevices.remove(body.getString("token")) == null ? status(404) : json(new JSONObject());
                }
                default:
                    return status(404);
            }
        } catch (JSONException e) {
            return status(400);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return status(503);
        }
    }

    /** Lists (by category and search text), restores into the workspace's views, or deletes for good. */
    private MockResponse trash(RecordedRequest request, long workspaceId, String change) throws JSONException {
        if (!workspaces.containsKey(workspaceId)) return status(404);
        if (change == null) {
            String category = request.getRequestUrl().queryParameter("category");
            String search = request.getRequestUrl().queryParameter("search");
            String needle = search == null ? "" : search.toLowerCase();
            JSONArray items = new JSONArray();
            for (Map.Entry<String, JSONObject> entry : trash.entrySet()) {
                JSONObject item = entry.getValue();
                if (entry.getKey().startsWith(workspaceId + "/")
                        && (category == null || category.equals(item.getString("category")))
                        && item.getString("name").toLowerCase().contains(needle)) items.put(item);
            }
            return json(new JSONObject().put("items", items));
        }
        JSONArray ids = new JSONObject(request.getBody().readUtf8()).getJSONArray("ids");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject item = trash.remove(workspaceId + "/" + ids.getLong(i));
            if (item != null && change.equals("/restore")) addView(workspaceId, item.getLong("id"), item.getString("category"));
        }
        return json(new JSONObject());
    }

    private static MockResponse orNotFound(JSONObject body) {
        return body == null ? status(404) : json(body);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    @Override
    public void close() throws IOException {
        releaseSecurityPolicy();
        server.shutdown();
    }
}
