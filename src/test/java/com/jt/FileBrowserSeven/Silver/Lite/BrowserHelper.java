/*
 * Gives the tests a user's vocabulary over a real FileBrowser. It builds files under a per-test
 * temporary root and starts the activity with a startpath extra. It taps and long-presses items by
 * name, clicks views, picks context menu items and answers dialogs. It reads back the address bar,
 * the list and started intents. Calls that change state end in settle, so asserts see the outcome
 * of background work and queued messages.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts FileBrowser on a temporary folder and drives it as a user does,
 * letting the worker threads finish and the main looper run
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserHelper {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	FileBrowser browser;

	File root() {
		return tmp.getRoot();
	}

	/** Makes a file below the root, with its folders */
	File file(String path, String text) throws IOException {
		File file = new File(root(), path);
		// Creates missing parent folders, so a path like src/sub/deep.txt works in one call.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	File dir(String path) {
		File dir = new File(root(), path);
		dir.mkdirs();
		return dir;
	}

	FileBrowser start(Intent intent) {
		// setup runs create, start and resume before the first settle.
		browser = Robolectric.buildActivity(FileBrowser.class, intent).setup()
				.get();
		settle();
		return browser;
	}

	/** Starts FileBrowser as a folder shortcut does */
	FileBrowser start(File folder) {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).putExtra("startpath",
				folder.getAbsolutePath()));
	}

	/** Waits for the workers, which run at MIN_PRIORITY, and idles the main looper */
	void settle() {
		// Up to 500 rounds of 10 ms, about five seconds, then it gives up and idles once more.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			// Any live thread at minimum priority counts, so an unrelated thread at that priority
			// also makes it wait.
			for (Thread thread : Thread.getAllStackTraces().keySet())
				busy |= thread.isAlive()
						&& thread.getPriority() == Thread.MIN_PRIORITY;
			if (!busy)
				break;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		// A last idle runs messages posted by a worker that finished in the final round.
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (SelectableFile file : browser.FE.filesList)
			names.add(file.mFile.getName());
		return names;
	}

	String address() {
		return browser.txtAddressbar.getText().toString();
	}

	void tap(String name) {
		// The position is found by name in filesList, so this relies on the grid showing filesList
		// in order; a missing name gives -1.
		browser.grdExplorer.performItemClick(null, names().indexOf(name), 0);
		settle();
	}

	/**
	 * Calls the listener directly and does not settle; the tests follow it with menu, which
	 * settles.
	 */
	void longPress(String name) {
		browser.grdExplorer.getOnItemLongClickListener().onItemLongClick(
				browser.grdExplorer, null, names().indexOf(name), 0);
	}

	void click(int id) {
		browser.findViewById(id).performClick();
		settle();
	}

	void menu(int id) {
		// The item is handed straight to the activity's handler, without opening a menu.
		browser.onContextItemSelected(new RoboMenuItem(id));
		settle();
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types a name in the latest dialog and presses its OK button */
	void answer(String text) {
		AlertDialog dialog = dialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	Intent started() {
		return shadowOf(browser).getNextStartedActivity();
	}
}
