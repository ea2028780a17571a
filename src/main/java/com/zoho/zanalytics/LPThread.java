/*
 * Runs the library's background work on one HandlerThread, where each message is handled in turn
 * on its looper. Once the looper is ready, the handler is created and MSG_INIT is put at the front
 * of the queue, so stored device and user data is loaded, and the device registered if needed,
 * before any other message runs. The other messages record crashes, sync or delete users, opt out
 * or in, and register the device for a user. Network calls go through
 * Singleton.instance.requestManager with the app key and uuid as params, and most sit in try
 * blocks that print the exception and carry on.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class LPThread extends HandlerThread {
    /**
     * Stays null until onLooperPrepared runs, so senders must wait for the thread to start and
     * prepare its looper.
     */
    Handler handler;

    /**
     * Values for Message.what; any other value matches no case and is ignored.
     */
    static final int MSG_CRASH = 1;
    static final int MSG_UINFO_SYNC = 2;
    static final int MSG_UINFO_DELETE = 3;
    static final int MSG_INIT = 4;
    static final int MSG_SYNC = 5;
    static final int MSG_OPT_OUT = 7;
    static final int MSG_OPT_IN = 8;
    static final int MSG_SEND_FEEDBACK = 9;



    LPThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper()){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){

                    case MSG_CRASH:
                        // A crash message whose obj is null or not a Crash is dropped without
                        // notice.
                        if(msg.obj != null && msg.obj instanceof Crash)
                        DataWrapper.addCrash((Crash)msg.obj);
                        break;

                    case MSG_UINFO_SYNC:
                        if(msg.obj != null && msg.obj instanceof UInfo) {
                            UInfo user = (UInfo) msg.obj;
                            // A user already known to DataWrapper takes the opt-in status, row id
                            // and details of the incoming object, is persisted, and becomes the
                            // current user.
                            UInfo cachedUser = DataWrapper.findUser(user);
                            if (cachedUser != null) {
                                cachedUser.setOptInStatus(user.getOptInStatus());
                                cachedUser.setRowId(user.getRowId());
                                cachedUser.setDetails(user.getDetails());
                                DataWrapper.updateUser(cachedUser);

                                UInfoProcessor.currentUser = cachedUser;
                                UInfoProcessor.currentUserSet = true;

                                // The list entry equal to the incoming user is replaced by the
                                // cached object, so users and currentUser point to the same
                                // instance. The loop keeps the last match, and the replacement is
                                // added at the end of the list.
                                int oldItemPos = -1;
                                for (int i = 0; i < UInfoProcessor.users.size(); i++) {
                                    if (user.equals(UInfoProcessor.users.get(i)))
                                        oldItemPos = i;
                                }
                                if (oldItemPos != -1) {
                                    UInfoProcessor.users.remove(oldItemPos);
                                    UInfoProcessor.users.add(cachedUser);
                                }
                                // A known user is only refreshed; the engagement check below is skipped
                                return;
                            } else {
                                user.setRowId(DataWrapper.insertUser(user));
                                DataWrapper.updateUser(user);

                                UInfoProcessor.users.add(user);
                                // Only a user flagged as current replaces currentUser. Otherwise
                                // the previous current user stays, and it is that user, not the
                                // new one, whose id may be registered below.
                                if(user.isCurrent()) {
                                    UInfoProcessor.currentUser = user;
                                    UInfoProcessor.currentUserSet = true;
                                }

                                try {
                                    // Registration happens only while the current user has no user
                                    // id. The device JSON is posted with the email as "mam", to a
                                    // URL that includes the device id when one is known. The
                                    // response's "data" string becomes the user id, kept in memory
                                    // and in storage by email. A null current user or a response
                                    // without "data" ends in the catch, and the user keeps no id.
                                    if (UInfoProcessor.currentUser.getUserId() == null || UInfoProcessor.currentUser.getUserId().isEmpty()) {
                                        JSONRequest request = new JSONRequest(DInfoProcessor.getDeviceJson().toString());
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zak", Singleton.instance.getAppKey());
                                        params.put("mam", UInfoProcessor.currentUser.getEmail());
                                        params.put("uuid", Utils.getUuid());

                                        String url = (DInfoProcessor.deviceInfo.getDeviceId() != null) &&
                                                !DInfoProcessor.deviceInfo.getDeviceId().isEmpty() ?  ApiBuilder
                                                .getRegisterUserUrl(DInfoProcessor.deviceInfo.getDeviceId()) :
                                                ApiBuilder.getRegisterUserUrl();

                                        String result = Singleton.instance.requestManager.performRequest(url, "POST", request, params, Singleton.instance.networkConfig);
                                        JSONObject resultJSON = new JSONObject(result);
                                        String userId = resultJSON.getString("data");

                                        UInfoProcessor.currentUser.setUserId(userId);
                                        DataWrapper.updateUserId(UInfoProcessor.getCurrentUser().getEmail(), userId);
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The singleton's enabled flag is made to follow ZAnalytics.isEnabled(),
                        // switched only when the two differ and skipped when Singleton.instance is
                        // null. This also runs when obj was not a UInfo.
                        if(ZAnalytics.isEnabled()){
                            if(Singleton.instance != null && !Singleton.instance.enabled)
                               Singleton.instance.setEnabled((Application) Utils.getApplication(), true);
                        }
                        else {
                            if(Singleton.instance != null && Singleton.instance.enabled)
                                Singleton.instance.setEnabled((Application) Utils.getApplication(), false);
                        }

                        break;

                    case MSG_UINFO_DELETE:
                        if(msg.obj != null && msg.obj instanceof UInfo) {
                            UInfo user = (UInfo)msg.obj;
                            // The stored user is deleted by email before any network call, so it
                            // is gone locally even if the server request is skipped or fails.
                            // Unregistering on the server needs both a non-empty device id and a
                            // non-empty user id, and it posts no body, only the app key.
                            DataWrapper.deleteUser(user.getEmail());
                            try {
                                if (DInfoProcessor.deviceInfo.getDeviceId() != null && !DInfoProcessor.deviceInfo.getDeviceId().isEmpty() &&
                                        user.getUserId() != null && !user.getUserId().isEmpty()) {
                                    String deleteUrl = ApiBuilder.getUnregisterUserUrl(DInfoProcessor.deviceInfo
                                            .getDeviceId(), user.getUserId());
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("zak", Singleton.instance.getAppKey());
                                    Singleton.instance.requestManager.performRequest(deleteUrl, "POST", null, params, Singleton.instance.networkConfig);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        break;

                    case MSG_INIT:
                        try {
                            // Stored device and users are loaded on every init, even when
                            // analytics is disabled and disable is called next.
                            DInfoProcessor.loadDeviceRowId();
                            UInfoProcessor.loadUsers();

                            if (!ZAnalytics.isEnabled()) {

                                ZAnalytics.disable((Application) Utils.getApplication());

                            } else {
                                // Register or update this device while it has no id yet
                                if (DInfoProcessor.deviceInfo.getDeviceId() == null || DInfoProcessor.deviceInfo.getDeviceId().equals("")) {
                                    JSONRequest request = new JSONRequest(DInfoProcessor.getDeviceJson().toString());
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("zak", Singleton.instance.getAppKey());
                                    params.put("uuid", Utils.getUuid());

                                    // A deviceCount above 1 picks the update URL, otherwise the
                                    // register URL: a count of 2 posts to getUpdateDeviceUrl(),
                                    // and 0 or 1 posts to getRegisterDeviceUrl().
                                    String url = DInfoProcessor.deviceCount > 1 ? ApiBuilder
                                            .getUpdateDeviceUrl() :
                                            ApiBuilder.getRegisterDeviceUrl();
                                    String result = Singleton.instance.requestManager.performRequest(url, "POST", request, params, Singleton.instance.networkConfig);

                                    // A null result leaves the device id empty, so a later
                                    // MSG_INIT passes the check above and tries again.
                                    if(result != null) {
                                        JSONObject resultJSON = new JSONObject(result);
                                        String deviceId = resultJSON.getString("data");

                                        // The id is stored against the device row, whose id comes
                                        // from a fresh loadDeviceRowId call and is turned into a
                                        // string, and is then set in memory.
                                        DataWrapper.updateDeviceId(DInfoProcessor.loadDeviceRowId() + "", deviceId);
                                        DInfoProcessor.deviceInfo.setDeviceId(deviceId);
                                    }
                                }

                                // Sync starts only on the enabled path and only when this config
                                // is on, whether the device id was just obtained or already
                                // present.
                                if(ConfigLoaders.isConfigEnabled("zanal_config_sync_adapter"))
                                    Sync.start();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case MSG_OPT_OUT:
                        try {
                            // Three URL forms, chosen in order. With a device id and a user id,
                            // both go in the URL. With a device id only, the user part is null and
                            // the encoded email goes in as "mam". With no device id, the URL is
                            // built from the flag alone, again with "mam". The user id placed in
                            // the URL is read from BasicInfo.getUserInfo(), while the null checks
                            // are made on UInfoProcessor's current user.
                            UInfo userInfo = UInfoProcessor.getCurrentUser();
                            DInfo device = DInfoProcessor.deviceInfo;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("zak", Singleton.instance.getAppKey());
                            params.put("uuid", Utils.getUuid());
                            String optUrl = "";
                            JSONObject deviceInfo = new JSONObject();
                            deviceInfo.put("deviceinfo", device.toJson());
                            JSONRequest request = new JSONRequest(deviceInfo.toString());

                            if(device.getDeviceId() != null && userInfo != null && userInfo.getUserId() != null){
                                optUrl = ApiBuilder.getOptInOptOutUrl(device.getDeviceId(), BasicInfo
                                        .getUserInfo()
                                        .getUserId(), true+"");
                            }
                            else if(device.getDeviceId() != null){
                                optUrl = ApiBuilder.getOptInOptOutUrl(device.getDeviceId(), null, true+"");
                                if(userInfo != null && userInfo.getEmail() != null)
                                    params.put("mam", Utils.encode(userInfo.getEmail()));
                            }
                            else {
                                optUrl = ApiBuilder.getOptInOptOutUrl(true + "");
                                if(userInfo != null && userInfo.getEmail() != null)
                                    params.put("mam", Utils.encode(userInfo.getEmail()));
                            }

                            if(!optUrl.equals("")) {
                                String res = Singleton.instance.requestManager.performRequest(optUrl, "POST", request, params, Singleton.instance.networkConfig);

                                // "2000" is searched for anywhere in the response text, which is
                                // not parsed. On a match, opt-in status "false" is saved by email
                                // and set on the current user.
                                if(res != null && res.contains("2000")) {
                                    DataWrapper.updateOptInStatus(userInfo.getEmail(), false + "");
                                    UInfoProcessor.getCurrentUser().setOptInStatus(false + "");
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case MSG_OPT_IN:
                        try {
                            UInfo userInfo = UInfoProcessor.getCurrentUser();
                            DInfo device = DInfoProcessor.deviceInfo;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("zak", Singleton.instance.getAppKey());
                            params.put("uuid", Utils.getUuid());
                            JSONObject deviceInfo = new JSONObject();
                            deviceInfo.put("deviceinfo", device.toJson());
                            JSONRequest request = new JSONRequest(deviceInfo.toString());
                            String optUrl = "";
                            // Same three-way choice as opt-out, each branch passing "false".
                            if(device.getDeviceId() != null && userInfo != null && userInfo.getUserId() != null){
                                optUrl = ApiBuilder.getOptInOptOutUrl(device.getDeviceId(), BasicInfo
                                        .getUserInfo()
                                        .getUserId(), false+"");
                            }
                            else if(device.getDeviceId() != null){
                                optUrl = ApiBuilder.getOptInOptOutUrl(device.getDeviceId(), null, false+"");
                                if(userInfo != null && userInfo.getEmail() != null)
                                    params.put("mam", Utils.encode(userInfo.getEmail()));
                            }
                            else {
                                optUrl = ApiBuilder.getOptInOptOutUrl(false + "");
                                if(userInfo != null && userInfo.getEmail() != null)
                                    params.put("mam", Utils.encode(userInfo.getEmail()));
                            }

                            if(!optUrl.equals("")) {
                                String res = Singleton.instance.requestManager.performRequest(optUrl, "POST", request, params, Singleton.instance.networkConfig);

                                // On a match the stored and in-memory opt-in status become "true",
                                // the reverse of MSG_OPT_OUT.
                                if(res != null && res.contains("2000")) {
                                    DataWrapper.updateOptInStatus(userInfo.getEmail(), true + "");
                                    UInfoProcessor.getCurrentUser().setOptInStatus(true + "");
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case MSG_SEND_FEEDBACK:
                        // When ApiBuilder gives a non-empty country code for this user, the device
                        // JSON is first posted to the map URL for that code, and its response is
                        // ignored. The device is then registered through a URL built for this
                        // user, and the returned "data" becomes the device id in storage and in
                        // memory, as in MSG_INIT.
                        if(msg.obj != null && msg.obj instanceof UInfo){
                            UInfo uInfo = (UInfo)msg.obj;
                            try {
                                JSONRequest request = new JSONRequest(DInfoProcessor.getDeviceJson().toString());
                                HashMap<String, String> params = new HashMap<>();
                                params.put("zak", Singleton.instance.getAppKey());
                                params.put("uuid", Utils.getUuid());

                                // A separate map with the same two entries is built for the map
                                // call, so the two requests never share a params object.
                                HashMap<String, String> params1 = new HashMap<>();
                                params1.put("zak", Singleton.instance.getAppKey());
                                params1.put("uuid", Utils.getUuid());
                                String countryCode = ApiBuilder.getCountryCode(uInfo);
                                if(countryCode != null && !countryCode.isEmpty()){
                                    String mapDeviceApi = ApiBuilder.getMapDcDeviceIdUrl(null, ApiBuilder.getCountryCode(uInfo));

                                    Singleton.instance.requestManager.performRequest(mapDeviceApi, "POST", request, params1,
                                            Singleton.instance.networkConfig);
                                }
                                String url = ApiBuilder
                                        .getRegisterDeviceUrl(uInfo);

                                String result = Singleton.instance.requestManager.performRequest(url, "POST", request, params,
                                                Singleton.instance.networkConfig);
                                if(result != null) {
                                    JSONObject obj = new JSONObject(result);

                                    String data = obj.getString("data");
                                    DataWrapper.updateDeviceId(DInfoProcessor.loadDeviceRowId() + "", data);
                                    DInfoProcessor.deviceInfo.setDeviceId(data);
                                }
                            }catch (Exception e){
                                e.printStackTrace();

                            }
                        }
                        break;
                }

            }
        };

        // Sent to the front of the queue from the looper thread before it starts looping, so init
        // runs ahead of anything already posted through handler.
        Message message = new Message();
        message.what = MSG_INIT;
        handler.sendMessageAtFrontOfQueue(message);
    }
}
