/*
 * Pairs a File with a flag that the selection tools toggle; every listing creates items
 * unselected.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import java.io.File;

/**
 * A file or folder listed in the explorer, with its selection state
 */
public class SelectableFile {
	public File mFile;
	public boolean selected = false;

	public SelectableFile(File file) {
		mFile = file;
	}
}
