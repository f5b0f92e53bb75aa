/*
 * Pure pixel helpers over packed ARGB ints, meant to run in the order format, process, buildMask,
 * filterMask, applyMask. The first three return new arrays, while filterMask and applyMask change
 * their arguments in place. A mask holds one 0 or 1 per pixel in row-major order, so w times h
 * must equal the pixel count.
 */
package com.belrinix.dialog;

/**
 * The face mask steps AndroidDeviceCamera.applyFaceMask runs on a photo's ARGB pixels: format,
 * light compensation, a skin-tone mask, a neighbourhood filter of the mask, and blanking to white
 * what lies outside it.
 */
public final class FaceMaskUtils
{
    private static final int WHITE = 0xffffffff;

    private FaceMaskUtils()
    {
    }

    /** A copy with every pixel opaque. */
    public static int[] formatPixels(int[] argbPixels)
    {
        int[] out = new int[argbPixels.length];
        for (int i = 0; i < out.length; i++)
            out[i] = argbPixels[i] | 0xff000000;
        return out;
    }

    /**
     * Light compensation: a copy scaled so that the brightest luma becomes white. A black image
     * stays as it is.
     */
    public static int[] processPixels(int[] pixels)
    {
        int maxLuma = 0;
        for (int p : pixels)
            maxLuma = Math.max(maxLuma, luma(p));

        int[] out = pixels.clone();
        // Both cases keep a gain of 1: an all-black image cannot be scaled, and a peak already at
        // white needs no scaling.
        if (maxLuma == 0 || maxLuma == 255)
            return out;

        // A peak luma of 200 gives a gain of 1.275, so a channel of 100 becomes 128 (127.5
        // rounded).
        float gain = 255f / maxLuma;
        for (int i = 0; i < out.length; i++)
        {
            int p = out[i];
            // scale masks each shifted channel to 8 bits and clamps it, so higher bytes never leak
            // into it; the alpha byte is kept.
            out[i] = (p & 0xff000000) | (scale(p >> 16, gain) << 16) | (scale(p >> 8, gain) << 8) | scale(p, gain);
        }
        return out;
    }

    /** 1 where the pixel has a skin tone (Cb 77..127 and Cr 133..173 in YCbCr), else 0. */
    public static int[] buildMask(int[] pixels)
    {
        int[] mask = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++)
        {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            // Full-range YCbCr as used by JPEG; luma is never tested, so brightness alone does not
            // decide whether a pixel is skin.
            float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
            float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
            mask[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 ? 1 : 0;
        }
        return mask;
    }

    /**
     * Majority filter over the w x h grid, in place: a cell becomes 1 when more than half of the
     * cells of its 3 x 3 neighbourhood inside the grid are 1, else 0. This drops stray skin-toned
     * dots and fills small holes in the face.
     */
    public static void filterMask(int[] mask, int w, int h)
    {
        // Counts are read from the copy, so cells already filtered do not change their neighbours'
        // counts.
        int[] src = mask.clone();
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int ones = 0;
                int cells = 0;
                for (int ny = Math.max(0, y - 1); ny <= Math.min(h - 1, y + 1); ny++)
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(w - 1, x + 1); nx++)
                    {
                        ones += src[ny * w + nx];
                        cells++;
                    }
                // Edge cells have fewer neighbours: a corner counts 4 cells and needs 3 ones,
                // while an inner cell counts 9 and needs 5.
                mask[y * w + x] = ones * 2 > cells ? 1 : 0;
            }
        }
    }

    /** Sets the pixels outside the mask to white, in place. */
    public static void applyMask(int[] pixels, int[] mask)
    {
        for (int i = 0; i < pixels.length; i++)
            if (mask[i] == 0)
                pixels[i] = WHITE;
    }

    private static int luma(int p)
    {
        // Integer weights that add up to 1000, so the result stays within 0..255.
        return (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
    }

    private static int scale(int channel, float gain)
    {
        // Rounding and then clamping keeps a gain above 1 from pushing a channel into the next
        // byte.
        return Math.min(255, Math.round((channel & 0xff) * gain));
    }
}
