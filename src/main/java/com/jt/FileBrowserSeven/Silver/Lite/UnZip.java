/*
 * Walks the archive's entries in stored order. Each entry's name is sent to the handler with what
 * 0 before the entry is written, so the progress shown is the entry being extracted. Folder
 * entries are only created. File entries get their parent folders made first and are then streamed
 * through ZipUtil.Copy. An IOException stops the walk and propagates, and the finally blocks close
 * the current streams and the archive.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts every entry of a zip archive below a destination folder, sending
 * the handler the name of each entry as progress
 */
public class UnZip {

	File mArchive;
	String mDestination;
	Handler mHandler;

	public UnZip(File archive, String destination, Handler handler) {
		mArchive = archive;
		mDestination = destination;
		mHandler = handler;
	}

	public void unzipFile() throws IOException {
		ZipFile zip = new ZipFile(mArchive);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = entry.getName();
				mHandler.sendMessage(msg);

				File target = new File(mDestination, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					ZipUtil.Copy(in, out);
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
