package testsupport;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.junit.Test;

public class HeadlessTest {
    @Test
    public void batchAndTextureRunOnTheMockedGl() {
        Headless.start();
        SpriteBatch batch = new SpriteBatch();
        Texture t = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
        batch.begin();
        batch.draw(t, 0, 0);
        batch.end();
        assertNotNull(t);
    }
}
