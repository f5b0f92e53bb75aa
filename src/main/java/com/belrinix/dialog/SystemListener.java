/*
 * The callback pair that SystemEvents forwards application pause and resume to.
 */
package com.belrinix.dialog;

/** Told when the application goes to the background and comes back. */
public interface SystemListener {

    void pause();

    void resume();
}
