/*
 * Puts the device camera and leaderboard into GCanvas's static fields, then hands a new GCanvas to
 * libGDX. It also offers the UI-thread and Android-API helpers that AndroidDeviceCamera calls. The
 * gallery pick runs in the background: pickImage opens the chooser on the UI thread, and later
 * onActivityResult copies the chosen image and reports the outcome through setFaceState, which the
 * game polls.
 */
package com.belrinix.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belrinix.bridge.LocalLeaderboard;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Android start: runs the game on GCanvas and gives it the device camera and the local leaderboard. It also serves
 * AndroidDeviceCamera: the surface size, the UI thread, the media scanner, the gallery pick and
 * the bundled face template.
 */
public class MainActivity extends AndroidApplication
{
    /**
     * Request code that lets onActivityResult recognise the answer to this pick.
     */
    private static final int PICK_IMAGE = 1;

    /** Screen height in pixels; AndroidDeviceCamera scales a picture's long side to it. */
    public int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once at creation; nothing here updates it later.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // From API 23 the camera opens only once the user has granted it.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);

        // Set before initialize, so the bridges are in place when GCanvas starts.
        GCanvas.dataStore = new AndroidDeviceCamera(this);
        GCanvas.iap = new LocalLeaderboard();
        initialize(new GCanvas(), new AndroidApplicationConfiguration());
    }

    private SurfaceHolder gameHolder()
    {
        // The libGDX view is a SurfaceView here, and its holder controls the size of the GL
        // surface.
        return ((SurfaceView) graphics.getView()).getHolder();
    }

    /**
     * Fixes the game's GL surface at w x h, so the camera surface laid over it does not resize it.
     */
    public void setSurfaceSize(int w, int h)
    {
        gameHolder().setFixedSize(w, h);
    }

    /** Lets the game's GL surface follow its layout again. */
    public void resetSurfaceSize()
    {
        gameHolder().setSizeFromLayout();
    }

    /**
     * Runs r on the UI thread, where AndroidDeviceCamera adds and removes its view. This replaces
     * libGDX's queue for the render thread, which the game does not use otherwise.
     */
    @Override
    public void postRunnable(Runnable r)
    {
        // Because of this override, every Gdx.app.postRunnable in the game also runs on the UI
        // thread rather than the render thread.
        runOnUiThread(r);
    }

    public void notifyMediaScanner(String path)
    {
        // Makes a written file visible to gallery apps; no callback is passed, so the scan is not
        // observed.
        MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
    }

    /** Asks for an image; onActivityResult sets the face state. */
    public void pickImage()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /**
     * Copies a picked image to Faces/tmp.jpg under the external storage path and sets the face
     * state 1; a cancelled or unreadable pick sets 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE)
            return;

        // Starts out as cancelled, so every path that misses the copy reports 2.
        int state = 2;
        if (resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            try
            {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // write() creates Faces/ and closes the stream.
                Gdx.files.external("Faces/tmp.jpg").write(in, false);
                state = 1;
            }
            catch (IOException | GdxRuntimeException e)
            {
                // The failure is only logged, and the state stays 2.
                Gdx.app.error("MainActivity", "pickImage", e);
            }
        }
        // Reported on success and on failure alike, so the game's wait always ends.
        GCanvas.dataStore.setFaceState(state);
    }

    /** Decodes an image from the class path, where the bundled img/ files are. */
    public Bitmap loadBitmap(String path)
    {
        // try-with-resources closes the stream once decoding is done.
        try (InputStream in = MainActivity.class.getClassLoader().getResourceAsStream(path))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            // Wraps the IOException in libGDX's unchecked exception.
            throw new GdxRuntimeException("Cannot read " + path, e);
        }
    }
}
