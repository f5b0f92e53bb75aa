/*
 * Shows one modal dialog at a time, held entirely in static state. showDialog or showText lays out
 * the text and starts an opening animation. render is then called once per frame: it grows or
 * shrinks the box, draws the current mode's content only once the box is fully open, re-registers
 * that mode's touch regions, and reacts to the hit code TouchRegions reports. dismiss starts the
 * shrink, and when the shrink finishes, the callback gets onConfirm or onCancel according to the
 * confirmed and cancelled flags. When no dialog is visible, queued lines are shown one after
 * another. init must run before render, because render reads confirmButton's height.
 */
package com.belrinix.dialog;

import com.belrinix.text.Font;
import com.belrinix.text.TextDrawer;
import com.belrinix.text.TextLayout;
import com.belrinix.text.TextStyle;
import com.belrinix.ui.Button;
import game.Assets;
import game.AudioManager;
import game.GamePlayState;
import game.IconRenderer;
import game.NumberRenderer;
import game.TextureFont;

public final class MessageDialog {
    /**
     * -1 means the dialog waits for a button. Any other value is the number of fully open frames
     * before it closes itself.
     */
    private static int durationTicks;
    private static boolean opening;
    private static boolean closing;
    private static boolean fullyOpen;
    private static int contentHeight;
    private static String leftLabel;
    private static String rightLabel;
    private static int currentValue;
    private static int minValue;
    private static int maxValue;
    private static String[] items;
    private static SpriteSheet background;
    private static SpriteSheet extraSheet;
    private static int animWidth;
    private static int animHeight;
    static boolean confirmed;
    static boolean cancelled;
    private static int selectedIndex;
    private static int textColor;
    public static int offsetX;
    private static int normalColor;
    private static int selectedColor;
    private static int tapCount;
    private static String separator;
    private static String escapeChar;
    private static boolean wrapText;
    private static boolean justify;
    private static boolean active;
    private static int fontId;
    private static DialogCallback callback;
    private static int[] iconFrames;
    private static DialogButtonListener clickListener;
    private static TextureFont canvas;
    private static boolean initialized;
    private static int blinkPhase;
    private static boolean fadingOut;
    private static boolean dismissed;
    private static float fadeAlpha = 1.0F;
    private static float scaleFactor = 1.0F;
    public static int gapWidth;
    public static int anchor;
    public static Button confirmButton;
    public static Button backButton;
    public static Button cancelButton;
    public static Button closeButton;
    public static Button option0Button;
    public static Button option1Button;
    public static Button leftButton;
    public static Button middleButton;
    public static Button rightButton;
    public static int selectedOption;
    private static boolean visible;
    private static byte mode;
    private static int showDepth;
    private static boolean hasSubtitle;
    private static TextStyle style;
    private static int elapsedTicks;
	/**
	 * Horizontal inset used for text and for the bottom labels; init sets it to 30.
	 */
	private static int sideMargin = 20;
	private static int padding = 35;
	private static int dialogId = -1;
	private static int lastDialogId = -1;
	private static TextLayout layout = new TextLayout();
	private static TextDrawer drawer = new TextDrawer();
	private static boolean sizeFixed = false;
	private static String[] pendingLines = null;
	private static boolean hasPending = false;
	private static int pendingIndex = 0;
	private static int pendingId = 0;
    private static int dialogWidth = 480;
    private static int dialogHeight = 854;
    public static final int rowSpans[] = { 0, 1, 2, 1 };

