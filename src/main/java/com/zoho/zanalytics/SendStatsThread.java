/*
 * Posts one rate-us popup action to the server on its own thread. The body is a JSON object
 * holding device details and a snapshot of the current session. The three values go into the URL
 * built by ApiBuilder, where -2 is the default, and for the first two it means no request is sent.
 * Each request carries zak and uuid, plus mam for a known user whose anonymous flag is "false".
 * Any exception while building or sending is printed and dropped.
 */
package com.zoho.zanalytics;

import java.util.HashMap;

import org.json.JSONObject;

public class SendStatsThread extends Thread
{
    int primaryValue = -2;
    int secondaryValue = -2;
    int tertiaryValue=-2;
    public SendStatsThread(int primaryValue, int secondaryValue,int tertiaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue=tertiaryValue;
    }

    @Override
    public void run() {
        super.run();

        try {
            // Only the first two values are checked, so a tertiaryValue of -2 still reaches the
            // URL.
            if(primaryValue != -2 && secondaryValue != -2) {
                String url = ApiBuilder.getRateUsPopupActionUrl(primaryValue, secondaryValue,tertiaryValue);
                HashMap<String, String> params = new HashMap<>();
                params.put("zak", Singleton.instance.getAppKey());
                params.put("uuid",Utils.getUuid());
                JSONObject jsonObject = new JSONObject();
                JSONObject deviceInfoObj = BasicInfo.getDeviceInfo();
                JSONObject sessionInfoObj = new JSONObject();
                String screenName;

                // With no current activity, the screen name is sent as an empty string.
                if(Singleton.instance.getCurrentActivity() != null) {
                    screenName = Singleton.instance.getCurrentActivity().getClass().getCanonicalName();
                }
                else
                {
                    screenName = "";
                }
                sessionInfoObj.put("screenname",screenName);
                sessionInfoObj.put("sessionstarttime", BasicInfo.getSessionStartTime());
                sessionInfoObj.put("edge", Utils.getEdge());
                sessionInfoObj.put("orientation", Utils.getOrientation());


                jsonObject.put("deviceinfo", deviceInfoObj);
                jsonObject.put("sessioninfo", sessionInfoObj);
                JSONRequest jsonRequest = new JSONRequest(jsonObject.toString());
                if(BasicInfo.getUserInfo() != null)
                {
                    // The anonymous flag is compared as the string "false", so any other value
                    // keeps mam out of the request.
                    if(BasicInfo.getUserInfo().getAnonymousFlag().equals("false"))
                    {
                        String userMamId = BasicInfo.getUserInfo().getMam();
                        if(userMamId != null && !userMamId.isEmpty())
                        {
                            params.put("mam",userMamId);
                        }
                    }
                }
                Singleton.instance.requestManager.performRequest(url, "POST", jsonRequest, params, Singleton.instance.networkConfig);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
