/*
 * Lets the user edit two server domain URLs and apply them. One text watcher compares both fields
 * with the values saved in AppUtil and enables the update button only while one of them differs.
 * On click the button validates both URLs, then stores them, turns on grid details and restarts
 * the app after a short delay. If either URL fails validation, it shows a toast instead.
 */
package com.zoho.reports.phone.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.zoho.reports.R
import com.zoho.reports.phone.util.AppUtil
import com.zoho.vtouch.views.VTextView

class GridSettingsActivity: AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppUtil.instance.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // The theme is set before setContentView so the inflated views use it.
        setTheme(AppUtil.instance.theme)
        setContentView(R.layout.activity_grid_settings)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleTV = mToolbar.findViewById<VTextView>(R.id.action_bar_title)
        mToolbar.popupTheme = AppUtil.instance.theme
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        titleTV?.text = getString(R.string.title_grid_settings)

        val ZAurl = findViewById<TextInputEditText>(R.id.zaDomainUrl)
        val ZDurl = findViewById<TextInputEditText>(R.id.zdDomainUrl)

        ZAurl.setText(AppUtil.instance.zaDomainUrl)
        ZDurl.setText(AppUtil.instance.zdDomainUrl)

        val update_btn: RelativeLayout = findViewById(R.id.update)
        // The watchers are attached after setText, so filling in the saved values does not fire
        // them; the button therefore starts disabled and dimmed until an edit happens.
        update_btn.isEnabled = false
        update_btn.alpha = 0.5F

        // Enables the update button only while either URL differs from the saved one
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Both fields are checked on every change, whichever one fired, so reverting one field
            // keeps the button enabled while the other still differs.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val value1 = ZDurl?.text?.toString()
                val value2 = AppUtil.instance.zdDomainUrl

                if( value1 == value2 && ZAurl?.text?.toString() == AppUtil.instance.zaDomainUrl){
                    update_btn.alpha = 0.5F
                    update_btn.isEnabled = false
                }else{
                    update_btn.alpha = 1.0F
                    update_btn.isEnabled = true
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        }

        ZDurl?.addTextChangedListener(textWatcher)
        ZAurl?.addTextChangedListener(textWatcher)

        update_btn.setOnClickListener {
            // Both URLs must pass isValidUrl; one bad value blocks saving either.
            if (ZAurl.text.toString().isValidUrl() && ZDurl.text.toString().isValidUrl()) {
                AppUtil.instance.zaDomainUrl = ZAurl.text?.toString()
                AppUtil.instance.zdDomainUrl = ZDurl.text?.toString()
                AppUtil.instance.setShowGridDetails(true)
                // The restart is posted to the main looper 300 ms later instead of running inside
                // the click handler.
                var handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    AppUtil.restartApp(this@GridSettingsActivity)
                }, 300);
            } else {
                val toast = Toast.makeText(this, "Please check the server details", Toast.LENGTH_SHORT)
                toast?.show()
            }
        }
    }

    /**
     * True only when the whole string matches Patterns.WEB_URL and URLUtil also accepts it;
     * matches() needs a full match, so a trailing space fails.
     */
    fun String.isValidUrl(): Boolean {
        val urlPattern = Patterns.WEB_URL
        return urlPattern.matcher(this).matches() && URLUtil.isValidUrl(this)
    }
}
