package game;

import com.belrinix.dialog.GameFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class TextureFont extends GameFont {

    // The text measureWidth lays out, kept so that no measure allocates one.
    private final GlyphLayout layout = new GlyphLayout();

    public TextureFont(String path) {
        super(path);
    }

    public final float measureWidth(String text) {
        // Null text measures 0 instead of reaching the font.
        if (text == null) {
            return 0;
        }
        layout.setText(font, text);
        return layout.width;
    }
}
