package com.belrinix.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Stand-in for the device camera on the desktop (stubs/): there is no camera here. A "picture"
 * and a gallery pick are both the image file named by the system property {@code camera.image};
 * it is copied to Faces/tmp.jpg under the external storage path, where the game reads it. There is
 * no front camera, and the face mask only whitens what lies outside the bundled face template.
 */
public final class DesktopCamera implements CameraBridge
{
    public static final String IMAGE_PROPERTY = "camera.image";

    private boolean prepared;
    private byte[] pictureData;
    private int faceState;

    @Override
    public void prepareCamera()
    {
        prepared = true;
        pictureData = null;
    }

    @Override
    public void takePicture()
    {
        pictureData = copyImage();
    }

    @Override
    public byte[] getPictureData()
    {
        return pictureData;
    }

    @Override
    public void startPreviewAsync()
    {
    }

    @Override
    public void stopPreviewAsync()
    {
        prepared = false;
    }

    @Override
    public void restartCameraAsync()
    {
        prepareCamera();
    }

    @Override
    public void savePixmap(FileHandle dst, Pixmap pix)
    {
        PixmapIO.writePNG(dst, pix);
    }

    @Override
    public boolean isCameraReady()
    {
        return prepared;
    }

    @Override
    public void switchCamera()
    {
    }

    @Override
    public boolean hasFrontCamera()
    {
        return false;
    }

    @Override
    public void pickImage()
    {
        faceState = copyImage() != null ? 1 : 2;
    }

    @Override
    public void applyFaceMask(String filePath)
    {
        FileHandle file = Gdx.files.absolute(filePath);
        Pixmap photo = new Pixmap(file);
        Pixmap template = new Pixmap(Gdx.files.classpath("img/facearea.png"));
        int w = Math.min(photo.getWidth(), template.getWidth());
        int h = Math.min(photo.getHeight(), template.getHeight());
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if ((template.getPixel(x, y) & 0xff) == 0)
                {
                    photo.drawPixel(x, y, 0xffffffff);
                }
            }
        }
        PixmapIO.writePNG(file, photo);
        template.dispose();
        photo.dispose();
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

    /** Copies the configured image to Faces/tmp.jpg; null when none is configured or readable. */
    private static byte[] copyImage()
    {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || !Gdx.files.absolute(path).exists())
        {
            return null;
        }
        byte[] bytes = Gdx.files.absolute(path).readBytes();
        Gdx.files.external("Faces/tmp.jpg").writeBytes(bytes, false);
        return bytes;
    }
}
