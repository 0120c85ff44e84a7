/*
 * Reads the stored bookmarks each time it is shown and lists their paths in a plain dialog. When a
 * row is picked, it records that bookmark and then hands the click to the caller's listener, so
 * the listener reads mSelectedBookMark rather than the index.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jt.FileBrowserSeven.Silver.Lite.Bus.BusGeneral;
import com.jt.FileBrowserSeven.Silver.Lite.Bus.FolderBookmark;

import java.util.List;

/**
 * Lists the bookmarks by path; picking one sets mSelectedBookMark and calls
 * the listener
 */
public class BookmarkDialog {

	/**
	 * Stays null until a row is picked; a later show keeps the previous pick until a new row is
	 * chosen.
	 */
	public FolderBookmark mSelectedBookMark = null;
	FileBrowser mBrowser;
	DialogInterface.OnClickListener mListener;

	public BookmarkDialog(FileBrowser browser,
			DialogInterface.OnClickListener listener) {
		mBrowser = browser;
		mListener = listener;
	}

	public void show() {
		// Read again from the database on every show, so bookmarks added in the meantime appear;
		// final so the click callback can index it.
		final List<FolderBookmark> bookmarks = BusGeneral
				.GetBookmarks(mBrowser);
		CharSequence[] items = new CharSequence[bookmarks.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = bookmarks.get(i).AbsPath;
		new AlertDialog.Builder(mBrowser).setTitle("Bookmarks")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Set before the listener runs, because the listener only receives the
						// position.
						mSelectedBookMark = bookmarks.get(which);
						mListener.onClick(dialog, which);
					}
				}).show();
	}
}
