/*
 * Builds the request URLs for the analytics collector. Each builder starts from a base URL made by
 * buildBaseUrl, appends an endpoint path, then adds the app identifier from the config key
 * zanal_config_appid and the mode from Singleton.instance, and finally adds any optional device
 * and user ids. The base URL is the config override when one is set; otherwise it is built from
 * the build type reported by ConfigLoaders and a domain from getDomain. The short overloads pass
 * nulls to the full ones, and most builders catch any exception and return null, so callers must
 * expect a null URL.
 */
package com.zoho.zanalytics;

class ApiBuilder
{

	/**
	 * Fetches the UInfo from UInfoProcessor on every call, so the base URL is rebuilt each time a
	 * URL is requested; nothing is cached here.
	 */
	private static String getDefaultBaseUrl()
	{
		return buildBaseUrl(UInfoProcessor.getUInfo());
	}


	/**
	 * Skips the UInfoProcessor lookup and uses the caller's UInfo instead.
	 */
	private static String getBaseUrl(UInfo uinfo)
	{
		return buildBaseUrl(uinfo);
	}


	// Picks the proxy sub-domain and the domain for the configured build type.
	private static String buildBaseUrl(UInfo uinfo)
	{
		// A collector set in the module's config (zanal_config_base_url, ending in "/") is used as it is.
		String configured = Utils.getConfigValue("zanal_config_base_url");
		// This returns before the build type is read, so while an override is set the build type
		// has no effect on any URL.
		if (configured != null) return configured;
		String subDomain = "jproxy.";
		String uinfoDomain = null;
		String localUinfoDomain = null;
		// uinfoDomain gets the local domain (flag true) and localUinfoDomain the non-local one.
		// The returned host is always built from localUinfoDomain; the local build types copy
		// uinfoDomain over it.
		String buildtype = ConfigLoaders.getBuildType();
		String countryCode = getCountryCode(uinfo);
		uinfoDomain = getDomain(countryCode, true);
		localUinfoDomain = getDomain(countryCode, false);
		try
		{
			if (buildtype.equalsIgnoreCase("pre"))
			{
				subDomain = "prejproxy.";
			}
			else if (buildtype.equalsIgnoreCase("local"))
			{
				subDomain = "jproxy.";
				localUinfoDomain = uinfoDomain;
			}
			else if (buildtype.equalsIgnoreCase("localv2"))
			{
				subDomain = "jproxyv2.";
				localUinfoDomain = uinfoDomain;
			}
			else if (buildtype.equalsIgnoreCase("live"))
			{
				subDomain = "jproxy.";
			}
			else
			{
				subDomain = null;
				localUinfoDomain = null;
			}
		}
		catch (Exception e)
		{
			// This branch runs when the build-type lookup or a comparison throws, for example when
			// getBuildType returns null, and it falls back to the live host.
			subDomain = "jproxy.";
			localUinfoDomain = "analytics.example/";
		}
		// The domain ends in "/", so callers append paths that start with "api/" and need no
		// separator of their own.
		return "https://" + subDomain + localUinfoDomain;
	}


	static String getAddSessionsUrl()
	{
		return getAddSessionsUrl(null, null, null);
	}


	static String getAddSessionsUrl(String UDID, String USERID)
	{
		return getAddSessionsUrl(null, UDID, USERID);
	}


