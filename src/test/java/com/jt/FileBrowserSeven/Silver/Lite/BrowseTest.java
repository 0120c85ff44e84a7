/*
 * Checks the explorer end to end on a temporary folder. The tests cover the first listing, its
 * sort order, the status bar and the database copy; back, forward, up and refresh with their
 * history; the back key when no history is left; and the view button's cycle with each layout's
 * item view. Actions go through helpers that settle, so background work and handler messages
 * finish before the asserts.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jt.FileBrowserSeven.Silver.Lite.Bus.BusGeneral;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Start and browse, navigate, change the view */
public class BrowseTest extends BrowserHelper {

	/**
	 * Reads the text of a view in the activity's layout.
	 */
	String text(int id) {
		return ((TextView) browser.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsFolderFillsStatusBarAndCopiesDatabase() throws Exception {
		dir("Beta");
		dir("alpha");
		file("b.txt", "b");
		file("A.log", "a");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks in total, with 250 free and 250 available. At 4096 bytes a block, the total
		// is about 3.9 MB and the 750 used blocks about 2.9 MB, so the expected text shows whole
		// megabytes cut down, not rounded.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
				1000, 250, 250); // blocks of 4096 bytes
		start(root());
		// Folders first, then files, case ignored: alpha before Beta, A.log before b.txt.
		assertEquals(Arrays.asList("alpha", "Beta", "A.log", "b.txt"), names());
		assertEquals(root().getAbsolutePath(), address());
		assertEquals("4 Items.", text(R.id.Explorer_Status_txtNoOfItems));
		assertEquals(root().getName(), text(R.id.Explorer_Status_txtFolderName));
		assertEquals("SD Card: 2 MB of 3 MB Used",
				text(R.id.Explorer_Status_txtStorage));
		assertTrue(browser.getDatabasePath("explorer.db").length() > 0);
		// Starting copies the database and records its version string.
		assertEquals("1.0.0", BusGeneral.getVersionInfo(browser));
	}

	@Test
	public void navigateFollowsHistoryAndKeepsListWhenFolderFails() throws Exception {
		File a = dir("a");
		File b = dir("a/b");
		start(root());
		tap("a");
		tap("b");
		assertEquals(b.getAbsolutePath(), address());
		// Back from b returns to a, whose listing shows b again.
		click(R.id.Explorer_backButton);
		assertEquals(a.getAbsolutePath(), address());
		assertEquals(Arrays.asList("b"), names());
		// While history remains, onKeyDown consumes the back key, returning true and going back to
		// the root.
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		settle();
		assertEquals(root().getAbsolutePath(), address());
		// Forward replays the folder left by the back step.
		click(R.id.Explorer_forwardButton);
		assertEquals(a.getAbsolutePath(), address());
		click(R.id.Explorer_Up);
		assertEquals(root().getAbsolutePath(), address());
		file("new.txt", "n");
		click(R.id.Explorer_refreshButton);
		assertEquals(Arrays.asList("a", "new.txt"), names());

		// the current folder is gone: the list and the address stay
		tap("a");
		// Children are deleted before the parent, since File.delete fails on a non-empty folder.
		b.delete();
		a.delete();
		click(R.id.Explorer_refreshButton);
		// The refresh can't list the folder, so the address bar and the old list stay as they
		// were.
		assertEquals(a.getAbsolutePath(), address());
		assertEquals(Arrays.asList("b"), names());
	}

	@Test
	public void backKeyWithoutHistoryIsLeftToTheDefault() {
		start(root());
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));
		// With no history the key is not consumed, so the default back handling finishes the
		// activity.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void viewButtonCyclesTheFiveViews() throws Exception {
		file("f.txt", "12345");
		start(root());
		// Five clicks bring the cycle back to where it began, so the last expected view, Medium
		// Icons, is the starting view.
		String[] views = { "Large Icons", "List View", "Detailed View",
				"Small Icons", "Medium Icons" };
		for (String view : views) {
			click(R.id.Explorer_Status_imgChangeView);
			assertEquals(view, text(R.id.Explorer_Status_txtCurrentView));
			// Builds item 0 fresh from the adapter to inspect the layout of the current view.
			View item = browser.grdExplorer.getAdapter().getView(0, null,
					browser.grdExplorer);
			if (view.endsWith("Icons")) {
				assertEquals("f.txt", ((WindowsIcon) item).getText().toString());
				continue;
			}
			// List and detailed rows share one layout; only the detailed view shows the size.
			TextView size = (TextView) item.findViewById(R.id.listview_item_txtSize);
			TextView date = (TextView) item
					.findViewById(R.id.listview_item_txtDateModified);
			boolean detailed = view.equals("Detailed View");
			assertEquals(detailed, size.getVisibility() == View.VISIBLE);
			if (detailed) {
				// f.txt holds five characters, so its size reads 5 B.
				assertEquals("5 B", size.getText().toString());
				assertFalse(date.getText().toString().isEmpty());
			}
		}
	}
}
