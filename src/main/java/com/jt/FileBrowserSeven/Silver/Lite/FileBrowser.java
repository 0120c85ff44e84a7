/*
 * Runs a full-screen file explorer: a grid of the current directory's entries, a toolbar for
 * navigation and file operations, and a status bar showing folder, view and storage details.
 * Directory calls are made on FE, and its filesList backs the ExplorerAdapter, which draws each
 * entry in one of five view styles. Slow work (unzip, copy, move, delete, compress) runs on
 * low-priority threads. Each of these threads posts FINISHED_NAVIGATION or FAILED_NAVIGATION to
 * msgHandler, and handleMessage then rebuilds the grid and dismisses the progress dialogs stored
 * in FE.mPd. Selection lives in each entry's selected flag plus selecteditemcount,
 * selectedposition and several mode flags, which toolbar buttons, the context menu and the workers
 * all read and reset.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jt.FileBrowserSeven.Silver.Lite.Bus.BusGeneral;
import com.jt.FileBrowserSeven.Silver.Lite.Bus.FolderBookmark;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Acts as its own Handler.Callback, so messages that worker threads send through msgHandler reach
 * handleMessage on the thread that built that handler.
 */
public class FileBrowser extends Activity implements Handler.Callback {

	/**
	 * These values travel in Message.arg1, not in what, and tell handleMessage that a background
	 * job ended; any other arg1 is treated as a progress update.
	 */
	public static final int FINISHED_NAVIGATION = 2701;
	public static final int FAILED_NAVIGATION = 2702;
	/**
	 * Index of the option picked in the zip extract dialog: 0 extracts here, 1 extracts into a
	 * folder named after the archive, 2 is the third entry. setUnZipLocation switches on it.
	 */
	int choice = 0;
	/**
	 * Position in FE.mPd of the dialog that setUnZipLocation created, so progress messages change
	 * the text of that dialog.
	 */
	int mPdid = 0;
	String[] archivefiles = null;
	String zipFile = null;
	/**
	 * Static folder name used by the unzip worker for options 1 and 2; option 1 overwrites it from
	 * the archive name before use.
	 */
	static String zipdir = "";
	File ziparchive;

	ImageView backButton;
	ImageView closeButton;
	ImageView forwardButton;
	TextView txtAddressbar;
	ImageView refreshButton;
	ImageView upButton;
	ImageView mNavigateLevelUp;
	ImageView mCreateFileFolder;
	ImageView mSelectAll;
	ImageView mCutFileFolder;
	ImageView mCopyFileFolder;
	ImageView mPasteFileFolder;
	ImageView mDeleteFileFolder;
	ImageView mMultiSelection;
	GridView grdExplorer = null;// the Grid for the explorer user interface
	AdapterView.OnItemClickListener mExplorerIconsClickListner = null;
	AdapterView.OnItemLongClickListener mExplorerItemLongClickListner = null;

	// DOCUMENTS
	public static int mFolderIcon = R.drawable.mydoc;
	/**
	 * Display density, stored by each ExplorerAdapter constructor; getView multiplies every icon,
	 * text and column size by it.
	 */
	static float nDensity = 1;

	/**
	 * Static reference to the running activity, used as the Context for progress dialogs and
	 * shortcut icons.
	 */
	public static Context mContext = null;
	/**
	 * Directory listed first. onCreate replaces it with the startpath extra, which the folder
	 * shortcuts built in onContextItemSelected supply.
	 */
	static String mHOMEPATH = "/sdcard";

	FileExplorer FE = null;
	/**
	 * Absolute paths collected by DoCut or DoCopy and read by DoPaste. Only a new cut or copy, or
	 * a finished move, empties it.
	 */
	private List<String> copiedPaths = new ArrayList<String>();

	/**
	 * Current view style. getView reads it for every cell, and the status bar button cycles it.
	 */
	BROWSER_VIEW mCurrentView = BROWSER_VIEW.VIEW_MEDIUMICONS;
	/**
	 * Grid position of the last long-pressed entry. Rename, open, share, shortcut, bookmark and
	 * properties all act on this entry; it is -1 until the first long press.
	 */
	private int selectedposition = -1;
	/**
	 * Number of entries whose selected flag is set, kept in step by taps, long presses and select
	 * all. Several actions run only when it is above zero or exactly one.
	 */
	public int selecteditemcount = 0;
	/**
	 * While true, a tap toggles an entry's selection instead of opening it.
	 */
	private boolean selectionactive = false;
	/**
	 * Tells the next paste whether copiedPaths should be copied or moved.
	 */
	ACTIONS lastAction = ACTIONS.ACTION_NOACTION;
	/**
	 * Set by worker threads once their job has run; handleMessage clears it and refreshes the
	 * directory.
	 */
	private boolean refreshdir = false;
	private boolean isAllSelected = false;
	/**
	 * Starts false. While it is false, the litecaution toasts are skipped and the operations
	 * themselves run.
	 */
	private boolean liteversion = false;

	/**
	 * Created in onCreate with this activity as its callback; every worker thread sends its
	 * completion messages through it.
	 */
	public Handler msgHandler = null;

	// STATUS Bar in the bottom
	ImageView mStatusBarIcon;
	ImageView mStatusBarBookmarkButton;
	TextView mStatusBarTextItems;
	TextView mStatusBarTextName;
	ImageView mStatusBarViewChangeButton;
	TextView mStatusBartxtCurrentView;
	TextView mStatusBarTextSDSpace;
	ProgressBar mStatusBarProgressSDSpace;
	/**
	 * Set once a cut or copy has collected paths; decides whether the paste entry shows in the
	 * context menu.
	 */
	private boolean pastevisible;
	/**
	 * File waiting for an Open As choice. openFile sets it for unrecognised types, and the
	 * mnuopenas cases read it.
	 */
	private File mOpenAsFileName; // when open as
	/**
	 * Makes the next onCreateContextMenu build the Open As menu instead of Options; it is reset
	 * after every menu build.
	 */
	private boolean isAsOpen = false;
	BookmarkDialog mBookmarkDialog = null;

