/*
 * Encodes a string with zxing into a coloured QR bitmap. It first learns how many modules the
 * symbol has. It then maps each dark pixel back to its module to choose the finder ring, finder
 * centre or data colour. Last, it draws an optional logo over the centre.
 */
package com.zenvetia.diibear.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes drawn with zxing.
 */
public class QrCodeUtil {

    /**
     * Draws content as a width x height QR code on white: the three finder squares' outer rings in
     * finderColor, their centres in finderCenterColor, the other modules in dataColor. margin
     * keeps zxing's quiet zone; a logo, when given, is drawn in the middle fifth. Returns null
     * when the content can't be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, int finderColor,
                                      int finderCenterColor, int dataColor, boolean margin, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin is counted in modules, so 1 leaves one blank module on each side.
        hints.put(EncodeHintType.MARGIN, margin ? 1 : 0);
        BitMatrix matrix;
        int modules;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // At size 0, zxing returns one pixel per module plus the margin. A 23-wide result with
            // margin 1 therefore gives a 21-module symbol.
            modules = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints).getWidth() - 2 * (margin ? 1 : 0);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // Gives the left, top, width and height of the dark pixels. Finders sit in three corners,
        // so this spans the whole symbol: 210 px / 21 modules = 10 px per module.
        int[] box = matrix.getEnclosingRectangle();
        float module = box[2] / (float) modules;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = Color.WHITE;
                if (matrix.get(x, y)) {
                    int mx = (int) ((x - box[0]) / module);
                    int my = (int) ((y - box[1]) / module);
                    color = dataColor;
                    if (inFinder(mx, my, modules)) {
                        // Only dark pixels are recoloured, so each finder's light ring stays
                        // white.
                        color = inFinderCenter(mx, my, modules) ? finderCenterColor : finderColor;
                    }
                }
                pixels[y * width + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            // Scaled to a fifth of each side and centred, so a 500 px code gets a 100 px logo at
            // (200, 200).
            Bitmap scaled = Bitmap.createScaledBitmap(logo, width / 5, height / 5, true);
            canvas.drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f, null);
        }
        return bitmap;
    }

    private static boolean inFinder(int x, int y, int n) {
        // These are the three 7 by 7 corner finders: top-left, top-right and bottom-left.
        return (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
    }

    private static boolean inFinderCenter(int x, int y, int n) {
        // Converts the module to its offset inside its finder, so that 2 to 4 marks the 3 by 3
        // centre. With n = 21, module 16 becomes 2.
        int fx = x >= n - 7 ? x - (n - 7) : x;
        int fy = y >= n - 7 ? y - (n - 7) : y;
        return fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4;
    }
}