	/**
	 * Runs only once. A later call with a different callback is ignored.
	 */
	public static void init(DialogCallback dialogCallback) {
		if (!initialized) {
			initialized = true;
			callback = dialogCallback;
			active = true;
			fontId = 0;
			separator = "|";
			escapeChar = "\\";
			wrapText = true;
			justify = false;
			layout.reset();
			textColor = 0;
			normalColor = 255;
			selectedColor = 16711680;
			resetSize();
			background = null;
			offsetX = 0;
			gapWidth = 100;
			sideMargin = 30;
			padding = 35;
			style = null;
			anchor = 17;

			clickListener = new DialogButtonListener();
			SpriteSheet sheet = Assets.hitTexture.getSprite(22);
			int hitRegionWidth = sheet.getWidth();
			int buttonOffset = sheet.getHeight() / 2;
			// Ids 1900 to 1902 are the values DialogButtonListener.onButtonClicked switches on.
			confirmButton = new Button(1900, sheet, 0, hitRegionWidth,
				buttonOffset, 150, 476, 104, 445, 92, 62, clickListener);
			cancelButton = new Button(1901, sheet, buttonOffset, hitRegionWidth,
				buttonOffset, 330, 476, 284, 445, 92, 62, clickListener);
			closeButton = new Button(1902, Assets.hitTexture.getSprite(24), 422, 314, 382, 274, 80, 80, clickListener);
		}
	}

	public static void setCanvas(TextureFont canvas) {
		MessageDialog.canvas = canvas;
	}

	public static int getDialogId() {
		return dialogId;
	}

	/**
	 * The Math.min calls give 435 by 251. Setting sizeFixed makes render skip its content-based
	 * height fitting.
	 */
	private static void resetSize() {
		dialogWidth = Math.min(480, 435);
		dialogHeight = Math.min(854, 251);
		sizeFixed = true;
	}

	/**
	 * Stays true while lines are still queued, even between two queued dialogs.
	 */
	public static boolean isActive() {
		return visible || hasPending;
	}

	private static void resetResults() {
		confirmed = false;
		cancelled = false;
	}