	// used by the detailed list view
	String tempDate = "";
	/**
	 * Scratch values that GetFileModifiedDate and GetFileSize overwrite for each cell of the list
	 * views.
	 */
	Long FileSize = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window changes come before setContentView, because requestWindowFeature throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layoutexplorer);
		// Installs the bundled database file before any other setup step.
		CreateDbFile();
		// The handler must exist before FE is built, because FE receives it. A Handler made here
		// is bound to the main thread's looper, so messages sent to it are handled on the UI
		// thread.
		msgHandler = new Handler(this);
		FE = new FileExplorer(this, msgHandler);

		mContext = FileBrowser.this;

		// Without extras, getExtras() returns null and the exception is swallowed, so the default
		// home path stays.
		try {
			mHOMEPATH = getIntent().getExtras().getString("startpath");
		} catch (Exception e) {
		}

		FE.SearchAllPaths(mHOMEPATH);

		grdExplorer = (GridView) findViewById(R.id.Explorer_MainGrid);

		backButton = (ImageView) findViewById(R.id.Explorer_backButton);
		forwardButton = (ImageView) findViewById(R.id.Explorer_forwardButton);
		txtAddressbar = (TextView) findViewById(R.id.txtAddress);

		closeButton = (ImageView) findViewById(R.id.Explorer_closeButton);
		refreshButton = (ImageView) findViewById(R.id.Explorer_refreshButton);
		mNavigateLevelUp = (ImageView) findViewById(R.id.Explorer_Up);
		mCreateFileFolder = (ImageView) findViewById(R.id.Explorer_CreateFolder);
		mSelectAll = (ImageView) findViewById(R.id.Explorer_SelectAll);
		mCutFileFolder = (ImageView) findViewById(R.id.Explorer_CutFiles);
		mCopyFileFolder = (ImageView) findViewById(R.id.Explorer_CopyFiles);
		mPasteFileFolder = (ImageView) findViewById(R.id.Explorer_PasteFiles);
		mDeleteFileFolder = (ImageView) findViewById(R.id.Explorer_Delete);
		mMultiSelection = (ImageView) findViewById(R.id.Explorer_multiselection);

		// status bar
		mStatusBarIcon = (ImageView) findViewById(R.id.Explorer_Status_Icon);
		mStatusBarTextItems = (TextView) findViewById(R.id.Explorer_Status_txtNoOfItems);
		mStatusBarTextName = (TextView) findViewById(R.id.Explorer_Status_txtFolderName);
		mStatusBarViewChangeButton = (ImageView) findViewById(R.id.Explorer_Status_imgChangeView);
		mStatusBartxtCurrentView = (TextView) findViewById(R.id.Explorer_Status_txtCurrentView);
		mStatusBarProgressSDSpace = (ProgressBar) findViewById(R.id.Explorer_Status_PB_SDSpace);
		mStatusBarTextSDSpace = (TextView) findViewById(R.id.Explorer_Status_txtStorage);
		mStatusBarBookmarkButton = (ImageView) findViewById(R.id.Explorer_Status_imgBookmark);

		// The adapter wraps FE.filesList itself, so selection flags changed on its entries show
		// after invalidateViews without a new adapter.
		grdExplorer.setAdapter(new ExplorerAdapter(FileBrowser.this, 0, 0,
				FE.filesList));
		SetListner();
		// Registering the grid makes a long press open the context menu once the long-click
		// listener has returned false.
		registerForContextMenu(grdExplorer);
		// Both values are in bytes and are 0 when the card is not mounted. In that case the bar
		// has a max of 0 and the text reads "0 B of 0 B Used". The bar counts KB, so that cards
		// over 2 GB still fit an int.
		long TotalStorageMem = getFreespaceonSD(true);
		long AvailableStorageMem = getFreespaceonSD(false);
		mStatusBarProgressSDSpace.setMax((int) (TotalStorageMem / 1024));
		mStatusBarProgressSDSpace
				.setProgress((int) ((TotalStorageMem - AvailableStorageMem) / 1024));
		mStatusBarTextSDSpace.setText("SD Card: "
				+ bytesToString(TotalStorageMem - AvailableStorageMem)
				+ " of " + bytesToString(TotalStorageMem) + " Used");

	}

	/**
	 * Copies the bundled database into place if it is missing or its stored
	 * version differs
	 */
	public void CreateDbFile() {
		// Reads the bundled explorer resource and writes it out as explorer.db in 2048-byte
		// chunks.
		InputStream fis = this.getResources().openRawResource(R.raw.explorer);
		int BUFFER = 2048;
		byte data[] = new byte[BUFFER];
		int count;
		File dbFile = getDatabasePath("explorer.db");

		String VersionName = "1.0.0";

		File parentDir = dbFile.getParentFile();

		// On a fresh install the folder from getDatabasePath may not exist yet, and
		// FileOutputStream does not create parent folders.
		if (!parentDir.exists()) // Creating the Path
		{
			parentDir.mkdir();
		}

		// An existing copy is kept only while the stored version string equals VersionName,
		// ignoring case. Any other stored value deletes the file, so it is copied again below.
		if (dbFile.exists()) // If the file exists
		{
			try {
				String strVersion = BusGeneral.getVersionInfo(this);
				if (!strVersion.equalsIgnoreCase(VersionName)) {
					dbFile.delete();
				}
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}

		// Reached both on a fresh install and after the delete above.
		if (!dbFile.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dbFile);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
			try {
				// read returns -1 at end of stream. Each pass writes only the count bytes actually
				// read, so a short last chunk is not padded.
				while ((count = fis.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
				// The version is stored only after the data has been flushed and closed without an
				// exception.
				BusGeneral.setVersionInfo(this, VersionName);

				BusGeneral.getVersionInfo(this);
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				try {
					dest.close();
				} catch (IOException e) {
				}
			}
		}
		try {
			// The resource stream is closed on every path, whether or not a copy was made.
			fis.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns the total size of all files below a directory
	 * 
	 * @param dir
	 *            file directory
	 */
	private static long dirSize(File dir) {

		// Walks the tree with an explicit stack instead of recursion. Folders add nothing
		// themselves; only file lengths count. Example: a folder holding a 3000-byte file and a
		// subfolder with a 500-byte file returns 3500.
		long result = 0;
		Stack<File> dirlist = new Stack<File>();
		dirlist.clear();

		dirlist.push(dir);

		while (!dirlist.isEmpty()) {
			File dirCurrent = dirlist.pop();

			File[] fileList = dirCurrent.listFiles();
			// listFiles returns null for a folder it cannot read; that folder is skipped and the
			// walk goes on.
			if (fileList == null) // unreadable directory
				continue;
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory())
					dirlist.push(fileList[i]);
				else
					result += fileList[i].length();
			}
		}
		return result;
	}

	/**
	 * Gets the file or folder size
	 * 
	 * @param file
	 *            file or folder
	 * @return string value containing the size
	 */
	String GetFileFolderSize(File file) {
		// Folders are summed through dirSize, so a large tree is walked in full before any string
		// comes back.
		if (file.isDirectory())
			return bytesToString(dirSize(file));
		else
			return bytesToString(file.length());
	}

	/**
	 * Returns the size in bytes in the format: GB MB KB etc
	 * 
	 * @return formatted size in the string in the form of GB KB etc
	 */
	private String bytesToString(long bytes) {
		// Thresholds use strict greater-than and integer division, so results round down. Example:
		// 1024 bytes gives "1024 B", 1025 gives "1 KB", and 1500000 gives "1 MB".
		if (bytes > 1073741824) // if GB
			return ("" + (bytes / 1024 / 1024 / 1024) + " GB");
		else if (bytes > 1048576) // if MB
			return ("" + (bytes / 1024 / 1024) + " MB");
		else if (bytes > 1024) // if KB
			return ("" + (bytes / 1024) + " KB");
		else
			return ("" + bytes + " B");
	}

	/**
	 * Returns the total or the available space on the SD card
	 * 
	 * @param bTotalSpace
	 *            if Total space is wanted
	 * @return total or available space in bytes, 0 if not mounted
	 */
	private long getFreespaceonSD(boolean bTotalSpace) {
		long TotalBlocks = 0;
		long FreeBlocks = 0;
		long BlockSize = 0;

		String sdState = Environment.getExternalStorageState();

		// Any state other than mounted, such as read-only or removed, falls through to 0.
		if (sdState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			try {
				File path = Environment.getExternalStorageDirectory();
				// StatFs throws IllegalArgumentException for a path it cannot stat; that case also
				// returns 0.
				StatFs stat = new StatFs(path.getPath());
				BlockSize = stat.getBlockSize();// get block size
				TotalBlocks = stat.getBlockCount(); // get total blocks
				FreeBlocks = stat.getAvailableBlocks();// get available blocks

				// The block values are longs, so the product does not overflow on large cards.
				// Example: 1000000 blocks of 4096 bytes give 4096000000.
				if (bTotalSpace)
					return (TotalBlocks * BlockSize);
				else
					return (FreeBlocks * BlockSize);

			} catch (IllegalArgumentException e) {
			}
		}
		return 0;
	}

	/**
	 * Handles the options menu; opens the about screen
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_about:
			Intent i = new Intent(this, aboutactivity.class);
			// CLEAR_TOP removes any activities above an existing about screen instead of stacking
			// a second one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setAction(Intent.ACTION_MAIN);
			startActivity(i);
			break;
		default:
			break;

		}
		// Whether or not the item was handled here, it is also passed to the base class, and that
		// result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates the menu for the more button
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.option_menu_main, menu);

		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * Gets the icon for the APK file, null if it can not be read
	 */
	Drawable GetapkIcon(String Path) {
		Drawable drawable = null;
		try {
			PackageManager pm = this.getPackageManager();
			// Reads the archive's package info without installing it. For a file that cannot be
			// parsed, pi is null, the exception is swallowed and null is returned.
			PackageInfo pi = pm.getPackageArchiveInfo(Path,
					PackageManager.GET_SIGNATURES);
			drawable = pm.getApplicationIcon(pi.applicationInfo);

		} catch (Exception e) {
		}
		return drawable;

	}

	/**
	 * Sets the address text in the address bar
	 */
	public void SetAddressText() {
		// Called after each finished job, so the address bar follows FE.CurrentDir.
		txtAddressbar.setText(FE.CurrentDir);
	}

	/**
	 * To open the file in the application
	 * 
	 * @param fTemp
	 *            passes the file which is to be opened
	 */
	private void openFile(File fTemp) {
		// Picks a handler by the lowercased file-name suffix. The branches are tested in order and
		// the first match wins. Any exception, such as no activity found for an intent, is
		// swallowed.
		try {
			if (fTemp.isDirectory()) { // directories are not opened here, only
										// warn when they can not be listed
				File[] tempsubdirs = fTemp.listFiles();
				// An unreadable folder is reported as empty. A readable one does nothing here,
				// because taps on folders navigate in the click listener instead.
				if (tempsubdirs == null)
					Toast.makeText(this, "Folder Empty", Toast.LENGTH_SHORT)
							.show();
			} else if (fTemp.getName().toLowerCase().endsWith(".epub")) {
				if (liteversion) {
					// While liteversion is false, an epub file does nothing here.
					Toast.makeText(getApplicationContext(), R.string.litecaution,
							Toast.LENGTH_LONG).show();
				}
			} else if (fTemp.getName().toLowerCase().endsWith(".swf")) {
				Intent i = new Intent(this, FlashPlayer.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("startpath", fTemp.getAbsolutePath());
				startActivity(i);
			} else if (fTemp.getName().toLowerCase().endsWith(".txt")) {
				Intent intent = new Intent(this, readingtextfile.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The path goes to readingtextfile through a static field instead of an intent
				// extra, so it must be set before startActivity.
				readingtextfile.ftemp = fTemp.getAbsolutePath();
				startActivity(intent);
			} else if (fTemp.getName().toLowerCase().endsWith(".apk")) {
				if (liteversion) {
					Toast.makeText(getApplicationContext(), R.string.litecaution,
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(fTemp),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			} else if (fTemp.getName().toLowerCase().endsWith(".mp3")
					|| fTemp.getName().toLowerCase().endsWith(".wav")
					|| fTemp.getName().toLowerCase().endsWith(".midi")
					|| fTemp.getName().toLowerCase().endsWith(".ogg")) {

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				// The MIME subtype is everything after the last dot in the path. For example,
				// "/sdcard/song.mp3" gives "audio/mp3".
				Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
				String type = fTemp.getAbsolutePath();
				type = type.substring(type.lastIndexOf(".") + 1);
				type = "audio/" + type;
				intent.setDataAndType(data, type);
				startActivity(intent);

			} else if (fTemp.getName().toLowerCase().endsWith(".mpa")
					|| fTemp.getName().toLowerCase().endsWith(".mpe")
					|| fTemp.getName().toLowerCase().endsWith(".mpeg")
					|| fTemp.getName().toLowerCase().endsWith(".mpg")
					|| fTemp.getName().toLowerCase().endsWith(".mp4")) {

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
				// Every video suffix is sent as "video/mpeg".
				intent.setDataAndType(data, "video/mpeg");
				startActivity(intent);

			} else if (fTemp.getName().toLowerCase().endsWith(".html")
					|| fTemp.getName().toLowerCase().endsWith(".htm")) {
				// HTML files open in the in-app viewer with type text/html.
				Intent intent = new Intent(this, HTMLViewerActivity.class);
				Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
				String type = fTemp.getAbsolutePath();
				if (fTemp.getName().toLowerCase().endsWith(".html")
						|| fTemp.getName().toLowerCase().endsWith(".htm")) {
					type = "text/html";
				}
				intent.setDataAndType(data, type);
				startActivity(intent);
			} else if (fTemp.getName().toLowerCase().endsWith(".jpg")
					|| fTemp.getName().toLowerCase().endsWith(".jpeg")
					|| fTemp.getName().toLowerCase().endsWith(".bmp")
					|| fTemp.getName().toLowerCase().endsWith(".png")
					|| fTemp.getName().toLowerCase().endsWith(".tiff")
					|| fTemp.getName().toLowerCase().endsWith(".tif")) {
				// Images go to any viewer, with a MIME type picked from the suffix.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
				String type = fTemp.getAbsolutePath();
				type = type.substring(type.indexOf(".") + 1);
				if (fTemp.getName().toLowerCase().endsWith(".jpg")
						|| fTemp.getName().toLowerCase().endsWith(".jpeg")) {
					type = "image/jpeg";
				} else if (fTemp.getName().toLowerCase().endsWith(".bmp")) {
					type = "image/bmp";
				} else if (fTemp.getName().toLowerCase().endsWith(".png")) {
					type = "image/png";
				} else if (fTemp.getName().toLowerCase().endsWith(".tif")
						|| fTemp.getName().toLowerCase().endsWith(".tiff")) {
					type = "image/tiff";
				} else if (fTemp.getName().toLowerCase().endsWith(".txt")
						|| fTemp.getName().toLowerCase().endsWith(".txt")) {
					type = "image/txt";
				}

				intent.setDataAndType(data, type);
				startActivity(intent);
			} else if (fTemp.getName().toLowerCase().endsWith(".txt")) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
				String type = "text/plain";
				intent.setDataAndType(data, type);
				startActivity(intent);
			} else if (fTemp.getName().toLowerCase().endsWith(".zip")) {
				// Kept in a field because setUnZipLocation reads it later, when the dialog's OK
				// button is pressed.
				ziparchive = fTemp;
				// This local zipdir hides the static field and only builds the label. It takes the
				// text before the first dot, so "music.backup.zip" shows "music/".
				String zipdir = ziparchive.getName().substring(0,
						ziparchive.getName().indexOf("."));
				CharSequence[] items = { "Extract Here",
						"Extract to " + zipdir + "/", "Extract files..." };
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Extract Zip");

				// No item is preselected (-1), so OK without a choice keeps the previous value of
				// choice, which is 0 at first use.
				builder.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// The third option first opens a FileBrowserDialog.
								// FileExplorer.FileFilter is emptied before that dialog opens, and
								// again on OK.
								if (item == 2) {
									choice = item;
									FileExplorer.FileFilter = "";
									FileBrowserDialog fbd = new FileBrowserDialog(
											FileBrowser.this);
									fbd.show();
								} else
									choice = item;
							}
						}).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								FileExplorer.FileFilter = "";
								setUnZipLocation();
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			} else {
				// files of other types are offered in the Open As menu
				mOpenAsFileName = fTemp;
				closeContextMenu();
				isAsOpen = true;
				this.openContextMenu(grdExplorer);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Extracts the chosen zip archive to the selected destination
	 */
	public void setUnZipLocation() {
		// The new dialog's index is the list size before the add. Example: with two dialogs
		// already stored it is 2, and progress messages in handleMessage change the text of the
		// dialog at that index.
		mPdid = FE.mPd.size();

		FE.mPd.add(ProgressDialog.show(mContext, "Extracting Files…",
				"Please wait while Extracting Files."));

		Thread unzipthread = new Thread(new Runnable() {
			public void run() {
				try {
					// Set before the extraction starts, so it is already set when the worker sends
					// its FINISHED message, even after an exception.
					refreshdir = true;
					switch (choice) {
					// Extracts into the current directory; the destination string ends with a
					// slash.
					case 0: {
						UnZip uz = new UnZip(ziparchive, FE.CurrentDir + "/",
								msgHandler);
						uz.unzipFile();
						break;
					}
					case 1: {
						// Names the target folder from the archive name up to its first dot, as
						// the dialog label did.
						zipdir = ziparchive.getName().substring(
								0,
								ziparchive.getName().indexOf(
										".")); //$NON-NLS-1$
						UnZip uz = new UnZip(ziparchive, FE.CurrentDir + "/"
								+ zipdir + "/", msgHandler);
						uz.unzipFile();
						break;
					}
					case 2:
						try {
							// Option 2 uses the static zipdir, placed between two slashes, as the
							// destination.
							UnZip uz = new UnZip(ziparchive, "/" + zipdir
									+ "/", msgHandler);
							uz.unzipFile();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FileBrowser.this, e.toString(),
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
				catch(Exception e)
				{
					// On failure, FAILED_NAVIGATION is posted first. The finally block still posts
					// FINISHED_NAVIGATION, so handleMessage gets a FINISHED message in every case.
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = FAILED_NAVIGATION;
					msgHandler.sendMessage(msg);	
				}finally {
					Message msg = new Message();
					msg.arg1 = FINISHED_NAVIGATION;
					msgHandler.sendMessage(msg);
				}
			}
		});
		// Runs at the lowest thread priority, as do all the other workers in this class.
		unzipthread.setPriority(Thread.MIN_PRIORITY);
		unzipthread.start();
	}

	/**
	 * Gets the icon ID for different extension
	 * 
	 * @return icon id
	 */
	public static int GetIconId(String extension) {
		// Matching ignores case. Callers pass the text after the last dot of the absolute path;
		// for a name with no dot that is the whole path, which matches nothing and gets file_un.
		if (extension.equalsIgnoreCase("rar")
				|| extension.equalsIgnoreCase("zip")
				|| extension.equalsIgnoreCase("jar")
				|| extension.equalsIgnoreCase("gz")) {
			return R.drawable.file_rar;

		} else if (extension.equalsIgnoreCase("apk"))
			return R.drawable.format_app;

		else if (extension.equalsIgnoreCase("htm")
				|| extension.equalsIgnoreCase("html"))
			return R.drawable.file_internet;

		else if (extension.equalsIgnoreCase("png")
				|| extension.equalsIgnoreCase("gif")
				|| extension.equalsIgnoreCase("jpg")
				|| extension.equalsIgnoreCase("jpeg")
				|| extension.equalsIgnoreCase("bmp")
				|| extension.equalsIgnoreCase("tif"))
			return R.drawable.file_pic;

		else if (extension.equalsIgnoreCase("mp3")
				|| extension.equalsIgnoreCase("wav")
				|| extension.equalsIgnoreCase("ogg")
				|| extension.equalsIgnoreCase("midi"))
			return R.drawable.file_media;

		else if (extension.equalsIgnoreCase("mpa")
				|| extension.equalsIgnoreCase("mpe")
				|| extension.equalsIgnoreCase("mpeg")
				|| extension.equalsIgnoreCase("mpg")
				|| extension.equalsIgnoreCase("mp4"))
			return R.drawable.file_video;

		else if (extension.equalsIgnoreCase("img"))
			return R.drawable.file_img;

		else if (extension.equalsIgnoreCase("txt"))
			return R.drawable.file_txt;

		else if (extension.equalsIgnoreCase("bin")
				|| extension.equalsIgnoreCase("so"))
			return R.drawable.bin_so;

		else if (extension.equalsIgnoreCase("swf"))
			return R.drawable.fla;

		else
			return R.drawable.file_un;
	}

	/**
	 * Gets the callback for the background thread which help in showing the
	 * progress dialogue
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the UI thread for each message the workers post. arg1 selects the case; only
		// progress messages use what and obj.
		if (msg.arg1 == FINISHED_NAVIGATION) { // int value coming from the
												// background thread
			if (FE.filesList != null) // make sure that there is a valid list
										// that we can work with
			{
				// A new adapter is built over the current FE.filesList for each finished job.
				grdExplorer.setAdapter(new ExplorerAdapter(FileBrowser.this, 0,
						0, FE.filesList));
				SetAddressText();

				// Every finished job clears the selection count.
				selecteditemcount = 0;

				// dismiss all the dialogs
				if (FE.mPd != null) {
					// Every stored dialog that is still showing is dismissed, not only the one for
					// this job, and dismissed dialogs stay in the list.
					for (int i = 0; i < FE.mPd.size(); i++) {
						if (FE.mPd.get(i) != null && FE.mPd.get(i).isShowing())
							FE.mPd.get(i).dismiss();
					}
				}

				// finally call the garbage collector
				System.gc();

				// The flag is cleared first, so later messages do not refresh again unless a new
				// job sets it; selection modes are reset as well.
				if (refreshdir == true) {
					refreshdir = false;
					TurnOffSelectAll();
					TurnOffMultiselection();
					FE.RefreshDir(); // refresh the directory automatically
				}

				// The item count comes from listing CurrentDir on disk, not from filesList. The
				// name shown is the text after the last slash, e.g. "Music" for /sdcard/Music.
				if (FE.filesList.size() > 0) {
					mStatusBarIcon.setImageResource(R.drawable.folder);
					mStatusBarTextItems.setText(""
							+ new File(FE.CurrentDir).listFiles().length
							+ " Items.");
					mStatusBarTextName.setText(FE.CurrentDir
							.substring(FE.CurrentDir.lastIndexOf("/") + 1));

				}
			}
		} else if (msg.arg1 == FAILED_NAVIGATION) { // int value coming from the
													// background thread
			// dismiss all the dialogs
			if (FE.mPd != null) {
				for (int i = 0; i < FE.mPd.size(); i++) {
					if (FE.mPd.get(i) != null && (FE.mPd.get(i).isShowing())){
						FE.mPd.get(i).dismiss();

					}
				}
			}

			// finally call the garbage collector
			System.gc();
		} else {
			// Progress updates carry what 0 and a String in obj; the string becomes the message of
			// the unzip dialog at mPdid.
			if (msg.what == 0) {
				FE.mPd.get(mPdid).setMessage("" + (String) msg.obj);

			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * Sets listners for all the controls on the form
	 */
	private void SetListner() {
		mExplorerIconsClickListner = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// In selection mode a tap toggles the entry's flag, adjusts the count and redraws
				// the cells. Otherwise folders navigate and files go to openFile.
				if (selectionactive) {
					if (FE.filesList.get(position).selected) {
						selecteditemcount--;
						FE.filesList.get(position).selected = false;
					} else {
						selecteditemcount++;
						FE.filesList.get(position).selected = true;
					}
					grdExplorer.invalidateViews();

				} else {
					if (FE.filesList.get(position).mFile.isDirectory()) {
						FE.NavigateDir(FE.filesList.get(position).mFile
								.getAbsolutePath());
					} else {
						openFile(FE.filesList.get(position).mFile);
					}
				}
			}
		};

		grdExplorer.setOnItemClickListener(mExplorerIconsClickListner);

		grdExplorer
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int pos, long arg3) {
						// The position is always recorded for the context menu actions. The entry
						// is toggled only when nothing is selected yet, so a long press inside an
						// existing selection leaves that selection as it is.
						selectedposition = pos;
						if (selecteditemcount <= 0) {
							if (FE.filesList.get(pos).selected) {
								selecteditemcount--;
								FE.filesList.get(pos).selected = false;
							} else {
								selecteditemcount++;
								FE.filesList.get(pos).selected = true;
							}
						}
						// Returning false leaves the event unconsumed, so the context menu
						// registered in onCreate opens.
						return false;
					}
				});

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FE.NavigateBack();
			} // get back
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FE.NavigateForward();
			} // go forward
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// finish followed by System.exit ends the whole process, not just this screen.
				finish();
				System.exit(0);
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FE.RefreshDir();
			} // refresh the current directory
		});

		mNavigateLevelUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FE.NavigateUp();
			} // navigate one level up
		});

		mCreateFileFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				CreateNewFolder();
			} // create a new folder
		});

		mSelectAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SelectAll();
			} // select or unselect all
		});

		mCutFileFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DoCut();
			} // cut the selection
		});

		mCopyFileFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DoCopy();
			} // copy the selection
		});

		mPasteFileFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DoPaste();
			} // paste into the current directory
		});

		mMultiSelection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Toggles selection mode and swaps the button image to show the new state.
				selectionactive = !selectionactive;
				if (selectionactive) {
					mMultiSelection
							.setImageResource(R.drawable.explorer_ui_addselection);
				} else {
					mMultiSelection
							.setImageResource(R.drawable.explorer_ui_addnormal);
				}
			}
		});

		mDeleteFileFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DeleteFileOrFolder();
			} // delete control
		});

		mStatusBarBookmarkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so its OK callback can read mSelectedBookMark. A
				// folder bookmark navigates; anything else goes to openFile.
				mBookmarkDialog = new BookmarkDialog(FileBrowser.this,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (mBookmarkDialog.mSelectedBookMark != null) {
									File file = new File(
											mBookmarkDialog.mSelectedBookMark.AbsPath);
									if (file.isDirectory()) {
										FE.NavigateDir(file.getAbsolutePath());
									} else {
										openFile(file);
									}
								}
							}
						});
				mBookmarkDialog.show();
			}
		});

		mStatusBarViewChangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cycles small, medium, large, list, detailed and back to small. invalidateViews
				// then redraws every cell through getView in the new style.
				switch (mCurrentView) {
				case VIEW_SMALLICONS: // view small icons
					mCurrentView = BROWSER_VIEW.VIEW_MEDIUMICONS;
					mStatusBarViewChangeButton
							.setImageResource(R.drawable.explorer_ui_btnmediumicons);
					mStatusBartxtCurrentView.setText("Medium Icons");
					break;
				case VIEW_MEDIUMICONS: // medium icons
					mCurrentView = BROWSER_VIEW.VIEW_LARGEICONS;
					mStatusBarViewChangeButton
							.setImageResource(R.drawable.explorer_ui_btnlargeicons);
					mStatusBartxtCurrentView.setText("Large Icons");
					break;
				case VIEW_LARGEICONS: // Large icons
					mCurrentView = BROWSER_VIEW.VIEW_LIST;
					mStatusBarViewChangeButton
							.setImageResource(R.drawable.explorer_ui_btnlist);
					mStatusBartxtCurrentView.setText("List View");
					break;
				case VIEW_LIST: // list view
					mCurrentView = BROWSER_VIEW.VIEW_DETAILED;
					mStatusBarViewChangeButton
							.setImageResource(R.drawable.explorer_ui_btndetailed);
					mStatusBartxtCurrentView.setText("Detailed View");
					break;
				case VIEW_DETAILED: // detailed view
					mCurrentView = BROWSER_VIEW.VIEW_SMALLICONS;
					mStatusBarViewChangeButton
							.setImageResource(R.drawable.explorer_ui_btnsmallicons);
					mStatusBartxtCurrentView.setText("Small Icons");
					break;

				default:
					break;
				}
				grdExplorer.invalidateViews();
			}
		});
	}

	/**
	 * Shows the share dialog box
	 * 
	 * @param subject
	 *            subject of the sharing dialogue
	 * @param text
	 *            text to share
	 */
	public void share(String subject, String text) {
		// Opens a chooser for a plain-text send with the given subject and body.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "JORDAN"));
	}

	/**
	 * Turns on multiselection
	 */
	private void TurnOnMultiselection() {
		selectionactive = true;
		mMultiSelection.setImageResource(R.drawable.explorer_ui_addselection);
	}

	/**
	 * Turns off multiselection
	 */
	private void TurnOffMultiselection() {
		selectionactive = false;
		mMultiSelection.setImageResource(R.drawable.explorer_ui_addnormal);
	}

	/**
	 * Turns off select All
	 */
	private void TurnOffSelectAll() {
		// Also ends selection mode. Only the button and the flag are reset; each entry's selected
		// flag stays as it is.
		selectionactive = false;
		isAllSelected = false;
		mSelectAll.setImageResource(R.drawable.explorer_ui_selector_selectall);
	}

	/**
	 * Back button pressed
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through FE's history and rebuilds the grid while NavigateBack returns true.
		// Otherwise, and for every other key, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && FE.NavigateBack()) {
			grdExplorer.setAdapter(new ExplorerAdapter(FileBrowser.this, 0, 0,
					FE.filesList));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Create the context menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();

		// openFile sets isAsOpen before opening the menu. The flag is cleared after every build,
		// so the next long press shows the Options menu.
		if (isAsOpen) {
			inflater.inflate(R.menu.openas, menu);
			menu.setHeaderTitle("Open As");
		} else {
			inflater.inflate(R.menu.contextmenu, menu);
			// The item at index 0 of the contextmenu resource shows only while a cut or copy is
			// waiting to be pasted.
			if (pastevisible) {
				menu.getItem(0).setVisible(true);
			} else {
				menu.getItem(0).setVisible(false);
			}
			// The item at index 7 is retitled, so the same entry either selects or clears
			// everything, matching SelectAll's toggle.
			if (isAllSelected) {
				menu.getItem(7).setTitle("UnSelect All");
			} else {
				menu.getItem(7).setTitle("Select All");
			}
			menu.setHeaderTitle("Options");
		}
		isAsOpen = false;
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Cut the file to move to new location (long press option)
	 */
	public void DoCut() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// With nothing selected, nothing changes. Otherwise the clipboard is replaced by the
			// absolute paths of all selected entries in list order, and selection mode ends so the
			// next tap opens instead of toggling.
			if (selecteditemcount > 0) {
				copiedPaths.clear();
				TurnOffMultiselection();

				for (int i = 0; i < FE.filesList.size(); i++) {
					if (FE.filesList.get(i).selected) {
						copiedPaths.add(FE.filesList.get(i).mFile
								.getAbsolutePath());
						lastAction = ACTIONS.ACTION_CUT;
					}
				}
				pastevisible = true;
			}
		}
	}

	/**
	 * Copies the file to new location (long press option)
	 */
	void DoCopy() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// Works like DoCut but marks the clipboard for copying. The source files are read only
			// when DoPaste runs, so their content at paste time is what gets copied.
			if (selecteditemcount > 0) {
				TurnOffMultiselection();
				copiedPaths.clear();
				for (int i = 0; i < FE.filesList.size(); i++) {
					if (FE.filesList.get(i).selected) {
						copiedPaths.add(FE.filesList.get(i).mFile
								.getAbsolutePath());
						lastAction = ACTIONS.ACTION_COPY;
					}
				}
				pastevisible = true;
			}
		}
	}

	/**
	 * Paste files on new location
	 */
	void DoPaste() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// With ACTION_NOACTION, for instance after a finished paste, nothing happens.
			if (lastAction == ACTIONS.ACTION_COPY) {
				FE.mPd.add(ProgressDialog.show(
						mContext,
						"Copying " + copiedPaths.size()
								+ " Item(s).", //$NON-NLS-1$ //$NON-NLS-2$
						"Please wait while copying files."));
				Thread copyThread = new Thread(new Runnable() {
					public void run() {
						try {
							selectionactive = false;
							// Each source is copied under its own name into FE.CurrentDir as it
							// stands at paste time. Example: /sdcard/a/pic.png pasted in /sdcard/b
							// becomes /sdcard/b/pic.png.
							for (int i = 0; i < copiedPaths.size(); i++) {
								File f1 = new File(copiedPaths.get(i));
								CopyFileOrDirectory(copiedPaths.get(i),
										FE.CurrentDir + "/" + f1.getName());
							}
							// These resets run only after every path has been handled; an
							// exception skips them, and lastAction stays set.
							lastAction = ACTIONS.ACTION_NOACTION;
							selecteditemcount = 0;
							pastevisible = false;
							// Makes the FINISHED handler refresh the folder and reset the
							// selection modes.
							refreshdir = true;
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 = FAILED_NAVIGATION;
							msgHandler.sendMessage(msg);
						} finally {
							Message msg = new Message();
							msg.arg1 = FINISHED_NAVIGATION;
							msgHandler.sendMessage(msg);
						}
					}
				});
				copyThread.setPriority(Thread.MIN_PRIORITY);
				copyThread.start();
			} else if (lastAction == ACTIONS.ACTION_CUT) {
				FE.mPd.add(ProgressDialog.show(
						mContext,
						"Moving " + copiedPaths.size() + " Item(s).",//$NON-NLS-1$//$NON-NLS-2$
						"Please wait while moving files."));
				Thread cutThread = new Thread(new Runnable() {
					public void run() {
						try {
							selectionactive = false;
							for (int i = 0; i < copiedPaths.size(); i++) {
								File f1 = new File(copiedPaths.get(i));
								File file = new File(FE.CurrentDir);
								// renameTo moves each item into the current directory under its
								// old name. A false result only shows a toast, posted to the UI
								// thread, and the loop goes on with the rest.
								boolean success = f1.renameTo(new File(file,
										f1.getName()));

								if (!success) {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getApplicationContext(),
													"Can not Move", Toast.LENGTH_SHORT)
													.show();
										}
									});
								}
							}
							lastAction = ACTIONS.ACTION_NOACTION;
							selecteditemcount = 0;
							pastevisible = false;
							// A move empties the clipboard. A copy leaves copiedPaths in place and
							// relies on lastAction being reset instead.
							copiedPaths.clear();
							refreshdir = true;
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 = FAILED_NAVIGATION;
							msgHandler.sendMessage(msg);
						} finally {
							Message msg = new Message();
							msg.arg1 = FINISHED_NAVIGATION;
							msgHandler.sendMessage(msg);
						}
					}
				});
				cutThread.setPriority(Thread.MIN_PRIORITY);
				cutThread.start();

			}
		}
	}

	/**
	 * Creates a new folder
	 */
	void CreateNewFolder() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			final EditText inputname;
			inputname = new EditText(FileBrowser.this);

			// The default name is preselected, so typing replaces it.
			inputname.setText("New Folder");
			inputname.selectAll();
			selectionactive = false;
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
					.setTitle("Create Folder")
					.setMessage("Enter name of folder")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(inputname)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The name is used as typed and joined to FE.CurrentDir. If a
									// file or folder of that name exists, only a toast shows;
									// otherwise mkdir runs and the listing is refreshed.
									File file = new File(FE.CurrentDir + "/"
											+ inputname.getText());
									if (!file.exists()) {
										file.mkdir();
										FE.RefreshDir();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Folder Exisit Already "
														+ inputname.getText(),
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			builder1.show();
		}
	}

	/**
	 * Selects all the files and the folders
	 */
	void SelectAll() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			TurnOffMultiselection();
			// Works as a toggle. The first call flags every entry and sets the count to the list
			// size; the next call clears them all through DeSelectAll.
			if (!isAllSelected) {
				isAllSelected = true;
				selectionactive = false;
				for (int J = 0; J < FE.filesList.size(); J++) {
					FE.filesList.get(J).selected = true;
				}
				selecteditemcount = FE.filesList.size();

				mSelectAll.setImageResource(R.drawable.explorer_ui_unselectall);
				grdExplorer.invalidateViews();
			} else {
				isAllSelected = false;
				DeSelectAll();
			}
		}
	}

	/**
	 * De-selects all the files and the folders
	 */
	void DeSelectAll() {
		// Clears every entry's flag and the count, and also ends selection mode.
		if (!liteversion) {
			selectionactive = false;
			for (int J = 0; J < FE.filesList.size(); J++) {
				FE.filesList.get(J).selected = false;
			}
			selecteditemcount = 0;

			mSelectAll
					.setImageResource(R.drawable.explorer_ui_selector_selectall);
			grdExplorer.invalidateViews();
		} else {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Renames the selected file
	 */
	void RenameContent() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// Runs only when exactly one entry is selected, and renames the entry at
			// selectedposition, the one long-pressed last.
			if (selecteditemcount == 1) {
				final EditText inputname2;
				inputname2 = new EditText(FileBrowser.this);
				// The current name is prefilled and selected for editing.
				inputname2.setText(FE.filesList.get(selectedposition).mFile
						.getName());
				inputname2.selectAll();
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this)
						.setTitle("Rename")
						.setMessage("Enter new name")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setView(inputname2)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The count is cleared before the rename is tried, so a
										// failed rename also ends the selection.
										selecteditemcount = 0;

										File f1 = FE.filesList
												.get(selectedposition).mFile;
										// The new name is placed in FE.CurrentDir. renameTo
										// returns false instead of throwing on failure, and only a
										// success refreshes the listing.
										File file = new File(FE.CurrentDir
												+ "/"
												+ inputname2.getText()
														.toString());
										boolean success = f1.renameTo(file);

										if (!success) {
											Toast.makeText(
													getApplicationContext(),
													"Can not Rename",
													Toast.LENGTH_SHORT).show();
										} else {
											FE.RefreshDir();
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				builder2.show();
			}
		}
	}

	/**
	 * Opens the file or navigates to the folder chosen from the context menu
	 */
	void OpenFileOrFolder() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// Acts on the entry at selectedposition, not on the selection, using the same folder
			// or file split as a tap.
			if (FE.filesList.get(selectedposition).mFile.isDirectory()) {
				FE.NavigateDir(FE.filesList.get(selectedposition).mFile
						.getAbsolutePath());
			} else {
				openFile(FE.filesList.get(selectedposition).mFile);
			}
		}
	}

	/**
	 * Deletes the selected items in a background thread
	 */
	void DeletionConfirmed() {
		// The count is cleared at once, but the worker reads each entry's selected flag from
		// FE.filesList while it runs, so those flags decide what is deleted.
		FE.mPd.add(ProgressDialog.show(mContext, "Deleting…",
				"Please wait while deleting."));
		selecteditemcount = 0;
		Thread deleteThread = new Thread(new Runnable() {
			public void run() {
				try {
					// Each selected entry is removed with Delete, which goes down into folders.
					for (int i = 0; i < FE.filesList.size(); i++) {
						if (FE.filesList.get(i).selected) {
							Delete(FE.filesList.get(i).mFile.getAbsolutePath());
						}
					}
					refreshdir = true;
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = FAILED_NAVIGATION;
					msgHandler.sendMessage(msg);
				} finally {
					Message msg = new Message();
					msg.arg1 = FINISHED_NAVIGATION;
					msgHandler.sendMessage(msg);
				}
			}
		});
		deleteThread.setPriority(Thread.MIN_PRIORITY);
		deleteThread.start();
	}

	/**
	 * Deletes a file/file or group of files/folder which are selected
	 */
	void DeleteFileOrFolder() {
		if (liteversion) {
			Toast.makeText(getApplicationContext(), R.string.litecaution,
					Toast.LENGTH_LONG).show();
		} else {
			// Asks for confirmation and shows the current count; only Yes starts the deletion.
			if (selecteditemcount > 0) {
				TurnOffMultiselection();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FileBrowser.this)
						.setTitle("Delete")
						.setMessage(
								"Do you want to Delete " + selecteditemcount
										+ " Item(s)?")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										DeletionConfirmed();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				builder.show();
			}
		}
	}

	/**
	 * Copy file or directory
	 * 
	 * @param srcPath
	 *            source path
	 * @param destPath
	 *            destination path
	 */
	public void CopyFileOrDirectory(String srcPath, String destPath) {
		File file = new File(srcPath);
		// A destination that is the source itself, or lies inside it, copies nothing: writing it
		// would empty the source file, or copy the new folder into itself without end.
		if (file.exists() && !new File(destPath).toPath().startsWith(file.toPath())) {
			if (file.isDirectory() == false) {
				// try-with-resources closes both channels even when the transfer throws.
				// transferFrom writes src.size() bytes starting at position 0 of the destination,
				// and an IOException is only printed.
				try (FileChannel src = new FileInputStream(srcPath).getChannel();
						FileChannel dst = new FileOutputStream(destPath).getChannel()) {
					dst.transferFrom(src, 0, src.size());
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				File filedest = new File(destPath);
				// The target folder is made before its children are copied, and each child goes
				// through the same guard.
				filedest.mkdir();
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					CopyFileOrDirectory(srcPath + "/" + files[i], destPath
							+ "/" + files[i]);
				}
			}
		}
	}

	/**
	 * Delete the file which is passed via parameter
	 * 
	 * @param filename
	 *            filename of the file
	 */
	void Delete(String filename) {
		File file = new File(filename);
		if (file.exists()) {
			// Children are removed first, depth first, because File.delete fails on a folder that
			// is not empty. A failed delete returns false and is not reported.
			if (file.isDirectory()) {
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					Delete(filename + "/" + files[i]);
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	/**
	 * Asks for the name of the zip archive to create in the current directory
	 */
	private void ZipArchive() {
		if (selecteditemcount > 0) {
			TurnOffMultiselection();
			final EditText inputname;
			inputname = new EditText(FileBrowser.this);
			selectionactive = false;
			// Suggests the current folder's name plus .zip, e.g. Music.zip for /sdcard/Music.
			inputname
					.setText(FE.CurrentDir.substring(FE.CurrentDir
							.lastIndexOf("/") + 1) + ".zip");
			inputname.selectAll();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
					.setTitle("Zip Achhive Name")
					.setMessage("Enter name of Zip File")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(inputname)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Every ".zip" in the input is removed and one is added back.
									// So "backup.zip" and "backup" both give backup.zip, and
									// "a.zip.old" gives a.old.zip.
									String filename = inputname.getText()
											.toString().replace(".zip", "");
									File file = new File(FE.CurrentDir + "/"
											+ filename + ".zip");
									// An existing file of that name is not overwritten; only a
									// toast shows.
									if (!file.exists()) {
										AddZipArchive(FE.CurrentDir + "/"
												+ filename + ".zip");
									} else {
										Toast.makeText(
												getApplicationContext(),
												"File Exisit Already "
														+ inputname.getText(),
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			builder1.show();
		}
	}

	/**
	 * Creates the zip archive from the current file list in a background
	 * thread
	 * 
	 * @param file
	 *            path of the zip archive
	 */
	public void AddZipArchive(String file) {
		// Kept in a field so the worker thread can read it.
		zipFile = file;
		FE.mPd.add(ProgressDialog.show(mContext, "Compressing…",
				"Please wait while Compressing."));
		selecteditemcount = 0;
		Thread zipThread = new Thread(new Runnable() {
			public void run() {
				try {
					// FE.filesList goes to ZipUtil as it is; this method does no filtering by
					// selection.
					ZipUtil zu = new ZipUtil(FE.filesList, zipFile);
					zu.zip();
					refreshdir = true;
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = FAILED_NAVIGATION;
					msgHandler.sendMessage(msg);
				} finally {
					Message msg = new Message();
					msg.arg1 = FINISHED_NAVIGATION;
					msgHandler.sendMessage(msg);
				}
			}
		});
		zipThread.setPriority(Thread.MIN_PRIORITY);
		zipThread.start();
	}

	/**
	 * Open the audio file and try to play it in a player
	 */
	private void OpenAudioFile(String fileName) {
		File fTemp = new File(fileName);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
		// The wildcard audio type lets any app that takes audio offer itself, whatever the real
		// format.
		intent.setDataAndType(data, "audio/*");
		startActivity(intent);

	}

	/**
	 * Like the other Open As helpers, it sends ACTION_VIEW with a file URI and a wildcard type of
	 * the chosen kind.
	 */
	private void OpenVideoFile(String fileName) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Unlike the other helpers, the path is used as given, not made absolute.
		Uri data = Uri.parse("file://" + fileName);
		intent.setDataAndType(data, "video/*");
		startActivity(intent);
	}

	private void OpenImageFile(String fileName) {
		File fTemp = new File(fileName);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
		intent.setDataAndType(data, "image/*");
		startActivity(intent);
	}

	private void OpenTextFile(String fileName) {
		File fTemp = new File(fileName);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
		intent.setDataAndType(data, "text/*");
		startActivity(intent);
	}

	/**
	 * Asks the launcher to install a home screen shortcut
	 * 
	 * @param appName
	 *            shortcut name
	 * @param iconId
	 *            icon id
	 * @param shortcutIntent
	 *            the intent started by the shortcut
	 * @return always true
	 */
	public boolean setShortCut(final String appName, final int iconId,
			Intent shortcutIntent) {
		// The flags are added to the caller's intent, so the shortcut starts in a new task with
		// CLEAR_TOP.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(mContext, iconId));
		// Sent as a broadcast with the launcher's install-shortcut action. The return value does
		// not show whether any launcher accepted it.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(intent);

		return true;
	}

	/**
	 * Gets the type/format of the file
	 * 
	 * @param extension
	 *            type of extension
	 * @return type of content
	 */
	public String GetType(String extension) {
		String type = "*/*";
		if (extension.equalsIgnoreCase("rar")
				|| extension.equalsIgnoreCase("zip")
				|| extension.equalsIgnoreCase("jar")
				|| extension.equalsIgnoreCase("gz")) {
			type = "zip/*";
		} else if (extension.equalsIgnoreCase("apk"))
			type = "apk/*";
		else if (extension.equalsIgnoreCase("htm")
				|| extension.equalsIgnoreCase("html"))
			type = "text/html";
		else if (extension.equalsIgnoreCase("png")
				|| extension.equalsIgnoreCase("gif")
				|| extension.equalsIgnoreCase("jpg")
				|| extension.equalsIgnoreCase("jpeg")
				|| extension.equalsIgnoreCase("bmp")
				|| extension.equalsIgnoreCase("tif"))
			type = "image/*";

		else if (extension.equalsIgnoreCase("mp3")
				|| extension.equalsIgnoreCase("wav")
				|| extension.equalsIgnoreCase("ogg")
				|| extension.equalsIgnoreCase("midi"))
			type = "audio/*";

		else if (extension.equalsIgnoreCase("mpa")
				|| extension.equalsIgnoreCase("mpe")
				|| extension.equalsIgnoreCase("mpeg")
				|| extension.equalsIgnoreCase("mpg")
				|| extension.equalsIgnoreCase("mp4"))
			type = "video/*";

		else if (extension.equalsIgnoreCase("txt")) {
			type = "text/*";
		}
		return type;
	}

	/**
	 * On context item selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handles both the Options and the Open As menus. Most entries act on selectedposition or
		// on the current selection, and every case ends by calling the base class.
		switch (item.getItemId()) {
		case R.id.mnupaste: {
			DoPaste();
		}
			break;
		case R.id.mnuopen: {
			OpenFileOrFolder();
		}
			break;
		case R.id.ziparchive: {
			ZipArchive();
		}
			break;
		case R.id.mnucut: {
			DoCut();

		}
			break;
		case R.id.mnucopy: {
			DoCopy();
		}
			break;
		case R.id.mnurename: {
			RenameContent();
		}
			break;
		case R.id.mnudelete: {
			DeleteFileOrFolder();
		}
			break;
		case R.id.mnuselectall: {
			SelectAll();
		}
			break;
		case R.id.mnucreatefolder: {
			CreateNewFolder();
		}
			break;
		case R.id.mnushare: {
			if (selecteditemcount == 1) {
				SelectableFile file = FE.filesList.get(selectedposition);
				if (file.mFile.isDirectory() == false) {
					// A file name without a dot cannot be matched, so the selection is cleared and
					// nothing is sent.
					if (!file.mFile.getName().contains("."))// for Files which
															// do not have any
															// extensions
					{
						selecteditemcount = 0;
						break;
					}
					String name = file.mFile.getName().toLowerCase();
					// The suffix is taken from the last dot, e.g. "song.live.mp3" gives ".mp3" and
					// is accepted.
					if (name.substring(name.lastIndexOf(".")).endsWith(".png")
							|| name.substring(name.lastIndexOf("."))
									.endsWith(".jpg")
							|| name.substring(name.lastIndexOf("."))
									.endsWith(".mp3")) {
						SendnShare(file.mFile);

					} else {
						Toast.makeText(this,
								"Only png,jpg and mp3 can be sent",
								Toast.LENGTH_LONG).show();
					}
				}
				selecteditemcount = 0;
			}
		}
			break;
		case R.id.mnushortCut: {
			// A folder becomes a shortcut that restarts FileBrowser with a startpath extra, which
			// onCreate reads as the home path.
			if (FE.filesList.get(selectedposition).mFile.isDirectory()) {
				List<String> extraNames = new ArrayList<String>();
				List<String> extraValues = new ArrayList<String>();

				extraNames.add("startpath");
				extraValues
						.add(FE.filesList.get(selectedposition).mFile.getAbsolutePath());

				extraNames.add("myCustomeApp");
				extraValues.add("no");

				Intent shortcutIntent = new Intent(
						mContext.getApplicationContext(), FileBrowser.class);

				for (int i = 0; i < extraNames.size(); i++)
					shortcutIntent.putExtra(extraNames.get(i),
							extraValues.get(i));

				setShortCut(FE.filesList
						.get(selectedposition).mFile.getName(),
						R.drawable.mydoc, shortcutIntent);
			} else {
				String temp = FE.filesList
						.get(selectedposition).mFile
						.getAbsolutePath();
				Intent intent;
				File fTemp = FE.filesList
						.get(selectedposition).mFile;

				// The extension check here is case-sensitive, so only a lowercase apk gets the
				// install type; every other file gets its type from GetType.
				if (temp.substring(temp.lastIndexOf(".") + 1).equals("apk")) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(fTemp),
							"application/vnd.android.package-archive");

				} else {
					intent = new Intent(android.content.Intent.ACTION_VIEW);
					Uri data = Uri.parse("file://" + fTemp.getAbsolutePath());
					intent.setDataAndType(data,
							GetType(temp.substring(temp.lastIndexOf(".") + 1)));

				}
				// The shortcut icon comes from GetIconId for the same extension.
				setShortCut(
						FE.filesList
								.get(selectedposition).mFile.getName(),
						GetIconId(temp.substring(temp.lastIndexOf(".") + 1)),
						intent);
			}
		}
			break;
		case R.id.mnubookmark: {
			if (selecteditemcount == 1) {
				SelectableFile file = FE.filesList.get(selectedposition);
				try {
					// Stores the entry's absolute path as a new bookmark through
					// BusGeneral.InsertBook. A failure is ignored without a toast, and the count
					// is cleared either way.
					FolderBookmark bookmark = new FolderBookmark();
					bookmark.setAbsPath(file.mFile.getAbsolutePath());
					BusGeneral.InsertBook(FileBrowser.this, bookmark);
					Toast.makeText(this, "Added", Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				} finally {
					selecteditemcount = 0;
				}
			}
		}
			break;
		case R.id.mnurefresh: {
			FE.RefreshDir();
		}
			break;
		case R.id.mnuproperties: {
			if (selecteditemcount == 1) {

				// Shows name, type, parent folder and size of the single selected entry. The type
				// is the text after the last dot, so "a.tar.gz" shows gz.
				File file = FE.filesList.get(selectedposition).mFile;
				try {

					AlertDialog.Builder alert = new AlertDialog.Builder(this)
							.setTitle("Properties")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

					LayoutInflater inflator = getLayoutInflater();
					View view = inflator.inflate(R.layout.propertiesdlg, null);

					((TextView) view.findViewById(R.id.property_name))
							.setText("Name : " + file.getName());
					if (file.isDirectory()) {
						((TextView) view.findViewById(R.id.property_type))
								.setText("Type    : Folder");
					} else {

						try {
							String name = file.getName();
							if (name.contains(".")) {
								((TextView) view.findViewById(R.id.property_type))
										.setText("Type  :   "
												+ name.substring(name
														.lastIndexOf(".") + 1));

							} else {
								((TextView) view.findViewById(R.id.property_type))
										.setText("Type    : File");
							}
						} catch (Exception e) {
							((TextView) view.findViewById(R.id.property_type))
									.setText("Type    : File");
						}

					}

					((TextView) view.findViewById(R.id.property_path))
							.setText("Path    : " + file.getParent());

					((TextView) view.findViewById(R.id.property_size))
							.setText("Size     : " + GetFileFolderSize(file));

					alert.setView(view);
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					selecteditemcount = 0;
				}
			}
		}
			break;
		case R.id.mnuopenastext: {

			// mOpenAsFileName was set by openFile just before the Open As menu opened.
			OpenTextFile(mOpenAsFileName.getAbsolutePath());

		}
			break;
		case R.id.mnuopenasAudio: {
			OpenAudioFile(mOpenAsFileName.getAbsolutePath());

		}
			break;
		case R.id.mnuopenasVideo: {

			OpenVideoFile(mOpenAsFileName.getAbsolutePath());

		}
			break;
		case R.id.mnuopenasImage: {

			OpenImageFile(mOpenAsFileName.getAbsolutePath());

		}
			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Share the selected image or the mp3 file
	 * 
	 * @param file
	 *            image/file
	 */
	private void SendnShare(File file) {
		Uri uri = Uri.fromFile(file);
		Intent it = new Intent(Intent.ACTION_SEND);
		// The stream extra carries the file URI. The type is picked again from the suffix, and any
		// other suffix only shows a toast.
		it.putExtra("sms_body", "some text");
		it.putExtra(Intent.EXTRA_STREAM, uri);

		String name = file.getName().toLowerCase();
		if (name.substring(name.lastIndexOf(".")).endsWith(".png")) {
			it.setType("image/png");
		} else if (name.substring(name.lastIndexOf(".")).endsWith(".jpg")) {
			it.setType("image/jpg");
		} else if (name.substring(name.lastIndexOf(".")).endsWith(".mp3")) {
			it.setType("audio/mp3");
		} else {
			Toast.makeText(this, "Only png,jpg and mp3 can be sent",
					Toast.LENGTH_LONG).show();
			return;
		}

		startActivity(it);
	}

	/**
	 * Get the file size
	 * 
	 * @param file
	 *            file location
	 * @return size as string value, empty for folders
	 */
	private String GetFileSize(File file) {
		String s = "";
		// Uses the same thresholds and rounding as bytesToString, but a folder gives an empty
		// string and shows no size. The value is also stored in the FileSize field.
		if (!file.isDirectory()) {
			FileSize = file.length();
			if (FileSize > 1024 * 1024 * 1024) {
				s = String.valueOf(FileSize / 1024 / 1024 / 1024) + (" GB");
			} else if (FileSize > 1024 * 1024) {
				s = String.valueOf(FileSize / 1024 / 1024) + (" MB");
			} else if (FileSize > 1024) {
				s = String.valueOf(FileSize / 1024) + (" KB");
			} else {
				s = String.valueOf(FileSize) + (" B");
			}
		}
		return s;
	}

	/**
	 * Get the modified date
	 * 
	 * @param file
	 *            file location
	 * @return modified date as string
	 */
	private String GetFileModifiedDate(File file) {

		tempDate = "";
		try {
			// Day, month and year digits run together, followed by 12-hour time and an AM/PM
			// marker. Any formatting error leaves an empty string.
			tempDate = DateUtils.formatDate(new Date(file.lastModified()),
					"ddMMyyyy hh:mm a");
		} catch (Exception e) {
		}

		return tempDate;
	}

	/**
	 * Draws each FE.filesList entry in the style held by mCurrentView. The icon styles build a
	 * WindowsIcon and the list styles inflate explorer_listview_item. Cells are built new on every
	 * call instead of reusing convertView.
	 */
	class ExplorerAdapter extends ArrayAdapter<SelectableFile> {

		Context mContext = null;
		View listItem = null;

		DisplayMetrics metrics = new DisplayMetrics();
		LayoutInflater mInflator;

		public ExplorerAdapter(Context context, int resource,
				int textViewResourceId, List<SelectableFile> objects) {

			super(context, resource, textViewResourceId, objects);
			mContext = context;
			mInflator = LayoutInflater.from(mContext);

			// Reads the screen density into the shared static nDensity each time an adapter is
			// built.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			nDensity = metrics.density;
		}

		TextView txtName;
		TextView txtSize;
		TextView txtDateModified;

		public View getView(int position, View convertView, ViewGroup parent) {
			switch (mCurrentView) {
			case VIEW_SMALLICONS: // view small icons
			case VIEW_MEDIUMICONS: // medium icons
			case VIEW_LARGEICONS: { // Large icons
				// The icon styles let the grid fit as many columns as the width allows.
				grdExplorer.setNumColumns(GridView.AUTO_FIT);

				WindowsIcon view = new WindowsIcon(mContext, null);
				view.ShowTextAreaRect(true);
				view.setTextColor(Color.WHITE);
				switch (mCurrentView) {
				case VIEW_SMALLICONS: // view small icons
					// Sizes scale with density. Example: at density 2, small icons are 120 high
					// and 164 wide (120 × 1.37, truncated), with text size 12 and columns 140
					// wide.
					view.setHeight((int) (nDensity * 60));
					view.setWidth((int) (nDensity * 60 * 1.37f));
					view.setTextSize((nDensity * 60) / 10f);
					grdExplorer.setColumnWidth((int) (nDensity * 70));

					break;
				case VIEW_MEDIUMICONS: // medium icons
					view.setHeight((int) (nDensity * 70));
					view.setWidth((int) (nDensity * 70 * 1.37f));
					view.setTextSize((nDensity * 70) / 10f);

					grdExplorer.setColumnWidth((int) (nDensity * 75));
					break;
				case VIEW_LARGEICONS: // Large icons
					view.setHeight((int) (nDensity * 85));
					view.setWidth((int) (nDensity * 85 * 1.37f));
					view.setTextSize((nDensity * 85) / 10f);

					grdExplorer.setColumnWidth((int) (nDensity * 95));

					break;

				default:
					view.setHeight((int) (nDensity * 70));
					view.setWidth((int) (nDensity * 70 * 1.37f));
					view.setTextSize((nDensity * 70) / 10f);

					break;
				}

				// For a position beyond the list, the sized icon is returned without text.
				if (position > this.getCount()) {
					return view;
				}
				try {
					try {

						view.setText(this.getItem(position).mFile.getName());
						String temp = this.getItem(position).mFile
								.getAbsoluteFile().toString();
						if (this.getItem(position).mFile.isDirectory()) {
							view.SetIconResourceID(mFolderIcon);
						}

						else if (this.getItem(position).mFile.getName()
								.toLowerCase().endsWith(".apk")) {
							// APK icons are cast to BitmapDrawable. A null or non-bitmap drawable
							// throws, the exception is logged, and the cell keeps no APK icon.
							view.SetIcon(((BitmapDrawable) GetapkIcon(this
									.getItem(position).mFile.getAbsolutePath()))
									.getBitmap());
						} else {
							view.SetIconResourceID(GetIconId(temp
									.substring(temp.lastIndexOf(".") + 1)));
						}
						// Selection is read from FE.filesList at the same position, from the list
						// this adapter wraps.
						view.Selection(FE.filesList.get(position).selected);
					} catch (Exception e) {
						Log.e("Get View", e.toString());
					}
				} catch (Throwable e) {
				}

				return view;
			}
			case VIEW_DETAILED: {// detailed view
				try {
					// The detailed view uses one column and shows size and date; selected rows get
					// an opaque red background.
					grdExplorer.setNumColumns(1);
					listItem = mInflator.inflate(R.layout.explorer_listview_item,
							null);
					
					listItem.setBackgroundColor(FE.filesList.get(position).selected ? Color
							.argb(255, 200, 0, 0) : Color.WHITE);

					txtName = (TextView) listItem
							.findViewById(R.id.listview_item_txtName);
					txtSize = (TextView) listItem
							.findViewById(R.id.listview_item_txtSize);
					txtDateModified = (TextView) listItem
							.findViewById(R.id.listview_item_txtDateModified);
					txtSize.setVisibility(View.VISIBLE);
					txtDateModified.setVisibility(View.VISIBLE);
					txtSize.setText(GetFileSize(this.getItem(position).mFile));
					txtDateModified.setText(GetFileModifiedDate(this.getItem(
							position).mFile));

					txtName.setText(this.getItem(position).mFile.getName());
					if (this.getItem(position).mFile.isDirectory()) {
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								mFolderIcon, 0, 0, 0);
					}

					else if (this.getItem(position).mFile.getName()
							.toLowerCase().endsWith(".apk")) {
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								GetapkIcon(this.getItem(position).mFile
										.getAbsolutePath()), null, null, null);
					} else {
						String temp = this.getItem(position).mFile
								.getAbsolutePath();
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								GetIconId(temp.substring(temp.lastIndexOf(".") + 1)),
								0, 0, 0);
					}
					return listItem;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// on failure the list layout is tried instead
			}
			case VIEW_LIST: {// list view
				try {
					// The list view uses two columns and hides size and date, though their text is
					// still filled in.
					grdExplorer.setNumColumns(2);
					listItem = mInflator.inflate(R.layout.explorer_listview_item,
							null);

					listItem.setBackgroundColor(FE.filesList.get(position).selected ? Color
							.argb(255, 200, 0, 0) : Color.WHITE);

					txtName = (TextView) listItem
							.findViewById(R.id.listview_item_txtName);
					txtSize = (TextView) listItem
							.findViewById(R.id.listview_item_txtSize);
					txtDateModified = (TextView) listItem
							.findViewById(R.id.listview_item_txtDateModified);
					// Name rows are set to a height of ten density units.
					txtName.setHeight((int) (nDensity * 10));
					txtSize.setVisibility(View.GONE);
					txtDateModified.setVisibility(View.GONE);
					txtSize.setText(GetFileSize(this.getItem(position).mFile));
					txtDateModified.setText(GetFileModifiedDate(this.getItem(
							position).mFile));

					txtName.setText(this.getItem(position).mFile.getName());
					if (this.getItem(position).mFile.isDirectory()) {
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								mFolderIcon, 0, 0, 0);
					}

					else if (this.getItem(position).mFile.getName()
							.toLowerCase().endsWith(".apk")) {
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								GetapkIcon(this.getItem(position).mFile
										.getAbsolutePath()), null, null, null);
					} else {
						String temp = this.getItem(position).mFile
								.getAbsolutePath();
						txtName.setCompoundDrawablesWithIntrinsicBounds(
								GetIconId(temp.substring(temp.lastIndexOf(".") + 1)),
								0, 0, 0);
					}
					return listItem;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
			// Reached only when both list layouts failed, or for an unknown style; the recycled
			// view is returned as it came in.
			return convertView;
		}
	}

}
