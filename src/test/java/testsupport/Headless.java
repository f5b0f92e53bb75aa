/*
 * Starts the headless libGDX application at most once per JVM. It then replaces Gdx.gl and
 * Gdx.gl20 with a Mockito GL20 whose shader and program calls report success, so code that builds
 * shaders can run without a GPU.
 */
package testsupport;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.io.File;
import java.nio.IntBuffer;

/**
 * Starts libGDX's headless backend once, with a mocked GL20 whose shaders compile and link, and
 * with the home folder (preferences, external files) under target/.
 */
public final class Headless {

    private Headless() {
    }

    public static synchronized void start() {
        // The HeadlessApplication constructor sets Gdx.app, so later calls, even from other test
        // classes, return here. synchronized keeps two threads from both starting the backend.
        if (Gdx.app != null) {
            return;
        }
        // Preferences and external files (libGDX puts both under the home folder) stay in target/.
        System.setProperty("user.home", new File("target/test-home").getAbsolutePath());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative value tells the headless backend never to call render itself, leaving every
        // frame to GameDriver.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        GL20 gl = mock(GL20.class);
        // Non-zero ids let shader and program creation look like it succeeded.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> {
            ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
        doAnswer(inv -> {
            int pname = inv.getArgument(1);
            ((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }
}
