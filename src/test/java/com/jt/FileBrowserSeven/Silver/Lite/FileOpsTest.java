/*
 * Drives the file operations through the buttons and context menu entries a user would pick, then
 * checks both the files on disk and the refreshed list. The tests cover selection flags and the
 * count; folder creation with its duplicate-name refusal; copy, cut and paste, including pasting
 * into the source's own folder or into itself; delete behind a confirmation; rename; the
 * properties dialog; sharing by file type; and launcher shortcuts.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Select, create folder, copy, cut, paste, delete, rename, properties, share, shortcut */
public class FileOpsTest extends BrowserHelper {

	/**
	 * A snapshot of each item's selected flag, in list order.
	 */
	List<Boolean> selected() {
		Boolean[] flags = new Boolean[browser.FE.filesList.size()];
		for (int i = 0; i < flags.length; i++)
			flags[i] = browser.FE.filesList.get(i).selected;
		return Arrays.asList(flags);
	}

	ContextMenuBuilder contextMenu() {
		// Builds the context menu as the activity would for the grid, so titles and visibility can
		// be read without showing it.
		ContextMenuBuilder menu = new ContextMenuBuilder(browser);
		browser.onCreateContextMenu(menu, browser.grdExplorer, null);
		return menu;
	}

	@Test
	public void selectByTapsSelectAllAndLongPress() throws Exception {
		file("a.txt", "a");
		file("b.txt", "b");
		file("c.txt", "c");
		start(root());
		// In multi-selection mode a tap toggles an item instead of opening it.
		click(R.id.Explorer_multiselection);
		tap("a.txt");
		tap("c.txt");
		// The second tap on a.txt unselects it, leaving only c.txt selected and a count of 1.
		tap("a.txt");
		assertEquals(Arrays.asList(false, false, true), selected());
		assertEquals(1, browser.selecteditemcount);
		// Unselects c.txt so select all starts from nothing selected.
		tap("c.txt");

		click(R.id.Explorer_SelectAll);
		assertEquals(Arrays.asList(true, true, true), selected());
		assertEquals(3, browser.selecteditemcount);
		// Item 7 of the context menu is the select-all entry; its title flips with the state.
		assertEquals("UnSelect All", contextMenu().getItem(7).getTitle());
		menu(R.id.mnuselectall);
		assertEquals(Arrays.asList(false, false, false), selected());
		assertEquals("Select All", contextMenu().getItem(7).getTitle());
		click(R.id.Explorer_SelectAll);
		click(R.id.Explorer_refreshButton);
		click(R.id.Explorer_SelectAll); // unselects, though the refresh cleared the selection

		// A long press marks the pressed item and sets the count to 1.
		longPress("b.txt");
		assertEquals(Arrays.asList(false, true, false), selected());
		assertEquals(1, browser.selecteditemcount);
	}

