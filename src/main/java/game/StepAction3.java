package game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.MoveAction;

final class StepAction3 extends Action {
	
	final GameMain this$0;
	
	StepAction3(GameMain gamemain) {
		this$0 = gamemain;
	}
	
	@Override
	public final boolean act(float deltaTime) {
		// rank is recomputed and rankShown cleared before the banner animation is queued.
		this$0.rank = GameMain.computeRank();
		this$0.rankShown = false;
		this$0.bubbleActor.clearActions();
		
		this$0.bubbleActor.setScale(0.2F);
		this$0.bubbleActor.setPosition(20 + 30 + 12, 741);
		this$0.bubbleActor.setRotation(0.0F);
		final MoveAction move = new MoveAction();
		// Rank 2 and rank 3 get their own targets. Every other rank goes to (430, 120).
		move.setTargetX(this$0.rank == 2 ? 210 : this$0.rank == 3 ? 320 : 430);
		move.setTargetY(this$0.rank == 2 ? 60 : this$0.rank == 3 ? 90 : 120);
		move.setDuration(0.8F);
		
		this$0.bubbleActor.addAction(
				Actions.sequence(
						Actions.parallel(
								move, 
								Actions.scaleTo(1.0F, 1.0F, 0.8F), 
								Actions.show()
								), 
						new Action() {
			
							@Override
							public final boolean act(float f) {
								this$0.rankShown = true;
								// powerUps is indexed by rank, so rank must be a valid index
								// there.
								this$0.powerUps[this$0.rank].addCount(1);
								return true;
							}
						},
						Actions.scaleTo(1.1F, 0.7F, 0.2F), 
						Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.elasticOut), 
						new Action() {
	
							@Override
							public final boolean act(float f) {
								this$0.rankAnimating = false;
								
								System.out.println("========================================="+GameMain.currentLevel());
								// Dialogs 6, 7 and 8 appear only after levels 1, 3 and 5.
								if (GameMain.currentLevel() == 1)
									this$0.queueArc(6);
								else if (GameMain.currentLevel() == 3)
									this$0.queueArc(7);
								else if (GameMain.currentLevel() == 5)
									this$0.queueArc(8);
								return true;
							}
						}
						)
				);
		// Set after queuing. The final action in the sequence clears it.
		this$0.rankAnimating = true;
		
		return true;
	}
}
