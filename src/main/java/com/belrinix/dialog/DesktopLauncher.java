/*
 * Puts the desktop camera and leaderboard into GCanvas's static fields, then opens a fixed-size
 * window running GCanvas. Input is read through DesktopInput rather than the backend's default.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.belrinix.bridge.DesktopCamera;
import com.belrinix.bridge.DesktopInput;
import com.belrinix.bridge.LocalLeaderboard;

/**
 * Desktop start: a 480x854 window on GCanvas, with the desktop camera, leaderboard and text input.
 */
public final class DesktopLauncher {

    private DesktopLauncher() {
    }

    public static void main(String[] args) {
        // Both bridges are set before the application is built, so they are already in place when
        // the game starts running.
        GCanvas.dataStore = new DesktopCamera();
        GCanvas.iap = new LocalLeaderboard();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 854);
        // The game steps once a frame, as on the phone's 60 Hz screen; hold the window there too.
        config.setForegroundFPS(60);
        // The anonymous subclass overrides createInput, which makes the window use DesktopInput
        // for its input.
        new Lwjgl3Application(new GCanvas(), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DesktopInput(window);
            }
        };
    }
}
