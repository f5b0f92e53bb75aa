/*
 * Turns each draw from the top-down 480x854 space into the batch's y-up projection by flipping y
 * against HEIGHT. All sprite overloads go through place, which applies anchor and transform, and
 * then paint, which makes the single SpriteBatch call. begin and end keep a stack of flags, so
 * nested pass toggles reopen exactly the runs they closed. The many differently named methods with
 * matching parameters are plain forwards to the draw overloads.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BooleanArray;

import game.EmitterRecorder;
import game.TextureFont;

/**
 * Draws into the game's 480x854 top-down space (y grows downwards) over one SpriteBatch.
 * <p>
 * Anchors are J2ME style: 4, 1, 8 put x at the left, centre or right edge, and 16, 2, 32 put y at
 * the top, centre or bottom edge; on each axis the first of those bits that is set wins. The
 * transform 2 mirrors a sprite and 5 turns it 90 degrees clockwise. Angles are in degrees,
 * clockwise on screen.
 * <p>
 * A draw made while the batch has no run open begins and ends one of its own; inside a run (a
 * Stage's, or a caller's own {@code batch.begin() ... batch.end()} pass) it goes straight into
 * that run. {@link #begin()} and the pass toggles ({@code setBlending(true)} and the like) close a
 * run left open, so the caller can begin the batch itself, and the matching {@link #end()} or
 * {@code (false)} call opens it again.
 * <p>
 * The pen (colour, alpha, rotation and text font) is shared by all painters; {@link #reset()}
 * puts colour, alpha and rotation back.
 */
public class Painter {

    static final int HEIGHT = 854;

    /**
     * A copy of Color.WHITE, so changing the pen never changes the shared constant.
     */
    private static final Color pen = new Color(Color.WHITE);
    /**
     * Added to the angle of every draw that goes through place.
     */
    private static float rotation;

    /** The font {@code drawText} uses. */
    public static TextureFont font;

    public final SpriteBatch batch = new SpriteBatch();

    private final Texture pixel;
    // The text drawText lays out, kept so that no text draw allocates one.
    private final GlyphLayout layout = new GlyphLayout();
    // For each begin() or pass toggle: whether it closed a run that end() must open again.
    private final BooleanArray closedRuns = new BooleanArray();

