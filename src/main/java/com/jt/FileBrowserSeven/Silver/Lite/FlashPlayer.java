package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the .swf named by the extra "startpath", embedded in a page; the
 * Flash plug-in is the device's
 */
public class FlashPlayer extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("startpath");
		WebView web = new WebView(this);
		setContentView(web);
		web.loadDataWithBaseURL("file://" + path, "<html><body style=\"margin:0\">"
				+ "<embed src=\"file://" + path + "\" type=\"application/x-shockwave-flash\""
				+ " width=\"100%\" height=\"100%\"></embed></body></html>",
				"text/html", "UTF-8", null);
	}
}
