/*
 * Builds a dialog around a ListView whose adapter holds ".." followed by the subfolders of mDir.
 * Each tap replaces mDir and lists again, so the dialog walks the tree in place without reopening.
 * The title always shows the folder being listed. show creates the dialog before the first
 * listing, because ListFolders sets its title.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The folder picker of "Extract files...": starts in the current folder,
 * enters a folder when it is tapped, ".." goes up, and Choose sets
 * FileBrowser.zipdir to the folder shown
 */
public class FileBrowserDialog {

	FileBrowser mBrowser;
	File mDir;
	AlertDialog mDialog;
	ArrayAdapter<String> mAdapter;

	public FileBrowserDialog(FileBrowser browser) {
		mBrowser = browser;
		// Starts from the explorer's current folder, read once when the picker is built.
		mDir = new File(browser.FE.CurrentDir);
	}

	public void show() {
		mAdapter = new ArrayAdapter<String>(mBrowser,
				android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = new ListView(mBrowser);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = mAdapter.getItem(position);
				// ".." at the filesystem root gives a null parent, and the null check below turns
				// that into no move; any other name is a subfolder of mDir.
				File dir = name.equals("..") ? mDir.getParentFile() : new File(
						mDir, name);
				if (dir != null) {
					mDir = dir;
					ListFolders();
				}
			}
		});
		mDialog = new AlertDialog.Builder(mBrowser).setView(list)
				.setPositiveButton("Choose",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// setUnZipLocation extracts to "/" + zipdir + "/"
								FileBrowser.zipdir = mDir.getAbsolutePath()
										.substring(1);
							}
						}).setNegativeButton("Cancel", null).create();
		// Must come after create, because ListFolders sets mDialog's title.
		ListFolders();
		mDialog.show();
	}

	/**
	 * Lists ".." and the folders of the folder shown
	 */
	private void ListFolders() {
		List<String> names = new ArrayList<String>();
		// listFiles returns null for a folder that can't be read; then only ".." is listed, so the
		// user can still climb out.
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory())
					names.add(file.getName());
			}
		}
		// Sorted before ".." is inserted, so ".." always stays first: b, A, c becomes .., A, b, c.
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		names.add(0, "..");
		mAdapter.clear();
		for (String name : names)
			mAdapter.add(name);
		mDialog.setTitle(mDir.getAbsolutePath());
	}
}