	@Test
	public void createFolderRefusesAnExistingName() {
		start(root());
		click(R.id.Explorer_CreateFolder);
		answer("Docs");
		// The folder is made on disk and the list is refreshed to show it.
		assertTrue(new File(root(), "Docs").isDirectory());
		assertEquals(Arrays.asList("Docs"), names());
		menu(R.id.mnucreatefolder);
		answer("Docs");
		// The second attempt only shows a toast, and the list still holds one Docs.
		assertEquals("Folder Exisit Already Docs", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Docs"), names());
	}

	@Test
	public void copyThenPasteKeepsBothAndCutMoves() throws Exception {
		file("src/a.txt", "a");
		file("src/sub/deep.txt", "deep");
		dir("dst");
		start(new File(root(), "src"));
		// Paste stays hidden until something has been cut or copied.
		assertFalse(contextMenu().findItem(R.id.mnupaste).isVisible());
		click(R.id.Explorer_SelectAll);
		click(R.id.Explorer_CopyFiles);
		assertTrue(contextMenu().findItem(R.id.mnupaste).isVisible());
		click(R.id.Explorer_Up);
		tap("dst");
		click(R.id.Explorer_PasteFiles);
		// Copy is recursive: the folder and its file both arrive, with folders listed first.
		assertEquals(Arrays.asList("sub", "a.txt"), names());
		// deep.txt holds four characters, so a length of 4 shows its content was copied.
		assertEquals(4, new File(root(), "dst/sub/deep.txt").length());
		// The source stays in place after a copy.
		assertTrue(new File(root(), "src/sub/deep.txt").exists());
		click(R.id.Explorer_SelectAll); // the refresh after paste turned select all off
		assertEquals(Arrays.asList(true, true), selected());

		// Back returns to the root, from which src is entered again.
		click(R.id.Explorer_backButton);
		tap("src");
		longPress("a.txt");
		// A cut from the context menu followed by a paste in the root moves a.txt out of src.
		menu(R.id.mnucut);
		click(R.id.Explorer_Up);
		menu(R.id.mnupaste);
		// Folders first, dst and src, then the moved a.txt.
		assertEquals(Arrays.asList("dst", "src", "a.txt"), names());
		assertFalse(new File(root(), "src/a.txt").exists());
	}

	@Test
	public void pasteOntoItselfOrInsideItKeepsTheSource() throws Exception {
		file("box/a.txt", "abc");
		start(root());
		tap("box");
		longPress("a.txt");
		menu(R.id.mnucopy);
		// Pasting a file into its own folder leaves it whole, still 3 bytes.
		menu(R.id.mnupaste);
		assertEquals(3, new File(root(), "box/a.txt").length());

		click(R.id.Explorer_Up);
		longPress("box");
		menu(R.id.mnucopy);
		tap("box");
		// Pasting box into itself adds nothing, so box still holds only a.txt.
		menu(R.id.mnupaste);
		assertEquals(Arrays.asList("a.txt"), names());
	}

	@Test
	public void deleteAsksFirstAndNoKeepsTheFiles() throws Exception {
		file("gone/inner.txt", "i");
		file("keep.txt", "k");
		start(root());
		// Multi-selection makes the tap below select gone instead of entering it.
		click(R.id.Explorer_multiselection);
		tap("gone");
		click(R.id.Explorer_Delete);
		// No closes the confirmation and leaves the tree untouched.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(new File(root(), "gone/inner.txt").exists());
		// The menu entry asks again, and Yes removes the folder with everything in it.
		menu(R.id.mnudelete);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(new File(root(), "gone").exists());
		assertEquals(Arrays.asList("keep.txt"), names());
	}

	@Test
	public void renameReplacesTheNameInTheSameFolder() throws Exception {
		file("old.txt", "o");
		start(root());
		longPress("old.txt");
		menu(R.id.mnurename);
		// The new name is applied in the same folder as the old one.
		answer("new.txt");
		assertTrue(new File(root(), "new.txt").exists());
		assertEquals(Arrays.asList("new.txt"), names());
	}

	@Test
	public void propertiesShowNameTypeFolderAndSize() throws Exception {
		file("box/a.txt", "123");
		file("box/in/b.txt", "45678");
		start(root());
		longPress("box");
		menu(R.id.mnuproperties);
		AlertDialog dialog = dialog();
		assertEquals("Name : box", text(dialog, R.id.property_name));
		assertEquals("Type    : Folder", text(dialog, R.id.property_type));
		// Path is the folder that holds the item, not the item's own path.
		assertEquals("Path    : " + root().getAbsolutePath(),
				text(dialog, R.id.property_path));
		// A folder's size adds every file below it: 3 bytes of a.txt and 5 of b.txt make 8 B.
		assertEquals("Size     : 8 B", text(dialog, R.id.property_size));
	}

	String text(AlertDialog dialog, int id) {
		// Reads a field from the dialog's custom view.
		return ((TextView) shadowOf(dialog).getView().findViewById(id))
				.getText().toString();
	}

	@Test
	public void shareSendsPngJpgMp3AndRefusesOthers() throws Exception {
		File png = file("p.png", "p");
		file("t.doc", "t");
		start(root());
		longPress("p.png");
		menu(R.id.mnushare);
		// Sharing starts an ACTION_SEND with the file's URI as the stream and the MIME type taken
		// from its extension.
		Intent sent = started();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());
		assertEquals(Uri.fromFile(png), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		longPress("t.doc");
		menu(R.id.mnushare);
		// A .doc starts nothing, and a toast names the allowed types.
		assertNull(started());
		assertEquals("Only png,jpg and mp3 can be sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortcutsStartFileBrowserInTheFolderOrViewTheFile() throws Exception {
		File folder = dir("music");
		File song = file("song.mp3", "m");
		start(root());
		longPress("music");
		menu(R.id.mnushortCut);
		longPress("song.mp3");
		menu(R.id.mnushortCut);
		// Shortcuts are broadcasts to the launcher, in the order they were made: the folder first,
		// then the file.
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				broadcasts.get(0).getAction());
		Intent fileShortcut = broadcasts.get(1).getParcelableExtra(
				Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_VIEW, fileShortcut.getAction());
		assertEquals(Uri.fromFile(song), fileShortcut.getData());
		// An mp3 shortcut views the file with the audio wildcard type.
		assertEquals("audio/*", fileShortcut.getType());

		Intent folderShortcut = broadcasts.get(0).getParcelableExtra(
				Intent.EXTRA_SHORTCUT_INTENT);
		// A folder shortcut targets FileBrowser itself rather than a viewer.
		assertEquals(FileBrowser.class.getName(), folderShortcut.getComponent()
				.getClassName());
		// Starting it as the launcher would opens FileBrowser in the shortcut's folder.
		start(folderShortcut);
		assertEquals(folder.getAbsolutePath(), address());
	}
}
