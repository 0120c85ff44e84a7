/*
 * zip opens the archive and calls AddEntry for each selected item of the list. AddEntry writes a
 * folder as an entry ending in "/" and then recurses into its children under name/child. A file
 * becomes an entry streamed with Copy. Only the top-level selected flags matter: everything below
 * a selected folder is included.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the selected items of a file list into a zip archive, folders with
 * everything below them, entry names relative to the folder listed
 */
public class ZipUtil {

	List<SelectableFile> mFiles;
	String mZipFile;

	public ZipUtil(List<SelectableFile> files, String zipFile) {
		mFiles = files;
		mZipFile = zipFile;
	}

	public void zip() throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(mZipFile));
		try {
			for (SelectableFile file : mFiles) {
				if (file.selected)
					AddEntry(out, file.mFile, file.mFile.getName());
			}
		} finally {
			out.close();
		}
	}

	private void AddEntry(ZipOutputStream out, File file, String name)
			throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			// A folder that can't be listed still gets its own entry, but no children.
			if (children == null)
				return;
			for (File child : children)
				AddEntry(out, child, name + "/" + child.getName());
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			Copy(in, out);
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	/**
	 * Copies a stream to another, as zipping and extracting do
	 */
	static void Copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[2048];
		int count;
		// read returns -1 at the end and may fill less than the buffer, so only count bytes are
		// written each time.
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
	}
}
