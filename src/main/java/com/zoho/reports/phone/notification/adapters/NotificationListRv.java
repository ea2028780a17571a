/*
 * Adapts a list of notification models to RecyclerView rows, turning each model's numeric type and
 * sub-type into a partly bold message, icons, a date label and an optional action button.
 * onBindViewHolder first resets the state a recycled holder may still carry. A single switch on
 * the type then fills the row, and getPhoto starts a contact lookup whose result is applied only
 * while the holder's tag still holds that lookup's token. Card and button taps go to the
 * NotificationListRvCallBack and mark the model read. The list given to the constructor is kept
 * and changed in place by updateNotification, removeItem and restoreItem, and getData returns that
 * same list.
 */
package com.zoho.reports.phone.notification.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.UseCaseHandler;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.notification.UseCase.FetchSingleContactUC;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.NotificationDiffUtil;
import com.zoho.reports.phone.views.RoundedImageView;
import com.zoho.reports.utils.Constants;
import com.zoho.vtouch.views.VTextView;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Keeps no copy of the data: each list change made here goes through the stored list together with
 * the matching notify call, so the positions the RecyclerView knows stay in step with the list.
 */
public class NotificationListRv extends RecyclerView.Adapter<NotificationListRv.ViewHolder>{

    /**
     * The live list being shown; the caller's list object is stored as is, so the caller and
     * getData both see every change this class makes.
     */
    private List<NotificationViewModel> notificationList;
    private NotificationListRvCallBack callBack;
    private Context context;
    /**
     * While true, the unread dot is hidden for every row whatever isRead() returns. It starts true
     * and only updateNotification changes it.
     */
    private boolean isLocal=true;
    private boolean isMarkAsRead=false;



    /**
     * Receives the tapped model, its type code, and whether the action button rather than the
     * whole card was tapped.
     */
    public interface NotificationListRvCallBack{
        void onNotificationClick(NotificationViewModel notificationViewModel, int type, Boolean isActionButton);
    }

