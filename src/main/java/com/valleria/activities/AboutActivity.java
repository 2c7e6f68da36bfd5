/*
 * Shows the about screen. It fills a text view with the app name, a version string and the current
 * year, then reads a bundled HTML licence resource into a web view. If the package lookup fails,
 * the version part is left empty. If the licence cannot be read, the error is logged and the web
 * view is not loaded.
 */
package com.valleria.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.utilities.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.joda.time.DateTime;

public class AboutActivity extends HeiaActionBarActivity {

    private static final java.lang.Class TAG = AboutActivity.class;

    public AboutActivity() {
        super(R.layout.about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView aboutTextView = findViewById(R.id.text_view_about);
        // The year is taken as a plain decimal string and is passed as the third format argument
        // of the about message.
        final String currentYear = DateTime.now().year().getAsString();
        String version;
        String versionInfo;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            version = info.versionName;
            // For example, versionName "1.2" with versionCode 12 gives "1.2(12)", with no space
            // before the parenthesis.
            versionInfo = version + "(" + info.versionCode + ")";
            aboutTextView.setText(getString(R.string.about_message,
                    getText(R.string.app_name),
                    versionInfo,
                    currentYear));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find package.", e);
            // An empty string still fills the version argument, so the message is formatted and
            // shown even when the version is unknown.
            versionInfo = "";
            aboutTextView.setText(getString(R.string.about_message,
                    getText(R.string.app_name),
                    versionInfo,
                    currentYear));
        }

        WebView licencesTextView = findViewById(R.id.web_view_about);
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.licenses), "UTF-8"));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back to keep the HTML
                // text as it was.
                total.append(line).append('\n');
            }
            // With a null base URL, the HTML is loaded as plain data with no page origin.
            licencesTextView.loadDataWithBaseURL(null, total.toString(), "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read licences.");
        }
    }
}