	public static void render(NumberRenderer g) {
		if (visible) {
			// The countdown's spin (GameMain mode 3) is still on the pen; the dialog stays upright.
			g.setRotation(0);
			// Regions are rebuilt on every frame. Only the regions the current mode adds below can
			// be hit.
			TouchRegions.clearRegionCodes();
			final int popupWidth = dialogWidth;
			int popupHeight = dialogHeight;

			// 设置对话框宽度和高度
			if(!sizeFixed) {
				// Shrinks the height to the text plus padding, but keeps room for at least two
				// lines.
				int maxHeight = contentHeight + padding * 2;
				if (popupHeight > maxHeight)
					popupHeight = maxHeight;

				maxHeight = (int) Font.getLineHeight(fontId) * 2 + padding * 2;
				if (popupHeight < maxHeight)
					popupHeight = maxHeight;
			}

			// 处理弹窗打开关闭动画
			final int animSpeed = 7;

			if (opening) {
				fullyOpen = false;

				// 逐步增大至完全展开
				animWidth += popupWidth / animSpeed;
				if (animWidth > popupWidth)
					animWidth = popupWidth;

				animHeight += popupHeight / animSpeed;
				if (animHeight > popupHeight) {
					animHeight = popupHeight;
					fullyOpen = true;
					opening = false;
				}
			} else if (closing) {
				fullyOpen = false;

				// 逐步缩小至关闭
				animWidth -= popupWidth / animSpeed;
				if (animWidth < 0)
					animWidth = 0;

				animHeight -= popupHeight / animSpeed;
				// Closing ends only when the height drops below zero. For a height of 251 that
				// takes 8 frames: 6 remains after 7 steps of 35, and the 8th step goes negative.
				if (animHeight < 0) {
					animHeight = 0;
					closing = false;
					visible = false;

					// showText passes -1, so plain notices never call back. The flags are cleared
					// before the callback runs, so a dialog opened from inside the callback starts
					// with no result set.
					if (dialogId != -1) {
						if (confirmed) {
							resetResults();
							callback.onConfirm();
						} else if (cancelled) {
							resetResults();
							callback.onCancel();
						}
					}

					// Drops the touch that closed the dialog, so it does not reach whatever screen
					// is underneath.
					TouchRegions.clearHits();
				}
			}

			// centred on the 480x854 screen
			int dialogX = (480 - animWidth) / 2,
				dialogY = (854 - animHeight) / 2;

			GamePlayState.drawOverlay(g, dialogX, dialogY, animWidth, animHeight);

			// Nothing inside the box is drawn or hit-tested until the opening animation has
			// finished.
			if ( !fullyOpen )
			    return;

			// 根据模式渲染对话框内容
			int bodyHeight = (animHeight - padding * 2) - confirmButton.getHeight();
			int renderY = dialogY + padding + (bodyHeight - contentHeight) / 2;

			GCanvas.sceneRoot.addInputProcessor(canvas);

			switch (mode) {
			// Notice
			case 0:
				// The icons push the text down by 15 pixels.
				if (iconFrames != null) {
					for (int index = 0, count = iconFrames.length; index < count; index++) {
						IconRenderer.drawIcon();
					}
					renderY += 15;
				}

				// Anchor 17 draws the text at x 240, the middle of the 480-wide screen. Any other
				// anchor draws from the left, offset by sideMargin plus 105.
				if (anchor == 17) {
					drawer.draw(layout, 240, renderY, 17, fontId, false);
				} else {
					drawer.draw(layout, dialogX + sideMargin + 105, renderY, 20, fontId, false);
				}

				// dismiss clears fullyOpen, so these branches stop running during the close and
				// dismiss is not called a second time.
				if (durationTicks == -1) {
					closeButton.draw(g);
					confirmButton.draw(g);
					cancelButton.draw(g);

					// The alpha drops by 0.04 per frame from 1.0 and dismisses once it falls below
					// 0.8, which takes roughly five or six frames.
					if (fadingOut) {
						if (fadeAlpha >= 0.8) {
							 fadeAlpha = (float) (fadeAlpha - 0.04);
						} else {
							fadeAlpha = 1.0F;
							dismiss();
						}
					}
				} else {
					if (++elapsedTicks >= durationTicks)
						dismiss();
				}
				break;
			// Confirm
			case 1:
				// A single line is drawn at x 240 with anchor 17. Several lines are drawn from the
				// left edge plus sideMargin with anchor 20.
				drawer.draw(layout, (layout.getLineCount() == 1
					? 240 : dialogX + sideMargin),
					renderY, (layout.getLineCount() == 1
					? 17 : 20), fontId, true);

				g.setColor(textColor);
				Font.drawString(leftLabel, dialogX + sideMargin, dialogY + popupHeight - padding - 1, 36);
				Font.drawString(rightLabel, dialogX + popupWidth - sideMargin, dialogY + popupHeight - padding - 1, 40);

				// Splits the box into two halves with a 2-pixel gap: the left half confirms and
				// the right half cancels. With a width of 435, the left half is 216 wide starting
				// at x 22, and the right half starts at 240.
				TouchRegions.addRegion(-6, dialogX, dialogY, animWidth / 2 - 1, animHeight);
				TouchRegions.addRegion(-7, dialogX + animWidth / 2 + 1, dialogY, animWidth / 2 - 1, animHeight);

				// Besides the touch halves, codes -5 and 55 also confirm. These can come from
				// TouchRegions.press.
				switch (TouchRegions.hitCode) {
				// Cancelled
				case -7:
					cancelled = true;
					dismiss();
					selectedIndex = -1;
					break;
				case -6:
				case -5:
				case 55:
					confirmed = true;
					dismiss();
					selectedIndex = -1;
					break;
				}

				break;
			// Selection
			case 2:
				if (hasSubtitle) {
					drawer.draw(layout, layout.getLineCount() == 1 ?
						240 : dialogX + sideMargin,
						renderY, layout.getLineCount() == 1 ?
						17 : 20, fontId, true);

					renderY += layout.getLineCount() * (int) Font.getLineHeight(fontId) + 5;
				}

				for (int index = 0; index < items.length; index++) {
					g.setColor(index == selectedIndex ? selectedColor : normalColor);
					Font.drawString(items[index], 240, renderY + 0, 17);
					// Each item gets code 1000 plus its index, so a hit maps back to the item by
					// subtracting 1000. The region is the text width plus 10 pixels on each side,
					// centred on x 240.
					TouchRegions.addRegion(index + 1000, 240 - (int) GCanvas.sceneRoot.font.measureWidth(items[index]) / 2 - 10, renderY + ((int) Font.getLineHeight(fontId) - 13) / 2, (int) GCanvas.sceneRoot.font.measureWidth(items[index]) + 20, (int) Font.getLineHeight(fontId));
					renderY += (int) Font.getLineHeight(fontId);
				}

				// The first tap on an item selects it, and a second tap on the same item confirms
				// it.
				if (TouchRegions.hitCode >= 1000 && TouchRegions.hitCode < 1000 + items.length) {
					if (selectedIndex != TouchRegions.hitCode - 1000)
						selectedIndex = TouchRegions.hitCode - 1000;
					else {
						confirmed = true;
						dismiss();
					}
				}

				switch (TouchRegions.hitCode) {
				case -7:
					cancelled = true;
					dismiss();
					break;
				case -5:
				case 55:
					confirmed = true;
					dismiss();
					break;
				case -1:
				case 52:
					// Moving past either end wraps around. With 3 items, going up from index 0
					// gives index 2.
					selectedIndex--;
					if (selectedIndex < 0)
						selectedIndex = items.length - 1;
					break;
				case -2:
				case 58:
					selectedIndex++;
					if (selectedIndex > (items.length - 1))
						selectedIndex = 0;
					break;
				}
				break;
			// Input
			case 3:
				if (hasSubtitle) {
					drawer.draw(layout, layout.getLineCount() == 1 ?
						240 : dialogX + sideMargin,
					renderY, layout.getLineCount() == 1 ?
						17 : 20, fontId, true);

					renderY += layout.getLineCount() * (int) Font.getLineHeight(fontId) + 5;
				}

				g.setColor(0xFF00FF);
				Font.drawString(currentValue + "", 240, renderY + 0, 17);

				int itemHeight = (int) Font.getLineHeight(fontId);
				// The decrement region covers the left half and the increment region the right
				// half. Each one is only added while the value can still move in that direction.
				if (currentValue > minValue)
					TouchRegions.addRegion(54, 240 - animWidth / 2, renderY, animWidth / 2 - 1, itemHeight);
				if (currentValue < maxValue)
					TouchRegions.addRegion(56, 241, renderY, animWidth / 2 - 1, itemHeight);

				if ((++blinkPhase) > 3)
					blinkPhase = 0;

				g.setColor(textColor);
				Font.drawString("确认", dialogX + sideMargin, dialogY + popupHeight - padding - 1, 36);
				Font.drawString("返回", dialogX + popupWidth - sideMargin, dialogY + popupHeight - padding - 1, 40);

				// Each bottom label gets a hit box two line heights wide and one line high,
				// sitting just above the bottom padding.
				TouchRegions.addRegion(-5, dialogX + sideMargin, dialogY + popupHeight - padding - 1 - (int) Font.getLineHeight(fontId), (int) Font.getLineHeight(fontId) * 2, (int) Font.getLineHeight(fontId));
				TouchRegions.addRegion(-7, dialogX + popupWidth - sideMargin - (int) Font.getLineHeight(fontId) * 2, dialogY + popupHeight - padding - 1 - (int) Font.getLineHeight(fontId), (int) Font.getLineHeight(fontId) * 2, (int) Font.getLineHeight(fontId));

				// Any release sets the tap count back to zero.
				if (TouchRegions.releaseCode != TouchRegions.CODE_NONE)
					tapCount = 0;

				// after a long press the pending code repeats
				switch (TouchRegions.pressFrames > 5 ? TouchRegions.pendingCode : TouchRegions.hitCode) {
				case -4:
				case 56:
					if (currentValue < maxValue)
						currentValue++;
					break;
				case -3:
				case 54:
					if (currentValue > minValue)
						currentValue--;
					break;
				// Sets neither result flag before closing.
				case -7:
					dismiss();
					break;
				case -6:
				case -5:
				case 55:
					confirmed = true;
					dismiss();
					break;
				}
				break;
			// Options
			case 4:
				if (anchor == 17)
					drawer.draw(layout, 240, renderY, 17, fontId, false);
				else
					drawer.draw(layout, dialogX + sideMargin + 105, renderY, 20, fontId, false);

				closeButton.draw(g);
				option0Button.draw(g);
				option1Button.draw(g);
				break;
			case 5:
				if (iconFrames != null) {
					for (int index = 0, count = iconFrames.length; index < count; index++) {
						IconRenderer.drawIcon();
					}
					renderY += 15;
				}
				if (anchor == 17)
					drawer.draw(layout, 240, renderY, 17, fontId, false);
				else
					drawer.draw(layout, dialogX + sideMargin + 105, renderY, 20, fontId, false);

				if (durationTicks == -1) {
					confirmButton.draw(g);
					closeButton.draw(g);

					if (fadingOut) {
						if (fadeAlpha >= 0.8) {
							 fadeAlpha = (float) (fadeAlpha - 0.04);
						} else {
							fadeAlpha = 1.0F;
							dismiss();
						}
					}
				} else {
					if (++elapsedTicks >= durationTicks)
						dismiss();
				}
				break;
			}
		} else if (hasPending) {
			// Each frame with no dialog visible opens the next queued line, passing pendingId as
			// its duration. Once the queue is used up, it is cleared.
			if (pendingIndex < pendingLines.length) {
				showText(pendingLines[pendingIndex], pendingId);
				pendingIndex++;
			} else {
				pendingLines = null;
				pendingIndex = 0;
				hasPending = false;

				if (lastDialogId != -1) {
				}
			}
		}
	}

