/*
 * Reads the package's versionName and shows it under the app name in one plain TextView.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version
 */
public class aboutactivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the text then ends in "Version ".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView text = new TextView(this);
		text.setText(getString(R.string.app_name) + "\nVersion " + version);
		setContentView(text);
	}
}
