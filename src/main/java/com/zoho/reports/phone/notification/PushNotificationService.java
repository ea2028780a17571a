package com.zoho.reports.phone.notification;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.dashboards.zdapp.di.ZDAppHost;
import com.zoho.reports.comments.viewModel.CommentsVM;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.domain.models.PermissionVM;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationMetadataModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.reportsMainLanding.FavoriteLiveOtherFragment;
import com.zoho.reports.phone.util.AppConstants;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.ParserUtilV2;
import com.zoho.reports.utils.AuthUtil;
import com.zoho.reports.utils.JAnalyticsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService extends FirebaseMessagingService {

  /**
   * These values serve as both channel ids and group key suffixes. Types 1 and 10 share one, as do
   * 6 and 15.
   */
  private static final int PREFERENCE_SHARE = 1000;
  private static final int PREFERENCE_GROUP = 2000;
  private static final int PREFERENCE_COMMENTING = 3000;
  private static final int PREFERENCE_SCHEDULE = 4000;
  private static final int PREFERENCE_ACCOUNT = 5000;
  private static final int PREFERENCE_ALERT = 6000;
  private static final int PREFERENCE_DATASYNC = 8000;
  private String addInfo;
  private JSONObject notificationDataJson;
  private boolean addBackStack = false;

  /** A rotated token goes to the app's push runtime, which registers it with the push backend. */
  @Override
  public void onNewToken(String token) {
    ((ZDAppHost) getApplication()).getPushRuntime().onNewToken(token);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    try {
      if (!AuthUtil.isUserSignedIn()) {
        return;
      }
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      activityManager.getRunningAppProcesses();
      int size = activityManager.getRunningTasks(Integer.MAX_VALUE).size();
      // A running-task count of 0 or 1 sets addBackStack. It is passed to the notification
      // builders, and when true it stops updateNotificationCount from touching the landing
      // fragment.
      addBackStack = (size <= 1);
      updateNotificationCount(addBackStack);
      // The app's push runtime opens an encrypted (pepns) message; null when it drops the message.
      Map<String, String> data = ((ZDAppHost) getApplication()).getPushRuntime().onMessage(remoteMessage.getData());
      if (data == null) {
        return;
      }
      // A one-element holder lets the permission callback below fill the model, because a captured
      // local must be effectively final.
      final NotificationViewModel[] notification = new NotificationViewModel[1];
      notificationDataJson = new JSONObject(data);
      addInfo = notificationDataJson.optString("addInfo", "");
      // An empty addInfo, or one containing "delete_code", clears every shown notification instead
      // of building one.
      if (TextUtils.isEmpty(addInfo) || addInfo.contains("delete_code")) {
        NotificationUtil.instance.clearAllNotification();
        // The read count is reset only when a non-zero count is stored.
        if(AppUtil.getNotificationCount() !=0){
          FavoriteLiveOtherFragment.setNotificationRead(0);
        }
      } else {
        notification[0] = parseNotification(addInfo);
        // Type 5 waits for the view's permissions before building. On error it is built without a
        // PermissionVM, so the notification is still shown.
        if (notification[0].getType() == 5) {
          ReportsRepository.getInstance(this).fetchUserPermission(notification[0].getDbId(), notification[0].getViewId(), new DataSource.StringCallBack() {
            @Override
            public void onSuccess(String perms) {
              PermissionVM vm = ParserUtilV2.parsePermission(perms);
              notification[0].setPermissionVM(vm);
              buildNotification(notification[0]);
            }

            @Override
            public void onError(AppError error) {
              buildNotification(notification[0]);
            }
          });
        } else {
          buildNotification(notification[0]);
        }
      }
    }catch (Exception e) {
      JAnalyticsUtil.setNotFatalException(e);
    }
  }

  private void buildNotification(NotificationViewModel notification) {
      AppConstants.isToInsert = true;
      AppUtil.setMarkAsRead(false);
      // API 24 and lower take the pre-N builder, and 24 itself is included. The outer payload's
      // "msg" is passed as the text, defaulting to empty.
      if (Build.VERSION.SDK_INT <= 24) {
            NotificationUtil.instance.buildNotificationBelowN(this, notification, getChannelId(notification), getGroupKey(notification), addBackStack, notificationDataJson.optString("msg", ""));
      } else {
            NotificationUtil.instance.buildNotification(this, notification, getChannelId(notification), getGroupKey(notification), addBackStack, notificationDataJson.optString("msg", ""));
      }
     // After posting, the landing screen is refreshed and the unread count is fetched again. This
     // replaces the count read when the message arrived.
     FavoriteLiveOtherFragment.updateNotification(true);
     getNotificationUnReadCount();
  }


  private void updateNotificationCount( final boolean addBackStack) {
    ReportsRepository.getInstance(this).fetchNotificationCount(new DataSource.intCallBack() {
      @Override
      public void onSuccess(int count) {
        AppUtil.setNotificationCount(count);
        try {
          // The landing fragment's count is updated only when addBackStack is false. A failure
          // there is reported, not thrown.
          if (!addBackStack) {
            FavoriteLiveOtherFragment.updateNotificationCount(AppUtil.getNotificationCount());
          }
        } catch (Exception e) {
          JAnalyticsUtil.setNotFatalException(e);
        }
      }

      @Override
      public void onError(AppError error) {
        // On error the stored count falls back to 0.
        AppUtil.setNotificationCount(0);
      }

    });
  }

  private NotificationViewModel parseNotificationToInsert(String addInfo) throws JSONException {
    NotificationViewModel notification = new NotificationViewModel();
    JSONObject object = new JSONObject(addInfo);
    notification.setType(object.optInt("type"));
    notification.setResponse(addInfo);
    notification.setTimeId(object.optInt("time"));
    notification.setNotificationJsonObject(object);
    return notification;
  }

  private NotificationViewModel parseNotification(String addInfo) throws JSONException {
    NotificationViewModel notification = new NotificationViewModel();
    JSONObject object = new JSONObject(addInfo);

    if (notification.getType() != 111 && notification.getType() != 4) {
      notification.setFromZuId(object.optString("fromZuId"));
      notification.setFromDisplayName(object.optString("fromDisplayName"));
      notification.setFromEmail(object.optString("fromEmail"));
      notification.setOrgName(object.optString("orgName"));
      notification.setElapsedTime(object.optString("elapsedTime"));
      notification.setTime(object.optString("time"));
      notification.setHasPhoto(object.optBoolean("hasContactImage", false));
      // The type set here picks the switch branch below.
      notification.setType(object.optInt("type"));

    }

    // Most typed branches fill their fields only when their sub type key is in the listed set;
    // otherwise the model keeps only the fields set above. Types 1, 7, 10, 12 and 13 have no sub
    // type check, and unknown types fall to default.
    switch (notification.getType()) {
      case 1:
        notification.setDbName(object.optString("dbName"));
        notification.setDbId(object.optString("dbId"));
        notification.setSharedToGroup(object.optBoolean("isSharedToGroup"));
        notification.setGroupName(object.optString("groupName"));
        List<ReportViewModel> viewModelList = new ArrayList<>();
        JSONArray viewArray = object.optJSONArray("viewsInfo");
        // A missing or empty viewsInfo leaves an empty, non-null view list. Each view takes dbId
        // from the outer object, not from its own entry.
        if (null != viewArray && viewArray.length() > 0) {
          for (int i = 0; i < viewArray.length(); i++) {
            ReportViewModel view = new ReportViewModel();
            view.setId(viewArray.optJSONObject(i).optString("viewId"));
            view.setName(viewArray.optJSONObject(i).optString("displayName"));
            view.setDescription(viewArray.optJSONObject(i).optString("description"));
            view.setType(viewArray.optJSONObject(i).optString("viewType"));
            view.setDbId(object.optString("dbId"));
            viewModelList.add(view);
          }
        }
        notification.setViewList(viewModelList);
        break;
      case 2: {
        List<Integer> commentTypes = Arrays.asList(1, 2);
        if (commentTypes.contains(object.optInt("subType"))) {
          notification.setFromZuId(object.optString("fromZuId"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setDbId(object.optString("dbId"));
          notification.setTime(object.optString("time"));
          notification.setNotificationSubType(object.optInt("subType"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          notification.setDbName(object.optString("dbName"));
          notification.setGroupId(object.optString("groupId"));
          notification.setGroupName(object.optString("groupName"));
        }
      }
      break;
      case 4: {
        List<Integer> commentTypes = Arrays.asList(1, 2, 3, 4, 5, 6);
        if (commentTypes.contains(object.optInt("scheduleNotificationType"))) {
          notification.setDbId(object.optString("dbId"));
          notification.setDbName(object.optString("dbName"));
          notification.setNotificationSubType(object.optInt("scheduleNotificationType"));
          notification.setOrgName(object.optString("orgName"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          notification.setSuccess(object.optBoolean("isSuccess"));
          // notificationMetadata is required here. When it is absent, optJSONObject returns null,
          // the next call throws, and the catch in onMessageReceived reports it and builds
          // nothing.
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          NotificationMetadataModel metadataModel = new NotificationMetadataModel();
          metadataModel.setObjId(notificationMetaData.optString("objId"));
          metadataModel.setStopMail(notificationMetaData.optBoolean("isStopMail"));
          metadataModel.setFailureCount(notificationMetaData.optInt("failureCount"));
          metadataModel.setScheduleType(notificationMetaData.optString("scheduleType"));
          metadataModel.setDataURL(notificationMetaData.optString("dataURL"));
          metadataModel.setConnectorName(notificationMetaData.optString("connectorName"));
          metadataModel.setRole(notificationMetaData.optString("role"));
          metadataModel.setFileType(notificationMetaData.optString("fileType"));
          metadataModel.setErrorMsg(notificationMetaData.optString("errorMsg"));
          metadataModel.setDataBridge(notificationMetaData.optString("databridgeName"));
          metadataModel.setLastFailureTime(notificationMetaData.optString("lastFailureTime"));
          metadataModel.setViewName(notificationMetaData.optString("viewName"));
          notification.setNotificationMetadataModel(metadataModel);
        }
      }
      break;
      case 5: {
        List<Integer> commentTypes = Arrays.asList(1, 2, 3, 4, 5, 6);
        if (commentTypes.contains(object.optInt("notificationSubType"))) {
          notification.setNotificationJsonObject(object);
          notification.setFromZuId(object.optString("fromZuId"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setDbId(object.optString("dbId"));
          notification.setTime(object.optString("time"));
          notification.setViewId(object.optString("objId"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          notification.setViewTitle(object.optString("viewTitle"));
          notification.setNotificationSubType(object.optInt("notificationSubType"));
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          CommentsVM vm = new CommentsVM();
          vm.setCommentsId(object.optString("commentId"));
          vm.setDiscussionId(object.optString("discussionId"));
          // For sub type 4, content and comment id come from the reply keys in the metadata,
          // replacing the commentId set above.
          if (notification.getNotificationSubType() == 4) {
            vm.setContent(notificationMetaData.optString("replyComment"));
            vm.setCommentsId(notificationMetaData.optString("replyCommentId"));
            vm.setReplyToCommentId(notificationMetaData.optString("parentCommentId"));
          } else {

            vm.setContent(notificationMetaData.optString("comment"));
          }
          // This runs after the sub type 4 branch, so it overrides the parent id set there.
          // isReply true takes parentCommentId from the outer object, or empty if absent; anything
          // else stores "-1".
          if (notificationMetaData.optBoolean("isReply", false)) {
            vm.setReplyToCommentId(object.optString("parentCommentId", ""));
          } else {
            vm.setReplyToCommentId("-1");

          }

          notification.setCommentsVM(vm);
          break;
        }
      }
      // an unknown comment sub type falls through to the integration handling
      case 14: {
        List<Integer> commentTypes = Arrays.asList(0, 1, 2, 3, 4, 5);
        // Integration sub types run from 0 to 5. 0 is accepted here, unlike the other sub type
        // sets.
        if ((notification.getType() == 14 || object.has("integrationNotificationType"))
            && commentTypes.contains(object.optInt("integrationNotificationType"))) {
          notification.setConnDBInfoId(object.optString("connDBInfoId"));
          notification.setConnectorName(object.optString("connectorName"));
          notification.setConnType(object.optString("connType"));
          notification.setNotificationSubType(object.optInt("integrationNotificationType"));
          notification.setConnectorService(object.optString("connectorService"));
          notification.setVersionId(object.optString("versionId"));
          notification.setNotificationID(object.optString("notificationId"));
          notification.setDbId(object.optString("dbId"));
          notification.setDbName(object.optString("dbName"));
          notification.setTime(object.optString("time"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          JSONArray childNotifications = object.optJSONArray("childNotifications");
          // Child entries are optional. Each one must be a JSON object or getJSONObject throws,
          // and only its timeVal is kept.
          if (childNotifications != null) {
            List<NotificationMetadataModel> childNotificationList = new ArrayList<>();
            for (int i = 0; i < childNotifications.length(); i++) {
              JSONObject childNotificationObject = childNotifications.getJSONObject(i);
              NotificationMetadataModel metadata = new NotificationMetadataModel();
              metadata.setTimeVal(childNotificationObject.optString("timeVal"));
              childNotificationList.add(metadata);
            }
            notification.setChildNotification(childNotificationList);
          }

          // As in type 4, a missing notificationMetadata throws here.
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          NotificationMetadataModel metadataModel = new NotificationMetadataModel();
          metadataModel.setDbId(notificationMetaData.optString("dbId"));
          metadataModel.setTimeVal(notificationMetaData.optString("timeVal"));
          metadataModel.setConnType(notificationMetaData.optString("connType"));
          metadataModel.setErrorMessage(notificationMetaData.optString("errorMessage"));
          metadataModel.setVersionId(notificationMetaData.optString("versionId"));
          metadataModel.setNotificationID(notificationMetaData.optString("notificationID"));
          notification.setNotificationMetadataModel(metadataModel);
        }
      }
      break;
      case 6: {
        List<Integer> commentTypes = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
        if (commentTypes.contains(object.optInt("action"))) {
          notification.setDomainName(object.optString("domainName"));
          notification.setFromZuId(object.optString("fromZuId"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setNotificationSubType(object.optInt("action"));
          notification.setDbId(object.optString("dbId"));
          notification.setTime(object.optString("time"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          notification.setDomainName(object.optString("domainName"));
          notification.setDisplayName(object.optString("displayName"));
          NotificationMetadataModel metadataModel = new NotificationMetadataModel();
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          // Unlike types 4, 5, 11, 14 and 15, a missing notificationMetadata is allowed here and
          // leaves the metadata model unset.
          if (notificationMetaData != null) {
            JSONArray users = notificationMetaData.optJSONArray("users");
            List<String> userMailList = new ArrayList<>();
            if (users != null) {
              for (int i = 0; i < users.length(); i++) {
                userMailList.add(users.optString(i));
              }
            }
            // For action 7 each users entry is JSON object text and is replaced by its emailId, so
            // {"emailId":"x"} becomes "x". Other actions keep the entries as given. A non-JSON
            // entry under action 7 throws.
            if (notification.getNotificationSubType() == 7) {
              String user;
              for (int i = 0; i < userMailList.size(); i++) {
                user = userMailList.get(i);
                JSONObject userJson = new JSONObject(user);
                userMailList.set(i, userJson.optString("emailId"));
              }
            }
            metadataModel.setDbId(notificationMetaData.optString("dbId"));
            // dbName comes from the metadata here, not from the outer object.
            notification.setDbName(notificationMetaData.optString("dbName"));
            metadataModel.setUsers(userMailList);
            notification.setNotificationMetadataModel(metadataModel);
          }
        }
      }
      break;

      case 7:
        notification.setSubject(object.optString("subject"));
        notification.setMessage(object.optString("message"));
        notification.setViewId(object.optString("objId"));
        notification.setDbId(object.optString("dbId"));
        notification.setDbName(object.optString("dbName"));
        notification.setViewTitle(object.optString("viewTitle"));
        notification.setViewType(object.optInt("viewType"));
        break;
      case 10:
        notification.setFromZuId(object.optString("fromZuId"));
        notification.setFromDisplayName(object.optString("fromDisplayName"));
        notification.setDbId(object.optString("dbId"));
        notification.setTime(object.optString("time"));
        notification.setOrgName(object.optString("orgName"));
        notification.setElapsedTime(object.optString("elapsedTime"));
        notification.setDbName(object.optString("dbName"));
        break;
      case 11: {
        List<Integer> commentTypes = Arrays.asList(1, 2, 3, 4, 16, 17);
        // Types 11 and 15 read the same genericNotificationType key. Type 11 takes 1 to 4, 16 and
        // 17, while type 15 takes 5 to 15.
        if (commentTypes.contains(object.optInt("genericNotificationType"))) {
          notification.setDomainName(object.optString("domainName"));
          notification.setFromZuId(object.optString("fromZuId"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setNotificationSubType(object.optInt("genericNotificationType"));
          notification.setDbId(object.optString("dbId"));
          notification.setTime(object.optString("time"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          // A missing notificationMetadata throws here, as in type 4.
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          NotificationMetadataModel metadataModel = new NotificationMetadataModel();
          // The export keys are upper case in the metadata.
          metadataModel.setExportInFoID(notificationMetaData.optString("EXPORTINFOID"));
          metadataModel.setFileName(notificationMetaData.optString("FILENAME"));
          metadataModel.setMessage(notificationMetaData.optString("MESSAGE"));
          metadataModel.setStatus(notificationMetaData.optString("STATUS"));
          metadataModel.setType(notificationMetaData.optString("type"));
          metadataModel.setDataBridgeName(notificationMetaData.optString("agentName"));
          metadataModel.setDataBridgeVersion(notificationMetaData.optString("agentVersion"));
          metadataModel.setRole(notificationMetaData.optString("role"));
          metadataModel.setRetryDate(notificationMetaData.optString("retryDate"));
          metadataModel.setRetryCount(notificationMetaData.optString("retryCount"));
          metadataModel.setPlanName(notificationMetaData.optString("planName"));
          notification.setNotificationMetadataModel(metadataModel);
        }
      }
      break;
      case 12:
        notification.setFromZuId(object.optString("fromZuId"));
        notification.setFromDisplayName(object.optString("fromDisplayName"));
        notification.setDbId(object.optString("dbId"));
        notification.setTime(object.optString("time"));
        notification.setOrgName(object.optString("orgName"));
        break;
      case 13:
        notification.setFromZuId(object.optString("fromZuId"));
        notification.setFromDisplayName(object.optString("fromDisplayName"));
        // Type 13 reads the upper-case DBID and OBJID keys, and viewTitle comes from viewName.
        notification.setDbId(object.optString("DBID"));
        notification.setTime(object.optString("time"));
        notification.setOrgName(object.optString("orgName"));
        notification.setViewId(object.optString("OBJID"));
        notification.setIsViewShared(object.optBoolean("isViewShared"));
        notification.setViewTitle(object.optString("viewName"));
        notification.setShareToMail(object.optString("shareToEmail"));
        notification.setShareToStr(object.optString("shareToStr"));
        notification.setWorkspaceName(object.optString("wsName"));
        break;
      case 15: {
        List<Integer> commentTypes = Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
        if (commentTypes.contains(object.optInt("genericNotificationType"))) {
          notification.setFromZuId(object.optString("fromZuId"));
          notification.setFromDisplayName(object.optString("fromDisplayName"));
          notification.setDbId(object.optString("dbId"));
          notification.setTime(object.optString("time"));
          notification.setNotificationSubType(object.optInt("genericNotificationType"));
          notification.setOrgName(object.optString("orgName"));
          notification.setElapsedTime(object.optString("elapsedTime"));
          notification.setDbName(object.optString("wsName"));
          notification.setRoleName(object.optString("roleName"));
          JSONObject notificationMetaData = object.optJSONObject("notificationMetadata");
          // This overwrites the dbId set above with the metadata's wsId. dbName likewise comes
          // from wsName, not dbName.
          notification.setDbId(notificationMetaData.optString("wsId"));
          NotificationMetadataModel metadataModel = new NotificationMetadataModel();
          metadataModel.setPreviousRole(notificationMetaData.optInt("previousRole"));
          notification.setNotificationMetadataModel(metadataModel);
        }
      }
      break;
      default:
        break;
    }
    return notification;
  }

  /**
   * Unlisted types such as 11, 12 and 13 fall back to the share channel. getGroupKey must keep the
   * same mapping.
   */
  private int getChannelId(NotificationViewModel notification) {
    switch (notification.getType()) {
      case 1:
        return PREFERENCE_SHARE;
      case 2:
        return PREFERENCE_GROUP;
      case 4:
        return PREFERENCE_SCHEDULE;
      case 5:
        return PREFERENCE_COMMENTING;
      case 6:
        return PREFERENCE_ACCOUNT;
      case 7:
        return PREFERENCE_ALERT;
      case 10:
        return PREFERENCE_SHARE;
      case 14:
        return PREFERENCE_DATASYNC;
      case 15:
        return PREFERENCE_ACCOUNT;
    }
    return PREFERENCE_SHARE;
  }

  private String getGroupKey(NotificationViewModel notification) {
    int returnInt = PREFERENCE_SHARE;
    switch (notification.getType()) {
      case 1:
        returnInt = PREFERENCE_SHARE;
        break;
      case 2:
        returnInt = PREFERENCE_GROUP;
        break;
      case 4:
        returnInt = PREFERENCE_SCHEDULE;
        break;
      case 5:
        returnInt = PREFERENCE_COMMENTING;
        break;
      case 6:
        returnInt = PREFERENCE_ACCOUNT;
        break;
      case 7:
        returnInt = PREFERENCE_ALERT;
        break;
      case 10:
        returnInt = PREFERENCE_SHARE;
        break;
      case 14:
        returnInt = PREFERENCE_DATASYNC;
        break;
      case 15:
        returnInt = PREFERENCE_ACCOUNT;
        break;
      default:
        break;
    }
    // The key is the channel value with a prefix: type 4 gives "Group_Key_4000", and unlisted
    // types give "Group_Key_1000".
    return "Group_Key_" + returnInt;
  }

  private void getNotificationUnReadCount() {
    try {
      ReportsRepository.getInstance(this).fetchNotificationCount(new DataSource.intCallBack() {
        @Override
        public void onSuccess(int count) {
          // On success both the stored count and the landing fragment's read count are updated. On
          // error only the stored count changes, reset to 0.
          AppUtil.setNotificationCount(count);
          FavoriteLiveOtherFragment.setNotificationRead(count);
        }

        @Override
        public void onError(AppError error) {
          AppUtil.setNotificationCount(0);
        }
      });
    } catch (Exception e) {
      JAnalyticsUtil.setNotFatalException(e);
    }
  }
}