	static String getAddSessionsUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addsessions?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			// deviceid is added before userid. A null id is left out of the query rather than
			// being sent.
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			// Any exception while assembling the URL, whether from a config lookup, the mode or
			// the base URL, ends here as a null result.
			return null;
		}
	}


	static String getAddEventsUrl()
	{
		return getAddEventsUrl(null, null, null);
	}


	static String getAddEventsUrl(String UDID, String USERID)
	{
		return getAddEventsUrl(null, UDID, USERID);
	}


	/**
	 * Assembles the URL the same way as the sessions builder, including its null handling; only
	 * the endpoint path differs.
	 */
	static String getAddEventsUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addevents?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getAddScreensUrl()
	{
		return getAddScreensUrl(null, null, null);
	}


	static String getAddScreensUrl(String UDID, String USERID)
	{
		return getAddScreensUrl(null, UDID, USERID);
	}


	/**
	 * Uses the sessions builder's assembly with the addscreens path.
	 */
	static String getAddScreensUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addscreens?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getApiConfigUrl()
	{
		// Has no try block, so an exception from the base URL reaches the caller. The URL also
		// carries no identifier or mode.
		return getDefaultBaseUrl() + "api/janalytic/apiconfig/get";
	}


	static String getAddApisUrl()
	{
		return getAddApisUrl(null, null, null);
	}


	static String getAddApisUrl(String UDID, String USERID)
	{
		return getAddApisUrl(null, UDID, USERID);
	}


	/**
	 * Uses the same assembly as the other add builders with the addapis path.
	 */
	static String getAddApisUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addapis?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getAddAndroidCrashUrl()
	{
		return getAddAndroidCrashUrl(null, null, null);
	}


	static String getAddAndroidCrashUrl(String UDID, String USERID)
	{
		return getAddAndroidCrashUrl(null, UDID, USERID);
	}


	/**
	 * Uses the same assembly with the addandroidcrash path; a crash report can still carry device
	 * and user ids.
	 */
	static String getAddAndroidCrashUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addandroidcrash?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getAddAndroidNonFatalUrl()
	{
		return getAddAndroidNonFatalUrl(null, null, null);
	}


	static String getAddAndroidNonFatalUrl(String UDID, String USERID)
	{
		return getAddAndroidNonFatalUrl(null, UDID, USERID);
	}


	/**
	 * Uses the same assembly with the addandroidnonfatal path.
	 */
	static String getAddAndroidNonFatalUrl(UInfo uInfo, String UDID, String USERID)
	{
		try
		{
			String url = "";
			if (uInfo == null)
			{
				url = getDefaultBaseUrl();
			}
			else
			{
				url = getBaseUrl(uInfo);
			}
			url += "api/janalytic/v3/addandroidnonfatal?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			url = UDID != null ? url + "&deviceid=" + UDID : url;
			url = USERID != null ? url + "&userid=" + USERID : url;

			return url;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getRegisterDeviceUrl()
	{
		try
		{
			// The regdevice URL carries only the identifier and mode, with no device or user id.
			return getDefaultBaseUrl() + "api/janalytic/v3/regdevice?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getRegisterDeviceUrl(UInfo uInfo)
	{
		try
		{
			// Identical to the default variant except that the base comes from the supplied UInfo.
			return getBaseUrl(uInfo) + "api/janalytic/v3/regdevice?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getUpdateDeviceUrl()
	{
		try
		{
			// Always uses the default base; there is no UInfo overload for this endpoint.
			return getDefaultBaseUrl() + "api/janalytic/v3/updatedevice?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getOptInOptOutUrl(String optStatus)
	{
		try
		{
			// Delegates with both ids null, so the URL ends at optstatus.
			return getOptInOptOutUrl(null, null, optStatus);
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getOptInOptOutUrl(String UDID, String USERID, String optStatus)
	{
		try
		{
			String initURL = getDefaultBaseUrl() + "api/janalytic/v3/setoptinoptout?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode() + "&optstatus=" + optStatus;

			// Here userid is added before deviceid, the reverse of the add builders. For example,
			// ids d1 and u1 end the query with &optstatus=S&userid=u1&deviceid=d1.
			initURL = (USERID != null ? initURL + "&userid=" + USERID : (initURL));
			initURL = (UDID != null ? initURL + "&deviceid=" + UDID : (initURL));

			return initURL;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getRegisterUserUrl()
	{
		return getRegisterUserUrl(null);
	}


	static String getRegisterUserUrl(String UDID)
	{
		try
		{
			// The reguser URL takes only an optional device id; no user id is placed in the query.
			String initURL = getDefaultBaseUrl() + "api/janalytic/v3/reguser?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
			initURL = (UDID != null ? initURL + "&deviceid=" + UDID : (initURL));
			return initURL;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getUnregisterUserUrl(String UDID, String USERID)
	{
		try
		{
			// Both ids come first in the query here, ahead of identifier and mode.
			String initURL = getDefaultBaseUrl() + "api/janalytic/v3/unreguser?deviceid=" + UDID + "&userid=" + USERID + "&identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();

			return initURL;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getMapDcDeviceIdUrl(String DC_ID)
	{
		return getMapDcDeviceIdUrl(null, DC_ID);
	}


	static String getMapDcDeviceIdUrl(String UDID, String DC_ID)
	{
		try
		{
			// This host is fixed (unless the module's config names a collector) and ignores the
			// build type, so a "pre" or "local" build still maps the DC id against the live proxy.
			String configured = Utils.getConfigValue("zanal_config_base_url");
			// The dc value leads the query and the identifier comes last, after mode.
			String initURL = (configured != null ? configured : "https://jproxy.analytics.example/") + "api/janalytic/v3/mapdcdeviceid?dc=" + DC_ID + "&mode=" + Singleton.instance.getMode() + "&identifier=" + Utils.getConfigValue("zanal_config_appid");

			initURL = (UDID != null ? initURL + "&deviceid=" + UDID : (initURL));
			return initURL;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getRateUsCriteriaUrl()
	{
		try
		{
			return getDefaultBaseUrl() + "api/janalytic/v3/rateus/criteria?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getRateUsPopupActionUrl(int source, int action, int impression)
	{
		try
		{
			// The three ints are appended as decimal text, so source 2, action 1 and impression 3
			// end the URL with &source=2&action=1&impression=3.
			return getDefaultBaseUrl() + "api/janalytic/v3/rateus/new/popup/action?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode() + "&source="
					+ source + "&action=" + action + "&impression=" + impression;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getUpdateInfoUrl(String version)
	{
		try
		{
			// Differs from getUpdateInfoV3Url only in lacking the v3 path segment.
			return getDefaultBaseUrl() + "api/janalytic/getupdateinfo?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode() + "&version=" + version;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getUpdateInfoV3Url(String version)
	{
		try
		{
			return getDefaultBaseUrl() + "api/janalytic/v3/getupdateinfo?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode() + "&version=" + version;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getAppUpdateStatUrl(String action, String updateId)
	{
		try
		{
			// action and updateId are appended as given, after the identifier and mode.
			return getDefaultBaseUrl() + "api/janalytic/appupdatestat?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode() + "&action=" + action + "&updateId="
					+ updateId;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	static String getAddFeedbackUrl()
	{
		return getAddFeedbackUrl(null, null);
	}


	static String getAddFeedbackUrl(String UDID, String USERID)
	{
		try
		{
			// mode precedes identifier here, and userid is added before deviceid, as in the opt-in
			// builder.
			String initURL = getDefaultBaseUrl() + "api/janalytic/v3/addfeedback?&mode=" + Singleton.instance.getMode() + "&identifier=" + Utils.getConfigValue("zanal_config_appid");

			initURL = (USERID != null ? initURL + "&userid=" + USERID : (initURL));
			initURL = (UDID != null ? initURL + "&deviceid=" + UDID : (initURL));
			return initURL;
		}
		catch (Exception e)
		{
			return null;
		}

	}


	static String getAttachmentUrl(String feedId)
	{
		try
		{
			// The attachment URL carries only feedid, with no identifier, mode or ids.
			return getDefaultBaseUrl() + "api/janalytic/v3/attachment?&feedid=" + feedId;
		}
		catch (Exception e)
		{
			return null;
		}

	}


	/**
	 * The apps the app promotes (the cross-promotion list).
	 */
	static String getCrossPromotionUrl()
	{
		try
		{
			return getDefaultBaseUrl() + "api/janalytic/v3/crosspromotion?identifier=" + Utils.getConfigValue("zanal_config_appid") + "&mode=" + Singleton.instance.getMode();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	public static String getCountryCode(UInfo uInfo)
	{
		// Returns "US" for any UInfo, null included, so the base URL does not change with the
		// UInfo handed to the builders.
		return "US";
	}


	private static String getDomain(String countryCode, boolean local)
	{

		String domain = null;

		// The result depends only on local: true gives "localanalytics.example/" and false gives
		// "analytics.example/", and both end in "/".
		if (local)
		{
			domain = "localanalytics.example/";
		}
		else
		{
			domain = "analytics.example/";
		}
		return domain;
	}
}
