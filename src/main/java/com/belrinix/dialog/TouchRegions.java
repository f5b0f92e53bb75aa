/*
 * Keeps a table of up to 50 touch rectangles, each tagged with an int code, in screen coordinates.
 * Raw touch positions are converted by dividing them by GCanvas's scale. onTouchDown and releaseAt
 * hit-test those rectangles, while press and release take codes directly and also track bitmasks
 * through codeToBit. Each frame, nextFrame turns the code pressed since the last frame into
 * hitCode, which lasts a single frame, and tick counts held frames and clears finished clicks.
 * reset must run first, because it allocates the arrays.
 */
package com.belrinix.dialog;

public final class TouchRegions {
	// marks an empty slot or no code
	public static final int CODE_NONE = 268435455;

	public static int hitCode;
	public static int pendingCode;
	public static int releaseCode;
	public static int pressFrames;
	public static int holdCount = 0;
	public static int prevHitCode;
	public static int pressedMask;
	public static int releasedMask;
	public static int clickedMask;
	public static int touchX;
	public static int touchY;

	private static int activeCode;
	private static int[] codes;
	private static short[] regionX;
	private static short[] regionY;
	private static short[] regionW;
	private static short[] regionH;

	/**
	 * Allocates 50 slots and marks every one of them empty.
	 */
	public static void reset() {
		hitCode = CODE_NONE;
		pendingCode = CODE_NONE;
		releaseCode = CODE_NONE;
		activeCode = CODE_NONE;

		pressFrames = 0;
		prevHitCode = 0;
		releasedMask = 0;
		pressedMask = 0;
		clickedMask = 0;

		codes = new int[50];
		regionX = new short[50];
		regionY = new short[50];
		regionW = new short[50];
		regionH = new short[50];

		clearHits();
	}

	public static void press(int code) {
		activeCode = code;
		pendingCode = code;
		pressFrames = 0;

		int bit = codeToBit(code);
		if (bit >= 0) {
			releasedMask |= 1 << bit;
			pressedMask |= 1 << bit;
		}
	}

	public static void release(int code) {
		releaseCode = code;

		int bit = codeToBit(code);
		if (bit >= 0)
			clickedMask |= 1 << bit;
	}

	public static void clearHits() {
		for (int i = 0; i < 50; i++)
			codes[i] = CODE_NONE;

		pendingCode = CODE_NONE;
		hitCode = CODE_NONE;
		pressedMask = 0;
		prevHitCode = 0;
	}

	public static void clearRegionCodes() {
		for (int i = 0; i < 50; i++)
			codes[i] = CODE_NONE;
	}

	public static void onTouchDown(int x, int y) {
		x = (int) (x / GCanvas.scaleX);
		y = (int) (y / GCanvas.scaleY);
		pressFrames = 0;

		touchX = x;
		touchY = y;
		activeCode = CODE_NONE;
		pendingCode = CODE_NONE;

		// Checks slots in index order, so the first match wins. The edges are inclusive, so a
		// region of width w covers w + 1 pixels.
		for (int i = 0; i < 50; i++) {
			if (codes[i] != CODE_NONE) {
				if ((x >= regionX[i] && y >= regionY[i]) && (x <= regionX[i] + regionW[i] && y <= regionY[i] + regionH[i])) {
					activeCode = codes[i];
					pendingCode = codes[i];		
					break;
				}
			}
		}
	}

	public static void setTouchPoint(int x,int y) {
		x = (int) (x / GCanvas.scaleX);
		y = (int) (y / GCanvas.scaleY);
		touchX = x;
		touchY = y;
	}

	public static void releaseAt(int x, int y) {
		x = (int) (x / GCanvas.scaleX);
		y = (int) (y / GCanvas.scaleY);

		// There is no break here, so if several slots match, the last one wins.
		for (int i = 0; i < 50; i++) {
			if (codes[i] != CODE_NONE) {
				if ((x >= regionX[i] && y >= regionY[i]) && (x <= regionX[i] + regionW[i] && y <= regionY[i] + regionH[i])) {
					releaseCode = codes[i];
				}
			}
		}
	}

	/**
	 * Slot 0 is never used. A code that is already registered has its rectangle updated in place;
	 * otherwise the first free slot is taken. Returns -2 when all 49 usable slots are in use.
	 * Values are cast to short.
	 */
	public static int addRegion(int code, int x, int y, int width, int height) {
		int i = 1;
		do {
			if (i >= 50) {
				for (int j = 1; j < 50; j++)
					if (codes[j] == CODE_NONE) {
						codes[j] = code;
						regionX[j] = (short) x;
						regionY[j] = (short) y;
						regionW[j] = (short) width;
						regionH[j] = (short) height;
						return j;
					}

				return -2;
			}

			if (codes[i] == code) {
				regionX[i] = (short) x;
				regionY[i] = (short) y;
				regionW[i] = (short) width;
				regionH[i] = (short) height;
				return i;
			}

			i++;
		} while(1 != 0);
	}

	/**
	 * Each press produces a hitCode for one frame only. prevHitCode keeps the released bits before
	 * the low 20 bits are cleared.
	 */
	public static void nextFrame() {
		hitCode = activeCode;
		activeCode = CODE_NONE;

		prevHitCode = releasedMask;

		for (int i = 0; i < 20; i++)
			releasedMask &= ~(1 << i);
	}

	public static void tick() {
		pressFrames++;

		// A release seen on this frame also clears pendingCode, which ends any held repeat.
		if (releaseCode != CODE_NONE) {
			releaseCode = CODE_NONE;
			pendingCode = CODE_NONE;
		}

		for (int i = 0; i < 20; i++) {
			if (((clickedMask >> i) & 0x1) > 0) {
				clickedMask &= ~(1 << i);
				pressedMask &= ~(1 << i);
			}
		}
	}

	/**
	 * Codes 50 to 59 map to bits 0 to 9, and nine other codes map to bits 10 to 18. Any other code
	 * returns -1 and leaves the masks unchanged.
	 */
	private static int codeToBit(int code) {
		if ((code >= 50) && (code <= 59))
			return code - 50;
		else {
			switch (code) {
			case 61:
				return 10;
			case 60:
				return 11;
			case -6:
				return 12;
			case -7:
				return 13;
			case -5:
				return 14;
			case -3:
				return 15;
			case -4:
				return 16;
			case -1:
				return 17;
			case -2:
				return 18;
			default:
				break;
			}
		}
		return -1;
	}
}
