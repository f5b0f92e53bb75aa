/*
 * Manages the camera's lifetime through a SurfaceView's holder callbacks. Creation opens the
 * default camera, each size change reapplies orientation, sizes and focus and attaches this
 * surface as the preview display, and destruction stops and releases the camera.
 * AndroidDeviceCamera adds and removes this view, reads the camera through getCamera and starts
 * the preview itself. switchCamera installs a different camera through setCamera, and
 * surfaceDestroyed then releases that one.
 */
package com.belrinix.dialog;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.List;

public final class CameraSurface extends SurfaceView implements SurfaceHolder.Callback
{
    public CameraSurface(Context ctx)
    {
        super(ctx);

        this.getHolder().addCallback(this);
        // The push-buffer type is needed for camera preview on old Android versions and is ignored
        // on newer ones.
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        Gdx.app.log("CameraSurface", "CameraSurface Constructer");
    }

    /**
     * This is null before surfaceCreated, after surfaceDestroyed, or when no camera could be
     * opened.
     */
    private Camera camera;

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Camera.open() takes the first back-facing camera and returns null if the device has
        // none.
        camera = Camera.open();
        Gdx.app.log("CameraSurface", "surfaceCreated");
    }

    /**
     * Same size choice as AndroidDeviceCamera.configureCamera, plus the auto-focus mode where the
     * camera has one (a fixed-focus camera refuses it, and its autoFocus() succeeds at once).
     */
    private static void configureCamera(Camera camera)
    {
        camera.setDisplayOrientation(90);
        Camera.Parameters parm = camera.getParameters();

        //预览场景，
        {
            List<Camera.Size> supportedSize = parm.getSupportedPreviewSizes();

            int maxSupportedWidth = -1;
            int maxSupportedHeight = -1;

            Gdx.app.log("CameraSurface", "------------  getSupportedPreviewSizes -----------------------");
            for (Camera.Size s : supportedSize)
            {
                Gdx.app.log("CameraSurface", "w : " + s.width + " , h = " + s.height);

                if (s.width > maxSupportedWidth)
                {
                    maxSupportedWidth = s.width;
                    maxSupportedHeight = s.height;
                }
            }

            Gdx.app.log("CameraSurface", "maxSupportedWidth = " + maxSupportedWidth + " , maxSupportedHeight = " + maxSupportedHeight);
            parm.setPreviewSize(maxSupportedWidth, maxSupportedHeight);

        }

        //拍照场景，取宽度最大的尺寸
        {
            List<Camera.Size> supportedSize = parm.getSupportedPictureSizes();

            int maxSupportedWidth = -1;
            int maxSupportedHeight = -1;

            Gdx.app.log("CameraSurface", "------------  getSupportedPictureSizes -----------------------");
            for (Camera.Size s : supportedSize)
            {
                Gdx.app.log("CameraSurface", "w : " + s.width + " , h = " + s.height);

                if (s.width > maxSupportedWidth)
                {
                    maxSupportedWidth = s.width;
                    maxSupportedHeight = s.height;
                }
            }



            Gdx.app.log("CameraSurface", "maxSupportedWidth = " + maxSupportedWidth + " , maxSupportedHeight = " + maxSupportedHeight);
            parm.setPictureSize(maxSupportedWidth, maxSupportedHeight);
        }

        if (parm.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_AUTO))
            parm.setFocusMode(Parameters.FOCUS_MODE_AUTO);

        camera.setParameters(parm);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        Gdx.app.log("CameraSurface", "surfaceChanged : w = " + w + " , h = " + h);

        // Runs on every size change. Preview is not started here; startPreview starts it.
        if (camera == null)
            return;
        configureCamera(camera);

        try
        {
            // Attaches the preview to this surface; a failure is only logged and leaves the camera
            // without a display.
            camera.setPreviewDisplay(holder);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Gdx.app.log("CameraSurface", "surfaceDestroyed.....................................");

        if (camera == null)
            return;
        // Stops and releases whichever camera is held now, including one installed by setCamera.
        // Clearing the field makes isCameraReady false afterwards.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public Camera getCamera()
    {
        return camera;
    }

    /**
     * Replaces the reference without releasing the old camera, so the caller must release that one
     * first.
     */
    public void setCamera(Camera cam)
    {
        camera = cam;
    }
}
