/*
 * Sends one support ticket on a background thread. It stores the ticket locally, posts it, then
 * uploads each attachment bitmap against the feed id the server returns. Every setter must be
 * called before start(), because run() reads the activity, keepActivity, ticket, device info and
 * user info without checks. Results reach the UI through activity.runOnUiThread: the activity is
 * finished unless keepActivity is true, then the SupportStatus listener is called. The stored
 * ticket is deleted once it is fully sent or has failed, and kept while attachment names are still
 * pending.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

class SendTicketThread extends Thread {
    /**
     * Serves as the Context for the success toast and as the owner of the UI queue that receives
     * every result callback.
     */
    private Activity activity;
    /**
     * Optional listener, told for each attachment, by its name, whether the upload succeeded.
     */
    private AttachmentStatus attachmentStatus;
    private SupportStatus supportStatus;
    private DInfo deviceInfo;
    private Ticket ticket;
    private UInfo userInfo;
    /**
     * Boxed flag read in every UI callback; false makes each outcome finish the activity.
     */
    private Boolean keepActivity;

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setAttachmentStatus(AttachmentStatus attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    void setKeepActivity(Boolean keepActivity) {
        this.keepActivity = keepActivity;
    }

    void setSupportStatus(SupportStatus supportStatus) {
        this.supportStatus = supportStatus;
    }

    void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    void setDeviceInfo(DInfo dInfo) {
        this.deviceInfo = dInfo;
    }

    void setUserInfo(UInfo uInfo) {
        this.userInfo = uInfo;
    }

    @Override
    public void run() {
        // Stays "-1" if addTicket throws, so the catch block then deletes with that id.
        String id = "-1";
        try {
            // The local row id is kept as a string because updateTicket and deleteTicket take it
            // in that form.
            id = String.valueOf(DataWrapper.addTicket(this.ticket));
            String response = ApiEngine.INSTANCE.postTicket(this.ticket, this.deviceInfo, this.userInfo);
            // A null response goes to the final else, which sends only the failure callback and
            // leaves the stored ticket in place.
            if (response != null) {
                JSONObject json = new JSONObject(response);
                // On success the callback is posted first, and only then is the feed id parsed and
                // the attachments uploaded, so the user is released before the uploads finish.
                if (Validator.instance.isSuccess(json)) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!SendTicketThread.this.keepActivity) {
                                SendTicketThread.this.activity.finish();
                            }
                            if (SendTicketThread.this.supportStatus != null) {
                                SendTicketThread.this.supportStatus.onSuccess();
                            } else {
                                // It is shown only when no SupportStatus listener is set.
                                Toast.makeText(SendTicketThread.this.activity, SendTicketThread.this.activity.getResources().getString(R.string.o0), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The server's "data" value is the feed id that every attachment upload below
                    // is posted against; it is also written to the stored ticket.
                    this.ticket.setFeedId(String.valueOf(json.getLong("data")));
                    DataWrapper.updateTicket(id, "feedid", this.ticket.getFeedId());
                    // Bitmaps are uploaded in order, and each has its own try block, so one failed
                    // upload does not stop the rest. Example: with two bitmaps, the first returns
                    // a success JSON and the second a null response; the first name is removed and
                    // the stored "attachments" becomes just the second name.
                    for (int i = 0; i < this.ticket.getAttachmentBitmaps().size(); i++) {
                        try {
                            String attachmentResponse = ApiEngine.INSTANCE.postAttachment(this.ticket.getFeedId(), (Bitmap) this.ticket.getAttachmentBitmaps().get(i));
                            if (attachmentResponse != null) {
                                if (Validator.instance.isSuccess(new JSONObject(attachmentResponse))) {
                                    AttachmentStatus status = this.attachmentStatus;
                                    if (status != null) {
                                        status.onSuccess((String) this.ticket.getAttachmentNameMap().get(this.ticket.getAttachmentBitmaps().get(i)));
                                    }
                                } else {
                                    AttachmentStatus status = this.attachmentStatus;
                                    if (status != null) {
                                        status.onFailure((String) this.ticket.getAttachmentNameMap().get(this.ticket.getAttachmentBitmaps().get(i)));
                                    }
                                }
                                // Any non-null response, success or not, removes the name and
                                // rewrites the stored comma-joined list, so only a null response
                                // or an exception leaves a name pending.
                                this.ticket.getAttachmentNames().remove(this.ticket.getAttachmentNameMap().get(this.ticket.getAttachmentBitmaps().get(i)));
                                DataWrapper.updateTicket(id, "attachments", TextUtils.join(",", this.ticket.getAttachmentNames()));
                            } else {
                                AttachmentStatus status = this.attachmentStatus;
                                if (status != null) {
                                    status.onFailure((String) this.ticket.getAttachmentNameMap().get(this.ticket.getAttachmentBitmaps().get(i)));
                                }
                            }
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                    // Once every name is removed the stored ticket is deleted; otherwise it stays
                    // stored with the remaining names.
                    if (this.ticket.getAttachmentNames().size() == 0) {
                        DataWrapper.deleteTicket(id);
                        return;
                    }
                    return;
                }
                // For a non-success JSON the stored ticket is dropped before the failure callback.
                DataWrapper.deleteTicket(id);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SendTicketThread.this.keepActivity) {
                            SendTicketThread.this.activity.finish();
                        }
                        if (SendTicketThread.this.supportStatus != null) {
                            SendTicketThread.this.supportStatus.onFailure();
                        }
                    }
                });
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SendTicketThread.this.keepActivity) {
                            SendTicketThread.this.activity.finish();
                        }
                        if (SendTicketThread.this.supportStatus != null) {
                            SendTicketThread.this.supportStatus.onFailure();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from storing, posting or parsing ends here: it is logged, the stored
            // ticket is deleted by id and failure is reported.
            Utils.logException(e);
            DataWrapper.deleteTicket(id);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!SendTicketThread.this.keepActivity) {
                        SendTicketThread.this.activity.finish();
                    }
                    if (SendTicketThread.this.supportStatus != null) {
                        SendTicketThread.this.supportStatus.onFailure();
                    }
                }
            });
        }
    }
}