	public static void showText(String text, int duration) {
		// The icons are cleared and the id is -1, so a plain text notice has no icons and never
		// calls back.
		iconFrames = null;
		showDialog(-1, text, duration);
	}

	/**
	 * Resets all animation and timing state, so a call made while another dialog is open replaces
	 * it and starts opening again from the current size.
	 */
	public static void showDialog(int id, String text, int duration) {
		dismissed = false;
		fadingOut = false;
		fadeAlpha = scaleFactor = 1.0F;
		mode = 0;

		dialogId = id;
		showDepth++;

		elapsedTicks = 0;
		durationTicks = duration;
		opening = true;
		closing = false;
		fullyOpen = false;

		visible = true;
		resetSize();

		GCanvas.sceneRoot.addInputProcessor(canvas);

		// Worked example with 435 by 251, sideMargin 30, padding 35 and a 30-pixel line height:
		// the width is 375, there are 181 / 30 = 6 lines, and the text area is 180 pixels high.
		int innerWidth = dialogWidth - sideMargin * 2;
		int lineCount = (dialogHeight - padding * 2) / (int) Font.getLineHeight(fontId);
		int textHeight = (int) Font.getLineHeight(fontId) * lineCount;

		layout.setText(text);
		layout.format(innerWidth, textHeight, escapeChar, separator, wrapText, justify);
		contentHeight = layout.getLineCount() * (int) Font.getLineHeight(fontId);

		// Dialogs that wait for a button reserve the extra sheet's height below the text.
		if ((duration == -1) && (extraSheet != null))
			contentHeight += extraSheet.getHeight();

		TouchRegions.clearHits();
		AudioManager.playSound(1);
		// Anchor goes back to 17 on every show, so a different anchor only takes effect if it is
		// set after this call.
		anchor = 17;
	}

	public static void dismiss() {

		// Only starts the shrink. The result callback runs later, from render, once the height
		// drops below zero.
		showDepth--;
		elapsedTicks = 0;
		closing = true;
		fullyOpen = false;

		iconFrames = null;

		// Puts the buttons back at the bottom-row positions that init uses for confirm.
		if (mode == 5)
		{
			confirmButton.setPosition(150.0F, 476.0F);
			confirmButton.setBounds(104, 445, 92, 62);

			leftButton.setPosition(240.0F, 476.0F);
			leftButton.setBounds(194, 445, 92, 62);

			middleButton.setPosition(240.0F, 476.0F);
			middleButton.setBounds(194, 445, 92, 62);

			rightButton.setPosition(240.0F, 476.0F);
			rightButton.setBounds(194, 445, 92, 62);

			backButton.setPosition(150.0F, 476.0F);
			backButton.setBounds(104, 445, 92, 62);
		}
	}
}
