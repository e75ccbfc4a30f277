/*
 * Holds two pixel routines. fillWhiteBits turns opaque-white pixels into a column-major bit mask
 * with rows flipped, so mask row 0 is the bitmap's bottom row. compositeBitmaps paints one bitmap
 * over another while lowering the destination's alpha by a third bitmap's blue channel.
 * compositeBitmaps clips to the destination and works in blocks of at most 128x128 through three
 * static buffers that every call shares.
 */
package vn.me.magestrike.motion;

import android.graphics.Bitmap;

/** Utilities that manipulate pixel data of Android [Bitmap]s. */
public final class BitmapMasks {
    /**
     * One 128x128 block each; compositeBitmaps reuses them for every block of every call.
     */
    private static final int[] basePixels = new int[128 * 128];
    private static final int[] targetPixels = new int[128 * 128];
    private static final int[] overlayPixels = new int[128 * 128];

    /** Scales one colour channel by an alpha weight using fixed-point arithmetic. */
    private static int blendChannel(int colour, int mix) {
        // Adding mix>>7 maps 255 to 256, so full weight keeps the colour: colour 200 with mix 255
        // gives 200*256>>8 = 200, with mix 128 gives 200*129>>8 = 100, and with mix 0 gives 0.
        return (colour * (mix + (mix >> 7))) >> 8;
    }

    /** Packs opaque-white pixels of [image] into the bit array [maskOut], counting them. */
    public static long fillWhiteBits(Bitmap image, byte[] maskOut, int w, int h) {
        long count = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Only 0xFFFFFFFF (-1) matches; every other pixel clears its bit, so old bits in a
                // reused array are overwritten.
                if (image.getPixel(x, y) == -1) {
                    count++;
                    // Column-major with rows flipped: in a 40-tall image, pixel (2, 0) goes to bit
                    // 2*40+39 = 119.
                    int index = (x * h) + (h - y - 1);
                    maskOut[index >> 3] = (byte) (maskOut[index >> 3] | (byte) (128 >> (index & 7)));
                } else
                    BitArrays.clearBit(maskOut, (x * h) + (h - y - 1));
            }
        }
        String message = "so luong pixel white: " + count;
        return count;
    }

    /** Blends [base] into [destination] at offset ([destX], [destY]), lowering the destination alpha by [overlay]'s blue channel. */
    public static void compositeBitmaps(Bitmap base, Bitmap destination, Bitmap overlay, int destX, int destY) {
        int baseWidth = base.getWidth();
        int baseHeight = base.getHeight();
        int destWidth = destination.getWidth();
        int destHeight = destination.getHeight();

        // Rejects placements wholly off the destination; cases that only touch an edge are caught
        // by the size check below.
        if (destX + baseWidth < 0 || destX > destWidth || destY + baseHeight < 0 || destY > destHeight)
            return;

        // Example: destX -10, base 50 wide and destination 100 wide give endX 40, copyWidth 40,
        // source start 10 and target start 0.
        int endX = destX + baseWidth > destWidth ? destWidth : destX + baseWidth;
        int copyWidth = endX - (destX > 0 ? destX : 0);

        int endY = destY + baseHeight > destHeight ? destHeight : destY + baseHeight;
        int copyHeight = endY - (destY > 0 ? destY : 0);

        if (copyHeight <= 0 || copyWidth <= 0)
            return;

        int srcStartX = destX > 0 ? 0 : -destX;
        int srcStartY = destY > 0 ? 0 : -destY;
        int targetStartX = destX < 0 ? 0 : destX;
        int targetStartY = destY < 0 ? 0 : destY;

        int remainingWidth = copyWidth;
        while (remainingWidth > 0) {
            // Subtracting first makes the last block the remainder: copyWidth 300 runs blocks of
            // 128, 128 and 44.
            remainingWidth -= 128;

            int remainingHeight = copyHeight;
            int currentSrcY = srcStartY;
            int currentTargetY = targetStartY;
            while (remainingHeight > 0) {
                remainingHeight -= 128;

                int chunkWidth = remainingWidth > 0 ? 128 : remainingWidth + 128;
                int chunkHeight = remainingHeight > 0 ? 128 : remainingHeight + 128;

                // The stride equals chunkWidth, so each block is packed row by row and i is the
                // same pixel in all three buffers; base and overlay are read at the same source
                // coordinates.
                base.getPixels(basePixels, 0, chunkWidth, srcStartX, currentSrcY, chunkWidth, chunkHeight);
                overlay.getPixels(overlayPixels, 0, chunkWidth, srcStartX, currentSrcY, chunkWidth, chunkHeight);
                destination.getPixels(targetPixels, 0, chunkWidth, targetStartX, currentTargetY, chunkWidth, chunkHeight);

                int totalPixels = chunkWidth * chunkHeight;
                for (int i = 0; i < totalPixels; i++) {
                    int dst = targetPixels[i];
                    int dstAlpha = (dst >> 24) & 0xFF;
                    // Fully transparent destination pixels are left as they are, so nothing is
                    // painted outside the destination's shape.
                    if (dstAlpha == 0)
                        continue;

                    int overlayAlpha = (overlayPixels[i] >> 0) & 0xFF;

                    // Example: destination alpha 200 minus overlay blue 255 clamps to 0, which
                    // clears the pixel; with blue 50 the alpha becomes 150.
                    int alpha = dstAlpha < overlayAlpha ? 0 : dstAlpha - overlayAlpha;
                    if (alpha == 0) {
                        targetPixels[i] = 0;
                        continue;
                    }

                    int src = basePixels[i];
                    int srcAlpha = (src >> 24) & 0xFF;
                    // Equals 255 - srcAlpha, the weight left for the destination colour.
                    int invAlpha = ~srcAlpha & 0xFF;

                    int blue = blendChannel((dst >> 0) & 0xFF, invAlpha) + blendChannel((src >> 0) & 0xFF, srcAlpha);
                    int green = blendChannel((dst >> 8) & 0xFF, invAlpha) + blendChannel((src >> 8) & 0xFF, srcAlpha);
                    int red = blendChannel((dst >> 16) & 0xFF, invAlpha) + blendChannel((src >> 16) & 0xFF, srcAlpha);

                    // The colour is blended, but the alpha is the lowered destination alpha, not a
                    // mix with the source.
                    targetPixels[i] = red << 16 | green << 8 | blue << 0 | alpha << 24;
                }

                destination.setPixels(targetPixels, 0, chunkWidth, targetStartX, currentTargetY, chunkWidth, chunkHeight);

                currentSrcY += 128;
                currentTargetY += 128;
            }

            srcStartX += 128;
            targetStartX += 128;
        }
    }
}
