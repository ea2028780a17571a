// Part of the reports service stand-in (see ReportsServiceStub): the older app's REST API under
// /za (workspaces, folders, views, dashboards, recent views, view info, auth keys, user details,
// contacts, export, the sample gallery; notifications with their count and preferences, view permissions, comment
// replies and likes), the analytics server's page of a view, the accounts server's token
// revocation, the contacts server's photos and the
// feedback collector. It answers from the stand-in's state in the forms
// the older app's parsers read; what a run stores is what it reads back.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LegacyReportsApi {
    private static final String BASE = "/za";
    private static final Pattern WORKSPACE_ITEMS = Pattern.compile(BASE + "/restapi/internal/v1/workspace/(\\d+)/(folder|view)");
    private static final Map<String, Integer> SUB_TYPES = new HashMap<>();

    static {
        SUB_TYPES.put("Report", 1);
        SUB_TYPES.put("AnalysisView", 2);
        SUB_TYPES.put("Pivot", 3);
        SUB_TYPES.put("SummaryView", 4);
        SUB_TYPES.put("QueryTable", 6);
        SUB_TYPES.put("Dashboard", 7);
    }

    private final Map<Long, JSONObject> workspaces;
    private final Map<String, JSONObject> views;
    private final Map<String, JSONObject> folders = new LinkedHashMap<>();
    private final List<JSONObject> contacts = new CopyOnWriteArrayList<>();
    private final List<JSONObject> recentViews = new CopyOnWriteArrayList<>();
    /** The key issued to each user, by the user's token (the stand-in knows its users by token). */
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private final List<String> revokedTokens = new CopyOnWriteArrayList<>();
    private volatile JSONObject user;
    private final List<JSONObject> notifications = new CopyOnWriteArrayList<>();
    private final JSONObject notificationPreferences = new JSONObject();
    private final List<String> shareableViews = new CopyOnWriteArrayList<>();
    private final List<JSONObject> comments = new CopyOnWriteArrayList<>();

    private final Map<Long, JSONObject> galleryWorkspaces;
    private final Map<Long, JSONArray> galleryDashboards;

    LegacyReportsApi(Map<Long, JSONObject> workspaces, Map<String, JSONObject> views,
                     Map<Long, JSONObject> galleryWorkspaces, Map<Long, JSONArray> galleryDashboards) {
        this.workspaces = workspaces;
        this.views = views;
        this.galleryWorkspaces = galleryWorkspaces;
        this.galleryDashboards = galleryDashboards;
    }

    /** A workspace of the user's own organisation, or (shared) one shared with the user. */
    public void addWorkspace(long id, long orgId, String name, boolean shared) throws JSONException {
        workspaces.put(id, new JSONObject().put("id", id).put("orgId", orgId).put("name", name)
                .put("shared", shared).put("createdTime", System.currentTimeMillis()));
    }

    /** Marks the workspace a favourite of the user, or not. */
    public void setFavourite(long id, boolean favourite) throws JSONException {
        workspaces.get(id).put("isFav", favourite);
    }

    /**
     * A sample view of the gallery (the one the settings pane lists) in a department's sample
     * workspace; the workspace's first view is its default.
     */
    public void addSample(String department, String connectorName, long workspaceId, long orgId, String workspaceName,
                          long viewId, String viewName) throws JSONException {
        galleryWorkspaces.computeIfAbsent(workspaceId, id -> new JSONObject()).put("id", workspaceId).put("orgId", orgId)
                .put("name", workspaceName).put("department", department).put("connectorName", connectorName);
        galleryDashboards.computeIfAbsent(workspaceId, id -> new JSONArray()).put(new JSONObject().put("id", viewId).put("name", viewName));
    }

    public void addFolder(long workspaceId, long folderId, String name) throws JSONException {
        folders.put(workspaceId + "/" + folderId, new JSONObject().put("id", folderId).put("name", name)
                .put("workspaceId", workspaceId).put("index", folders.size()));
    }

    /** A view of type Report, Pivot, Dashboard, ... (anything else is a table) in a folder. */
    public void addView(long workspaceId, long viewId, String type, String name, long folderId) throws JSONException {
        JSONObject workspace = workspaces.get(workspaceId);
        views.put(workspaceId + "/" + viewId, new JSONObject().put("id", viewId)
                .put("orgId", workspace == null ? 0 : workspace.getLong("orgId")).put("type", type).put("name", name)
                .put("folderId", folderId).put("workspaceId", workspaceId).put("createdTime", System.currentTimeMillis()));
    }

    public void addContact(String contactId, String firstName, String email, int usageCount) throws JSONException {
        contacts.add(new JSONObject().put("id", contactId).put("firstName", firstName).put("email", email)
                .put("usageCount", usageCount));
    }

    public void setUser(String zuid, String email, String fullName, String zoid, String locale) throws JSONException {
        user = new JSONObject().put("zuid", zuid).put("emailId", email).put("fullName", fullName)
                .put("zoid", zoid).put("userlocale", locale);
    }

    /** A notification for the user, unread; its "time" is its id. */
    public void addNotification(JSONObject notification) throws JSONException {
        notifications.add(0, new JSONObject(notification.toString()).put("isRead", false));
    }

    /** The user's notifications, newest first. */
    public List<JSONObject> notifications() {
        return new ArrayList<>(notifications);
    }

    /** The notification categories the user wants (SHARE, GROUPS, ...), all on until changed. */
    public JSONObject notificationPreferences() {
        return notificationPreferences;
    }

    /** Lets the user share the view. */
    public void allowShare(String viewId) {
        shareableViews.add(viewId);
    }

    /** Replies and likes posted on comments, in order. */
    public List<JSONObject> comments() {
        return new ArrayList<>(comments);
    }

    /** The bodies of the feedback posted, in order. */
    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The answer to a request of this API; null when the path is none of its. */
    MockResponse answer(RecordedRequest request, String path) throws JSONException {
        if (path.equals("/feedback")) {
            feedback.add(request.getBody().readUtf8());
            return json(new JSONObject().put("status", "success"));
        }
        HttpUrl url = request.getRequestUrl();
        Map<String, String> form = form(request);
        if (path.equals("/apiauthtoken/delete")) {
            // The accounts server: a token can be revoked once.
            boolean revoked = !form.getOrDefault("AUTHTOKEN", "").isEmpty() && !revokedTokens.contains(form.get("AUTHTOKEN"));
            if (revoked) revokedTokens.add(form.get("AUTHTOKEN"));
            return result(new JSONObject().put("message", revoked ? "success" : "failed"));
        }
        if (path.equals("/file/download")) {
            // The contacts server: the photo of a contact it holds.
            for (JSONObject contact : contacts) {
                if (contact.get("id").equals(url.queryParameter("ID"))) return png();
            }
            return error(404, "9001", "No photo of " + url.queryParameter("ID"));
        }
        if (path.equals("/ZDBDataSheetView.cc")) {
            // The analytics server's page of a view, which the report web view loads with a key issued here;
            // a sample of the gallery is open to everyone.
            JSONObject view = findSample(url.queryParameter("OBJID"));
            if (view == null && !authKeys.containsValue(String.valueOf(url.queryParameter("zrauthkey")))) return error(401, "1120", "Invalid ticket");
            if (view == null) view = findView(url.queryParameter("OBJID"));
            if (view == null) return error(404, "7301", "No view " + url.queryParameter("OBJID"));
            return new MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><h1>" + view.optString("name") + "</h1></body></html>");
        }
        if (!path.startsWith(BASE + "/")) return null;
        // The sample gallery is open to everyone, signed in or not.
        if (path.equals(BASE + "/restapi/internal/v1/sample")) return samples();
        String token = url.queryParameter("authtoken");
        String authorization = request.getHeader("Authorization");
        // Any non-empty credential counts as signed in: the rest of an Authorization header after
        // its first word, or else the authtoken query parameter. The stub never checks it against
        // a token it issued, whereas an OAuth 2.0 resource server rejects a token it cannot
        // validate.
        boolean signedIn = authorization != null ? !authorization.replaceFirst("^\\S+\\s*", "").isEmpty()
                : token != null && !token.isEmpty();
        if (!signedIn) return error(401, "7008", "Invalid OAuth token");
        String user = authorization != null ? authorization : token;

        Matcher items = WORKSPACE_ITEMS.matcher(path);
        if (items.matches()) {
            long workspaceId = Long.parseLong(items.group(1));
            if (!workspaces.containsKey(workspaceId)) return error(404, "7103", "No workspace " + workspaceId);
            return items.group(2).equals("folder") ? folderList(workspaceId) : viewList(workspaceId);
        }
        switch (path.substring(BASE.length())) {
            case "/restapi/internal/v1/workspace": {
                boolean shared = new JSONObject(url.queryParameter("config")).optString("type").equals("sharedorg");
                JSONArray result = new JSONArray();
                for (JSONObject workspace : workspaces.values()) {
                    if (workspace.optBoolean("shared") != shared) continue;
                    result.put(new JSONObject().put("id", String.valueOf(workspace.get("id"))).put("tableCat", workspace.get("name"))
                            .put("ownerZuid", workspace.optString("ownerZuid")).put("isfav", String.valueOf(workspace.optBoolean("isFav")))
                            .put("createdtime", String.valueOf(workspace.optLong("createdTime"))).put("remarks", "")
                            .put("isDefault", String.valueOf(workspace.optBoolean("isDefault"))));
                }
                return result(result);
            }
            case "/folderList":
                return form.containsKey("DBID") && workspaces.containsKey(Long.parseLong(form.get("DBID")))
                        ? folderList(Long.parseLong(form.get("DBID"))) : error(404, "7103", "No workspace");
            case "/viewList":
                return form.containsKey("DBID") && workspaces.containsKey(Long.parseLong(form.get("DBID")))
                        ? viewList(Long.parseLong(form.get("DBID"))) : error(404, "7103", "No workspace");
            case "/restapi/internal/v1/dashboard": {
                boolean shared = new JSONObject(url.queryParameter("config")).optString("type").equals("sharedorg");
                JSONArray dashboards = new JSONArray();
                for (JSONObject view : views.values()) {
                    JSONObject workspace = workspaces.get(view.optLong("workspaceId"));
                    if (!"Dashboard".equals(view.optString("type")) || workspace == null
                            || workspace.optBoolean("shared") != shared) continue;
                    dashboards.put(new JSONObject().put("id", String.valueOf(view.get("id"))).put("name", view.optString("name"))
                            .put("desc", "").put("dbId", String.valueOf(workspace.get("id"))).put("dbName", workspace.get("name"))
                            .put("ownerZuid", workspace.optString("ownerZuid"))
                            .put("modifiedTime", String.valueOf(view.optLong("createdTime"))));
                }
                return result(new JSONObject().put("dashboards", dashboards));
            }
            case "/restapi/internal/v1/recentview": {
                JSONArray recents = new JSONArray();
                for (int i = recentViews.size() - 1; i >= 0; i--) recents.put(recentViews.get(i));
                return result(new JSONObject().put("recentviews", recents));
            }
            case "/getViewInfo": {
                JSONObject view = findView(url.queryParameter("objId"));
                if (view == null) return error(404, "7301", "No view " + url.queryParameter("objId"));
                visit(view);
                return result(new JSONObject().put("dbId", String.valueOf(view.get("workspaceId"))).put("viewName", view.optString("name"))
                        .put("viewDesc", "").put("viewType", String.valueOf(subType(view))));
            }
            case "/restapi/internal/v1/authkey": {
                // type getauthkey reads the user's key (none until one is made); any other config makes a new one.
                JSONObject config = new JSONObject(url.queryParameter("config"));
                if (!config.optString("type").equals("getauthkey")) {
                    authKeys.put(user, UUID.randomUUID().toString().replace("-", ""));
                }
                return result(new JSONObject().putOpt("authkey", authKeys.get(user)));
            }
            case "/getZRAuthKeyStatus":
                return form.get("zrauthkey") != null && form.get("zrauthkey").equals(authKeys.get(user))
                        ? result(new JSONObject().put("message", "VALID"))
                        : error(200, "1120", "Invalid ticket");
            case "/getuserdetails":
                return user == null ? error(404, "8001", "No user details") : json(new JSONObject().put("user", user));
            case "/zct/getContacts": {
                int start = Integer.parseInt(form.getOrDefault("startIndex", "0"));
                int size = Integer.parseInt(form.getOrDefault("noOfResults", "100"));
                JSONArray page = new JSONArray();
                for (int i = start; i < Math.min(contacts.size(), start + size); i++) {
                    JSONObject contact = contacts.get(i);
                    page.put(new JSONObject().put("contact_id", contact.get("id")).put("first_name", contact.get("firstName"))
                            .put("usage_count", contact.get("usageCount"))
                            .put("emails", new JSONArray().put(new JSONObject().put("email_id", contact.get("email")).put("is_primary", true))));
                }
                return json(new JSONObject().put("contacts", page).put("has_more", start + size < contacts.size()));
            }
            case "/zct/getContactsList": {
                int page = Integer.parseInt(url.queryParameter("page"));
                int perPage = Integer.parseInt(url.queryParameter("perPage"));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * perPage; i < Math.min(contacts.size(), page * perPage); i++) {
                    JSONObject contact = contacts.get(i);
                    // The e-mail comes before is_primary, as the contacts server writes it.
                    list.put(new JSONObject().put("contact_id", contact.get("id")).put("usage_count", contact.get("usageCount"))
                            .put("first_name", contact.get("firstName"))
                            .put("emails", new JSONArray().put(new JSONObject().put("email", contact.get("email")).put("is_primary", true))));
                }
                return json(new JSONObject().put("contacts", list));
            }
            case "/notifications/list": {
                // Read by this answer: the next count leaves them out.
                JSONObject data = new JSONObject().put("notifications", new JSONArray(notifications.toString()))
                        .put("preferences", preferences());
                for (JSONObject notification : notifications) notification.put("isRead", true);
                return json(new JSONObject().put("data", data));
            }
            case "/notifications/count": {
                int unread = 0;
                for (JSONObject notification : notifications) if (!notification.optBoolean("isRead")) unread++;
                return json(new JSONObject().put("data", new JSONObject().put("newNotifications", unread)));
            }
            case "/notifications/delete":
                return notifications.removeIf(notification -> notification.optString("time").equals(form.get("time")))
                        ? json(new JSONObject().put("data", new JSONObject().put("status", "success")))
                        : error(404, "7400", "No notification " + form.get("time"));
            case "/notifications/updatePreferences":
                for (String category : form.keySet()) {
                    if (preferences().has(category)) notificationPreferences.put(category, Boolean.parseBoolean(form.get(category)));
                }
                return json(new JSONObject().put("data", new JSONObject().put("preferences", preferences())));
            case "/notifications/preferences":
                return json(new JSONObject().put("data", new JSONObject().put("preferences", preferences())));
            case "/getViewPermissions":
                return findView(form.get("OBJID")) == null ? error(404, "7301", "No view " + form.get("OBJID"))
                        : result(new JSONObject().put("permissions", new JSONObject().put("share", shareableViews.contains(form.get("OBJID")))));
            case "/comments/add":
            case "/comments/like": {
                JSONObject comment = new JSONObject(form).put("action", path.endsWith("like") ? "like" : "reply");
                comments.add(comment);
                return result(comment);
            }
            case "/export":
                return export(url.queryParameter("objId"), url.queryParameter("exportType"));
            default:
                return error(404, "7000", "No such API " + path);
        }
    }

    /** The gallery's workspaces that belong to a department, each with its views, as ParserUtil.parseSampleData reads them. */
    private MockResponse samples() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject workspace : galleryWorkspaces.values()) {
            if (!workspace.has("department")) continue;
            JSONArray dashboards = galleryDashboards.get(workspace.getLong("id"));
            JSONArray viewList = new JSONArray();
            for (int i = 0; i < dashboards.length(); i++) {
                JSONObject dashboard = dashboards.getJSONObject(i);
                viewList.put(new JSONObject().put("viewId", String.valueOf(dashboard.get("id"))).put("viewName", dashboard.optString("name"))
                        .put("viewType", "Dashboard").put("workspaceId", String.valueOf(workspace.get("id"))));
            }
            data.put(new JSONObject().put("department", workspace.getString("department"))
                    .put("connectorName", workspace.optString("connectorName")).put("workspaceName", workspace.optString("name"))
                    .put("workspaceId", String.valueOf(workspace.get("id"))).put("orgId", String.valueOf(workspace.opt("orgId")))
                    .put("isDefault", String.valueOf(workspace.optBoolean("isDefault")))
                    .put("defaultView", String.valueOf(dashboards.getJSONObject(0).get("id"))).put("viewList", viewList));
        }
        return json(new JSONObject().put("data", data));
    }

    /** The stored preferences over every category on. */
    private JSONObject preferences() throws JSONException {
        JSONObject preferences = new JSONObject();
        for (String category : new String[]{"SHARE", "GROUPS", "DISCUSSIONS", "SCHEDULEFAIL", "ACCOUNTACTIONS", "INTEGRATIONACTIONS"}) {
            preferences.put(category, notificationPreferences.optBoolean(category, true));
        }
        return preferences;
    }

    private MockResponse folderList(long workspaceId) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject folder : folders.values()) {
            if (folder.getLong("workspaceId") != workspaceId) continue;
            result.put(new JSONObject().put("FOLDERID", String.valueOf(folder.get("id"))).put("FOLDERNAME", folder.get("name"))
                    .put("FOLDERDESC", "").put("FOLDERINDEX", String.valueOf(folder.get("index"))));
        }
        return result(result);
    }

    private MockResponse viewList(long workspaceId) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject view : views.values()) {
            if (view.optLong("workspaceId") != workspaceId) continue;
            result.put(new JSONObject().put("id", String.valueOf(view.get("id"))).put("tableName", view.optString("name"))
                    .put("remarks", "").put("createdtime", String.valueOf(view.optLong("createdTime")))
                    .put("lastmodifiedtime", String.valueOf(view.optLong("createdTime"))).put("parentviewid", "")
                    .put("folderid", String.valueOf(view.optLong("folderId"))).put("tableType", view.optString("type"))
                    .put("tableSubType", String.valueOf(subType(view))).put("isfav", "false"));
        }
        return result(result);
    }

    /** The view as an image (a small PNG) or a PDF naming it. */
    private MockResponse export(String viewId, String exportType) throws JSONException {
        JSONObject view = findView(viewId);
        if (view == null) return error(404, "7301", "No view " + viewId);
        visit(view);
        if ("IMAGE".equals(exportType) || "PNG".equals(exportType)) return png();
        if (!"PDF".equals(exportType)) return error(400, "7302", "Cannot export as " + exportType);
        // The body holds only a PDF header line, a comment with the view's name and the
        // end-of-file marker, with no pages or cross-reference table. It is therefore not a
        // complete document as the PDF format defines one.
        return new MockResponse().setHeader("Content-Type", "application/pdf")
                .setBody("%PDF-1.4\n% " + view.optString("name") + "\n%%EOF\n");
    }

    /** A small PNG image. */
    private static MockResponse png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    private JSONObject findView(String viewId) {
        for (JSONObject view : views.values()) {
            if (String.valueOf(view.opt("id")).equals(viewId)) return view;
        }
        return null;
    }

    private JSONObject findSample(String viewId) {
        for (JSONArray dashboards : galleryDashboards.values()) {
            for (int i = 0; i < dashboards.length(); i++) {
                if (String.valueOf(dashboards.optJSONObject(i).opt("id")).equals(viewId)) return dashboards.optJSONObject(i);
            }
        }
        return null;
    }

    /** Keeps the view as the most recent one visited. */
    private void visit(JSONObject view) throws JSONException {
        JSONObject workspace = workspaces.get(view.optLong("workspaceId"));
        recentViews.removeIf(recent -> recent.optString("id").equals(String.valueOf(view.opt("id"))));
        recentViews.add(new JSONObject().put("id", String.valueOf(view.get("id"))).put("name", view.optString("name"))
                .put("type", subType(view)).put("dbId", String.valueOf(view.optLong("workspaceId")))
                .put("dbName", workspace == null ? "" : workspace.optString("name"))
                .put("modTime", String.valueOf(System.currentTimeMillis())));
    }

    private static int subType(JSONObject view) {
        return SUB_TYPES.getOrDefault(view.optString("type"), 0);
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        String contentType = request.getHeader("Content-Type");
        if (contentType == null || !contentType.startsWith("application/x-www-form-urlencoded")) return form;
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** {"response":{"result":...}}, the form of the API's answers. */
    private static MockResponse result(Object result) throws JSONException {
        return json(new JSONObject().put("response", new JSONObject().put("result", result)));
    }

    /** {"response":[status,{"code":...,"message":...}]}, the form of the API's errors. */
    private static MockResponse error(int status, String code, String message) throws JSONException {
        return json(new JSONObject().put("response", new JSONArray().put(status)
                .put(new JSONObject().put("code", code).put("message", message)))).setResponseCode(status);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
