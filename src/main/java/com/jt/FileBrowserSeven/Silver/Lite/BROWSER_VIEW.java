/*
 * Names the five item layouts that the view button steps through in turn.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

/**
 * The ways the explorer grid shows its items
 */
public enum BROWSER_VIEW {
	VIEW_SMALLICONS, VIEW_MEDIUMICONS, VIEW_LARGEICONS, VIEW_LIST, VIEW_DETAILED
}
