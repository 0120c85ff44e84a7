/*
 * Carries one bookmark's path between the bookmarks table and the dialog.
 */
package com.jt.FileBrowserSeven.Silver.Lite.Bus;

/**
 * A bookmarked file or folder
 */
public class FolderBookmark {
	public String AbsPath;

	public void setAbsPath(String absPath) {
		AbsPath = absPath;
	}
}
