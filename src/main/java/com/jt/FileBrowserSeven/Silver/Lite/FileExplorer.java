/*
 * Keeps the explorer's listing state. filesList and CurrentDir are replaced together, and only
 * when a folder lists, so a failed listing leaves both as they were. Every navigation goes through
 * ListDir, which reports to the handler. The two history stacks change only after ListDir
 * succeeds. NavigateDir pushes the folder left and clears the forward history, while Move takes
 * from one stack and pushes the folder left onto the other, so back and forward mirror each other.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/**
 * Lists the folders of the explorer and keeps the back and forward history.
 * Every navigation ends by sending the handler FINISHED_NAVIGATION, or
 * FAILED_NAVIGATION when the folder can not be listed.
 */
public class FileExplorer {

	/**
	 * Files are kept only when their names end with this; "" keeps all
	 */
	public static String FileFilter = "";

	/**
	 * Replaced whole by each listing, so the selection flags of the old items are dropped on every
	 * refresh.
	 */
	public List<SelectableFile> filesList = new ArrayList<SelectableFile>();
	/**
	 * Empty until the first listing; after that it always holds an absolute path.
	 */
	public String CurrentDir = "";
	public List<ProgressDialog> mPd = new ArrayList<ProgressDialog>();

	Handler mHandler;
	private Stack<String> mBackHistory = new Stack<String>();
	private Stack<String> mForwardHistory = new Stack<String>();

	public FileExplorer(Context context, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Lists the start folder
	 */
	public void SearchAllPaths(String path) {
		ListDir(path);
	}

	/**
	 * Enters a folder and records the one left
	 */
	public void NavigateDir(String path) {
		// Captured before ListDir overwrites CurrentDir; on failure nothing is pushed, so the
		// history holds only folders that listed.
		String previous = CurrentDir;
		if (ListDir(path)) {
			mBackHistory.push(previous);
			mForwardHistory.clear();
		}
	}

	/**
	 * Goes back to the folder left last
	 * 
	 * @return false if there is nothing to go back to
	 */
	public boolean NavigateBack() {
		return Move(mBackHistory, mForwardHistory);
	}

	/**
	 * Goes forward to the folder left by the last NavigateBack
	 */
	public void NavigateForward() {
		// The result is ignored: with an empty forward history this does nothing and sends no
		// message.
		Move(mForwardHistory, mBackHistory);
	}

	/**
	 * Lists the folder on top of one history and records the folder left on
	 * the other
	 * 
	 * @return false if the history is empty
	 */
	private boolean Move(Stack<String> from, Stack<String> to) {
		if (from.isEmpty())
			return false;
		String previous = CurrentDir;
		// Peek, not pop, so a folder that fails to list stays on its stack, and true is still
		// returned. Example: at a/b with back stack [root, a], going back lists a, pops it and
		// pushes a/b onto forward.
		if (ListDir(from.peek())) {
			from.pop();
			to.push(previous);
		}
		return true;
	}

	/**
	 * Enters the parent folder
	 */
	public void NavigateUp() {
		// getParent is null at the filesystem root, so Up there does nothing and sends no message.
		String parent = new File(CurrentDir).getParent();
		if (parent != null)
			NavigateDir(parent);
	}

	/**
	 * Lists the current folder again
	 */
	public void RefreshDir() {
		ListDir(CurrentDir);
	}

	/**
	 * Lists a folder, folders first, then files, each by name ignoring case.
	 * The list stays as it was if the folder can not be listed.
	 * 
	 * @return true if the folder was listed
	 */
	private boolean ListDir(String path) {
		// arg1 carries the outcome to the handler, which tells FINISHED_NAVIGATION from
		// FAILED_NAVIGATION.
		Message msg = new Message();
		File[] files = new File(path).listFiles();
		if (files == null) {
			msg.arg1 = FileBrowser.FAILED_NAVIGATION;
			mHandler.sendMessage(msg);
			return false;
		}
		List<SelectableFile> list = new ArrayList<SelectableFile>();
		for (File file : files) {
			// Folders pass whatever the filter is: with FileFilter ".txt", a.txt and the folder
			// docs stay, and b.log is dropped.
			if (file.isDirectory() || file.getName().endsWith(FileFilter))
				list.add(new SelectableFile(file));
		}
		Collections.sort(list, new Comparator<SelectableFile>() {
			public int compare(SelectableFile a, SelectableFile b) {
				// Folders sort before files, then names compare ignoring case: alpha, Beta, A.log,
				// b.txt.
				if (a.mFile.isDirectory() != b.mFile.isDirectory())
					return a.mFile.isDirectory() ? -1 : 1;
				return a.mFile.getName().compareToIgnoreCase(b.mFile.getName());
			}
		});
		filesList = list;
		// Stored in absolute form, so a relative path is shown and recorded in full.
		CurrentDir = new File(path).getAbsolutePath();
		msg.arg1 = FileBrowser.FINISHED_NAVIGATION;
		mHandler.sendMessage(msg);
		return true;
	}
}
