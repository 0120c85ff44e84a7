/*
 * Names the clipboard states: nothing pending, a cut pending, or a copy pending.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

/**
 * The last clipboard action, which decides what paste does
 */
public enum ACTIONS {
	ACTION_NOACTION, ACTION_CUT, ACTION_COPY
}
