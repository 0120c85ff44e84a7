/*
 * Fills the screen with a WebView that loads the intent's data URI; the intent must carry data, or
 * getData returns null.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page that the intent's data names
 */
public class HTMLViewerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getData().toString());
	}
}
