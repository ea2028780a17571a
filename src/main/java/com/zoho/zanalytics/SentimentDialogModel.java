/*
 * Backs the feedback prompt dialog: the color getters read fixed color resources, and the click
 * handlers either gather diagnostics and open SentimentActivity, turn off shake-to-feedback, or
 * just close the dialog. Both feedback handlers put user and device details into SupportUtils as a
 * diagnostic list and join the log lines into one string. They then dismiss the shared
 * ShakeForFeedbackEngine.dialog if it is showing and start SentimentActivity with the extras
 * "source" and "type". The screenshot handler also copies the current window into a bitmap stored
 * through PrefWrapper before launching. Every launch needs Utils to return a current activity.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public class SentimentDialogModel {
	/**
	 * Sent as the "source" extra to SentimentActivity; it stays 0 unless other code assigns it.
	 */
	int source = 0;
	
	public Drawable getBackgroundDrawable()
	{
		return Utils.getContext().getResources().getDrawable(R.color.U);
	}
	public int getPrimaryColor()
	{
		return Utils.getContext().getResources().getColor(R.color.P);
	}
	public int getSecondaryColor()
	{
		return Utils.getContext().getResources().getColor(R.color.R);
	}
	public int getTertiaryColor()
	{
		return Utils.getContext().getResources().getColor(R.color.S);
	}

	public void onTextFeedbackClick(View view)
	{
		try {
			ArrayList<String> arrayList = new ArrayList<>();
			// A header is added only when the map is non-empty, so with no user details the list
			// has neither a header nor entries.
			if (SupportUtils.getUserDetails().size() > 0) {
				arrayList.add("HEADER:User Details\n");
			}
			for (Map.Entry<String, String> entry : SupportUtils.getUserDetails().entrySet()) {
				// Each entry becomes one string, e.g. key "os" and value "13" give "\nos\n13".
				arrayList.add("\n" + entry.getKey() + "\n" + entry.getValue());
			}

			if (SupportUtils.getDeviceDetails().size() > 0) {
				arrayList.add("HEADER:\nDevice Details\n");
			}
			for (Map.Entry<String, String> entry : SupportUtils.getDeviceDetails().entrySet()) {
				arrayList.add("\n" + entry.getKey() + "\n" + entry.getValue());
			}

			SupportUtils.setDiagnosticInfo(arrayList);
			StringBuilder logBuilder = new StringBuilder();
			// Each log line gets a trailing newline, so the lines "a" and "b" give "a\nb\n".
			for (int i = 0; i < SupportUtils.getLogLines().size(); i++) {
				logBuilder.append(SupportUtils.getLogLines().get(i));
				logBuilder.append("\n");
			}
			SupportUtils.setLogs(logBuilder.toString());

			// The null and isShowing checks let this handler run even when the dialog was never
			// shown or is already closed.
			if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
				ShakeForFeedbackEngine.dialog.dismiss();
			}

			Intent intent = new Intent(Utils.getCurrentActivity(), SentimentActivity.class);
			intent.putExtra("source", source);
			// Type 1 marks a text feedback launch; the screenshot handler passes 0.
			intent.putExtra("type", 1);
			Utils.getCurrentActivity().startActivity(intent);
		}
		catch (Exception e)
		{
			// Any failure, such as a null current activity, is only printed, and no activity
			// starts.
			e.printStackTrace();
		}
	}
	public void onScreenshotFeedbackClick(View view)
	{
		try {
			ArrayList<String> arrayList = new ArrayList<>();
			if (SupportUtils.getUserDetails().size() > 0) {
				arrayList.add("HEADER:User Details\n");
			}
			for (Map.Entry<String, String> entry : SupportUtils.getUserDetails().entrySet()) {
				arrayList.add("\n" + entry.getKey() + "\n" + entry.getValue());
			}

			if (SupportUtils.getDeviceDetails().size() > 0) {
				arrayList.add("HEADER:\nDevice Details\n");
			}
			for (Map.Entry<String, String> entry : SupportUtils.getDeviceDetails().entrySet()) {
				arrayList.add("\n" + entry.getKey() + "\n" + entry.getValue());
			}

			SupportUtils.setDiagnosticInfo(arrayList);
			StringBuilder logBuilder = new StringBuilder();
			for (int i = 0; i < SupportUtils.getLogLines().size(); i++) {
				logBuilder.append(SupportUtils.getLogLines().get(i));
				logBuilder.append("\n");
			}
			SupportUtils.setLogs(logBuilder.toString());

			// Capture the current screen to attach to the feedback
			View rootView = Utils.getCurrentActivity().getWindow().getDecorView().getRootView();
			// The drawing cache is on only long enough to copy it; createBitmap makes a separate
			// bitmap so the capture outlives the cache being turned off.
			rootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			// The previously stored bitmap is cleared before the new one is saved under "bitmap"
			// and "sff".
			PrefWrapper.clearStoredBitmap(Utils.getCurrentActivity());
			PrefWrapper.saveBitmap(bitmap,Utils.getCurrentActivity(),"bitmap","sff");

			if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
				ShakeForFeedbackEngine.dialog.dismiss();
			}

			Intent intent = new Intent(Utils.getCurrentActivity(), SentimentActivity.class);
			intent.putExtra("source", source);
			intent.putExtra("type", 0);
			Utils.getCurrentActivity().startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void onDisableClick(View view)
	{
		// Does nothing unless the dialog is showing. Otherwise it disables shake feedback, calls
		// the optional listener held by Singleton.shakeEngine, and only then closes the dialog.
		if (ShakeForFeedbackEngine.dialog!= null && ShakeForFeedbackEngine.dialog.isShowing()) {

			ShakeForFeedback.disableShakeToFeedback();

			ShakeForFeedbackOnDisableListener listener = Singleton.shakeEngine.getOnDisableListener();
			if (listener != null) {
				listener.onDisable();
			}

			ShakeForFeedbackEngine.dialog.dismiss();
		}
	}
	
	public void onDismissClick(View view)
	{
		if (ShakeForFeedbackEngine.dialog!= null && ShakeForFeedbackEngine.dialog.isShowing()) {
			ShakeForFeedbackEngine.dialog.dismiss();
		}
	}
}