    /**
     * Stores the list and callback without copying them; context is used for strings, drawables,
     * colors and the repository lookup in getPhoto.
     */
    public NotificationListRv(List<NotificationViewModel> notificationList,NotificationListRvCallBack callBack,Context context){

        this.notificationList=notificationList;
        this.callBack=callBack;
        this.context=context;
        isLocal=true;
        isMarkAsRead = AppUtil.isMarkAsRead();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets its layout params, but with attachToRoot false,
        // because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_notification_list_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled, so the card background, the photo tag and later the action button
        // are reset on every bind before the type switch fills the row.
        holder.notificationCard.setBackground(context.getDrawable(R.drawable.no_border));
        // Clearing the tag makes any lookup started for an earlier bind of this holder fail its
        // token check in getPhoto, so a late photo cannot land on a different notification.
        holder.userImage.setTag(R.id.user_image, null);
        NotificationViewModel notification=notificationList.get(position);
        // Collects the title text; each type branch appends to it and then passes it to
        // makeSectionOfTextBold.
        StringBuilder message = new StringBuilder();



        // The dot shows only for an unread model and only once updateNotification has set isLocal
        // to false. INVISIBLE rather than GONE keeps its space, so row layout does not shift.
        if(!notification.isRead() && !isLocal){
            holder.unReadDot.setVisibility(View.VISIBLE);
        } else{
            holder.unReadDot.setVisibility(View.INVISIBLE);
        }




        // An isToday result of 0 picks the today string and 1 the yesterday string, both with the
        // short time; any other value shows the full date with time.
        switch (AppUtil.instance.isToday(notification.getTime())){
            case 0:
                holder.date.setText(context.getString(R.string.time_today, AppUtil.instance.epocToforShort(notification.getTime())));
                break;
            case 1:
                holder.date.setText(context.getString(R.string.time_yesterday,AppUtil.instance.epocToforShort(notification.getTime())));
                break;
            default:
                holder.date.setText(AppUtil.instance.epocToDateWithTime(notification.getTime()));
                break;
        }
        holder.org.setText(notification.getOrgName());
        holder.date.setTypeface(Constants.robotoRegular);
        holder.org.setTypeface(Constants.robotoRegular);
        holder.userImageText.setTypeface(Constants.robotoBold);
        // Hidden on every bind and shown again only by the type 13 branch, so a recycled holder
        // never keeps a button from another type.
        holder.actionButton.setVisibility(View.GONE);

        // Starts empty and is filled only by some type 11 and type 14 sub-types. While it stays
        // empty, type 11 titles get no header line and makeSectionOfTextBold returns plain text.
        String majorAlert = "";
        switch (notification.getType()){
            case 1: {
                File file = new File(AppGlobal.appGlobalInstance.getFileDirectory(), notification.getFromZuId() + ".png");
                // The sender's display name must be non-empty here and in every branch that takes
                // the initial, since substring(0,1) on an empty string throws
                // StringIndexOutOfBoundsException.
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // The number of views picks the wording. For 3 views the secondary line shows the
                // count string and the title uses the N variant with 3. For 1 view the secondary
                // line shows that view's name. For an empty list neither branch runs, and the
                // title is set to empty text.
                int size = notification.getViewList().size();
                if (size > 1) {
                    holder.secondaryText.setText(context.getString(R.string.notifications_noOfViews, size));
                    if (notification.getSharedToGroup()) {
                        message.append(context.getString(R.string.notifications_category_detail_groupshareN, notification.getFromDisplayName(), size, notification.getGroupName(), notification.getDbName()));
                    } else {
                        message.append(context.getString(R.string.notifications_category_detail_shareN, notification.getFromDisplayName(), size, notification.getDbName()));
                    }
                } else if (size == 1) {
                    // The element is cast to ReportViewModel, so the view list must hold that type
                    // or a ClassCastException follows.
                    holder.secondaryText.setText(((ReportViewModel) notification.getViewList().get(0)).getName());
                    if (notification.getSharedToGroup()) {
                        message.append(context.getString(R.string.notifications_category_detail_groupshare1, notification.getFromDisplayName(), notification.getGroupName(), notification.getDbName()));
                    } else {
                        message.append(context.getString(R.string.notifications_category_detail_share1, notification.getFromDisplayName(), notification.getDbName()));
                    }
                }
                holder.viewSegment.setVisibility(View.VISIBLE);
                // Bolds the first case-insensitive match of the sender name inside the formatted
                // message.
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                holder.notificationType.setImageResource(R.drawable.notification_type_share);
                holder.defaultImage.setImageResource(R.drawable.notification_type_share);
                holder.secondaryText.setVisibility(View.VISIBLE);
                // This first lookup sets a token on the photo view; the steps below either clear
                // that token or replace it with a newer one.
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                // Use the locally stored photo of the sender when it exists
                if (file.exists()) {
                    holder.userImageText.setVisibility(View.INVISIBLE);
                    holder.userImage.setVisibility(View.VISIBLE);
                    holder.defaultImage.setVisibility(View.INVISIBLE);
                    holder.userImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    // Clearing the tag after the stored bitmap is shown makes the lookup started
                    // above discard its result, so the stored file stays on screen.
                    holder.userImage.setTag(R.id.user_image, null);
                    break;
                }
                // Without a stored file a second lookup runs, and its new token supersedes the
                // first, so only this lookup's callback can change the row.
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                break;
            }
            case 2:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // Sub-type 1 picks the group add string; any other sub-type falls through to the
                // group remove string.
                if (notification.getNotificationSubType() == 1) {
                    message.append(context.getString(R.string.notifications_category_detail_group_add, notification.getFromDisplayName(), notification.getGroupName(), notification.getDbName()));
                } else {
                    message.append(context.getString(R.string.notifications_category_detail_group_remove, notification.getFromDisplayName(), notification.getGroupName(), notification.getDbName()));
                }
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                holder.notificationType.setImageResource(R.drawable.notification_type_share);
                holder.secondaryText.setText(notification.getDbName());
                // If the lookup's callback arrives after the visibility calls below, it overrides
                // them as long as its token still matches.
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.secondaryText.setVisibility(View.VISIBLE);
                holder.defaultImage.setImageResource(R.drawable.notification_type_share);
                holder.viewSegment.setVisibility(View.VISIBLE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // Sub-types 1 to 6 each pick a string built from the sender and view title; any
                // other sub-type leaves the title empty.
                if(notification.getNotificationSubType() == 1){
                    message.append(context.getString(R.string.notifications_category_detail_comment, notification.getFromDisplayName(), notification.getViewTitle()));
                } else if(notification.getNotificationSubType() == 6){
                    message.append(context.getString(R.string.notifications_category_detail_shared_file, notification.getFromDisplayName(), notification.getViewTitle()));
                } else if(notification.getNotificationSubType() == 2){
                    message.append(context.getString(R.string.notifications_category_detail_mention, notification.getFromDisplayName(), notification.getViewTitle()));
                } else if(notification.getNotificationSubType() == 3){
                    message.append(context.getString(R.string.notifications_category_detail_liked, notification.getFromDisplayName(), notification.getViewTitle()));
                } else if(notification.getNotificationSubType() == 4){
                    message.append(context.getString(R.string.notifications_category_detail_replied, notification.getFromDisplayName(), notification.getViewTitle()));
                } else if(notification.getNotificationSubType() == 5){
                    message.append(context.getString(R.string.notifications_category_detail_shared_report, notification.getFromDisplayName(), notification.getViewTitle()));
                }
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                holder.notificationType.setImageResource(R.drawable.notification_type_comment);
                holder.secondaryText.setText(notification.getViewTitle());
                holder.secondaryText.setVisibility(View.VISIBLE);
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.defaultImage.setImageResource(R.drawable.notification_type_comment);
                holder.viewSegment.setVisibility(View.VISIBLE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            case 6:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // Sub-types 1 and 2 list the single affected user after a blank line, or the count
                // when there are several; an empty user list takes the count branch with 0.
                // Sub-types 4, 5 and 6 use one string each, 7 has no sender so it is set without
                // bold, and other sub-types set no title here.
                switch (notification.getNotificationSubType()){
                    case 1:
                        if (notification.getNotificationMetadataModel().getUsers().size() == 1) {
                            message.append(context.getString(R.string.notification_add_user, notification.getFromDisplayName(), notification.getDomainName()));
                            message.append("\n\n");
                            message.append(notification.getNotificationMetadataModel().getUsers().get(0));
                        } else {
                            message.append(context.getString(R.string.notification_add_multiple_user, notification.getFromDisplayName(), notification.getNotificationMetadataModel().getUsers().size(), notification.getDomainName()));
                        }
                        holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                        break;
                    case 2:
                        if (notification.getNotificationMetadataModel().getUsers().size() == 1) {
                            message.append(context.getString(R.string.notification_remove_user, notification.getFromDisplayName(), notification.getDomainName()));
                            message.append("\n\n");
                            message.append(notification.getNotificationMetadataModel().getUsers().get(0));
                        } else {
                            message.append(context.getString(R.string.notification_remove_multiple_user, notification.getFromDisplayName(), notification.getNotificationMetadataModel().getUsers().size(), notification.getDomainName()));
                        }
                        holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                        break;
                    case 4:
                        message.append(context.getString(R.string.notification_remove_database, notification.getFromDisplayName(), notification.getDisplayName()));
                        holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                        break;
                    case 5:
                        message.append(context.getString(R.string.notification_account_takeover, notification.getFromDisplayName(), notification.getOrgName()));
                        holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                        break;
                    case 6:
                        message.append(context.getString(R.string.notification_invite_user, notification.getFromDisplayName(), notification.getOrgName()));
                        holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                        break;
                    case 7:
                        message.append(context.getString(R.string.notification_share_reminder));
                        holder.title.setText(message);
                        break;
                }
                holder.notificationTypeInline.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setImageResource(R.drawable.account);
                holder.notificationType.setImageResource(R.drawable.account);
                holder.defaultImage.setImageResource(R.drawable.account);
                // Type 6 rows hide the secondary line and the view segment and show the account
                // icon inline instead.
                holder.secondaryText.setVisibility(View.GONE);
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.viewSegment.setVisibility(View.GONE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            case 7:
                // Subject and body are joined with one space, and only the subject is bolded: for
                // example, subject "Alert" and message "over limit" give "Alert over limit" with
                // "Alert" in bold.
                message.append(notification.getSubject()).append(" ").append(notification.getMessage());
                holder.title.setText(makeSectionOfTextBold(String.valueOf(message), notification.getSubject()));
                holder.notificationType.setVisibility(View.VISIBLE);
                holder.notificationType.setImageResource(R.drawable.notification_type_alert);
                // getViewTitle() must be non-null here. An empty title hides the secondary line
                // and segment and moves the alert icon inline.
                if(notification.getViewTitle().isEmpty()){
                    holder.secondaryText.setVisibility(View.GONE);
                    holder.viewSegment.setVisibility(View.GONE);
                    holder.notificationTypeInline.setVisibility(View.VISIBLE);
                    holder.notificationTypeInline.setImageResource(R.drawable.notification_type_alert);
                } else {
                    holder.secondaryText.setText(notification.getViewTitle());
                    holder.secondaryText.setVisibility(View.VISIBLE);
                    holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                    holder.viewSegment.setVisibility(View.VISIBLE);
                }
                // Alert rows show the tinted default image in place of a photo; this branch starts
                // no photo lookup.
                holder.defaultImage.setVisibility(View.VISIBLE);
                holder.defaultImage.setImageResource(R.drawable.notification_type_alert);
                holder.defaultImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_warning));
                holder.userImageText.setVisibility(View.INVISIBLE);
                break;
            case 4: {
                String exceptionString;
                // The detail placed after the description depends on the sub-type: 2 uses the data
                // URL, 3 and 8 the connector name, and all others the file type.
                switch (notification.getNotificationSubType()){
                    case 2:
                        exceptionString = notification.getNotificationMetadataModel().getDataURL();
                        break;
                    case 3:
                    case 8:
                        exceptionString = notification.getNotificationMetadataModel().getConnectorName();
                        break;
                    default:
                        exceptionString = notification.getNotificationMetadataModel().getFileType();
                        break;
                }

                // stopMail picks the stopped wording over the failure wording inside the title.
                String alerts = notification.getNotificationMetadataModel().getStopMail() ? context.getString(R.string.notification_stopped_alert_message) : context.getString(R.string.notification_failure_alert_message);

                String type;
                // Sub-type 5 gets the data sync label, 6 the email schedule label, and any other
                // the scheduled import label; this label begins the title and is the text that
                // gets bolded.
                switch (notification.getNotificationSubType()) {
                    case 5:
                        type = context.getString(R.string.notifications_DataSynchronization);
                        break;
                    case 6:
                        type = context.getString(R.string.notifications_EmailSchedule);
                        break;
                    default:
                        type = context.getString(R.string.notifications_scheduledImport);
                }

                String title = type + " " + context.getString(R.string.notification_scheduleimport_failure_message, alerts, notification.getDbName());

                // Sub-type 5 uses only the data sync suffix with the connector name. The other
                // sub-types start from the import message plus a space, then add exceptionString
                // and a retry note.
                String des = notification.getNotificationSubType() == 5 ? context.getString(R.string.notification_datasync_failure_suffix, notification.getNotificationMetadataModel().getConnectorName()) : context.getString(R.string.notification_schedule_import_message) + " ";
                if (notification.getNotificationSubType() != 5) {
                    // With stopMail the retry note is the stop message with the failure count.
                    // Otherwise sub-type 2 gets the web import suffix with the error message, and
                    // the rest get the plain import suffix. So sub-type 2 without stopMail reads:
                    // import message, data URL, a space, web suffix.
                    String retry = notification.getNotificationMetadataModel().getStopMail() ? context.getString(R.string.notification_schedule_stop_message, notification.getNotificationMetadataModel().getFailureCount()) : notification.getNotificationSubType() == 2 ? context.getString(R.string.notification_web_import_suffix, notification.getNotificationMetadataModel().getErrorMsg()) : context.getString(R.string.notification_schedule_import_suffix);
                    des = des + exceptionString + " " + retry;
                }

                // Sections are separated by blank lines: title, description, an optional data
                // bridge line, then the last failure time.
                message.append(title).append("\n\n").append(des).append("\n\n");

                // getDataBridge() must be non-null; when it is empty, that section is left out.
                if (!notification.getNotificationMetadataModel().getDataBridge().isEmpty()){
                    message.append(context.getString(R.string.notification_databridge_title,notification.getNotificationMetadataModel().getDataBridge())).append("\n\n");
                }

                message.append(context.getString(R.string.notifications_scheduleFail_lastFailureTime, notification.getNotificationMetadataModel().getLastFailureTime()));
                // The label is the first text of the message, so indexOf finds it at 0 and the
                // bold span covers exactly the label's length.
                holder.title.setText(makeSectionOfTextBold(String.valueOf(message), type));
                holder.viewSegment.setVisibility(View.GONE);
                holder.notificationTypeInline.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setImageResource(R.drawable.notification_type_warning);
                holder.defaultImage.setVisibility(View.VISIBLE);
                holder.defaultImage.setImageResource(R.drawable.notification_type_warning);
                holder.notificationType.setVisibility(View.VISIBLE);
                holder.defaultImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_alert));
                holder.userImageText.setVisibility(View.INVISIBLE);
                break;
            }
            case 13:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                message.append(context.getString(R.string.notification_request_access_message, notification.getFromDisplayName(), notification.getViewTitle(), notification.getWorkspaceName()));
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationTypeInline.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setImageResource(R.drawable.notification_type_share);
                holder.actionButton.setVisibility(View.VISIBLE);
                // An already shared view leaves the button visible but disabled at half opacity;
                // otherwise it is enabled at full opacity. Both states are set on every bind
                // because holders are recycled.
                if (notification.getIsViewShared()){
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setText(R.string.notification_shared_button_text);
                    holder.actionButton.setAlpha(0.5f);
                }
                else {
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setText(R.string.notification_share_button_text);
                    holder.actionButton.setAlpha(1.0f);
                }
                holder.notificationType.setImageResource(R.drawable.notification_type_share);
                holder.defaultImage.setImageResource(R.drawable.notification_type_share);
                // INVISIBLE rather than GONE keeps the secondary line's space in the layout for
                // this type.
                holder.secondaryText.setVisibility(View.INVISIBLE);

                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.viewSegment.setVisibility(View.GONE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            case 10:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // Laid out like type 2, with one string built from the sender and the database
                // name.
                message.append(context.getString(R.string.notifications_category_detail_wsAdmin, notification.getFromDisplayName(), notification.getDbName()));
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                holder.notificationType.setImageResource(R.drawable.notification_type_share);
                holder.defaultImage.setImageResource(R.drawable.notification_type_share);
                holder.secondaryText.setText(notification.getDbName());
                holder.secondaryText.setVisibility(View.VISIBLE);
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                holder.viewSegment.setVisibility(View.VISIBLE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            case 11: {
                String subAlert;
                // Each sub-type sets subAlert, and some also set majorAlert. Sub-types 1 and 3
                // pass the data bridge name and version, 4 passes the sender and database name,
                // and unknown sub-types leave subAlert empty.
                switch (notification.getNotificationSubType()){
                    case 1:
                        subAlert = context.getString(R.string.notification_databridge_update_success_message, notification.getNotificationMetadataModel().getDataBridgeName(), notification.getNotificationMetadataModel().getDataBridgeVersion());
                        break;
                    case 2:
                        // A switch on a String throws NullPointerException when the value is null,
                        // so sub-type 2 needs a non-null metadata type.
                        switch (notification.getNotificationMetadataModel().getType()){
                            case "recurringFailure":
                                majorAlert = context.getString(R.string.notification_subscription_renew_failure_header);
                                subAlert = context.getString(R.string.notification_renew_failed_message);
                                break;
                            case "retryFailure":
                                String finalDes;
                                // The retry count is compared with the string "3"; Objects.equals
                                // returns false for null, so a missing count takes the cancel
                                // wording.
                                if (Objects.equals(notification.getNotificationMetadataModel().getRetryCount(), "3")) {
                                    majorAlert = context.getString(R.string.notification_subscription_renew_reminder_header);
                                    finalDes = context.getString(R.string.notification_subscription_renew_reminder_message);
                                } else {
                                    majorAlert = context.getString(R.string.notification_subscription_cancel_header);
                                    finalDes = context.getString(R.string.notification_payment_failure_message);
                                }
                                // The reminder suffix follows the chosen description after a blank
                                // line.
                                subAlert = finalDes + "\n\n" + context.getString(R.string.notification_renew_reminder_suffix);
                                break;
                            default:
                                // Any other metadata type picks the wording by role: exactly
                                // "admin" gets the renewal header, while any other role, or null,
                                // gets the assistance header.
                                if (Objects.equals(notification.getNotificationMetadataModel().getRole(), "admin")) {
                                    majorAlert = context.getString(R.string.notification_subscription_renewal_header);
                                    subAlert = context.getString(R.string.notification_subscription_renewal_message, notification.getOrgName());
                                } else {
                                    majorAlert = context.getString(R.string.notification_subscription_renewal_assistance_header);
                                    subAlert = context.getString(R.string.notification_subscription_renewal_assistance_message, notification.getOrgName());
                                }
                                break;
                        }
                        break;
                    case 3:
                        subAlert = context.getString(R.string.notification_databridge_update_fail_message,notification.getNotificationMetadataModel().getDataBridgeName(), notification.getNotificationMetadataModel().getDataBridgeVersion());
                        break;
                    case 4:
                        subAlert = context.getString(R.string.notification_template_import_message, notification.getFromDisplayName(), notification.getDbName());
                        break;
                    case 16:
                        // Status "failure" shows the metadata message under the failed header.
                        // "WSfailure" and "WSDeletedfailure" pick their own messages, and any
                        // other status shows the download message with the file name.
                        if (Objects.equals(notification.getNotificationMetadataModel().getStatus(), "failure")) {
                            majorAlert = context.getString(R.string.notification_migration_failed_header);
                            subAlert = notification.getNotificationMetadataModel().getMessage();
                        } else {
                            majorAlert = context.getString(R.string.notification_migration_file_download_header);
                            if (Objects.equals(notification.getNotificationMetadataModel().getStatus(), "WSfailure")) {
                                subAlert = context.getString(R.string.notification_migration_ws_failure_message);
                            } else if (Objects.equals(notification.getNotificationMetadataModel().getStatus(), "WSDeletedfailure")) {
                                subAlert = context.getString(R.string.notification_migration_ws_deleted_message);
                            } else {
                                subAlert = context.getString(R.string.notification_migration_file_download_message, notification.getNotificationMetadataModel().getFileName());
                            }
                        }
                        break;
                    case 17:
                        // Only the exact status "success" picks the success header; any other
                        // value, including null, gets the failure header.
                        majorAlert = Objects.equals(notification.getNotificationMetadataModel().getStatus(), "success") ? context.getString(R.string.notification_migration_success_header) : context.getString(R.string.notification_migration_failure_header);
                        subAlert = notification.getNotificationMetadataModel().getMessage();
                        break;
                    default:
                        subAlert = "";
                        break;
                }
                // With an empty header the title is just subAlert, and makeSectionOfTextBold
                // returns it with no bold span.
                if(!majorAlert.isEmpty()) {
                    message.append(majorAlert).append("\n\n");
                }
                message.append(subAlert);
                holder.title.setText(makeSectionOfTextBold( String.valueOf(message), majorAlert));
                holder.notificationType.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setImageResource(R.drawable.account);
                holder.notificationType.setImageResource(R.drawable.account);
                holder.secondaryText.setVisibility(View.GONE);
                holder.defaultImage.setVisibility(View.VISIBLE);
                holder.defaultImage.setImageResource(R.drawable.notification_type_warning);
                // Shows the account icon inline and the warning image tinted with the alert color;
                // this branch starts no photo lookup.
                holder.defaultImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_alert));
                holder.viewSegment.setVisibility(View.GONE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                break;
            }
            case 14: {
                String subAlert;
                // Sub-types 0, 1, 3, 4 and 5 set a header and a message from the connector and
                // database names; any other sub-type falls to the default.
                switch (notification.getNotificationSubType()){
                    case 0:
                        majorAlert = context.getString(R.string.notification_data_sync_success_header);
                        subAlert = context.getString(R.string.notification_data_sync_success_message, notification.getConnectorName(), notification.getDbName());
                        break;
                    case 1:
                        majorAlert = context.getString(R.string.notification_data_sync_failure_header);
                        subAlert = context.getString(R.string.notification_data_sync_failure_message, notification.getConnectorName(), notification.getDbName());
                        break;
                    case 3:
                        majorAlert = context.getString(R.string.notification_data_sync_disabled_header, notification.getConnectorName());
                        subAlert = context.getString(R.string.notification_data_sync_disabled_message, notification.getConnectorName(), notification.getDbName());
                        break;
                    case 4:
                        majorAlert = context.getString(R.string.notification_data_initial_fetch_success_header,notification.getConnectorName());
                        subAlert = context.getString(R.string.notification_data_initial_fetch_success_message, notification.getConnectorName(), notification.getDbName());
                        break;
                    case 5:
                        majorAlert = context.getString(R.string.notification_data_initial_fetch_failure_header,notification.getConnectorName());
                        subAlert = context.getString(R.string.notification_data_initial_fetch_failure_message, notification.getConnectorName(), notification.getDbName());
                        break;
                    default:
                        subAlert = "";
                        break;
                }
                // Header and blank line are appended even when majorAlert is empty, so the default
                // sub-type produces a title of two newlines followed by empty text.
                message.append(majorAlert).append("\n\n").append(subAlert);
                holder.title.setText(makeSectionOfTextBold(String.valueOf(message), majorAlert));
                holder.notificationType.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setVisibility(View.VISIBLE);
                holder.notificationTypeInline.setImageResource(R.drawable.data_sync);
                holder.notificationType.setImageResource(R.drawable.data_sync);
                holder.secondaryText.setVisibility(View.GONE);
                holder.defaultImage.setVisibility(View.VISIBLE);
                holder.defaultImage.setImageResource(R.drawable.notification_type_warning);
                holder.defaultImage.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_alert));
                holder.viewSegment.setVisibility(View.GONE);
                holder.userImageText.setVisibility(View.INVISIBLE);
                break;
            }
            case 15:
                holder.userImageText.setText(notification.getFromDisplayName().toUpperCase().substring(0,1));
                // Hidden first so that only sub-types 12 to 15 turn it back on; the check after
                // the inner switch reads this visibility to choose the layout.
                holder.secondaryText.setVisibility(View.GONE);
                switch (notification.getNotificationSubType()){
                    case 5:
                        // Sub-types 5 to 7 also pass the previous role, which the metadata model
                        // resolves with the context.
                        message.append(context.getString(R.string.notification_user_role_change_user_org_message, notification.getFromDisplayName(), notification.getNotificationMetadataModel().getPreviousRole(context), notification.getOrgName()));
                        break;
                    case 6:
                        message.append(context.getString(R.string.notification_user_role_change_org_admin_org_message, notification.getFromDisplayName(), notification.getNotificationMetadataModel().getPreviousRole(context), notification.getOrgName()));
                        break;
                    case 7:
                        message.append(context.getString(R.string.notification_user_role_change_viewer_org_message, notification.getFromDisplayName(), notification.getNotificationMetadataModel().getPreviousRole(context), notification.getOrgName()));
                        break;
                    case 8:
                        message.append(context.getString(R.string.notification_add_user_org_message, notification.getFromDisplayName(), notification.getOrgName()));
                        break;
                    case 9:
                        message.append(context.getString(R.string.notification_add_viewer_org_message, notification.getFromDisplayName(), notification.getOrgName()));
                        break;
                    case 10:
                        message.append(context.getString(R.string.notification_remove_user_message, notification.getFromDisplayName(), notification.getOrgName()));
                        break;
                    case 11:
                        message.append(context.getString(R.string.notification_add_org_admin_org_message, notification.getFromDisplayName(), notification.getOrgName()));
                        break;
                    case 12:
                        message.append(context.getString(R.string.notification_user_role_change_user_workspace_message, notification.getFromDisplayName(), notification.getDbName()));
                        holder.secondaryText.setText(notification.getDbName());
                        holder.secondaryText.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        message.append(context.getString(R.string.notification_user_role_change_admin_workspace_message, notification.getFromDisplayName(), notification.getDbName()));
                        holder.secondaryText.setText(notification.getDbName());
                        holder.secondaryText.setVisibility(View.VISIBLE);
                        break;
                    case 14:
                        message.append(context.getString(R.string.notification_user_role_change_custom_role_workspace_message, notification.getFromDisplayName(), notification.getRoleName(), notification.getDbName()));
                        holder.secondaryText.setText(notification.getDbName());
                        holder.secondaryText.setVisibility(View.VISIBLE);
                        break;
                    case 15:
                        message.append(context.getString(R.string.notification_add_role_workspace_message, notification.getFromDisplayName(), notification.getRoleName(), notification.getDbName()));
                        holder.secondaryText.setText(notification.getDbName());
                        holder.secondaryText.setVisibility(View.VISIBLE);
                        break;
                }
                holder.title.setText(makeSectionOfTextBold(message.toString(), notification.getFromDisplayName()));
                holder.notificationType.setImageResource(R.drawable.notification_type_share);
                holder.defaultImage.setImageResource(R.drawable.notification_type_share);
                getPhoto(holder.userImage,holder.defaultImage,notification.getFromZuId(),holder);
                // A visible secondary line brings the view segment with it. Otherwise the share
                // icon appears inline, as for sub-types 5 to 11, which use the org name.
                if(holder.secondaryText.getVisibility() == View.VISIBLE){
                    holder.viewSegment.setVisibility(View.VISIBLE);
                    holder.notificationTypeInline.setVisibility(View.INVISIBLE);
                } else{
                    holder.viewSegment.setVisibility(View.GONE);
                    holder.notificationTypeInline.setImageResource(R.drawable.notification_type_share);
                    holder.notificationTypeInline.setVisibility(View.VISIBLE);
                }
                holder.userImageText.setVisibility(View.INVISIBLE);
                holder.userImageText.setVisibility(View.VISIBLE);
                holder.defaultImage.setVisibility(View.INVISIBLE);
                break;
            // Unknown types fill nothing beyond the date, org name and reset state set above.
            default:
                break;
        }
        // Listeners are replaced on every bind and capture this bind's model. The callback runs
        // before setRead, so isRead() still returns the earlier value while it runs. The dot is
        // then hidden directly, without a rebind.
        holder.notificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onNotificationClick(notification,notification.getType(),false);
                notification.setRead(true);
                holder.unReadDot.setVisibility(View.INVISIBLE);
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow with isActionButton true, so the receiver can tell a button tap from a
                // card tap.
                callBack.onNotificationClick(notification,notification.getType(),true);
                notification.setRead(true);
                holder.unReadDot.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Returns the text with the first case-insensitive occurrence of search in bold; an empty or
     * blank search, or no match, gives the text unstyled. Example: for text "Ana shared 2 views"
     * and search "ana", start is 0 and end is 3, so "Ana" is bold.
     */
    private SpannableStringBuilder makeSectionOfTextBold(String text,String search){
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // search must be non-null, since length() is called on it first.
        if(search.length() <= 0 || search.trim().equals("") )
            return spannableBuilder.append(text);

        String lowerText = text.toLowerCase();
        String lowerSearch = search.toLowerCase();

        int start = lowerText.indexOf(lowerSearch);
        int end  = start + lowerSearch.length();
        // With no match, indexOf gives -1 and end becomes the search length minus one, which is at
        // least 0, so the start check alone decides this return.
        if(start < 0 || end < 0)
            return spannableBuilder.append(text);

        if(start >= 0 && end >= 0){
            spannableBuilder.append(text);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableBuilder.setSpan(boldSpan,start,end,0);
        }

        return spannableBuilder;
    }

    /**
     * Looks up each child view once, when the row is inflated, so every bind reuses the same
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout secondarySegment;
        private RoundedImageView userImage;
        private ImageView defaultImage;
        private ImageView notificationType;
        private ImageView notificationTypeInline;
        private Button actionButton;
        private VTextView title;
        private VTextView date;
        private VTextView secondaryText;
        private RelativeLayout viewSegment;
        private VTextView org;
        private RelativeLayout notificationCard;
        private RelativeLayout unReadDot;
        private VTextView userImageText;

        /**
         * Each id must exist in the inflated row layout; otherwise the field stays null and the
         * first bind that uses it throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            secondarySegment = itemView.findViewById(R.id.secondary_segment);
            userImage = itemView.findViewById(R.id.user_image);
            defaultImage = itemView.findViewById(R.id.default_image);
            notificationType = itemView.findViewById(R.id.notification_type);
            notificationTypeInline = itemView.findViewById(R.id.notification_type_inline);
            actionButton = itemView.findViewById(R.id.button);
            title = itemView.findViewById(R.id.titleTv);
            date = itemView.findViewById(R.id.date);
            secondaryText = itemView.findViewById(R.id.secondary);
            viewSegment = itemView.findViewById(R.id.view_segment);
            org = itemView.findViewById(R.id.org);
            notificationCard = itemView.findViewById(R.id.card);
            unReadDot = itemView.findViewById(R.id.unread_dot);
            userImageText = itemView.findViewById(R.id.user_image_text);
        }
    }

    /**
     * The diff is computed before clear() because it is handed the stored list itself. The new
     * items are then copied into that same list, and only the inserts, removals, moves and changes
     * the diff found are dispatched.
     */
    public void updateNotification(List<NotificationViewModel> data,boolean isLocal){
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new NotificationDiffUtil(this.notificationList, data));
        this.notificationList.clear();
        this.notificationList.addAll(data);
        result.dispatchUpdatesTo(NotificationListRv.this);
        // Set after dispatching. Rows bound from then on read the new value for the unread dot;
        // rows the diff did not report as changed keep their dot until they are rebound.
        this.isLocal=isLocal;
    }

    /**
     * Loads the sender's photo by id through the use-case handler. On success the photo is shown
     * and the initial hidden. On error the initial is shown and both images hidden. Only the
     * callback of the latest lookup started for the holder's current bind changes the row.
     */
    private void getPhoto(ImageView userImage,ImageView defaultImage,String zuid,ViewHolder holder){


        // A new use case and request are built on each call, and the request carries the sender
        // id.
        FetchSingleContactUC getContact = new FetchSingleContactUC(ReportsRepository.getInstance(context));
        FetchSingleContactUC.RequestValues requestValues = new FetchSingleContactUC.RequestValues(zuid,1);
        // A fresh object, compared by identity, marks this one lookup.
        final Object token = new Object();
        // Set before execute, so even a callback that runs at once finds its own token.
        holder.userImage.setTag(R.id.user_image, token);
        UseCaseHandler.getInstance().execute(getContact, requestValues, new UseCase.UseCaseCallback<FetchSingleContactUC.ResponseValue>() {
            @Override
            public void onSuccess(FetchSingleContactUC.ResponseValue response) {
                    // Drops the result when the holder has since been rebound, had its tag
                    // cleared, or started a newer lookup.
                    if (holder.userImage.getTag(R.id.user_image) != token) {
                        return;
                    }
                    userImage.setVisibility(View.VISIBLE);
                    userImage.setImageBitmap(response.postPhoto());
                    defaultImage.setVisibility(View.INVISIBLE);
                    holder.userImageText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onError(AppError ex) {
                // Same token rule as onSuccess; on failure the initial remains the only avatar
                // shown.
                if (holder.userImage.getTag(R.id.user_image) != token) {
                    return;
                }
                holder.userImageText.setVisibility(View.VISIBLE);
                userImage.setVisibility(View.INVISIBLE);
                defaultImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * position must be in range, or List.remove throws IndexOutOfBoundsException; the item
     * notification lets RecyclerView shift the later rows.
     */
    public void removeItem(int position){
        notificationList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may equal the list size to append. Calling this with the item and position just
     * passed to removeItem restores the earlier order.
     */
    public void restoreItem(NotificationViewModel item,int position){
        notificationList.add(position,item);
        notifyItemInserted(position);
    }

    /**
     * Returns the live list, not a copy; changing it without a notify call leaves the RecyclerView
     * out of step with the data.
     */
    public List<NotificationViewModel> getData(){
        return notificationList;
    }


}
