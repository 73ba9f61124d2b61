/*
 * Static helpers that read the app's assets. One joins a text file's lines into a single string,
 * and two decode images as RGB_565 bitmaps, one at full size and one at half resolution. Each
 * catches failures, prints the trace and returns null.
 */
package com.ralrodex.funblock.lesson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

    public static String readAsset(Context context, String path){
        String result = "";
        try (InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open(path))) {
            BufferedReader reader = new BufferedReader(is);
            String tmp;
            while((tmp = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with nothing between them;
                // for example, "a" and "b" become "ab".
                result += tmp;
            }
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
            // A missing asset or a read error gives null, which callers must check.
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        Bitmap bmp = null;
        try (InputStream stream = context.getResources().getAssets().open(path)) {
            if (null != stream) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel and has no alpha.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                bmp = BitmapFactory.decodeStream(stream, null, opt);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static Bitmap loadSampledBitmap(Context context, String path) {
        Bitmap bmp = null;
        try (InputStream stream = context.getResources().getAssets().open(path)) {
            if (null != stream) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                // A sample size of 2 halves each dimension, so an 800x600 image decodes to
                // 400x300, a quarter of the pixels.
                opt.inSampleSize = 2;
                bmp = BitmapFactory.decodeStream(stream, null, opt);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
