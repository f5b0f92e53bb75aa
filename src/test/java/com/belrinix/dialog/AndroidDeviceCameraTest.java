/*
 * Robolectric tests of AndroidDeviceCamera that drive the real camera, surface and file code
 * against shadowed Android classes. setUp registers a back camera 0 and a front camera 1 and fills
 * in the graphics, files and natives the activity would otherwise get from initialize. It also
 * sets screenHeight to 200. openSurface stands in for the system by sending the surface callbacks
 * by hand. The tests cover capture and rotation, camera switching, running without a camera, PNG
 * writing, the face mask and the gallery pick.
 */
package com.belrinix.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera pipeline of AndroidDeviceCamera and MainActivity under Robolectric (sdk and NATIVE
 * graphics in robolectric.properties). libGDX's initialize() cannot make a GL surface here (EGL is
 * native), so onCreate is not run: the activity comes from buildActivity().get() and the test
 * gives it what initialize() would (the gdx natives for Pixmap, Gdx.files, a graphics whose view
 * is a SurfaceView, the screen height).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidDeviceCameraTest.JpegCamera.class)
public class AndroidDeviceCameraTest {

    /** ShadowCamera leaves out the four-argument takePicture; this one delivers {@link #jpeg}. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so each test can set the bytes before takePicture; the same array is handed back,
         * which lets the first test compare by identity.
         */
        static byte[] jpeg;
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(ShutterCallback shutter, PictureCallback raw, PictureCallback postview,
                PictureCallback jpegCallback) {
            // Delivers the bytes at once, on the calling thread, with the real Camera as the
            // callback's camera.
            jpegCallback.onPictureTaken(jpeg, real);
        }
    }

    /**
     * Opaque skin tone in Android's ARGB order. For Pixmap, SKIN << 8 pushes the alpha byte off
     * the top and | 0xff puts it at the bottom, giving RGBA 0xe0ac8cff.
     */
    private static final int SKIN = 0xffe0ac8c;

    private MainActivity activity;
    private AndroidDeviceCamera camera;

    @Before
    public void setUp() {
        // These ids are what getLastOpenedCameraId reports in the tests: 0 for back, 1 for front.
        addCamera(0, CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, CameraInfo.CAMERA_FACING_FRONT);
        activity = Robolectric.buildActivity(MainActivity.class).get();
        AndroidGraphics graphics = mock(AndroidGraphics.class);
        when(graphics.getView()).thenReturn(new SurfaceView(activity));
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(854);
        // Set by reflection because initialize, which would set it, never runs.
        ReflectionHelpers.setField(activity, "graphics", graphics);
        Gdx.graphics = graphics;
        // A Mockito mock, so Gdx.app calls from the code under test do nothing.
        Gdx.app = mock(Application.class);
        GdxNativesLoader.load();
        // The true flag enables external storage, where Faces/tmp.jpg and the PNG files are
        // written.
        Gdx.files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        // Small so the saved picture size in the first test is easy to check: height 200.
        activity.screenHeight = 200;
        camera = new AndroidDeviceCamera(activity);
        GCanvas.dataStore = camera;
    }

    private static void addCamera(int id, int facing) {
        CameraInfo info = new CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** GameMain's prepare; then the system's surface callbacks, which Robolectric never sends. */
    private CameraSurface openSurface() {
        return openSurface(true);
    }

    /** Without a back camera Camera.open() gives null, which ShadowCamera never does. */
    private CameraSurface openSurface(boolean backCamera) {
        camera.restartCameraAsync();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // restartCameraAsync adds a CameraSurface to the content view; the newest one is the last
        // child, even when earlier calls left others.
        CameraSurface surface = (CameraSurface) content.getChildAt(content.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Sent by hand to every registered callback, in place of the system.
            callback.surfaceCreated(holder);
        }
        if (!backCamera) {
            // Dropping the camera after creation mimics Camera.open() returning null, before
            // surfaceChanged runs.
            surface.setCamera(null);
        }
        // A 480 by 854 RGBA surface, the size the mocked graphics reports.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 854);
        return surface;
    }

    @Test
    public void landscapePictureIsWrittenPortraitAtTheScreenHeight() {
        assertTrue(camera.hasFrontCamera());
        assertFalse(camera.isCameraReady());
        CameraSurface surface = openSurface();
        assertTrue(camera.isCameraReady());
        camera.startPreviewAsync();
        Camera device = surface.getCamera();
        assertTrue(shadowOf(device).isPreviewing());

        Bitmap landscape = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(landscape).drawColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        landscape.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 400 by 300 solid red JPEG at quality 90, landscape so the saved file must come out
        // rotated.
        JpegCamera.jpeg = jpeg.toByteArray();

        camera.takePicture();
        // Focus reports failure, yet the picture is still expected to arrive.
        shadowOf(device).invokeAutoFocusCallback(false, device);

        assertSame(JpegCamera.jpeg, camera.getPictureData());
        Bitmap saved = BitmapFactory.decodeFile(Gdx.files.getExternalStoragePath() + "Faces/tmp.jpg");
        // Rotated to portrait, the 400 by 300 picture is 300 by 400; scaled to the screen height
        // of 200 it becomes 150 by 200.
        assertEquals(150, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void switchCameraMovesToTheFrontCameraAndBack() {
        CameraSurface surface = openSurface();
        Camera back = surface.getCamera();
        // Switching releases the current camera and opens the other; the surface's camera changes
        // with it.
        camera.switchCamera();
        Camera front = surface.getCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf(front).isPreviewing());

        camera.switchCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
    }

    /** The switch button is live from the mode's first frame, before the new surface is made. */
    @Test
    public void withoutAnOpenCameraSwitchingAndTheSurfaceCallbacksChangeNothing() {
        // A switch before any surface exists must not open a camera.
        camera.restartCameraAsync();
        camera.switchCamera();
        // openSurface calls restartCameraAsync again, so a second surface is added and that one is
        // used.
        CameraSurface surface = openSurface(false);
        camera.switchCamera();
        assertFalse(camera.isCameraReady());
        surface.surfaceDestroyed(surface.getHolder());
        // The last opened id stays 0, so neither switch opened the front camera 1.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void savePixmapWritesArgbPng() {
        Pixmap pixmap = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0);
        pixmap.fill();
        // Pixmap colours are RGBA: 0x112233ff is opaque and reads back through Bitmap, in ARGB, as
        // 0xff112233.
        pixmap.drawPixel(2, 1, 0x112233ff);
        FileHandle file = Gdx.files.external("pix.png");
        camera.savePixmap(file, pixmap);

        Bitmap png = BitmapFactory.decodeFile(file.file().getPath());
        assertEquals(3, png.getWidth());
        assertEquals(0xff112233, png.getPixel(2, 1));
        // The pixel filled with colour 0 keeps alpha 0 in the PNG.
        assertEquals(0, png.getPixel(0, 0));
    }

    /**
     * A skin-toned photo with a blue patch (and one skin dot inside it) and a white highlight (so
     * light compensation keeps the colours), written as GameMain does before saveFile.
     */
    @Test
    public void applyFaceMaskWhitensOutsideTheTemplateAndTheSkinAndKeepsTheFace() {
        Pixmap photo = new Pixmap(338, 338, Pixmap.Format.RGBA8888);
        photo.setColor((SKIN << 8) | 0xff);
        photo.fill();
        photo.setColor(0x2850c8ff);
        // The blue patch covers 140 to 199 on both axes; (169, 169) inside it is set back to skin.
        photo.fillRectangle(140, 140, 60, 60);
        photo.drawPixel(169, 169, (SKIN << 8) | 0xff);
        photo.setColor(0xffffffff);
        photo.fillRectangle(160, 280, 10, 10);
        FileHandle file = Gdx.files.external("face0.png");
        camera.savePixmap(file, photo);

        camera.applyFaceMask(file.file().getPath());

        Bitmap masked = BitmapFactory.decodeFile(file.file().getPath());
        // (5, 5) lies outside the face template and (100, 169) is skin kept as is. (150, 150) is
        // in the blue patch, and the lone skin dot at (169, 169) is whitened along with the patch
        // around it.
        assertEquals(Color.WHITE, masked.getPixel(5, 5));
        assertEquals(SKIN, masked.getPixel(100, 169));
        assertEquals(Color.WHITE, masked.getPixel(150, 150));
        assertEquals(Color.WHITE, masked.getPixel(169, 169));
    }

    @Test
    public void galleryPickSetsFaceState1AndCancelSets2() throws Exception {
        File picked = File.createTempFile("picked", ".jpg");
        // Three bytes, not a real image: the pick is checked as a plain byte copy.
        byte[] bytes = {1, 2, 3};
        Files.write(picked.toPath(), bytes);

        camera.pickImage();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals(0, camera.getFaceState());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, camera.getFaceState());
        // A successful pick copies the file's bytes unchanged to Faces/tmp.jpg and sets state 1.
        assertArrayEquals(bytes, Gdx.files.external("Faces/tmp.jpg").readBytes());

        camera.pickImage();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data intent sets state 2.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(2, camera.getFaceState());
    }
}
