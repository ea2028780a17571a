package com.zoho.zanalytics;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Default dialog styling taken from library resources. Pass a subclass to showUpdateAlert to
 * change colors or cancelability.
 */
public class AppUpdateAlertUI {
    public int getPrimaryColor() {
        return Singleton.instance.getContext().getResources().getColor(R.color.update_alert_primary);
    }

    public int getSecondaryColor() {
        return Singleton.instance.getContext().getResources().getColor(R.color.update_alert_secondary);
    }

    public int getBorderColor() {
        return Singleton.instance.getContext().getResources().getColor(R.color.update_alert_border);
    }

    public Drawable getButtonBackground() {
        return Singleton.instance.getContext().getResources().getDrawable(R.drawable.update_alert_button_background);
    }

    public int getButtonColor() {
        return Singleton.instance.getContext().getResources().getColor(R.color.update_alert_button);
    }

    public int getTextColor() {
        return Singleton.instance.getContext().getResources().getColor(R.color.update_alert_primary);
    }

    // The dialog's colours and icon: the title and texts in the primary colour, the buttons' texts
    // in the button colour, on the secondary colour.
    public int getBackgroundColor() {
        return getSecondaryColor();
    }

    public int getTitleTextColor() {
        return getPrimaryColor();
    }

    public int getMessageTextColor() {
        return getSecondaryColor();
    }

    public int getPrimaryButtonTextColor() {
        return getTextColor();
    }

    public int getSecondaryButtonTextColor() {
        return getTextColor();
    }

    public Drawable getIcon() {
        return getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
    }

    public static Context getContext() {
        return Singleton.instance.getContext();
    }

    /**
     * Applied to the dialog; returning false keeps the alert open on back or an outside tap.
     */
    public boolean isCancelable() {
        return true;
    }

}
