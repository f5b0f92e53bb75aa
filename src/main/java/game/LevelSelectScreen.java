/*
 * Draws the level-select screen: a background plate, a back button and a scrolling panel that lays
 * 29 level icons along a zigzag path, three per row. The constructor sizes the panel content from
 * the level and row counts and adds a stretched 480 x 854 stage to input; the panel then calls
 * back drawTitle, drawRows and drawSeparator through ScrollListener. The back button reports id 0
 * to onButtonClicked, which slides the screen down and then asks GameMain for state 2. Whether an
 * icon shows a level or a locked frame depends on GameMain.maxEnemyReached.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.AlignedImage;
import com.belrinix.dialog.GCanvas;
import com.belrinix.dialog.SpriteSheet;
import com.belrinix.scroll.ScrollListener;
import com.belrinix.scroll.ScrollPanel;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;

public final class LevelSelectScreen extends AlignedImage implements ScrollListener, ButtonListener {

	public final int id = 0;
	private boolean active = false;

	public ScrollPanel panel = null; // 滑动组件
	private ScrollListener listener = null;
	private final int startX = 60;
	private final int panelX = 360 + 20;
	private final int panelY = 440 + 50;
	private final int slotWidth = 180;
	private final int rowHeight = 170;
	private GameMain gameScreen;
	private Button backButton; // 返回按钮

	private int levelCount; // 关卡数
	private int rowCount; // 关卡行数
	private int totalHeight;
	private Stage stage;
	
	public LevelSelectScreen(GameMain screen) {
		gameScreen = screen;
		
		// 返回按鈕
		backButton = new Button(0, Assets.hitTexture.select(24), 0, 0, 0, 0, 0, 0, this);
		
		levelCount = 29;

		// Rows round up: 29 levels give 9 full rows plus 1, so rowCount is 10 and totalHeight is
		// 10 * 170 = 1700.
		int count = levelCount / 3;
		int extra = (levelCount % 3 == 0 ? 0 : 1);
		rowCount = count + extra;
		totalHeight = rowCount * rowHeight;
		
        if (stage == null) {
            stage = new Stage(new StretchViewport(480, 854), GCanvas.sceneRoot.batch);
        }

        stage.dispose();
        stage.clear();
        GCanvas.addInputProcessor(stage);

		if (listener == null) {
			listener = this;
		}
        
        // 初始化滑动组件
        if (panel == null) {
            panel = ScrollPanel.create(startX, 0, panelX, panelY, stage, listener);
            panel.setContentHeight(totalHeight);
            panel.prepareLayout();
            panel.refreshLayout();
            panel.setHeaderBounds(30, 860 - 560);
            panel.setBodyBounds(30, 860 - 460);
        }
    
	}

	public final void activate() {
		active = true;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		GCanvas.sceneRoot.begin();
		float curX = getX();
		float curY = getY();

		// 画背景
		SpriteSheet bgImage = Assets.plateTexture.select(4);
		int bgX = 0;
		int bgY = 0;
		int bgW = bgImage.getWidth();
		int bgH = bgImage.getHeight();
		float bgWidth = getScaleX() * bgW;
		float bgHeight = getScaleY() * bgH;
		// The plate follows the actor's position and scale, so exitAnimation's move carries it off
		// screen together with the button and panel.
		GCanvas.sceneRoot.drawScaled(bgImage, curX + bgX, curY + bgY, bgWidth, bgHeight, 33, 0);

		// 画返回按鈕
		{
			int btnX = (int) (200 + curX - 30);
			// The button sits 170 right of and 656 below the actor's origin; its 80 x 80 touch
			// area is centred on that point and is reset each frame because the actor can move.
			int btnY = (int) (curY - 664 + 8);
			
			backButton.setPosition(btnX, btnY);
			backButton.setTouchArea(btnX - 40, btnY - 40, 80, 80);
			backButton.draw(GCanvas.sceneRoot);
		}
        // The expression works out to 954 - getY(), keeping the panel tied to the actor while it
        // slides.
        panel.setScreenY(854 - (getY() - 590 + 490));
        stage.act();
        stage.draw();
		GCanvas.sceneRoot.end(); 
	}

	
	@Override
	public final void drawButton(int id, float x, float y, float scale) {
	}
	
	public final void exitAnimation() {
		clearActions();
		float width = getX();
		float time = 0.5f;
		addAction(Actions.sequence(
				Actions.moveTo(width, -50, time, Interpolation.linear),
				new Action() {
					@Override
					public final boolean act(float delta) {
						// Runs once the 0.5 s slide to y = -50 ends; returning true removes the
						// action, so state 2 is requested once.
						GameMain.requestState(2);
						return true;
					}
		}));
		active = false;
	}

	@Override
	public final void onButtonClicked(int buttonId) {
		switch (buttonId) {
		case 0:
			exitAnimation();
			break;
		}
	}

	// 绘制列表
	@Override
	public final void drawRows(int leftX, int topY, int totalWidth) {
		int search = 10;
		int topY1 = topY + 20;
		int columnCount = 3;
		int colWidth = (totalWidth - 20) / 3;
		int gridHeight = rowHeight;
		
		// Selects hitTexture frame 59 as current; every connector drawn in this loop uses it.
		Assets.hitTexture.select(59);
		for (int row = 0; row < rowCount; row++) {

			if (row < rowCount - 1) {
				// Between rows the path turns at the right end after an even row and at the left
				// end after an odd row, matching the icon order drawn below.
				GCanvas.sceneRoot.drawTransformed(Assets.hitTexture.current, 
						leftX + colWidth / 2 + ((row % 2 == 0) ? colWidth * 2 : 0), 
						topY1 + 100 + row * gridHeight, 
						17, 5);
				
				for (int col = 0; col < 2; col++) {
					GCanvas.sceneRoot.drawImage(Assets.hitTexture.current, 
						leftX + search + colWidth / 2 + col * colWidth, 
						topY1 + 75 + row * gridHeight, 6);
				}
			} else if (row == rowCount - 1) {
				// In the last row only a count of 2 draws a link between its two icons: with 29
				// levels row 9 is odd, so the link joins screen columns 1 and 2.
				if (levelCount % 3 == 0) {
					for (int col = 0; col < 2; col++) {
						GCanvas.sceneRoot.drawImage(Assets.hitTexture.current, 
							leftX + search + colWidth / 2 + col * colWidth, 
							topY1 + 75 + row * gridHeight, 6);
					}
				} else if (levelCount % 3 == 2) {
					GCanvas.sceneRoot.drawImage(Assets.hitTexture.current,
							leftX + search + colWidth / 2 + ((row % 2 == 0) ? 0 : colWidth), 
							topY1 + 75 + row * gridHeight, 6);
				}
			}
		}

		for (int row = 0; row < rowCount; row++) {
			// Full rows hold 3 icons; the last holds levelCount % 3, which is 2 for 29.
			int rowItemCount = (row < rowCount - 1) ? columnCount : (levelCount % columnCount);// 每一行的关卡数
			for (int col = 0; col < rowItemCount; col++) {
				int rowX;
				if (row % 2 == 0) {
					rowX = leftX + colWidth / 2 + col * colWidth;// 奇数行正序
				} else {
					// Worked: index 3 (row 1, col 0) is drawn in the right-hand column and, once
					// reached, shows bombTexture frame spawnOrder[3] - 1 = 4.
					rowX = leftX + colWidth / 2 + (2 - col) * colWidth;// 偶数行反序

				}

				// index follows the zigzag path, not the screen column. Icons past
				// maxEnemyReached show bombTexture frame 27 with hitTexture frame 88 drawn 40
				// higher.
				int index = columnCount * row + col;
				if (index <= GameMain.maxEnemyReached) {
		            Assets.bombTexture.select(Enemy.spawnOrder[index] - 1);
					GCanvas.sceneRoot.drawImage(Assets.bombTexture.current, rowX, topY1 + row * rowHeight + 130, 33);
				} else {
                    Assets.bombTexture.select(27).setFrame(0);
                    GCanvas.sceneRoot.drawImage(Assets.bombTexture.current, rowX, topY1 + row * rowHeight + 130, 33);
					
                    Assets.hitTexture.select(88);
                    GCanvas.sceneRoot.drawImage(Assets.hitTexture.current, rowX, topY1 + row * rowHeight + 130 - 40, 33);
				}
			}
		}
	}

	// 绘制列表之间的分隔线
	@Override
	public final void drawSeparator(int leftX, int topY, int totalWidth,
			int totalHeight) {
		GCanvas.sceneRoot.setColor(0xE9C998);
		GCanvas.sceneRoot.fillRect(leftX + totalWidth / 2 - 1, topY, 2, totalHeight - 10);
	}

	// 绘制头部标题
	@Override
	public final void drawTitle(int startX, int topY, int totalWidth,
			int headerHeight) {
		SpriteSheet titleImage = Assets.hitTexture.select(62);

		// Anchor 3 centres the title in the header; its height is stretched to headerHeight while
		// the width stays the image width.
		GCanvas.sceneRoot.drawScaled(titleImage, startX + totalWidth / 2, topY + headerHeight / 2,
				titleImage.getWidth(), headerHeight, 3, 0);
	}

	
}
