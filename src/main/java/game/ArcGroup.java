/*
 * Builds and runs a path-tracing challenge: a random chain of distinct cells on a 3x3 grid is
 * shown as Critter nodes joined by trails of dot Actors, and the player must press on the first
 * node and drag through each later node in order. build picks the cells and creates both lists.
 * update and reset reveal nodes one per stepDelay seconds from an elapsed clock that render reads
 * too. Touch input moves curIndex forward through nodes and fades the dots of the segment being
 * traced; a node reporting status -1 makes every later node be killed and hit.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.dialog.MathHelper;
import com.belrinix.dialog.SpriteSheet;

import java.util.ArrayList;

public final class ArcGroup implements GameLayer {
    /**
     * Runs from 0 up to nodes.size(); once it equals nodes.size() every node has been passed and
     * drags reach no node.
     */
    private int curIndex; // 当前数字序号
    private float stepDelay; // 数字不同之间的时间延迟
    private float elapsed; // 已经过去的时间
    private boolean pressed; // 是否被按住
    private int touchX, touchY; // 当前按住点，用于显示指针
    /**
     * Position in trails where onTouchDrag resumes its scan; it moves past each dot that gets
     * faded and is set to 0 only in build.
     */
    private int nextTrail; // 下一条追踪线
    private ArrayList<Critter> nodes = new ArrayList<Critter>(); // 节点， 即显示的数字
    private ArrayList<Actor> trails = new ArrayList<Actor>(); // 追踪线

    public ArcGroup(GameMain gameMain, int num, float size) {
        build(gameMain, num, size);
    }

    private void build(GameMain gameMain, int num, float size) {
        nextTrail = 0;
        int[] data = new int[num];
        // Pool of grid cells 0-8 (row = cell / 3, column = cell % 3). A cell is usable while its
        // entry is not -1. Entry 0 is left at the array's default of 0, which is its own cell
        // number, so cell 0 can be picked.
        int[] num_pool = new int[9];
        num_pool[1] = 1;
        num_pool[2] = 2;
        num_pool[3] = 3;
        num_pool[4] = 4;
        num_pool[5] = 5;
        num_pool[6] = 6;
        num_pool[7] = 7;
        num_pool[8] = 8;
        for (int i = 0; i < data.length; i++) {
            int index;
            // Retries random indices until it finds an unused one, so this loop ends only while
            // some cell is still free; num must leave room for that once blocked midpoints are
            // removed.
            do {
                index = MathHelper.randomInt(0, num_pool.length - 1);
            } while (num_pool[index] == -1);
            data[i] = num_pool[index];
            num_pool[index] = -1;
            if (i > 0) {
                int std_row = data[i] / 3;
                int assist_row = data[i - 1] / 3;
                int std_col = data[i] % 3;
                int assist_col = data[i - 1] % 3;
                // When the new cell is not next to the previous one and the sum of the two is
                // even, that sum halved is the cell midway between them. It is taken out of the
                // pool so it can't be picked later. For example, 0 then 8 gives sum 8, so cell 4
                // is removed; 0 then 5 gives an odd sum, so nothing is removed.
                if (Math.abs(std_row - assist_row) > 1 || Math.abs(std_col - assist_col) > 1) {
                    int middle = data[i] + data[i - 1];
                    if (middle % 2 == 0) {
                        num_pool[middle / 2] = -1;
                    }
                }
            }
        }
        String log = "Data : ";
        for (int i = 0; i < data.length; i++) {
            log += data[i] + "  ";
        }
        Gdx.app.log("ArcGroup", log);

        int[] startX = new int[data.length];
        int[] startY = new int[data.length];
        // Maps each cell to a screen centre with 120 px spacing: x is 120, 240 or 360 by column
        // and y is 307, 427 or 547 by row, so cell 5 maps to (360, 427).
        for (int i = 0; i < data.length; i++) {
            startX[i] = data[i] % 3 * 120 + 120;
            startY[i] = data[i] / 3 * 120 + 307;
        }

        for (int i = 0; i < data.length; i++) {
            // The fourth argument rises by 0.5 per node (0.2, 0.7, 1.2, ...), and setSlot passes
            // the node its position in the chain.
            Critter node = new Critter(startX[i], startY[i], size, 0.2f + 0.5f * i, gameMain);
            node.setSlot(i);
            nodes.add(node);
        }

        stepDelay = 0.1f;
        for (int i = 1; i < data.length; i++) {
            float angle = MathHelper.angle(startX[i - 1], startY[i - 1], startX[i], startY[i]);
            int dist = (int) MathHelper.distance(startX[i - 1], startY[i - 1], startX[i], startY[i]);
            // One dot per 20 px of segment length, rounded down: neighbouring cells 120 px apart
            // give 6 dots, and a diagonal neighbour at about 170 px gives 8.
            int trail = dist / 20;
            for (int j = 0; j < trail; j++) {
                Actor cloud = new Actor();
                // The name holds the index of the node this segment leads to; onTouchDrag compares
                // it with curIndex.
                cloud.setName("" + i);
                // Requests steps 1 to trail out of trail + 1, leaving out step 0 and the last
                // step.
                int[] pos = MathHelper.interpolate(startX[i - 1], startY[i - 1], startX[i], startY[i], trail + 1, j + 1);
                cloud.setPosition(pos[0], pos[1]);
                cloud.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                cloud.setRotation(angle);
                // Dots start invisible and fade up to alpha 0.7 after a delay. Segment i starts at
                // i * stepDelay, and its dots follow within half a step. With stepDelay 0.1 and 6
                // dots on segment 1, the delays run 0.100, 0.108 … 0.142 s, and each fade lasts
                // about 0.017 s.
                cloud.addAction(Actions.delay(j * stepDelay / trail / 2 + i * stepDelay, Actions.alpha(0.7f, stepDelay / trail)));
                trails.add(cloud);
            }
        }
    }

    public final void reset() {
        // Advances the same clock as update, then resets only the revealed nodes: node i counts
        // once elapsed reaches i * stepDelay, so 0.25 s gives showingNum 2 and nodes 0-2.
        elapsed += Gdx.graphics.getDeltaTime();
        int showingNum = (int) (elapsed / stepDelay);
        for (int i = 0; i < nodes.size(); i++) {
            if (i <= showingNum) {
                nodes.get(i).reset();
            }
        }
    }

    public final void update(float delta) {
        // The reveal clock uses the frame time from Gdx, while the nodes receive the caller's
        // delta.
        elapsed += Gdx.graphics.getDeltaTime();
        int showingNum = (int) (elapsed / stepDelay);
        for (int i = 0; i < nodes.size(); i++) {
            if (i <= showingNum) {
                nodes.get(i).update(delta);
            }
        }
    }

    public final void render(NumberRenderer r) {
        // Frame 5 is the sprite for every dot; before each draw its tint is set to that dot's
        // current colour.
        SpriteSheet cloud = Assets.hitTexture.selectFrame(5);

        r.setAdditive(true);
        r.batch.begin();

        float delta = Gdx.graphics.getDeltaTime();
        for (int i = 0; i < trails.size(); i++) {
            Actor node = trails.get(i);
            // This act call is what advances each dot's delay and fade actions, so they progress
            // only as often as render is called.
            node.act(delta);

            cloud.setTint(node.getColor());
            r.drawSpriteRotated(cloud, node.getX(), node.getY(), cloud.width(), cloud.height(), cloud.width() / 2, cloud.height() / 2,
                    node.getRotation(), 3, false, false);
        }

        r.batch.end();
        r.setAdditive(false);

        // Reads the clock without adding time, so nodes are drawn from the same moment they start
        // being updated.
        int showingNum = (int) (elapsed / stepDelay);
        for (int i = 0; i < nodes.size(); i++) {
            if (i <= showingNum) {
                nodes.get(i).render(r);
            }
        }

        if (pressed) {
            SpriteSheet frame = Assets.hitTexture.selectFrame(3);
            r.drawSpriteScaled(frame, touchX, touchY, 60.0f, 60.0f, 3, 0);
        }
    }

    public final void dispose() {
        // After this both lists are null, so no other method may be called on this group.
        if (nodes != null) {
            nodes.clear();
            nodes = null;
        }
        if (trails != null) {
            for (int i = 0; i < trails.size(); i++) {
                trails.get(i).clear();
            }
            trails.clear();
            trails = null;
        }
    }

    public final void onTouchDown(int x, int y) {
        int hitIndex = -1;
        // Only the first node containing the point counts.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).contains(x, y)) {
                hitIndex = i;
                break;
            }
        }
        // A press must start on node 0. If it succeeds, the target moves to node 1; if it returns
        // status -1, the rest of the chain is killed and curIndex stays 0.
        if (hitIndex == 0) {
            pressed = true;
            touchX = x;
            touchY = y;
            curIndex = 0;
            nodes.get(curIndex).onTouchDown(x, y);
            int status = nodes.get(curIndex).getStatus();
            if (status == -1) {
                for (int i = curIndex + 1; i < nodes.size(); i++) {
                    nodes.get(i).kill();
                    nodes.get(i).hit();
                }
                return;
            }
            curIndex = 1;
        } else if (hitIndex != -1) {
            for (int i = 1; i < nodes.size(); i++) {
                nodes.get(i).kill();
                nodes.get(i).hit();
            }
        }
    }

    public final void onTouchDrag(int x, int y) {
        if (pressed) {
            touchX = x;
            touchY = y;
            if (curIndex <= nodes.size() - 1) {
                // Fades each dot of the segment leading to the target node that lies near the
                // finger. Scanning starts at nextTrail, so dots that come earlier in the list are
                // not checked again.
                for (int i = nextTrail; i < trails.size(); i++) {
                    Actor trail = trails.get(i);
                    if (trail.getName().equals("" + curIndex) && MathHelper.isNear(x, y, trail.getX(), trail.getY())) {
                        trail.addAction(Actions.alpha(0.0f, 0.4f));
                        nextTrail = i + 1;
                    }
                }
                nodes.get(curIndex).onTouchDrag(x, y);
                // Once the target node reports finished, status -1 kills all later nodes and keeps
                // curIndex in place; any other status moves the target to the next node.
                if (nodes.get(curIndex).isFinished()) {
                    int status = nodes.get(curIndex).getStatus();
                    if (status == -1) {
                        for (int i = curIndex + 1; i < nodes.size(); i++) {
                            nodes.get(i).kill();
                            nodes.get(i).hit();
                        }
                    } else {
                        curIndex++;
                    }
                    Gdx.app.log("ArcGroup", "curIndex = " + curIndex);
                }
            }
        }
    }

    public final void onTouchUp(int x, int y) {
        pressed = false;
    }

    public final boolean isFinished() {
        // The chain counts as finished when its last node does.
        return nodes.get(nodes.size() - 1).isFinished();
    }

    public final int getValue() {
        return nodes.get(curIndex).getValue();
    }

    public final int getIndex() {
        return nodes.get(curIndex).getIndex();
    }

    public final int getStatus() {
        return nodes.get(curIndex).getStatus();
    }

    public final int getKind() {
        return 0;
    }
}
