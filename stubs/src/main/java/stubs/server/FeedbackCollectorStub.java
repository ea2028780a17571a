// Stand-in for the feedback module's collector server (com.zoho.zanalytics, ApiBuilder's URLs),
// which cannot be reached from here: it takes feedback tickets (addfeedback, the feed info on the
// query string, the guest email and the log and diagnostics files as multipart parts) and their
// image attachments (attachment?feedid=), keeps them in memory and lists them back. It listens on
// 127.0.0.1 only; the module reaches it through its config value zanal_config_base_url.
// It also serves the module's analytics calls: device and user registration (regdevice,
// updatedevice, mapdcdeviceid, reguser, unreguser, setoptinoptout), uploads (addsessions,
// addscreens, addandroidcrash, the rate-us popup stats), the update check against the update it
// is given (getupdateinfo, appupdatestat) and the cross-promotion list of the apps it is given.
package stubs.server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackCollectorStub implements Closeable {

    private static final String API = "/api/janalytic/v3/";

    private final MockWebServer server = new MockWebServer();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final Map<Long, JSONObject> feedbacks = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<Long, JSONObject> devices = new ConcurrentHashMap<>();
    private final Map<Long, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
    private final List<JSONObject> promotedApps = new CopyOnWriteArrayList<>();
    private volatile JSONObject update;

    private FeedbackCollectorStub() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static FeedbackCollectorStub start() throws IOException {
        return new FeedbackCollectorStub();
    }

    /** The base URL the module's config takes, e.g. http://127.0.0.1:41234/ */
    public String baseUrl() {
        return server.url("/").toString();
    }

    /** The tickets the server holds, by feed id: feedinfo, deviceid, userid, guestmam, logfile, dyninfo, attachments. */
    public Map<Long, JSONObject> feedbacks() {
        return feedbacks;
    }

    /** "METHOD path" of every request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Registered devices by id: the device facts posted. */
    public Map<Long, JSONObject> devices() {
        return devices;
    }

    /** Registered users by id: mam (email) and deviceid. */
    public Map<Long, JSONObject> users() {
        return users;
    }

    /**
     * What was posted to an upload or event endpoint (addsessions, addscreens, addandroidcrash,
     * stats, appupdatestat, setoptinoptout, mapdcdeviceid), in order: the query parameters and
     * the JSON body under "body".
     */
    public List<JSONObject> records(String kind) {
        List<JSONObject> list = records.get(kind);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Offers an update: {updateid, version, option, reminder, storeurl, title, description}. */
    public void offerUpdate(JSONObject update) {
        this.update = update;
    }

    /** Adds an app to the cross-promotion list: {apptics_id, appidentifier, appname, appdesc, appicon, apptype, storeurl}. */
    public void addPromotedApp(JSONObject app) {
        promotedApps.add(app);
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        requests.add(request.getMethod() + " " + url.encodedPath());
        try {
            MockResponse analytics = analytics(request, url);
            if (analytics != null) return analytics;
            switch (url.encodedPath()) {
                case API + "addfeedback": {
                    String info = url.queryParameter("feedinfo");
                    if (info == null) return status(4000, "feedinfo missing");
                    JSONObject feedback = new JSONObject().put("feedinfo", new JSONObject(info))
                            .put("deviceid", url.queryParameter("deviceid")).put("userid", url.queryParameter("userid"))
                            .put("attachments", new JSONArray());
                    for (Map.Entry<String, String> part : parts(request).entrySet()) {
                        feedback.put(part.getKey(), part.getValue());
                    }
                    long id = nextId.incrementAndGet();
                    feedbacks.put(id, feedback);
                    return ok(id);
                }
                case API + "attachment": {
                    String feedId = url.queryParameter("feedid");
                    JSONObject feedback = feedId == null ? null : feedbacks.get(Long.parseLong(feedId));
                    if (feedback == null) return status(4004, "no such feedback");
                    Map<String, String> parts = parts(request);
                    // The image part is named "attachment" or, from the module's network stack, "bug".
                    String part = parts.containsKey("attachment") ? "attachment" : "bug";
                    if (!parts.containsKey(part)) return status(4000, "attachment missing");
                    feedback.getJSONArray("attachments").put(parts.get(part + ".name"));
                    return ok(Long.parseLong(feedId));
                }
                case API + "feedbacks": {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<Long, JSONObject> entry : feedbacks.entrySet()) {
                        list.put(new JSONObject(entry.getValue().toString()).put("feedid", entry.getKey()));
                    }
                    return json(new JSONObject().put("status", 2000).put("data", list));
                }
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException | IOException | NumberFormatException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    /** The analytics endpoints; null for any other path. */
    private MockResponse analytics(RecordedRequest request, HttpUrl url) throws JSONException {
        String path = url.encodedPath();
        if (!path.startsWith("/api/janalytic/")) return null;
        String name = path.substring(path.startsWith(API) ? API.length() : "/api/janalytic/".length());
        JSONObject record = new JSONObject();
        for (String parameter : url.queryParameterNames()) record.put(parameter, url.queryParameter(parameter));
        if (request.getHeader("mam") != null) record.put("mam", request.getHeader("mam"));
        String text = request.getBody().clone().readUtf8();
        if (text.startsWith("{")) record.put("body", new JSONObject(text));
        switch (name) {
            case "regdevice":
            case "updatedevice": {
                long id = nextId.incrementAndGet();
                devices.put(id, record.optJSONObject("body") == null ? new JSONObject() : record.getJSONObject("body"));
                return ok(id);
            }
            case "reguser": {
                if (record.optString("mam").isEmpty()) return status(4000, "mam missing");
                long id = nextId.incrementAndGet();
                users.put(id, new JSONObject().put("mam", record.getString("mam")).put("deviceid", record.optString("deviceid")));
                return ok(id);
            }
            case "unreguser": {
                JSONObject user = users.remove(Long.parseLong(record.optString("userid", "0")));
                return user == null ? status(4004, "no such user") : ok(Long.parseLong(record.getString("userid")));
            }
            case "getupdateinfo": {
                JSONObject offered = update;
                JSONObject result = new JSONObject().put("hasupdate", offered != null && !offered.getString("version").equals(record.optString("version")));
                if (result.getBoolean("hasupdate")) {
                    result.put("updateid", offered.getString("updateid")).put("CurrentVersion", offered.getString("version"))
                            .put("updatedetails", new JSONObject().put("option", offered.getString("option"))
                                    .put("reminder", offered.optString("reminder")).put("storeurl", offered.optString("storeurl"))
                                    .put("featuretitle", offered.optString("title")).put("feature", offered.optString("description")));
                }
                return json(new JSONObject().put("status", 2000).put("result", result.toString()));
            }
            case "crosspromotion":
                return json(new JSONObject().put("status", 2000).put("data", new JSONArray(promotedApps)));
            case "rateus/new/popup/action":
                name = "stats";
                // fall through
            case "addsessions":
            case "addscreens":
            case "addandroidcrash":
            case "appupdatestat":
            case "setoptinoptout":
            case "mapdcdeviceid":
                records.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(record);
                return ok(records.get(name).size());
            default:
                return null;
        }
    }

    /** The multipart form parts by name: a file part's text, and its file name under "name.name". */
    private static Map<String, String> parts(RecordedRequest request) throws IOException {
        Map<String, String> parts = new ConcurrentHashMap<>();
        MediaType type = request.getHeader("Content-Type") == null ? null : MediaType.parse(request.getHeader("Content-Type"));
        if (type == null || type.parameter("boundary") == null) return parts;
        try (MultipartReader reader = new MultipartReader(request.getBody(), type.parameter("boundary"))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = attribute(disposition, "name");
                String fileName = attribute(disposition, "filename");
                if (name == null) continue;
                parts.put(name, part.body().readUtf8());
                if (fileName != null) parts.put(name + ".name", fileName);
            }
        }
        return parts;
    }

    private static String attribute(String disposition, String key) {
        if (disposition == null) return null;
        for (String piece : disposition.split(";")) {
            String[] pair = piece.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(key)) return pair[1].replace("\"", "");
        }
        return null;
    }

    private static MockResponse ok(long id) throws JSONException {
        return json(new JSONObject().put("status", 2000).put("data", id));
    }

    private static MockResponse status(int code, String message) throws JSONException {
        return json(new JSONObject().put("status", code).put("message", message));
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
