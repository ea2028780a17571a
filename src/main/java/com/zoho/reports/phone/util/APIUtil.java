/*
 * Builds the app's HTTP requests to the reporting proxy and the accounts server, sends them, and
 * stores the parsed results in local tables through CursorUtil. Request factories add the
 * Authorization, MDM, app-detail and report_host headers, and the public fetch methods pass the
 * requests to execute. execute checks the network, sends in mode 1 or 2, passes error bodies to
 * isErrorResp, shows toasts for connection failures, and returns the body or null. Bodies from the
 * v1 internal REST paths are parsed by ParserUtilV2 and older paths by ParseUtil; after some
 * writes, content URIs are notified so observers reload. Because the constructor calls initUrl,
 * which reads the static isLocal, isLocal must be set before an instance is created.
 */
package com.zoho.reports.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zoho.ask.zia.analytics.TokenFetchCallback;
import com.zoho.reports.R;
import com.zoho.reports.common.InvalidWebView;
import com.zoho.reports.common.ZAAppUtil;
import com.zoho.reports.onPremise.AppConstantsOnPremise;
import com.zoho.reports.persistence.ZReportsContentProvider;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.VGlobals;
import com.zoho.reports.phone.activities.AppBaseActivity;
import com.zoho.reports.phone.domain.models.DashboardViewModel;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.utils.AuthUtil;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.utils.ParserUtil;
import com.zoho.reports.whiteLabel.constants.WhiteLabelConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIUtil {
	private String domainName;
	public static APIUtil instance;
	/**
	 * Chooses between local and production hosts. It is read by initUrl and by both
	 * getDefault…Domain methods, so changing it later affects only calls made after the change.
	 */
	public static Boolean isLocal = false;

	/**
	 * Registers the default request settings in VGlobals: the app user agent, the proxy base URL
	 * and the number 52000. It then builds the URL constants from isLocal.
	 */
	public APIUtil() {
		 VGlobals.getInstance().setVRequest(AppUtil.getUserAgent(AppGlobal.appGlobalInstance), UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant, null,
		 null, 52000);
        initUrl();
	}

	/**
	 * A null url sends the request to the white-label URL that carries its constants. Each
	 * comma-separated part must contain '=': "a=1,b=2" adds a→1 and b→2. A part without '=' throws
	 * ArrayIndexOutOfBoundsException, and "a=b=c" adds only a→b.
	 */
	private VRequest wlRequestAction(String constants, String url) {
		VRequest request;
		String[] cons;

		if (url == null) {
			request = new VRequest(WhiteLabelConstants.WHITE_LABEL_URL_WITH_CONSTANTS, true, null);
		} else {
			request = new VRequest(url, true, null);
		}
		if (AuthUtil.isOAuthUser()) {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		} else {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		}
		request.addHeader("app-user-agent", "ZohoReports_iPad_v1.0");
		// constants are "key=value" pairs separated by commas
		if (!TextUtils.isEmpty(constants)) {
			cons = constants.split(",");
			for (int i = 0; i < cons.length; i++) {
				String[] keyPractical = cons[i].split("=");
				request.add(keyPractical[0], keyPractical[1]);
			}
		}
		return request;
	}

	/**
	 * The Authorization header is added only inside onTokenFetched. When the token fetch fails,
	 * the returned request carries just the app-user-agent header.
	 */
	private VRequest wlRequestUrl(String url) {
		final VRequest request = new VRequest(url, true, null);

		AuthUtil.getClientSDKTokenWithCallback(new TokenFetchCallback() {
			@Override
			public void onTokenFetched(String token) {
				request.addHeader("Authorization", token);
			}

			@Override
			public void onTokenFetchError() {
			}
		});

		request.addHeader("app-user-agent", "ZohoReports_iPad_v1.0");
		return request;
	}

	/**
	 * The URL is the proxy base plus ipreportsConstant plus path, tied to the current zuid. MDM
	 * headers go on first, then the app-detail headers, and report_host is added last.
	 */
	private VRequest getRequestInstance(String path) {
		VRequest request = new VRequest(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + path, AppUtil.instance.getZuId(), null);
		if (AuthUtil.isGoogleUser()) {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		} else {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		}

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		return request;
	}

	/**
	 * In white-label mode a second Authorization header carrying the authtoken is added after the
	 * OAuth header that getRequestInstance set.
	 */
	private VRequest getRequestInstanceWithAppUserAgent(String path) {
		VRequest requestInstance = getRequestInstance(path);
		requestInstance.addHeader("app-user-agent", "ZohoReports_iPad_v1.0");
		if (WhiteLabelConstants.isWhiteLabel) {
			requestInstance.addHeader("Authorization", AppUtil.instance.getAuthtoken());
		}
		return requestInstance;
	}

	/**
	 * Same headers as getRequestInstance(path), plus a DBID form field. The folderList and
	 * viewList calls use this to pick their workspace.
	 */
	private VRequest getRequestInstance(String path, String dbId) {
		VRequest request = new VRequest(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + path, AppUtil.instance.getZuId(), null);
		if (AuthUtil.isGoogleUser()) {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		} else {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		}

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		request.add("DBID", dbId);
		return request;
	}

	/**
	 * Replaces the stored workspace list for one org kind with the server's list.
	 */
	public void fetchDBsList(boolean isMyOrg) {

		String urlStr = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/workspace";

		JSONObject config = new JSONObject();

		try {
			if (!isMyOrg) {
				config.put("type", "sharedorg");
			} else {
				config.put("type", "myorg");
			}
			// With isMyOrg true, the query becomes ?config=%7B%22type%22%3A%22myorg%22%7D. If
			// encoding throws, the exception is reported and the URL is sent without config.
			urlStr += "?config=" + URLEncoder.encode(config.toString(), "UTF-8");
		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}

		String resp = execute(getV2RequestInstance(urlStr), 2);
		// An empty or null body leaves the stored list untouched, and no URIs are notified.
		if (!TextUtils.isEmpty(resp)) {

			ArrayList<Database> dbList = ParserUtilV2.parseWorkspace(resp, isMyOrg);
			// A stored workspace keeps its local star (the star is kept only here); a new one takes the server's isfav.
			for (DatabaseViewModel stored : CursorUtil.instance.getDatabaseList(isMyOrg)) {
				for (Database database : dbList) {
					if (database.getDbId().equals(stored.getId())) {
						database.setIsFav(stored.isFav());
					}
				}
			}
			// The whole list for this org kind is dropped and reinserted, so a workspace that is
			// missing from the response disappears locally.
			CursorUtil.instance.dropDBs(isMyOrg);
			CursorUtil.instance.insertDatabaseList(dbList, isMyOrg);
			// Both the my-org and shared-org URIs are notified, whichever kind was fetched.
			CursorUtil.instance.notifyURI(ZReportsContentProvider.MY_DBS_URI);
			CursorUtil.instance.notifyURI(ZReportsContentProvider.SHARED_DBS_URI);
		}
	}

	/** The sample gallery's workspaces and views, kept in the sample tables; asked with or without a user. */
	public void fetchSampleData() {
		// Mode 2 is used; an empty body leaves the sample tables unchanged.
		String resp = execute(getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/sample"), 2);
		if (!TextUtils.isEmpty(resp)) {
			CursorUtil.instance.insertSampleData(ParserUtil.parseSampleData(resp));
		}
	}

	/**
	 * Both URIs are notified after both fetches finish, even if either fetch returned nothing, so
	 * observers re-read whatever the tables now hold.
	 */
	public void fetchFoldersAndViews(String workspaceId) {
		fetchFolders(workspaceId);
		fetchViews(workspaceId);
		CursorUtil.instance.notifyURI(ZReportsContentProvider.FOLDERS_URI);
		CursorUtil.instance.notifyURI(ZReportsContentProvider.VIEWS_URI);
	}

	/**
	 * Takes a complete URL rather than a path, and passes true in place of the zuid. It adds the
	 * same headers as getRequestInstance and no form fields.
	 */
	private VRequest getV2RequestInstance(String url) {
		VRequest request = new VRequest(url, true, null);
		if (AuthUtil.isGoogleUser()) {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		} else {
			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		}

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		return request;
	}

	/**
	 * Folders are dropped and reinserted, but views are inserted without a drop. A view's star is
	 * 1 only if favViewsList contains it, which depends on ReportViewModel's equals. favViewsList
	 * must be non-null whenever the view call returns a body. The method returns true even when
	 * both calls fail.
	 */
	public boolean fetchDatabaseViews(String dbId, List<ReportViewModel> favViewsList) {

		String resp;
		resp = execute(getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/workspace/" + dbId + "/folder"), 2);
		if (!TextUtils.isEmpty(resp)) {

			ArrayList<Folder> folderList = ParserUtilV2.parseFolder(resp);
			CursorUtil.instance.dropFolders(dbId);
			CursorUtil.instance.insertFolders(folderList, dbId);
		}

		resp = execute(getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/workspace/" + dbId + "/view"), 2);
		if (!TextUtils.isEmpty(resp)) {

			List<ReportViewModel> viewsList = ParserUtilV2.parseViews(resp, dbId);

			for (int i = 0; i < viewsList.size(); i++) {
				if (favViewsList.contains(viewsList.get(i))) {
					viewsList.get(i).setIsFav(1);
				} else {
					viewsList.get(i).setIsFav(0);
				}
			}
			CursorUtil.instance.insertReportView(viewsList, dbId);
		}
		return true;
	}

	/**
	 * Older-API version of the same refresh. It reads folders and views from /folderList and
	 * /viewList, sets no favourite flags, and always returns true.
	 */
	public boolean fetchDatabaseViews(String dbId) {
		String resp;
		resp = execute(getRequestInstance("/folderList", dbId), 1);
		if (!TextUtils.isEmpty(resp)) {

			ArrayList<Folder> folderList = ParseUtil.instance.pasrFoldersList(resp);
			CursorUtil.instance.dropFolders(dbId);
			CursorUtil.instance.insertFolders(folderList, dbId);
		}

		resp = execute(getRequestInstance("/viewList", dbId), 1);
		if (!TextUtils.isEmpty(resp)) {

			List<ReportViewModel> viewsList = ParseUtil.instance.pasrViewsList(resp, dbId);
			CursorUtil.instance.insertReportView(viewsList, dbId);
		}
		return true;
	}

	/**
	 * On a non-empty body, the folders of dbId are dropped and replaced. On failure, the stored
	 * folders are kept.
	 */
	public void fetchFolders(String dbId) {
		String resp = execute(getRequestInstance("/folderList", dbId), 1);
		if (!TextUtils.isEmpty(resp)) {

			ArrayList<Folder> folderList = ParseUtil.instance.pasrFoldersList(resp);
			CursorUtil.instance.dropFolders(dbId);
			CursorUtil.instance.insertFolders(folderList, dbId);
		}

	}

	/**
	 * Views are inserted without dropping existing rows. No URI is notified here;
	 * fetchFoldersAndViews does that.
	 */
	public void fetchViews(String dbId) {
		String resp = execute(getRequestInstance("/viewList", dbId), 1);
		if (!TextUtils.isEmpty(resp)) {

			List<ReportViewModel> viewsList = ParseUtil.instance.pasrViewsList(resp, dbId);
			CursorUtil.instance.insertReportView(viewsList, dbId);
		}
	}

	/**
	 * An error the server reports in the body goes to isErrorResp first.
	 * Returns null in two cases: when there is no network (after a toast), and when the response
	 * carries an exception. A toast is shown only if the exception has no message or its message
	 * mentions "timed out"; other failures return null silently. Any mode other than 1 is sent as
	 * mode 2.
	 */
	private String execute(VRequest request, int phoneORServerError) {
		if (!AppUtil.isConnectedToNetwork()) {
			AppUtil.instance.showToast(R.string.no_network_connection);
			return null;
		}
		VResponse response = null;
		// Mode 1 is passed through as 1, and every other value becomes 2.
		if (phoneORServerError == 1) {
			response = request.send(1);
		} else {
			response = request.send(2);
		}
		// isErrorResp runs only for a non-empty body, and its return value is ignored. A body that
		// carries an error code is therefore still returned to the caller unless the response also
		// holds an exception.
		if (!TextUtils.isEmpty(response.get())) {
			isErrorResp(response);
		}
		Exception e = null;
		// The exception check comes after the error-body check, so a response with both a body and
		// an exception can trigger two toasts.
		if ((e = response.getException()) != null) {
			e.printStackTrace();
			String msg = e.getMessage();
			if (msg == null) {
				AppUtil.instance.showToast(R.string.unable_to_connect);
			} else if (msg.toLowerCase().contains("timed out")) {
				AppUtil.instance.showToast(R.string.connection_timed_out);
			}
			return null;
		}
		return response.get();
	}

	/**
	 * Runs only when AuthUtil.isGoogleUser() returns false. It asks the accounts server to delete
	 * the stored authtoken and ignores the result.
	 */
	public void signout() {
		if (!AuthUtil.isGoogleUser()) {
			VRequest request = new VRequest(UrlConstant.accountsUrl + "/apiauthtoken/delete", AppUtil.instance.getZuId(), null);
			request.add("AUTHTOKEN", AppUtil.instance.getAuthtoken());
			execute(request, 1);
		}
	}

	/**
	 * Sends to the older getuserdetails path with the usual headers, in mode 1.
	 */
	public UserDetails fetchUserDetails() {
		VRequest request = new VRequest(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/getuserdetails?resfmt=JSON", AppUtil.instance.getZuId(), null);
		if (AuthUtil.isGoogleUser()) {

			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		} else {

			request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		}

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		String resp = execute(request, 1);
		// A failure returns an empty UserDetails rather than null, so callers can dereference the
		// result without a check.
		if (TextUtils.isEmpty(resp)) {
			return new UserDetails();
		} else {
			return ParseUtil.instance.wlparseUserDetails(resp);
		}
	}

	/**
	 * Asks for one page of contacts: pageSize results starting at startIndex, personal or org-wide
	 * depending on isOrg.
	 */
	public JSONArray fetchContacts(int startIndex, int pageSize, boolean isOrg) {

		VRequest request = new VRequest(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/zct/getContacts", AppUtil.instance.getZuId(), null);
		request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());
		request.add("noOfResults", Integer.valueOf(pageSize), false);
		request.add("startIndex", Integer.valueOf(startIndex), false);
		request.add("isOrg", Boolean.valueOf(isOrg), false);

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		String resp = execute(request, 1);
		// Starts as an empty array, so a failed call or a JSON parse error returns an empty array.
		JSONArray contactsArray = new JSONArray();
		if (!TextUtils.isEmpty(resp)) {
			try {
				JSONObject json = new JSONObject(resp);
				// optJSONArray returns null when "contacts" is missing or is not an array, so a
				// parsed body without it makes this method return null.
				contactsArray = json.optJSONArray("contacts");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contactsArray;
	}

	/**
	 * Fetches one page of up to 500 contacts and returns the raw body, or null on failure.
	 */
	public String fetchContact(int page,
			boolean isOrg,
			String lastUpdatedTime,
			boolean isEditedReq) {

		String url;
		// A personal list is keyed by the signed-in user's zuid, and an org list by the user's org
		// id.
		if (!isOrg) {
			url = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/zct/getContactsList?page=" + page + "&perPage=500&zId=" + AuthUtil.iamoAuth2SDK.getUserDetails().getZuid();
		} else {
			url = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/zct/getContactsList?page=" + page + "&perPage=500&zId=" + AppUtil.getUserZoId();
		}

		// For incremental syncs, lastUpdatedTime is appended without encoding, and deleted
		// contacts are included. Page 2, personal, edited gives
		// "...?page=2&perPage=500&zId=<zuid>&filterUpdatedTime=<t>&showDeleted=true".
		if (isEditedReq) {
			url = url + "&filterUpdatedTime=" + lastUpdatedTime + "&showDeleted=true";
		}

		final VRequest request = new VRequest(url, true, null);

		request.addHeader("Authorization", AuthUtil.getOAuthWithPrefix());

		/* MDM headers */
		Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
		for (String category : mdmApps.keySet()) {
			request.addHeader(category, mdmApps.get(category));
		}

		/* APP Details */
		Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
		for (String key : appHeaders.keySet()) {
			request.addHeader(key, appHeaders.get(key));
		}
		request.addHeader("report_host", AppUtil.instance.getZADomainUrl());

		return execute(request, 2);
	}

	/** A form POST of the older API at path (the notification and comment calls); null when it fails. */
	public String post(String path, Map<String, String> params) {
		VRequest request = getRequestInstance(path);
		// Each map entry becomes one form field; an empty map sends no fields.
		for (Map.Entry<String, String> param : params.entrySet()) {
			request.add(param.getKey(), param.getValue());
		}
		return execute(request, 2);
	}

	/**
	 * Downloads a contact's thumbnail into the images directory under the app's file directory.
	 * Contact "42" is saved as contactPhoto_42.png. The result of sendForAttachment is ignored,
	 * and encoding or URL errors are only reported.
	 */
	public void fetchUserPhoto(String contactID) {
		try {
			String urlStr = UrlConstant.contactsUrl + "file/download?fs=thumb&t=user&ID=" + contactID;
			URL url = new URL(urlStr);
			// The body is ID=<zuid>&authtoken=<token>&fs=thumb, with each key and value
			// URL-encoded.
			String data = URLEncoder.encode("ID", "utf-8") + "=" + URLEncoder.encode(AppUtil.instance.getZuId(), "utf-8");
			data += "&" + URLEncoder.encode("authtoken", "utf-8") + "=" + URLEncoder.encode(AppUtil.instance.getAuthtoken(), "utf-8");
			data += "&" + URLEncoder.encode("fs", "utf-8") + "=" + URLEncoder.encode("thumb", "utf-8");

			sendForAttachment(url, data, "contactPhoto_" + contactID + ".png", AppGlobal.appGlobalInstance.getFileDirectory() + "/images");
		} catch (MalformedURLException e) {
			JAnalyticsUtil.setNotFatalException(e);
		} catch (UnsupportedEncodingException e) {
			JAnalyticsUtil.setNotFatalException(e);
		}
	}

	/**
	 * Posts a form body directly through HttpURLConnection, without VRequest, and writes the
	 * response bytes to fileLocation/fileName. Returns true only after the file has been written,
	 * and false after any IOException.
	 */
	private boolean sendForAttachment(URL url, String data, String fileName, String fileLocation) {
		DataOutputStream dos = null;
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// data is URL-encoded ASCII, so its byte count equals its character count whatever the
			// default charset.
			connection.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("User-Agent", AppUtil.getUserAgent(AppGlobal.appGlobalInstance));
			connection.setRequestProperty("Authorization", AuthUtil.getOAuthWithPrefix());

			Map<String, String> mdmApps = AppGlobal.appGlobalInstance.getMDMHeaders();
			Map<String, String> appHeaders = ZAAppUtil.Companion.getAppDetails();
			Set<String> keyset = mdmApps.keySet();
			connection.setRequestProperty("report_host", AppUtil.instance.getZADomainUrl());

			for (String key : appHeaders.keySet()) {
				connection.setRequestProperty(key, appHeaders.get(key));
			}

			// setRequestProperty replaces any earlier value for the same key, so an MDM header
			// overrides an app-detail header of the same name.
			for (String key : keyset) {
				connection.setRequestProperty(key, mdmApps.get(key));
			}

			connection.setDoOutput(true);
			connection.setDoInput(true);
			dos = new DataOutputStream(connection.getOutputStream());
			dos.writeBytes(data);
			dos.flush();
			dos.close();

			is = connection.getInputStream();
			// The whole response is buffered in memory first, so the file is created only after
			// the download has fully arrived.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int bytesRead;
			while ((bytesRead = is.read(b)) != -1) {
				bos.write(b, 0, bytesRead);
			}
			is.close();
			if (!(new File(fileLocation).exists())) {
				// mkdir creates only the last directory level, so the parent file directory must
				// already exist.
				new File(fileLocation).mkdir();
			}
			File imagePath = new File(fileLocation, fileName);
			fos = new FileOutputStream(imagePath);
			bos.writeTo(fos);
			fos.close();
			bos.close();
			return true;
		} catch (MalformedURLException e) {
			JAnalyticsUtil.setNotFatalException(e);
			e.printStackTrace();
		} catch (IOException e) {
			JAnalyticsUtil.setNotFatalException(e);
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (dos != null) {
					dos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				JAnalyticsUtil.setNotFatalException(e);
				e.printStackTrace();
			}
		}
		return false;
	}

	public void initUrl() {
	   URLConstants.Companion.initUrl(isLocal);
	}

	/**
	 * Mode 2 returns the on-premise base URL and mode 3 the white-label URL without constants.
	 * Mode 1 returns the local or production dashboards host, chosen by isLocal; any other mode
	 * returns null.
	 */
	public static String getDefaultZDDomain() {
	   int appMode = AppUtil.instance.appMode();
	   switch (appMode) {
		  case 2:
			 return AppConstantsOnPremise.baseUrl;
		  case 3:
			 return WhiteLabelConstants.whiteLabelUrlnoConstants;
		  case 1:
			 return isLocal ? "https://dashboards.localzoho.com" : "https://dashboards.zoho.com";
	   }

	   return null;
	}

	/**
	 * Mode 1 also depends on AppConstants.buildVariant, and a variant other than the two listed
	 * falls through to null. A null buildVariant throws NullPointerException when the string
	 * switch runs.
	 */
	public static String getDefaultZADomain() {
	   int appMode = AppUtil.instance.appMode();
	   switch (appMode) {
		  case 2:
			 return AppConstantsOnPremise.baseUrl;
		  case 3:
			 return WhiteLabelConstants.whiteLabelUrlnoConstants;
		  case 1:
			 if (isLocal) {
				switch (AppConstants.buildVariant) {
				   case "analyticsPlus":
					  return "https://analyticsplus.localmanageengine.com";
				   case "reports":
					  return "https://analytics.localzoho.com";
				}
			 } else {
				switch (AppConstants.buildVariant) {
				   case "analyticsPlus":
					  return "https://analytics.manageengine.com";
				   case "reports":
					  return "https://analytics.zoho.com";
				}
			 }
	   }
	   return null;
	}

	/**
	 * Sends {"type":"getauthkey"} as the config query, with the app-user-agent header. execute may
	 * return null, and that null is passed on to parseAuthKey.
	 */
	public String fetchZRAuthKey() {
		JSONObject config = new JSONObject();
		VRequest request = null;

		try {
			config.put("type", "getauthkey");
			request = getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/authkey?config=" + URLEncoder.encode(config.toString(), "UTF-8"));
			request.addHeader("app-user-agent", "ZohoReports_iPad_v1.0");

		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}

		return ParserUtilV2.parseAuthKey(execute(request, 1));
	}

	/**
	 * Calls the same endpoint as fetchZRAuthKey, but the config is the empty object, encoded as
	 * %7B%7D, with no type field.
	 */
	public String createZRAuthKey() {
		JSONObject config = new JSONObject();
		VRequest request = null;

		try {
			request = getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/authkey?config=" + URLEncoder.encode(config.toString(), "UTF-8"));
			request.addHeader("app-user-agent", "ZohoReports_iPad_v1.0");
		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}
		return ParserUtilV2.parseAuthKey(execute(request, 1));
	}

	/**
	 * Asks the older API for the status of the stored ZR auth key and returns the message that
	 * executeForJsonMsgZR extracts.
	 */
	public String getZRAuthKeyStatus() {
		String result = null;
		VRequest request = getRequestInstanceWithAppUserAgent("/getZRAuthKeyStatus");
		request.add("zrauthkey", AppUtil.instance.getZRAuthKey());
		result = executeForJsonMsgZR(request);
		return result;
	}

	/**
	 * Handles two body shapes. {"response":{"result":{"message":m}}} returns m.
	 * {"response":[x,{"code":"1120"}]}, an array of exactly two elements, returns
	 * "INVALID_TICKET". Any other shape returns null, and so does a null body, which fails to
	 * parse.
	 */
	private String executeForJsonMsgZR(VRequest request) {
		String resp = execute(request, 1);
		String result = null;
		try {
			JSONObject json = new JSONObject(resp);
			JSONObject response;
			JSONObject res;
			response = json.optJSONObject("response");
			if (response != null) {
				res = response.optJSONObject("result");
				result = res.optString("message");
			} else {
				JSONArray array = json.optJSONArray("response");
				if (array.length() == 2) {
					JSONObject error = array.getJSONObject(1);
					if (error.getString("code").equals("1120")) {
						result = "INVALID_TICKET";
					}
				}
			}
		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}
		return result;
	}


	/**
	 * Unlike signout, this sends the delete request for the offline authtoken whatever kind of
	 * user is signed in.
	 */
	public void savedAuthtokenDeleteCall(){
		VRequest request = new VRequest(UrlConstant.accountsUrl + "/apiauthtoken/delete", AppUtil.instance.getZuId(), null);
		request.add("AUTHTOKEN", AppUtil.instance.getOfflineAuthtoken());
		execute(request, 1);

	}

	/**
	 * Accepts only the object shape {"response":{"result":{"message":m}}}. Anything else,
	 * including a null body, is reported and yields null.
	 */
	private String executeForJsonMsg(VRequest request) {
		String resp = execute(request, 1);
		String result = null;
		try {
			JSONObject json = new JSONObject(resp);
			JSONObject response = json.optJSONObject("response");
			JSONObject res = response.optJSONObject("result");
			result = res.optString("message");
		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}
		return result;
	}

	/**
	 * Returns false only when the body is not a JSON object with a "response" array. Codes 1020
	 * and 7008 (an invalid account) open the invalid-account page over the screen in front, whose
	 * back signs out; with no screen in front they sign out at once. Any other non-zero code, or a
	 * first element of 400, shows a toast. Every parsed body returns true, including ones with no error.
	 */
	private boolean isErrorResp(VResponse response) {
		try {
			JSONObject json = new JSONObject(response.get());
			JSONArray respArray = json.getJSONArray("response");
			// optJSONObject(1) returns null when there is no second element or it is not an
			// object. Replacing it with an empty object makes optInt return 0, so the checks fall
			// through to the element-0 test. {"response":[400]} therefore shows a toast.
			JSONObject res = respArray.optJSONObject(1);
			if (res == null) {
				res = new JSONObject();
			}
			if (res.optInt("code") == 1020 || res.optInt("code") == 7008) {
				// The work runs later on the main looper, so the current activity is read when the
				// Runnable runs, not when the error was seen.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Activity activity = AppBaseActivity.getCurrentActivity();
						if (activity != null) {
							activity.startActivity(new Intent(activity, InvalidWebView.class).putExtra("invalid", UrlConstant.analyticsUrl));
							return;
						}
						AppUtil.instance.signout(AppBaseActivity.getCurrentActivity(), false);
					}
				});
			} else if (res.optInt("code") != 0) {
				AppUtil.instance.showToast(R.string.unable_to_connect);
			} else if (respArray.getInt(0) == 400) {
				AppUtil.instance.showToast(R.string.unable_to_connect);
			}
		} catch (JSONException e) {
			JAnalyticsUtil.setNotFatalException(e);
			return false;
		}
		return true;
	}

	/**
	 * Exports one object to a fixed proxy URL and returns the response stream, or null with no
	 * network. The type is upper-cased, so "pdf" is sent as "PDF".
	 */
	public InputStream export(String type, String objId) {
		VRequest request = null;
		String exportType = type;
		String url = "https://mproxy2.zoho.com/ipreports/export";
		// customiseRequest splits these pairs on ',' and '=', so the authtoken and objId must
		// contain neither character.
		String params = "authtoken=" + AppUtil.instance.getAuthtoken() + ",objId=" + objId + ",exportType=" + exportType.toUpperCase();
		request = customiseRequest(params, url);
		return executeExport(request, 2);
	}

	/**
	 * Like wlRequestAction but adds no headers. params must be null or made of "key=value" pairs,
	 * because an empty string splits into one part with no '=' and throws.
	 */
	private VRequest customiseRequest(String params, String url) {
		VRequest request;
		String[] constants;
		if (url == null) {
			request = new VRequest(WhiteLabelConstants.WHITE_LABEL_URL_WITH_CONSTANTS, true, null);
		} else {
			request = new VRequest(url, true, null);
		}
		if (params != null) {
			constants = params.split(",");
			for (int i = 0; i < constants.length; i++) {
				String[] keyPractical = constants[i].split("=");
				request.add(keyPractical[0], keyPractical[1]);
			}
		}
		return request;
	}

	/**
	 * Apart from the network check, no errors are handled here; the stream comes straight from
	 * sendForExport.
	 */
	private InputStream executeExport(VRequest request, int phoneORServerError) {
		if (!AppUtil.isConnectedToNetwork()) {
			AppUtil.instance.showToast(R.string.no_network_connection);
			return null;
		}
		return request.sendForExport();
	}

	/**
	 * viewType "GETSHAREDDASHBOARDS" selects the shared-org list, and any other value selects my
	 * org. The parsed dashboards are inserted under workspaceId without dropping earlier rows.
	 */
	public void fetchDashboards(String workspaceId, String databaseName, String viewType) throws JSONException {
		boolean isMyOrg = true;

		String urlStr = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/dashboard";
		VRequest request = null;

		JSONObject config = new JSONObject();

		try {

			if (viewType.equals("GETSHAREDDASHBOARDS")) {
				isMyOrg = false;
				config.put("type", "sharedorg");
			} else {
				config.put("type", "myorg");
			}
			urlStr += "?config=" + URLEncoder.encode(config.toString(), "UTF-8");
			request = getV2RequestInstance(urlStr);

		} catch (Exception e) {
			JAnalyticsUtil.setNotFatalException(e);
		}

		// If building the request threw, request is still null when it is passed to execute.
		String response = execute(request, 2);
		if (!TextUtils.isEmpty(response)) {
			ArrayList<DashboardViewModel> dashboardsList = ParserUtilV2.parseDashboards(response, isMyOrg);
			CursorUtil.instance.insertDashboardsForInitialDownload(dashboardsList, workspaceId);
		}
	}

	/**
	 * viewId is appended to the query without encoding. wlRequestAction adds only the
	 * Authorization and app-user-agent headers, with no MDM or report_host headers.
	 */
	public String fetchViewInfo(String viewId) {
		String url = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/getViewInfo?objId=" + viewId;
		VRequest request = null;
		request = wlRequestAction(null, url);
		return execute(request, 2);
	}

	public List<ReportViewModel> fetchRecentViews() throws JSONException {
		// Returns null rather than an empty list when the call fails or the body is empty.
		String resp = execute(getV2RequestInstance(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/restapi/internal/v1/recentview"), 2);
		return !TextUtils.isEmpty(resp) ? ParserUtilV2.parseRecents(resp) : null;
	}

	/**
	 * Maps a server view-type name to its numeric code; "Pivot" gives 3, and an unknown name gives
	 * 0. A null type throws NullPointerException in the string switch.
	 */
	public int getViewTypeInInt(String type) {
		switch (type) {
			case "Dashboard":
				return 7;
			case "QueryTable":
				return 6;
			case "SummaryView":
				return 4;
			case "Pivot":
				return 3;
			case "Report":
				return 1;
			case "AnalysisView":
				return 2;
			default:
				return 0;
		}
	}
}
