package game;

import com.belrinix.dialog.GameFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class TextureFont extends GameFont {

    public TextureFont(String path) {
        super(path);
    }

    public final float measureWidth(String text) {
        // Null text measures 0 instead of reaching the font.
        if (text == null) {
            return 0;
        }
        return new GlyphLayout(font, text).width;
    }
}
