/*
 * Keeps a scroll offset between 0 and maxOffset. Drag events move it directly, and after release a
 * fling moves it at the speed measured over the last frame of dragging. The input listener and act
 * share dragging, velocity and draggedSinceAct: touchDragged adds up distance, act turns it into
 * speed once per frame or applies the fling, and draw reads the offset to place the rows and the
 * knob. After setContentHeight, prepareLayout brings the offset back into range.
 */
package com.belrinix.scroll;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A vertical scroll list: an actor of a 480x854 stage that scrolls content of a given height by
 * drag and fling, keeping the offset within the content. The drawing is left to a
 * {@link ScrollListener}, which paints top-down in coordinates relative to the panel's top-left
 * corner. Around the callbacks the panel ends the stage's batch, clips to its box and moves the
 * batch's transform by the panel's corner; the painter turns top-down y into the batch's y-up
 * space itself (y' = 854 - y - h), so that move is (x, top edge - 854) in stage coordinates.
 */
public final class ScrollPanel extends Actor {
    private static final float SCREEN_HEIGHT = 854.0F;
    /** Share of the fling speed left after one second. */
    private static final float FLING_DECAY = 0.02F;

    private final ScrollListener listener;
    private final Matrix4 corner = new Matrix4();
    private final Matrix4 savedTransform = new Matrix4();
    private int contentHeight;
    private float offset;
    private float velocity;
    private float draggedSinceAct;
    private boolean dragging;
    private int trackWidth;
    private int trackMinHeight;
    private int knobWidth;
    private int knobMinHeight;

    private ScrollPanel(ScrollListener listener) {
        this.listener = listener;
        addListener(new InputListener() {
            private float lastY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch stops any fling, and returning true makes scene2d send this listener the
                // drag and release of that pointer.
                dragging = true;
                velocity = 0;
                draggedSinceAct = 0;
                lastY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Stage y grows upwards: moving the finger up brings later rows into view.
                float dy = y - lastY;
                lastY = y;
                draggedSinceAct += dy;
                scrollBy(dy);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Velocity stays as act last measured it, so releasing during a drag starts a
                // fling.
                dragging = false;
            }
        });
    }

    /**
     * Adds a panel to the stage, at x and stage y (y-up, the bottom edge) with the given size.
     */
    public static ScrollPanel create(int x, int y, int width, int height, Stage stage,
            ScrollListener listener) {
        ScrollPanel panel = new ScrollPanel(listener);
        panel.setBounds(x, y, width, height);
        stage.addActor(panel);
        return panel;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    /** Brings the offset back within the content after its height changed. */
    public void prepareLayout() {
        scrollBy(0);
    }

    /** Scrolls back to the top and stops any fling. */
    public void refreshLayout() {
        offset = 0;
        velocity = 0;
    }

    /** Width and minimum length of the scroll track. */
    public void setHeaderBounds(int width, int minHeight) {
        trackWidth = width;
        trackMinHeight = minHeight;
    }

    /** Width and minimum length of the scroll knob. */
    public void setBodyBounds(int width, int minHeight) {
        knobWidth = width;
        knobMinHeight = minHeight;
    }

    /** Places the panel's bottom edge at this stage y. */
    public void setScreenY(float y) {
        setY(y);
    }

    private float maxOffset() {
        // Example: content 1200 high in a 400 high panel gives 800; content that fits gives 0.
        return Math.max(0, contentHeight - getHeight());
    }

    private void scrollBy(float dy) {
        float scrolled = MathUtils.clamp(offset + dy, 0, maxOffset());
        // When the clamp cut the wanted offset, the fling stops at that end and does not keep
        // pushing.
        if (scrolled != offset + dy) {
            velocity = 0;
        }
        offset = scrolled;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (dragging) {
            // Speed is the distance dragged since the last act divided by its duration, e.g. 12
            // pixels in 0.016 s gives 750 per second; a zero delta keeps the previous speed.
            if (delta > 0) {
                velocity = draggedSinceAct / delta;
            }
            draggedSinceAct = 0;
        } else if (velocity != 0) {
            scrollBy(velocity * delta);
            // Multiplying by 0.02 to the power delta, about 0.94 for a 1/60 s frame, fades the
            // fling at the same rate whatever the frame rate.
            velocity *= (float) Math.pow(FLING_DECAY, delta);
            if (Math.abs(velocity) < 1) {
                velocity = 0;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ended so that sprites queued by earlier actors are flushed before the clip applies; the
        // begin at the end hands the batch back to the stage still drawing.
        batch.end();
        if (clipBegin(getX(), getY(), getWidth(), getHeight())) {
            savedTransform.set(batch.getTransformMatrix());
            // Example: a panel at x 0 whose top is at 700 moves by (0, -154), so an item the
            // painter places at y 0 has its top at stage y 700.
            batch.setTransformMatrix(corner.setToTranslation(getX(), getTop() - SCREEN_HEIGHT, 0));

            int width = (int) getWidth();
            int height = (int) getHeight();
            listener.drawRows(0, -Math.round(offset), width);
            float max = maxOffset();
            if (max > 0) {
                listener.drawSeparator(width - trackWidth, 0, trackWidth, Math.max(height, trackMinHeight));
                // Knob length is the visible share of the track, e.g. 400 * 400 / 1200 = 133, at
                // least knobMinHeight and at most the panel height.
                int knobHeight = Math.min(height, Math.max(knobMinHeight, height * height / contentHeight));
                // The knob runs from 0 to height minus knobHeight: offset 400 of 800 puts a 133
                // knob at 134.
                int knobY = Math.round((height - knobHeight) * offset / max);
                listener.drawTitle(width - knobWidth, knobY, knobWidth, knobHeight);
            }

            batch.setTransformMatrix(savedTransform);
            clipEnd();
        }
        batch.begin();
    }
}
