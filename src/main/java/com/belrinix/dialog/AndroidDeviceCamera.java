/*
 * Drives the device camera. prepareCamera adds a CameraSurface view, whose holder callbacks open
 * and configure the camera, and startPreview shows the preview once a camera is open. takePicture
 * asks for auto-focus, and onAutoFocus then shoots. onPictureTaken keeps the raw JPEG bytes and
 * writes a rotated, scaled copy to Faces/tmp.jpg under external storage. The surface reference,
 * current facing and last picture are shared state, guarded by synchronizing on this object, and
 * the Async methods queue the same calls through the activity. applyFaceMask and savePixmap work
 * on image files independently of the camera.
 */
package com.belrinix.dialog;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.bridge.CameraBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class AndroidDeviceCamera implements AutoFocusCallback, PictureCallback, CameraBridge
{
    private final MainActivity activity;
    /**
     * This is non-null from prepareCamera until stopPreview, and its camera stays null until the
     * surface has been created.
     */
    private CameraSurface surface;
    private boolean previewing;

    /**
     * Holds the raw JPEG bytes of the last onPictureTaken, and is cleared whenever startPreview
     * succeeds.
     */
    private byte [] pictureData;
    private String bitmapPath;
    private boolean hasFrontCamera;
    /**
     * Tells switchCamera which facing is current. prepareCamera resets it to back, matching the
     * default camera that CameraSurface opens.
     */
    private int cameraFacing;
    /**
     * An opaque value set only through setFaceState; pickImage resets it to 0.
     */
    private int faceState;

    /**
     * Records only whether a front-facing camera exists, stopping at the first one found. With no
     * cameras, hasFrontCamera stays false.
     */
    public AndroidDeviceCamera(MainActivity activity)
    {
        this.activity = activity;
        CameraInfo info = new CameraInfo();
        int numOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numOfCameras; ++i)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT)
            {
                hasFrontCamera = true;
                break;
            }
        }
    }

    public synchronized void prepareCamera()
    {

        previewing = false;
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

        // Sizes the activity's surface to the full libGDX window before the camera view is added;
        // stopPreview undoes this with resetSurfaceSize.
        activity.setSurfaceSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());


        if (surface == null)
            surface = new CameraSurface(activity);

        // The view must not already have a parent, or adding it throws. stopPreview detaches it
        // and drops the reference, so prepare and stop calls must alternate.
        activity.addContentView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Gdx.app.log("AndroidDeviceCamera", "prepareCamera");
    }

    public synchronized void startPreview()
    {

        // The camera exists only after surfaceCreated has run, so a call right after prepareCamera
        // can find it null. In that case nothing happens and previewing stays false.
        if (surface != null && surface.getCamera() != null)
        {
            surface.getCamera().startPreview();

            // Drops the previous shot, so getPictureData returns null until the next
            // onPictureTaken.
            pictureData = null;
            Gdx.app.log("AndroidDeviceCamera", "startPreview");

            previewing = true;
        }

    }

    public synchronized void stopPreview()
    {
        previewing = false;

        if (surface != null)
        {

            // Detaching the view lets its surface be destroyed, and CameraSurface then stops and
            // releases the camera and clears its field.
            ViewParent parent = surface.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup)parent).removeView(surface);


            // This null check skips a camera that surfaceDestroyed has already released.
            if (surface.getCamera() != null)
                surface.getCamera().stopPreview();


            // The next prepareCamera builds a fresh surface, and with it a freshly opened camera.
            surface = null;
        }

        activity.resetSurfaceSize();

        Gdx.app.log("AndroidDeviceCamera", "stopPreview");

    }

    @Override
    public synchronized void takePicture()
    {
        // Requires an open camera (see isCameraReady); with no surface or no camera this throws.
        // The parameters are read only to log the focus mode.
        Camera.Parameters parm = surface.getCamera().getParameters();

        String focusMode = parm.getFocusMode();

        Gdx.app.error("AndroidDeviceCamera", "focus mode : " + focusMode);


        // The shot is deferred to onAutoFocus, the callback registered here.
        surface.getCamera().autoFocus(this);
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera)
    {
        Gdx.app.error("AndroidDeviceCamera", "onAutoFocus : " + success);

        if (success)
        {
            if (camera != null)
            {
                // Both outcomes shoot, so a failed focus still yields a picture. Passing this as
                // the last callback delivers JPEG bytes to onPictureTaken. The preview stops after
                // a capture, so startPreview is needed to resume it.
                camera.takePicture(null, null, null, this);
            }
        }
        else
        {
            if (camera != null)
                camera.takePicture(null, null, null, this);
        }
    }

    @Override
    public synchronized void onPictureTaken(byte[] data, Camera camera)
    {
        pictureData = data;
        Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;

        final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        final int imgH = bm.getHeight();
        final int imgW = bm.getWidth();

        // A buffer wider than it is tall is taken as sideways and rotated 90 degrees into
        // portrait.
        int orientDegree = imgH < imgW ? 90 : 0;

        int imgW_tmp = bm.getWidth();
        int imgH_tmp = bm.getHeight();

        Gdx.app.log("AndroidDeviceCamera", "imgW = " + imgW_tmp + ", imgH = " + imgH_tmp);

        int maxImgSize = Math.max(imgW_tmp, imgH_tmp);

        final int MAX = 1920;

        // Scales the longer side to the smaller of 1920 and the activity's screenHeight. For
        // example, a 4000x3000 shot with screenHeight 1280 gives SCALE = 1280/4000 = 0.32, and
        // after the 90 degree turn the saved image is 960x1280.
        float SCALE = (float) Math.min(MAX, activity.screenHeight) / maxImgSize;
        Gdx.app.log("AndroidDeviceCamera", "SCALE = " + SCALE);

        Matrix m = new Matrix();




        if (orientDegree != 0)
        {
            m.postRotate(90);

            // 前置摄像头需要额外旋转并水平镜像
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                // Post operations apply in order, so the mirror acts on the already rotated image.
                m.postRotate(180);
                m.postScale(-1 * SCALE, 1 * SCALE);
            }
            else
            {
                m.postScale(SCALE , SCALE );
            }
        }
        else
        {
            // An image that is already portrait is only scaled; a front-camera shot is not
            // mirrored in this branch.
            m.postScale(SCALE, SCALE);
        }

        // Filtering smooths the downscale. The source bitmap is recycled at once to free its
        // pixels.
        Bitmap bitMap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        bm.recycle();



        String imgFolder = Gdx.files.getExternalStoragePath() + "Faces" + File.separator;

        File dstDir = new File(imgFolder);

        // mkdir creates only the last folder, so the external storage root must already exist.
        if (!dstDir.exists())
            dstDir.mkdir();

        // The name is fixed, so each shot overwrites the previous one.
        bitmapPath = imgFolder + "tmp.jpg";

        Gdx.app.log("AndroidDeviceCamera", "bitmapFile : " + bitmapPath);
        Gdx.app.log("AndroidDeviceCamera", "w = " + bitMap.getWidth() + " , h = " + bitMap.getHeight());

        try
        {
            OutputStream stream = new FileOutputStream(bitmapPath);

            // Write failures are only logged, and the scaled bitmap is recycled in finally either
            // way.
            bitMap.compress(CompressFormat.JPEG, 100, stream);

            stream.close();

            activity.notifyMediaScanner(bitmapPath);
            Gdx.app.log("AndroidDeviceCamera", "save ok!!!!!!!!!");
        }
        catch (FileNotFoundException e2)
        {
            e2.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            bitMap.recycle();
        }
    }

    @Override
    public synchronized byte [] getPictureData()
    {
        return pictureData;
    }

    /**
     * Not synchronized itself. startPreview takes the lock when the posted task runs.
     */
    @Override
    public void startPreviewAsync()
    {
        activity.postRunnable(new Runnable()
        {
            public void run()
            {
                startPreview();
            }
        });
    }

    @Override
    public synchronized void stopPreviewAsync()
    {
        // The lock covers only queuing the task; stopPreview takes it again when the task runs.
        activity.postRunnable(new Runnable()
        {
            public void run()
            {
                stopPreview();
            }
        });
    }

    @Override
    public synchronized void restartCameraAsync()
    {
        activity.postRunnable(new Runnable()
        {
            public void run()
            {
                // Both calls run in one task, so they always run back to back in this order. The
                // preview still needs startPreview once the new surface has opened a camera.
                stopPreview();
                prepareCamera();
            }
        });
    }

    @Override
    public void savePixmap(FileHandle dst, Pixmap pix)
    {
        try
        {
            // createBitmap throws IllegalArgumentException for a zero width or height, which is
            // caught below.
            Bitmap bmp = Bitmap.createBitmap(pix.getWidth(), pix.getHeight(), Config.ARGB_8888);

            for (int i = 0; i < pix.getWidth(); i++)
                for (int j = 0; j < pix.getHeight(); j++)
                {
                    // RGBA8888 -> ARGB8888
                    int pix24b = pix.getPixel(i, j);
                    // The low alpha byte moves to the top and the RGB bytes shift down. For
                    // example, 0x11223344 becomes 0x44112233.
                    int pix32b = ((pix24b & 0xff) << 24) | (pix24b >>> 8);

                    bmp.setPixel(i, j, pix32b);
                }

            FileOutputStream stream = new FileOutputStream(dst.file());

            bmp.compress(CompressFormat.PNG, 100, stream);

            stream.close();
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCameraReady()
    {
        // True only after surfaceCreated has opened a camera, and until stopPreview drops the
        // surface or surfaceDestroyed clears the camera.
        return surface != null && surface.getCamera() != null;
    }

    /**
     * Does nothing until the surface holds an open camera. Switches to the first camera id of the
     * other facing; if there is none, nothing changes. The old camera is released before the new
     * id is opened.
     */
    @Override
    public synchronized void switchCamera()
    {
        if (!isCameraReady())
            return;
        Camera camera = surface.getCamera();

        CameraInfo info = new CameraInfo();

        int numOfCameras = Camera.getNumberOfCameras();

        switch (cameraFacing)
        {
            case Camera.CameraInfo.CAMERA_FACING_BACK:



                for (int i = 0; i < numOfCameras; ++i)
                {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT)
                    {
                        try
                        {
                            // A failure to stop is ignored so that the release below still
                            // happens.
                            camera.stopPreview();
                        }
                        catch (Exception e)
                        {

                        }

                        camera.release();

                        // The old camera is already released at this point, so if opening the new
                        // id fails, the surface is left holding a released camera.
                        camera = Camera.open(i);
                        surface.setCamera(camera);

                        try
                        {
                            // The new camera gets the same holder and the same settings before its
                            // preview starts.
                            camera.setPreviewDisplay(surface.getHolder());
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        configureCamera(camera);
                        camera.startPreview();

                        // The facing changes only after a camera of the other side has been
                        // opened. The inner break ends the search, and the outer break leaves the
                        // switch.
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

                        break;
                    }

                }
                break;

            case Camera.CameraInfo.CAMERA_FACING_FRONT:

                for (int i = 0; i < numOfCameras; ++i)
                {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK)
                    {
                        try
                        {
                            camera.stopPreview();
                        }
                        catch (Exception e)
                        {

                        }

                        camera.release();

                        camera = Camera.open(i);
                        surface.setCamera(camera);

                        try
                        {
                            camera.setPreviewDisplay(surface.getHolder());
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        configureCamera(camera);
                        camera.startPreview();

                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

                        break;
                    }

                }
                break;
        }
    }

    private static void configureCamera(Camera camera)
    {
        // Rotates only the on-screen preview for a portrait layout; JPEG data is not rotated by
        // this, and onPictureTaken turns it instead.
        camera.setDisplayOrientation(90);
        Camera.Parameters parm = camera.getParameters();

        //预览场景，取宽度最大的尺寸
        {
            List<Camera.Size> supportedSize = parm.getSupportedPreviewSizes();

            int maxSupportedWidth = -1;
            int maxSupportedHeight = -1;

            Gdx.app.log("AndroidDeviceCamera", "------------  getSupportedPreviewSizes -----------------------");
            for (Camera.Size s : supportedSize)
            {
                Gdx.app.log("AndroidDeviceCamera", "w : " + s.width + " , h = " + s.height);

                // The strict > keeps the first of several equal widths, and the height comes from
                // that same entry. For example, sizes 1280x720, 1920x1080 and 1920x1440 yield
                // 1920x1080.
                if (s.width > maxSupportedWidth)
                {
                    maxSupportedWidth = s.width;
                    maxSupportedHeight = s.height;
                }
            }

            parm.setPreviewSize(maxSupportedWidth, maxSupportedHeight);
        }


        //拍照场景，取宽度最大的尺寸
        {
            List<Camera.Size> supportedSize = parm.getSupportedPictureSizes();

            int maxSupportedWidth = -1;
            int maxSupportedHeight = -1;

            Gdx.app.log("AndroidDeviceCamera", "------------  getSupportedPictureSizes -----------------------");

            for (Camera.Size s : supportedSize)
            {
                Gdx.app.log("AndroidDeviceCamera", "w : " + s.width + " , h = " + s.height);

                // Uses the same rule for picture sizes, chosen independently of the preview size,
                // so the two aspect ratios can differ.
                if (s.width > maxSupportedWidth)
                {
                    maxSupportedWidth = s.width;
                    maxSupportedHeight = s.height;
                }
            }

            parm.setPictureSize(maxSupportedWidth, maxSupportedHeight);

        }

        // None of the changes above take effect until this single setParameters call.
        camera.setParameters(parm);

    }

    @Override
    public boolean hasFrontCamera()
    {
        return hasFrontCamera;
    }

    @Override
    public void pickImage()
    {
        // Cleared before the activity's picker starts, so a value from an earlier pick is not
        // carried over.
        faceState = 0;

        activity.pickImage();
    }

    @Override
    public void applyFaceMask(String filePath)
    {
        Gdx.app.log("AndroidDeviceCamera", "file = " + filePath);

        // The file must decode. Its pixels are then read row by row into a w*h array.
        android.graphics.Bitmap bitMapFaceRegion = BitmapFactory.decodeFile(filePath);

        int w = bitMapFaceRegion.getWidth();
        int h = bitMapFaceRegion.getHeight();

        Gdx.app.log("AndroidDeviceCamera", "w = " + w + " , h = " + h);

        int pix[] = new int[bitMapFaceRegion.getHeight() * bitMapFaceRegion.getWidth()];

        bitMapFaceRegion.getPixels(pix, 0, bitMapFaceRegion.getWidth(), 0, 0, bitMapFaceRegion.getWidth(), bitMapFaceRegion.getHeight());


        // The FaceMaskUtils steps run in this order. The pix_tmp array from processPixels is what
        // applyMask receives and what is finally written.
        int format_pix[] = FaceMaskUtils.formatPixels(pix);
        int pix_tmp[] = FaceMaskUtils.processPixels(format_pix);
        int result[] = FaceMaskUtils.buildMask(pix_tmp);

        FaceMaskUtils.filterMask(result, w, h);

        FaceMaskUtils.applyMask(pix_tmp, result);


        android.graphics.Bitmap bitmap_src = activity.loadBitmap("img/facearea.png");

        int rectW = bitmap_src.getWidth();
        int rectH = bitmap_src.getHeight();

        Gdx.app.log("AndroidDeviceCamera", "rectW = " + rectW + " rectH = " + rectH);


        // 脸部区域模板中透明的像素置为白色
        for (int y = 0; y < rectH; y++)
        {
            for (int x = 0; x < rectW; x++)
            {

                // Indexed with the template's width, so template pixels line up with photo pixels
                // only when both have the same width. The template must also not hold more pixels
                // than the photo.
                int index = y * rectW + x;

                if (bitmap_src.getPixel(x, y) == android.graphics.Color.TRANSPARENT)
                {
                    pix_tmp[index] = android.graphics.Color.WHITE;
                }
            }
        }

        // Rebuilds the image at the photo's original w x h from the edited pixels.
        android.graphics.Bitmap bitMapFaceMask = android.graphics.Bitmap.createBitmap(pix_tmp, w, h, android.graphics.Bitmap.Config.ARGB_8888);

        try
        {
            // Overwrites the input file as PNG, whatever its extension; errors are only logged.
            FileOutputStream out = new FileOutputStream(filePath);

            bitMapFaceMask.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);

            out.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public int getFaceState()
    {
        return faceState;
    }

    @Override
    public void setFaceState(int state)
    {
        faceState = state;
    }

}
