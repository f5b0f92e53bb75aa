/*
 * Sets the contract between the game and the platform camera: preparing a surface, previewing,
 * capturing and reading the picture bytes, masking a face photo, and picking from the gallery. The
 * platform side reports how the pick ended through setFaceState, and the game reads that value
 * back through getFaceState while it waits.
 */
package com.belrinix.bridge;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * The device camera as the game sees it: preview, capture, the face photo files and the gallery
 * pick. The game holds one in {@code GCanvas.dataStore}.
 */
public interface CameraBridge
{
    /** Adds a fresh camera surface on the back camera. */
    void prepareCamera();

    /** Focuses, then takes the picture. */
    void takePicture();

    /** The JPEG bytes of the last picture, or null until one is taken. */
    byte[] getPictureData();

    void startPreviewAsync();

    void stopPreviewAsync();

    /** Drops the current surface and prepares a fresh one. */
    void restartCameraAsync();

    /** Writes the pixmap to dst as a PNG. */
    void savePixmap(FileHandle dst, Pixmap pix);

    boolean isCameraReady();

    /** Switches between the back and the front camera. */
    void switchCamera();

    boolean hasFrontCamera();

    /** Clears the face state and asks for an image from the gallery. */
    void pickImage();

    /** Masks the face in the image at filePath and writes it back as a PNG. */
    void applyFaceMask(String filePath);

    /** 0 while a gallery pick is pending, 1 when an image was picked, 2 when it was cancelled. */
    int getFaceState();

    /**
     * Written by the platform once a pick has ended, using the values that getFaceState lists.
     */
    void setFaceState(int state);
}
