package ij.gui;

/** Constants used by ROIs (Regions of Interest) */
public interface RoiConstance {
	/**
	 * States run 0..5 and types 0..10. Both start at 0, so a state and a type cannot be told apart
	 * by value alone.
	 */
	static final int CONSTRUCTING=0, MOVING=1, RESIZING=2, NORMAL=3,
		MOVING_HANDLE=4, MOVING_ROUNDRECT_HANDLE=5;
	public static final int RECTANGLE=0, OVAL=1, POLYGON=2, FREEROI=3,
		TRACED_ROI=4, LINE=5, POLYLINE=6, FREELINE=7, ANGLE=8, COMPOSITE=9, POINT=10;
	/** The width and height of the square handles drawn at the corners of the selection. */
	static final int HANDLE_SIZE=5;
	/**
	 * The hit area is 10 pixels, twice the drawn handle, so handles are easier to grab than they
	 * look.
	 */
	static final int EVT_HANDLE_SIZE = HANDLE_SIZE*2;
	/**
	 * Meant as the getPasteMode value when no paste is running.
	 */
	static final int NOT_PASTING = -1;

	public static final int FILL_HANDLE = 1000, DRAW_HANDLE = 1001;
	/** 0 */
	public static final int NO_MODS = 0;
	/** 1 */
	public static final int ADD_TO_ROI = 1;
	/** 2 */
	public static final int SUBTRACT_FROM_ROI = 2;


}
