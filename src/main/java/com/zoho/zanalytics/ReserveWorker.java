/*
 * Uploads feedback that is stored on the device, then its image attachments, and updates or
 * deletes each stored row to match what the server accepted. run reads every pending FeedbackData
 * from DataWrapper. A row with no feed id is first posted as new feedback, and the id the server
 * returns is written to the row's feedid column, so a later run retries only its attachments. Each
 * attachment path that uploads with status 2000 is removed from the row's comma-separated
 * attachments column, and the row is deleted by feed id once that list is empty. When nothing is
 * pending, the files in the cached image folder under the app's files directory are deleted
 * instead.
 */
package com.zoho.zanalytics;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReserveWorker implements Runnable
{

    final Reserve owner;

   ReserveWorker(Reserve owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {

        String response;
        String jsonString;

        // All stored feedback is handled in one pass on this thread, and each response string is
        // read before the next step starts.
        final ArrayList<FeedbackData> totalFeedbacks = DataWrapper.getFeedbacks();
        if(totalFeedbacks.size() > 0)

        {
            for (FeedbackData feedData : totalFeedbacks) {
                // A null feed id means the server has not yet accepted this feedback. Otherwise
                // the else branch sends only the attachments that are left.
                if (feedData.getFeedId() == null) {

                    DInfo dInfo = DataWrapper.getDeviceInfo(feedData.deviceInfoId);
                    UInfo uInfo = DataWrapper.getUserInfo(feedData.userInfoId);
                    HashMap<String, String> params = new HashMap<>();
                    String url;

                    // If reading the app key fails, the error is only printed and the request goes
                    // out without zak.
                    try {
                        params.put("zak", Singleton.instance.getAppKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String userMamId = null;
                    String name = null;
                    // Identity is attached only when the anonymous flag is the string "false". A
                    // blank user id or mam counts as absent.
                    if (feedData.anonymousFlag.equals("false")) {
                        if (uInfo != null && uInfo.getUserId() != null && !uInfo.getUserId().equals("")) {
                            name = uInfo.getUserId();
                        }
                        if (uInfo != null && uInfo.getMam() != null && !uInfo.getMam().equals("")) {
                            userMamId = uInfo.getMam();
                        }
                    }
                    // The URL form depends on what is known: device id plus user id; device id
                    // alone, with mam as a parameter; or neither, where a uuid from Utils
                    // identifies the sender. For example, a non-anonymous row with both a device
                    // id and a user id takes the first branch, which never adds mam.
                    if (dInfo.getDeviceId() != null && name != null) {
                        url = ApiBuilder.getAddFeedbackUrl(dInfo.getDeviceId(), name);
                    } else if (dInfo.getDeviceId() != null) {
                        url = ApiBuilder.getAddFeedbackUrl(dInfo.getDeviceId(), null);
                        if (userMamId != null) {
                            params.put("mam", userMamId);
                        }

                    } else {
                        url = ApiBuilder.getAddFeedbackUrl();
                        params.put("uuid", Utils.getUuid());
                        if (userMamId != null) {
                            params.put("mam", userMamId);
                        }
                    }
                    if (feedData.getGuestMam() != null) {
                        params.put("guestmam", feedData.getGuestMam());
                    }

                    // Logs and dynamic info are sent as text file parts. Their count picks the
                    // performRequest overload used below.
                    List<FileRequest> files = new ArrayList<>();
                    if (feedData.getLogs() != null) {
                        files.add(new FileRequest("logfile.txt", feedData.getLogs()));
                    }
                    if (feedData.getDynInfo() != null) {
                        files.add(new FileRequest("dyninfo.txt", feedData.getDynInfo()));
                    }
                    if (feedData.getGuestMam() != null) {
                        params.put("guestmam", feedData.getGuestMam());
                    }


                    try {
                        // feedinfo is URL-encoded as UTF-8 and appended to the URL after an '&'
                        // separator, rather than sent as a form part.
                        jsonString = "&feedinfo="+ URLEncoder.encode(feedData.getFeedInfo().toString(), "utf-8");
                        url = url + jsonString;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        url = null;
                    }
                    // One file is sent as a single FileRequest, none as null, and both (logfile
                    // and dyninfo) as a list.
                    if (files.size() == 1) {
                        response = Singleton.instance.requestManager.performRequest(url, "POST", files.get(0), params, Singleton.instance.networkConfig);
                    } else if (files.size() == 0) {
                        response = Singleton.instance.requestManager.performRequest(url, "POST", null, params, Singleton.instance.networkConfig);
                    } else {
                        response = Singleton.instance.requestManager.performRequest(url, "POST", files, params, Singleton.instance.networkConfig);
                    }
                    Utils.log("Response ==> " + response);
                    try {
                        // A response that is not JSON throws, and the catch at the end skips the
                        // update. The row then keeps a null feed id and is sent again as new
                        // feedback on a later run.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 2000) {
                            final ContentValues contentValues = new ContentValues();

                            // The data field holds the new feedback's server id. Storing it as
                            // feedid turns the row into an attachment-only retry if the uploads
                            // below fail.
                            final Long createID = jsonObject.getLong("data");
                            try {
                                contentValues.put("feedid",createID.toString());
                                Utils.log("ID" + feedData.getRowId());
                                Utils.log("" + DataManager.getInstance().getDatabase().update("sentiment", contentValues, "_id = ?", new String[]{String.valueOf(feedData.getRowId())}));

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // Attachments are posted to a URL built from the new id. They reuse
                            // the same params map, so zak, mam or uuid, and guestmam go with each
                            // upload.
                            String url2 = ApiBuilder.getAttachmentUrl(createID.toString());
                            List<Bitmap> images = new ArrayList<>();
                            List<String> imagePaths = new ArrayList<>();
                            // An empty attachments column splits into one empty string, and the
                            // check below skips it.
                            List<String> imageUrlList = new ArrayList<>(Arrays.asList(feedData.getAttachments().split(",")));

                            // images and imagePaths grow together, so index i pairs a bitmap with
                            // the path it came from.
                            for (String imageLoc : imageUrlList) {
                                try {
                                    if (!imageLoc.equals("")) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imageLoc);
                                        images.add(bitmap);
                                        imagePaths.add(imageLoc);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (int i = 0; i < images.size(); i++) {
                                try {
                                    ImageRequest imageRequest = new ImageRequest("attachment", images.get(i));
                                    String response2 = Singleton.instance.requestManager.performRequest(url2, "POST", imageRequest, params, Singleton.instance.networkConfig);
                                    Utils.log("Response ==> " + response2);
                                    JSONObject jsonObject2 = new JSONObject(response2);
                                    if (jsonObject2.getInt("status") == 2000) {
                                        // Removing by path rather than by index stays correct
                                        // after earlier removals. The shortened list is written
                                        // back after each success, so paths already sent are not
                                        // resent if a later upload fails.
                                        imageUrlList.remove(imagePaths.get(i));
                                        try {
                                            ContentValues contentValues2 = new ContentValues();
                                            String collect = TextUtils.join(",", imageUrlList);
                                            contentValues2.put("attachments", collect);
                                            Utils.log("imageUrlList" + imageUrlList);
                                            Utils.log("" + DataManager.getInstance().getDatabase().update("sentiment", contentValues2, "_id = ?", new String[]{String.valueOf(feedData.getRowId())}));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The row is deleted by feed id once every image is sent; otherwise it
                            // stays with the paths not sent.
                            if (TextUtils.join(",", imageUrlList).isEmpty())
                                DataManager.getInstance().getDatabase().delete("sentiment", "feedid = ?", new String[]{"" + createID});
                        }
                    } catch (JSONException | NullPointerException e) {
                        // Catching here lets the loop go on to the next stored feedback.
                        e.printStackTrace();
                    }


            }
            else {
                // The feedback already has a server id, so only its attachments are uploaded
                String url2 = ApiBuilder.getAttachmentUrl(feedData.getFeedId());
                // Only zak is sent here. Retried attachments carry no mam, uuid or guestmam.
                HashMap<String, String> params = new HashMap<>();

                try {
                    params.put("zak", Singleton.instance.getAppKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<Bitmap> images = new ArrayList<>();
                // Every split entry, empty or not, is decoded and added in order. The removal
                // below finds each path by the same index in a fresh split of the column.
                List<String> imageUrlList = new ArrayList<>(Arrays.asList(feedData.getAttachments().split(",")));
                for (String imageLoc : imageUrlList) {
                    try {
                        images.add(BitmapFactory.decodeFile(imageLoc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < images.size(); i++) {

                    try {
                        ImageRequest imageRequest = new ImageRequest("attachment", images.get(i));
                        String response2 = Singleton.instance.requestManager.performRequest(url2, "POST", imageRequest, params, Singleton.instance.networkConfig);
                        Utils.log("Response ==> " + response2);
                        JSONObject jsonObject2 = new JSONObject(response2);
                        if (jsonObject2.getInt("status") == 2000) {
                            // The path is looked up in a fresh split of the original column,
                            // because imageUrlList shrinks as items are removed. For example, with
                            // paths a,b: after a is sent the list is [b], but index 1 in the fresh
                            // split still finds b.
                            imageUrlList.remove(Arrays.asList(feedData.getAttachments().split(",")).get(i));
                            try {
                                ContentValues contentValues = new ContentValues();
                                String collect = TextUtils.join(",", imageUrlList);
                                contentValues.put("attachments", collect);
                                Utils.log("imageUrlList" + imageUrlList);
                                Utils.log("" + DataManager.getInstance().getDatabase().update("sentiment", contentValues, "_id = ?", new String[]{String.valueOf(feedData.getRowId())}));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The row is deleted by its feed id once every image is sent.
                if (TextUtils.join(",", imageUrlList).isEmpty())
                    DataManager.getInstance().getDatabase().delete("sentiment", "feedid = ?", new String[]{feedData.getFeedId()});
            }

        }
    }

        else{
            // Nothing pending: clear the cached images
            File direct = new File(Utils.getContext().getFilesDir() + "/ZAnalytics Images/");
            // Only the files directly inside the folder are deleted; the folder itself stays.
            if (direct.isDirectory()) {
                String[] children = direct.list();
               // With the path already known to be a directory, a null here comes from an I/O
               // error, so there is nothing to delete.
               if(children == null){
                   return;
               }
                for (String child : children) {
                    new File(direct, child).delete();
                }
            }
        }
    }
}
