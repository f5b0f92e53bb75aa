/*
 * Draws a texture or drawable like a scene2d Image, but first turns its top-down y into the
 * batch's bottom-up y using a fixed screen height of 854. It then shifts the position by the
 * alignment bits, one anchor per axis. Each frame it reads the actor's layout, colour, scale,
 * rotation and origin, and it keeps no other state.
 */
package com.belrinix.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 按对齐位调整绘制位置的 Image，y 坐标按 854 像素的屏幕高度翻转
 */

public class AlignedImage extends Image
{

    // 对齐位：水平 4 / 1 / 8，垂直 0x10 / 2 / 0x20
    private int alignment = 20;

    public AlignedImage()
    {

    }

    public AlignedImage(TextureRegion tex)
    {
        super(tex);
    }

    public final void setAlignmentCenter()
    {
        alignment = 3;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // validate() runs layout if needed, so that getImageX/Y/Width/Height below match the
        // current size.
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        float width = getWidth();
        float height = getHeight();

        float SCREEN_HEIGHT = 854;

        // This lands y on the image's bottom edge. For example, with height 100 and y 0 the result
        // is 854 - 100 - 0 = 754, so the image fills 754..854, flush with the top.
        y = SCREEN_HEIGHT - getHeight() - y;

        float scaleXPos = Math.abs(scaleX);
        float scaleYPos = Math.abs(scaleY);

        // On each axis the first matching bit wins: 4, then 1, then 8 horizontally, and 0x10, then
        // 2, then 0x20 vertically. A negative scale flips the image about its origin (by default
        // its left and bottom edges), and the shifts keep it on the same side of its anchor.
        if ((alignment & 4) != 0)
        {
            if (scaleX < 0) x += width;
        }
        else if ((alignment & 1) != 0)
        {
            x -= width / 2;
        }
        else if ((alignment & 8) != 0)
        {
            if (!(scaleX < 0)) x -= width;
        }
        if ((alignment & 0x10) != 0)
        {
            if (scaleY < 0) y += height;
        }
        else if ((alignment & 2) != 0)
        {
            y += height / 2;
        }
        else if ((alignment & 0x20) != 0)
        {
            y += height;
            if (scaleY < 0) y += height;
        }

        Drawable drawable = this.getDrawable();

        if (drawable != null)
        {
            // The class must match exactly, so a subclass of TextureRegionDrawable takes the
            // generic branch below.
            if (drawable.getClass() == TextureRegionDrawable.class)
            {
                TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
                float rotation = this.getRotation();
                if (scaleX == 1 && scaleY == 1 && rotation == 0)
                {
                    batch.draw(region, x + getImageX() - 0, y + getImageY() - 0, getImageWidth(), getImageHeight());
                }
                else
                {
                    batch.draw(region, x + getImageX() - 0, y + getImageY() - 0, getOriginX() - getImageX(), getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX, scaleY,
                            rotation);
                }
            }
            else
            {
                // Other drawables get the scaled size but no origin or rotation.
                drawable.draw(batch, x + getImageX() - 0, y + getImageY() - 0, getImageWidth() * scaleX, getImageHeight() * scaleY);
            }
        }

    }
}
