/*
 * Receives the confirm or cancel outcome of the shared dialog.
 */
package com.belrinix.dialog;

/** Answer of the shared {@link MessageDialog}, called once its close animation has ended. */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
