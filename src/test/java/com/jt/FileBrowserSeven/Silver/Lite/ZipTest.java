/*
 * Drives FileBrowser through the BrowserHelper helpers to zip a multi-selection and to extract the
 * archive by each option of its tap dialog, then checks the results on disk. zipPack builds the
 * fixed tree and archive that every test reuses. extract picks a dialog item and ok confirms it,
 * so the folder picker of option 2 can be worked in between.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Zip the selection, extract an archive three ways */
public class ZipTest extends BrowserHelper {

	/** Zips the folder "pack" and the file "top.txt" into "pack.zip" in the root */
	File zipPack() throws Exception {
		// other.txt is created but never selected, so its absence from the archive shows that only
		// the selection was zipped.
		file("pack/one.txt", "1");
		file("pack/deep/two.txt", "22");
		file("top.txt", "t");
		file("other.txt", "o");
		start(root());
		click(R.id.Explorer_multiselection);
		tap("pack");
		tap("top.txt");
		menu(R.id.ziparchive);
		// The name is given without an extension and the archive appears as pack.zip.
		answer("pack");
		return new File(root(), "pack.zip");
	}

	@Test
	public void zipHoldsExactlyTheSelectionAndRefusesAnExistingName() throws Exception {
		File zip = zipPack();
		List<String> entries = new ArrayList<String>();
		ZipFile archive = new ZipFile(zip);
		for (ZipEntry entry : Collections.list(archive.entries()))
			entries.add(entry.getName());
		archive.close();
		// Sorting removes any dependence on the order in which the archive writes its entries.
		Collections.sort(entries);
		// Folders appear as their own entries with a trailing slash, and nested files keep their
		// relative paths.
		assertEquals(Arrays.asList("pack/", "pack/deep/", "pack/deep/two.txt",
				"pack/one.txt", "top.txt"), entries);
		assertTrue(names().contains("pack.zip"));

		// The length is saved so the test can show that the refused zip left the existing archive
		// untouched.
		long length = zip.length();
		click(R.id.Explorer_SelectAll);
		menu(R.id.ziparchive);
		answer("pack.zip");
		assertEquals("File Exisit Already pack.zip", ShadowToast.getTextOfLatestToast());
		assertEquals(length, zip.length());
	}

	/** Taps the archive, picks a choice of its dialog and returns the dialog */
	AlertDialog extract(String zip, int choice) {
		tap(zip);
		AlertDialog dialog = dialog();
		shadowOf(dialog).clickOnItem(choice);
		return dialog;
	}

	void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void extractHereAndToANamedFolder() throws Exception {
		file("x/y.txt", "y");
		File zip = zipPack();
		// Moving the archive into x makes x the extraction target, so extracted files can be told
		// apart from the originals in the root.
		zip.renameTo(new File(root(), "x/pack.zip"));
		tap("x");
		// Choice 0 extracts into the archive's own folder, x.
		ok(extract("pack.zip", 0));
		assertEquals(2, new File(root(), "x/pack/deep/two.txt").length());
		assertTrue(new File(root(), "x/top.txt").exists());
		// The progress dialog is still showing the last entry it reported.
		assertEquals("top.txt", shadowOf(dialog()).getMessage().toString()); // the progress
		// Choice 1 extracts into a folder named after the archive, giving
		// x/pack/pack/deep/two.txt.
		ok(extract("pack.zip", 1));
		assertEquals(2, new File(root(), "x/pack/pack/deep/two.txt").length());
		assertEquals(Arrays.asList("pack", "pack.zip", "top.txt", "y.txt"), names());
	}

	@Test
	public void extractFilesToAFolderChosenInThePicker() throws Exception {
		zipPack();
		File target = dir("out/here");
		AlertDialog choices = extract("pack.zip", 2);
		AlertDialog picker = dialog();
		ListView folders = (ListView) shadowOf(picker).getView();
		// Row 0 goes up a level, so index 1 is the first subfolder each time.
		assertEquals("..", folders.getAdapter().getItem(0));
		shadowOf(folders).performItemClick(1); // out
		shadowOf(folders).performItemClick(1); // here
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker only selects the target folder, and the choices dialog must still be
		// confirmed to extract.
		ok(choices);
		assertTrue(new File(target, "top.txt").exists());
		assertTrue(new File(target, "pack/deep/two.txt").exists());
	}
}
