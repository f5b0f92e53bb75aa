/*
 * Holds the game's sound effects and its single looping background track as static state.
 * loadSounds must run before any play or stop call, since those calls index the sounds array it
 * fills in soundFiles order. Sound playback is gated by soundEnabled and music by musicEnabled.
 * stopMusic also checks musicEnabled, so the order of flag changes in pauseMusic and resumeMusic
 * matters.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class AudioManager {
    private static Sound[] sounds;
    private static Music bgm;
    public static final String[] musicFiles = {"BGM"};
    public static final String[] soundFiles = {
        "press", "tip", "cry", "fly", "pa1", "click", "bird",
        "tooth", "protect", "dieing", "falldown", "cry1", "cry2",
        "countdown", "star", "ready", "go",
        "beat", "glass", "pan", "plunger", "item", "bonus"
    };
    private static float soundVolume = 1.0F;
    private static boolean soundEnabled = true;
    private static boolean muteFlag = true;
    private static int currentMusicId = -1;
    private static float musicVolume = 0.5F;
    private static boolean musicEnabled = true;

    public static void loadSounds() {
        sounds = new Sound[soundFiles.length];
        for (int i = 0; i < sounds.length; i++) {
            sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sound/" + soundFiles[i] + ".ogg"));
        }
    }

    public static void enableSounds() {
        soundEnabled = true;
        // Plays index 5, the click entry, as feedback once sounds are back on.
        playSound(5);
    }

    public static void stopAllSounds() {
        if (soundEnabled && sounds != null) {
            for (int i = 0; i < sounds.length; i++) {
                sounds[i].stop();
            }
        }
        soundEnabled = false;
    }

    public static void playSound(int index) {
        // Any index outside 0 to sounds.length - 1 is ignored rather than thrown.
        if (soundEnabled && index >= 0 && index <= sounds.length - 1) {
            sounds[index].play(soundVolume);
        }
    }

    public static void playCountdownLoop() {
        // Index 13 is the countdown entry; loop keeps it repeating until stopCountdown stops it.
        if (soundEnabled && 13 <= sounds.length - 1) {
            sounds[13].loop(soundVolume);
        }
    }

    public static void stopCountdown() {
        if (soundEnabled && 13 <= sounds.length - 1) {
            sounds[13].stop();
        }
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void pauseMusic() {
        // stopMusic acts only while musicEnabled is true, so it has to run before the flag is
        // cleared.
        stopMusic();
        musicEnabled = false;
    }

    public static void resumeMusic() {
        // The flag is set first because playBgm does nothing while it is false.
        musicEnabled = true;
        playBgm();
    }

    public static void playBgm() {
        int id = 0;
        if (musicEnabled && id >= 0 && id <= musicFiles.length - 1) {
            // A new stream is opened only when none exists, the current one has stopped, or
            // another id is loaded. Calling playBgm twice while track 0 plays does nothing the
            // second time.
            if (bgm == null || !bgm.isPlaying() || currentMusicId != id) {
                stopMusic();
                String name = musicFiles[id] + ".ogg";
                bgm = Gdx.audio.newMusic(Gdx.files.internal("music/" + name));
                bgm.setVolume(musicVolume);
                bgm.setLooping(true);
                bgm.play();
                currentMusicId = id;
            }
        }
    }

    private static void stopMusic() {
        if (musicEnabled) {
            if (bgm != null) {
                bgm.stop();
                // The stream is disposed and dropped, so the next playBgm opens a fresh one.
                bgm.dispose();
                bgm = null;
            }
            currentMusicId = -1;
        }
    }
}
