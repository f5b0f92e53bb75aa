/*
 * Turns clicks on the dialog's buttons into changes to MessageDialog's static state. Confirm sets
 * the confirmed flag. Cancel and close set the cancelled flag. Both start the closing animation,
 * and MessageDialog.render reads the flags later to pick a callback.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.Gdx;
import com.belrinix.ui.ButtonListener;
import game.GamePlayState;

final class DialogButtonListener implements ButtonListener {

	@Override
	public final void drawButton(int id, float x, float y, float scale) {
	}

	@Override
	public final void onButtonClicked(int id) {
		switch (id) {
		case 1900:
			MessageDialog.confirmed = true;
			MessageDialog.cancelled = false;
			Gdx.app.log("Info", "Clicked : id = " + id);
			MessageDialog.dismiss();
			break;
		case 1901:
		case 1902:
			// Cancel and close share one result. Both flags are set before dismiss, so that when
			// the closing animation ends, render sees exactly one of them.
			MessageDialog.cancelled = true;
			MessageDialog.confirmed = false;
			MessageDialog.dismiss();
			break;
		case 1903:
		case 1904:
			// The option ids record which option was chosen and hide that option's button; the
			// dialog itself stays open.
			if(id == 1903) {
				MessageDialog.selectedOption = 0;
				MessageDialog.option0Button.setVisible(false);
			} else if(id == 1904) {
				MessageDialog.selectedOption = 1;
				MessageDialog.option1Button.setVisible(false);
			}

			String str = null;
			switch (MessageDialog.selectedOption) {
			case 0:
				GamePlayState.emptyText();
				Gdx.app.log("Info", "str : " + str);
				break;
			case 1:
				GamePlayState.emptyText();
				Gdx.app.log("Info", "str : " + str);
				break;
			}
			break;
		}
	}
}
