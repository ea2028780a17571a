package com.zoho.reports.phone.util;

import com.zoho.reports.phone.domain.models.DashboardViewModel;
import com.zoho.reports.phone.domain.models.PermissionVM;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the REST API's /restapi/internal/v1 answers. Lists come in the same form as the older
 * API's, so ParserUtil reads them; workspaces, folders and views give an empty list when the answer
 * cannot be read.
 */
public class ParserUtilV2 {

    private ParserUtilV2() {
    }

    /** The workspaces of the user's own organisation (isMyOrg) or the shared ones. */
    public static ArrayList<Database> parseWorkspace(String response, boolean isMyOrg) {
        try {
            return ParserUtil.databaseParser(response);
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return new ArrayList<>();
        }
    }

    public static ArrayList<Folder> parseFolder(String response) {
        try {
            return ParserUtil.folderListParser(response);
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return new ArrayList<>();
        }
    }

    /** The views of workspace dbId. */
    public static List<ReportViewModel> parseViews(String response, String dbId) {
        try {
            List<ReportViewModel> views = ParserUtil.viewListParser(response);
            for (ReportViewModel view : views) {
                view.setDbId(dbId);
            }
            return views;
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return new ArrayList<>();
        }
    }

    public static ArrayList<DashboardViewModel> parseDashboards(String response, boolean isMyOrg) throws JSONException {
        return ParserUtil.parseDashBoard(response, isMyOrg);
    }

    public static List<ReportViewModel> parseRecents(String response) throws JSONException {
        return ParserUtil.parseRecentViews(response);
    }

    /** The key of {"response":{"result":{"authkey":...}}}; null when there is none. */
    public static String parseAuthKey(String response) {
        try {
            JSONObject result = new JSONObject(response).getJSONObject("response").getJSONObject("result");
            return result.has("authkey") ? result.getString("authkey") : null;
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return null;
        }
    }

    /** The user's permissions on a view, from {"response":{"result":{"permissions":{"share":...}}}}; none when unreadable. */
    public static PermissionVM parsePermission(String response) {
        PermissionVM permission = new PermissionVM();
        try {
            JSONObject permissions = new JSONObject(response).getJSONObject("response").getJSONObject("result").getJSONObject("permissions");
            permission.setShare(permissions.optBoolean("share"));
        } catch (JSONException | RuntimeException e) {
            JAnalyticsUtil.setNotFatalException(e);
        }
        return permission;
    }
}
