/*
 * Extends Painter with two blend presets and a number drawer that cuts digits and sign glyphs from
 * one horizontal strip of equal frames. drawNumber measures the full width first so it can align
 * the number by anchor bits, then draws an optional leading image, the sign and the digits from
 * left to right.
 */
package game;

import com.badlogic.gdx.graphics.GL20;
import com.belrinix.dialog.Painter;
import com.belrinix.dialog.SpriteSheet;

public final class NumberRenderer extends Painter {
    
    public final void useMultiplyBlend() {
        // Multiplies: the result is the destination colour times the source colour, so white
        // source pixels leave the screen unchanged.
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
    }
    
    public final void useAlphaBlend() {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    public final void drawColored(int x, int y, int width, int height, int color, int alphaPercent) {
        // Percent maps to 0..255 with integer division, so 50 gives 127.
        int alpha = alphaPercent * 255 / 100;
        setColor(color);
        setAlpha(alpha);
        fillRect(x, y, width, height);
    }
    
    public final void drawNumber(SpriteSheet signImage, float signScale,
            SpriteSheet numberImage, int value, float x, float y, int anchor,
            boolean showSign, int frameCount, int digitGap) {
        boolean positive = value > 0;
        if (value == 0) {
            showSign = false;
        }
        value = Math.abs(value);
        
        int frameWidth = numberImage.getWidth() / frameCount;
        int singleH = numberImage.getHeight();
        float s_w = numberImage.getWidth() * signScale / frameCount;
        float s_h = signScale * numberImage.getHeight();
        
        String valueString = "" + value;
        int digitCount = valueString.length() + (showSign ? 1 : 0);
        // Worked: value -25, a strip 240 wide with 12 frames, scale 1 and gap -7 give frames 20
        // wide, digitCount 3 and digitsWidth 3 * 20 + 2 * -7 = 46.
        float digitsWidth = s_w * digitCount + (digitCount - 1) * digitGap;
        float finalWidth = digitsWidth + (signImage == null ? 0 : (int)(signImage.getWidth() * signScale));
        
        // Bit 1 centres and bit 8 right-aligns on x; bit 2 centres and bit 32 bottom-aligns on y;
        // with none of these bits set, x and y are used as given.
        if ((anchor & 1) != 0) {
            x -= finalWidth / 2;//居中对齐
        } else if ((anchor & 8) != 0) {
            x -= finalWidth;//右边对齐
        }
        
        if ((anchor & 2) != 0) {
            y -= s_h / 2;//居中对齐
        } else if ((anchor & 32) != 0) {
            y -= s_h;//底边对齐
        }
        
        if (signImage != null) {
            int s_w1 = (int)(signImage.getWidth() * signScale);
            float s_h1 = signImage.getHeight() * signScale;

            drawScaled(signImage, x, y + s_h / 2, s_w1, s_h1, 6, 0);
            x += s_w1;
        }

        if (showSign) {
            // the last two frames hold the plus and minus signs
            int frIndex = positive ? frameCount - 2 : frameCount - 1;
            drawRegion(numberImage, frIndex * frameWidth, 0, frameWidth, singleH, x, y, s_w, s_h, 20);
            x += s_w + digitGap;
        }

        // digits are drawn from the last one backwards
        int digits = digitCount - (showSign ? 1 : 0);
        for (int i = 0; i < digits; i++) {
            int digit = value % 10;
            // Each pass takes the lowest digit and puts it in the last free slot: for 25, the 5
            // goes to x + (s_w + digitGap) and the 2 to x.
            float digitX = x + (digits - 1) * (s_w + digitGap) - i * (s_w + digitGap);
            
            drawRegion(numberImage, digit * frameWidth, 0, frameWidth, singleH, digitX, y, s_w, s_h, 20);
            value /= 10;
        }
    }
}
