/*
 * Reads the whole file named by the static ftemp into memory, 2048 characters at a time, and shows
 * it in a scrolling TextView. ftemp must be set before the activity starts.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * The text reader: shows the text of the file that openFile put in ftemp
 */
public class readingtextfile extends Activity {

	public static String ftemp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		StringBuilder content = new StringBuilder();
		try {
			Reader reader = new FileReader(ftemp);
			char[] buffer = new char[2048];
			int count;
			while ((count = reader.read(buffer)) != -1)
				content.append(buffer, 0, count);
			reader.close();
		} catch (IOException e) {
			// On a read failure the error message is shown on its own, or after any text already
			// read.
			content.append(e.getMessage());
		}
		text.setText(content);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