    public Painter() {
        // The origin is at the bottom-left with y up, so every draw below subtracts from HEIGHT to
        // turn the game's top-down y into this space.
        batch.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0, 480, HEIGHT));
        Pixmap white = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        white.setColor(Color.WHITE);
        white.fill();
        // A 1x1 white texture that fillRect stretches to any size and tints with the pen.
        pixel = new Texture(new PixmapTextureData(white, null, false, false, true));
    }

    /** Colour white, fully opaque, no rotation. */
    public static void reset() {
        pen.set(Color.WHITE);
        rotation = 0;
    }

    /** Colour for fillRect and text, 0xRRGGBB; also makes the pen opaque again. */
    public final void setColor(int rgb) {
        // 0xFF8000, for example, gives red 1, green about 0.5 and blue 0; bits above the low 24
        // are ignored.
        pen.set(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f, 1);
    }

    /** Pen alpha, 0..255. */
    public final void setAlpha(int alpha) {
        // Changes only alpha; a later setColor makes the pen opaque again.
        pen.a = alpha / 255f;
    }

    /** Turns the sprite draws that take no angle of their own about their centres. */
    public final void setRotation(float degrees) {
        rotation = degrees;
    }

    public final void setFont(TextureFont textFont) {
        font = textFont;
    }

    public final void addInputProcessor(TextureFont textFont) {
        setFont(textFont);
    }

    /** Closes a batch run left open (a Stage's) until {@link #end()}. */
    public final void begin() {
        // Each call pushes exactly one flag, so calls to begin() and end() must pair up, innermost
        // first.
        boolean open = batch.isDrawing();
        if (open) {
            batch.end();
        }
        closedRuns.add(open);
    }

    /** Opens again the run the matching {@link #begin()} closed. */
    public final void end() {
        // Opens the batch only if the matching begin closed one; a pass begun with no run open
        // leaves the batch closed afterwards.
        if (closedRuns.pop()) {
            batch.begin();
        }
    }

    /** {@code true} before a caller's own batch pass, {@code false} after it. */
    public final void setBlending(boolean on) {
        // A pass toggle is just begin or end, so setBatchMode, setClipping and setAdditive all
        // share the same stack.
        if (on) {
            begin();
        } else {
            end();
        }
    }

    public final void setBatchMode(boolean on) {
        setBlending(on);
    }

    public final void setClipping(boolean on) {
        setBlending(on);
    }

    /** As setBlending, with additive blending for the pass. */
    public final void setAdditive(boolean on) {
        if (on) {
            setBlending(true);
            // Adds the source onto the destination, lightening it; the pass's own draws keep this
            // function until the (false) call.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        } else {
            // Restored before the run is reopened, so the reopened run blends normally.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            setBlending(false);
        }
    }

    public final void fillRect(int x, int y, int width, int height) {
        // own is true only when this draw opened the run, and only then does it close the run
        // again.
        boolean own = openRun();
        // Set on every fill, because sprite draws leave the batch tinted with their sheet's
        // colour.
        batch.setColor(pen);
        // The batch takes the bottom-left corner, so y becomes HEIGHT - y - height; y 0 with
        // height 10 draws at 844.
        batch.draw(pixel, x, HEIGHT - y - height, width, height);
        closeRun(own);
    }

    // ---- sprites at their own size

    public final void draw(SpriteSheet sheet, float x, float y, int anchor) {
        // Transform 0 means no mirroring and no quarter turn.
        draw(sheet, x, y, anchor, 0);
    }

    public final void drawImage(SpriteSheet sheet, float x, float y, int anchor) {
        draw(sheet, x, y, anchor, 0);
    }

    public final void drawSprite(SpriteSheet sheet, float x, float y, int anchor) {
        draw(sheet, x, y, anchor, 0);
    }

    public final void drawSpriteAt(SpriteSheet sheet, float x, float y, int anchor) {
        draw(sheet, x, y, anchor, 0);
    }

    public final void draw(SpriteSheet sheet, float x, float y, int anchor, int transform) {
        // Natural size; the only turn is the pen rotation.
        draw(sheet, x, y, sheet.getWidth(), sheet.getHeight(), anchor, transform);
    }

    public final void drawTransformed(SpriteSheet sheet, float x, float y, int anchor, int transform) {
        draw(sheet, x, y, anchor, transform);
    }

    // ---- sprites stretched to a size

    public final void draw(SpriteSheet sheet, float x, float y, float width, float height, int anchor, int transform) {
        // Uses the whole sheet as the source, stretched to width x height.
        place(sheet, 0, 0, sheet.getWidth(), sheet.getHeight(), x, y, width, height, anchor, transform);
    }

    public final void drawScaled(SpriteSheet sheet, float x, float y, float width, float height, int anchor, int transform) {
        draw(sheet, x, y, width, height, anchor, transform);
    }

    public final void drawStretched(SpriteSheet sheet, float x, float y, float width, float height, int anchor, int transform) {
        draw(sheet, x, y, width, height, anchor, transform);
    }

    public final void drawSprite(SpriteSheet sheet, float x, float y, float width, float height, int anchor, int transform) {
        draw(sheet, x, y, width, height, anchor, transform);
    }

    public final void drawSpriteScaled(SpriteSheet sheet, float x, float y, float width, float height, int anchor, int transform) {
        draw(sheet, x, y, width, height, anchor, transform);
    }

    // ---- part of a sprite (source rectangle from the sheet's top-left)

    public final void draw(SpriteSheet sheet, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int anchor) {
        // Source and destination sizes match, so the part is drawn unscaled.
        place(sheet, srcX, srcY, srcWidth, srcHeight, x, y, srcWidth, srcHeight, anchor, 0);
    }

    public final void drawRegion(SpriteSheet sheet, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int anchor) {
        draw(sheet, x, y, srcX, srcY, srcWidth, srcHeight, anchor);
    }

    public final void drawRegion(SpriteSheet sheet, int srcX, int srcY, int srcWidth, int srcHeight,
            float x, float y, float width, float height, int anchor) {
        place(sheet, srcX, srcY, srcWidth, srcHeight, x, y, width, height, anchor, 0);
    }

    // ---- turned sprites: origin measured from the drawn box's top-left

    public final void draw(SpriteSheet sheet, float x, float y, float width, float height,
            float originX, float originY, float degrees, int anchor, boolean flipX, boolean flipY) {
        // The anchor places the box directly here, with no 90-degree swap, and the pen rotation is
        // not added.
        float left = anchorX(x, width, anchor);
        float top = anchorY(y, height, anchor);
        paint(sheet, 0, 0, sheet.getWidth(), sheet.getHeight(), left, top, width, height, originX, originY,
                degrees, flipX, flipY);
    }

    /** (x, y) is the top-left corner; {@code flip} mirrors. */
    public final void draw(SpriteSheet sheet, float x, float y, float width, float height,
            float originX, float originY, float degrees, boolean flip) {
        // Anchor 20 is top plus left.
        draw(sheet, x, y, width, height, originX, originY, degrees, 20, flip, false);
    }

    public final void drawRotated(SpriteSheet sheet, float x, float y, float width, float height,
            float originX, float originY, float degrees, int anchor, boolean flipX, boolean flipY) {
        draw(sheet, x, y, width, height, originX, originY, degrees, anchor, flipX, flipY);
    }

    public final void drawSpriteRotated(SpriteSheet sheet, float x, float y, float width, float height,
            float originX, float originY, float degrees, int anchor, boolean flipX, boolean flipY) {
        draw(sheet, x, y, width, height, originX, originY, degrees, anchor, flipX, flipY);
    }

    // ---- particle effects and text

    /** Moves the effect to (x, y), advances it by the frame time and draws it. */
    public final void draw(EmitterRecorder effect, float x, float y) {
        // Effect positions are y-up, hence the flip; each call advances the effect by the frame
        // time, so drawing one effect twice in a frame runs it twice as fast.
        effect.setPosition(x, HEIGHT - y);
        boolean own = openRun();
        effect.draw(batch, Gdx.graphics.getDeltaTime());
        closeRun(own);
    }

    /** Draws with the current font and pen colour. */
    public final void drawText(String text, float x, float y, int anchor) {
        // The static font must be set before the first text draw.
        BitmapFont bitmapFont = font.font;
        // The colour is changed on the font object itself, so other users of that font see the pen
        // colour until they set their own.
        bitmapFont.setColor(pen);
        layout.setText(bitmapFont, text);
        float left = anchorX(x, layout.width, anchor);
        // Cap height stands in for the text height, so centre and bottom anchors leave descenders
        // out; BitmapFont.draw takes the y of the top of the capitals, which is why the flipped
        // top is passed.
        float top = anchorY(y, bitmapFont.getCapHeight(), anchor);
        boolean own = openRun();
        bitmapFont.draw(batch, layout, left, HEIGHT - top);
        closeRun(own);
    }

    public final void drawString(String text, float x, float y, int anchor) {
        drawText(text, x, y, anchor);
    }

    private void place(SpriteSheet sheet, int srcX, int srcY, int srcWidth, int srcHeight,
            float x, float y, float width, float height, int anchor, int transform) {
        // Only transforms 5 and 2 have an effect; any other value draws the sprite plainly.
        boolean turned = transform == 5;
        // A quarter turn swaps the footprint: a 40 x 20 sprite with anchor 20 takes a 20 x 40 box,
        // and the unturned rectangle is shifted by (-10, +10) so its centre matches the box's
        // centre.
        float boxWidth = turned ? height : width;
        float boxHeight = turned ? width : height;
        // The unturned sprite is centred on the box the anchor places.
        float left = anchorX(x, boxWidth, anchor) + (boxWidth - width) / 2;
        float top = anchorY(y, boxHeight, anchor) + (boxHeight - height) / 2;
        // Turns about the sprite's own centre, so the pen rotation adds on top of the 90-degree
        // turn.
        paint(sheet, srcX, srcY, srcWidth, srcHeight, left, top, width, height, width / 2, height / 2,
                (turned ? 90 : 0) + rotation, transform == 2, false);
    }

    private void paint(SpriteSheet sheet, int srcX, int srcY, int srcWidth, int srcHeight,
            float left, float top, float width, float height, float originX, float originY,
            float degrees, boolean flipX, boolean flipY) {
        boolean own = openRun();
        // Tinted with the sheet's colour, not the pen's.
        batch.setColor(sheet.color);
        // The origin is measured from the bottom, and the angle is negated so that a positive
        // degree value turns clockwise on screen; srcX and srcY are offsets into the sheet's
        // region within its texture.
        batch.draw(sheet.region.getTexture(), left, HEIGHT - top - height, originX, height - originY,
                width, height, 1, 1, -degrees, sheet.region.getRegionX() + srcX,
                sheet.region.getRegionY() + srcY, srcWidth, srcHeight, flipX, flipY);
        closeRun(own);
    }

    private boolean openRun() {
        // Inside a caller's or a Stage's run, the draw joins that run and leaves it open.
        if (batch.isDrawing()) {
            return false;
        }
        // Opened here, so closeRun(true) after the single draw closes it again.
        batch.begin();
        return true;
    }

    private void closeRun(boolean own) {
        if (own) {
            batch.end();
        }
    }

    static float anchorX(float x, float width, int anchor) {
        // Bits are tested left, then centre, then right: anchor 5 (4 plus 1) counts as left, and
        // anchor 0 leaves x unchanged.
        if ((anchor & 4) != 0) {
            return x;
        }
        if ((anchor & 1) != 0) {
            return x - width / 2;
        }
        return (anchor & 8) != 0 ? x - width : x;
    }

    static float anchorY(float y, float height, int anchor) {
        // Same order for y (top, centre, bottom); anchor 2 with height 30 puts the top 15 above y.
        if ((anchor & 16) != 0) {
            return y;
        }
        if ((anchor & 2) != 0) {
            return y - height / 2;
        }
        return (anchor & 32) != 0 ? y - height : y;
    }
}
