package com.zoho.reports.phone.util;

import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the older REST API's answers that throw nothing: a response that cannot be read gives
 * an empty result. The folder list is read by ParserUtil, the view list by ParserUtilV2.
 */
public class ParseUtil {
    public static ParseUtil instance;

    public ArrayList<Folder> pasrFoldersList(String response) {
        try {
            return ParserUtil.folderListParser(response);
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return new ArrayList<>();
        }
    }

    /** The views of workspace dbId, read as ParserUtilV2 reads them. */
    public List<ReportViewModel> pasrViewsList(String response, String dbId) {
        return ParserUtilV2.parseViews(response, dbId);
    }

    /**
     * The "user" object of the user-details answer. Its zoid is read by ParserUtil.parseZoId, which
     * also keeps the user's locale.
     */
    public UserDetails wlparseUserDetails(String response) {
        UserDetails details = new UserDetails();
        try {
            JSONObject user = new JSONObject(response).optJSONObject("user");
            if (user != null) {
                details.setZuid(user.optString("zuid"));
                details.setEmailId(user.optString("emailId"));
                details.setFullName(user.optString("fullName"));
                details.setTimeZone(user.optString("timeZone"));
                details.setZoid(ParserUtil.parseZoId(response));
            }
        } catch (JSONException e) {
            JAnalyticsUtil.setNotFatalException(e);
        }
        return details;
    }

    /**
     * The message of an error answer, {"response":[status,{"code":...,"message":...}]}; the body
     * itself when it has none.
     */
    public String parseErrorResponse(String response) {
        try {
            JSONArray array = new JSONObject(response).optJSONArray("response");
            JSONObject error = array == null ? null : array.optJSONObject(1);
            if (error != null && error.has("message")) {
                return error.optString("message");
            }
        } catch (JSONException e) {
            JAnalyticsUtil.setNotFatalException(e);
        }
        return response;
    }
}
