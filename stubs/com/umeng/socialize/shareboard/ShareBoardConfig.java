// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// the share board's settings.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
	public static final int BG_SHAPE_NONE = 0;

	/** The stand-in's board draws plain rows, so the entries' background shape changes nothing. */
	public void setMenuItemBackgroundShape(int shape) {
	}
}
