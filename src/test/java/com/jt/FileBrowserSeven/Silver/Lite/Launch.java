/*
 * Builds the launcher's main intent, adding a start folder when the startpath system property is
 * set, and runs FileBrowser through its full lifecycle under Robolectric. It then prints the
 * address bar, each listed entry tagged as folder or file, and the four status-bar texts.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts FileBrowser under Robolectric as the launcher does and prints what
 * the screen shows: mvn test -Dtest=Launch [-Dstartpath=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		String startpath = System.getProperty("startpath");
		if (startpath != null)
			intent.putExtra("startpath", startpath);
		FileBrowser browser = Robolectric.buildActivity(FileBrowser.class,
				intent).setup().get();
		// Draining the main looper first runs whatever the activity posted during setup, so the
		// list and status texts are read after that work is done.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Address: " + browser.txtAddressbar.getText());
		for (SelectableFile file : browser.FE.filesList)
			System.out.println((file.mFile.isDirectory() ? "[folder] " : "[file]   ")
					+ file.mFile.getName());
		for (int id : new int[] { R.id.Explorer_Status_txtNoOfItems,
				R.id.Explorer_Status_txtFolderName,
				R.id.Explorer_Status_txtCurrentView,
				R.id.Explorer_Status_txtStorage })
			System.out.println(((TextView) browser.findViewById(id)).getText());
	}
}
