/*
 * Action step that launches the rank bubble. It picks the rank, resets the bubble to a small size
 * near the top left, and queues a flight to a spot chosen by rank. On landing, the power-up of
 * that rank is counted; a squash and an elastic settle follow. A final step clears rankAnimating
 * and may queue a dialog.
 */
package game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.MoveAction;

final class PowerUpFlightStep extends Action {
	
	final GameMain game;
	
	PowerUpFlightStep(GameMain game) {
		this.game = game;
	}
	
	@Override
	public final boolean act(float deltaTime) {
		// rank is recomputed and rankShown cleared before the banner animation is queued.
		game.rank = GameMain.getSelectedTier();
		game.rankShown = false;
		// Clearing drops any earlier flight still running, including its count and unlock steps if
		// they had not yet run.
		game.bubbleActor.clearActions();
		
		game.bubbleActor.setScale(0.2F);
		// The start point is (62, 741) at scale 0.2; the flight grows the bubble to 1 over the
		// same 0.8 s as the move.
		game.bubbleActor.setPosition(20 + 30 + 12, 741);
		game.bubbleActor.setRotation(0.0F);
		final MoveAction move = new MoveAction();
		// Rank 2 and rank 3 get their own targets. Every other rank goes to (430, 120).
		move.setTargetX(game.rank == 2 ? 210 : game.rank == 3 ? 320 : 430);
		move.setTargetY(game.rank == 2 ? 60 : game.rank == 3 ? 90 : 120);
		move.setDuration(0.8F);
		
		game.bubbleActor.addAction(
				Actions.sequence(
						Actions.parallel(
								move, 
								Actions.scaleTo(1.0F, 1.0F, 0.8F), 
								Actions.show()
								), 
						new Action() {
			
							@Override
							public final boolean act(float f) {
								// This runs 0.8 s in, when the move ends, not at the end of the
								// 1.8 s sequence.
								game.rankShown = true;
								// powerUps is indexed by rank, so rank must be a valid index
								// there.
								game.powerUps[game.rank].addCount(1);
								return true;
							}
						},
						Actions.scaleTo(1.1F, 0.7F, 0.2F), 
						Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.elasticOut), 
						new Action() {
	
							@Override
							public final boolean act(float f) {
								game.rankAnimating = false;
								
								System.out.println("========================================="+GameMain.currentLevel());
								// Dialogs 6, 7 and 8 appear only after big combos 1, 3 and 5.
								if (GameMain.currentLevel() == 1)
									game.queueArc(6);
								else if (GameMain.currentLevel() == 3)
									game.queueArc(7);
								else if (GameMain.currentLevel() == 5)
									game.queueArc(8);
								return true;
							}
						}
						)
				);
		// Set after queuing. The final action in the sequence clears it.
		game.rankAnimating = true;
		
		return true;
	}
}
