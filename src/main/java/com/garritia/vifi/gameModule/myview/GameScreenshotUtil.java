/*
 * Renders a view into an ARGB bitmap, writes it as a PNG to one of two fixed files under the
 * external storage directory, and returns the bitmap. The two path getters point at the same
 * files, so other code can read back the last saved shot. Each call overwrites the earlier file of
 * its type.
 */
package com.garritia.vifi.gameModule.myview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 游戏结果分享用的截图：把界面画成图片，存到SD卡上（单人结果一张，挑战结果一张）
 */
public class GameScreenshotUtil {
    /** printScreen 的 type：0 单人游戏结果，1 挑战结果 */
    private static final String[] NAMES = {"game_over_share.png", "game_over_vs_share.png"};

    /**
     * 把 view 画成图片并存到 type 对应的文件，返回这张图片
     */
    public static Bitmap printScreen(View view, int type) {
        // A view that has not been laid out yet has a width or height of 0, which createBitmap
        // rejects. Clamping to 1 yields a 1x1 image instead.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only type 1 picks the challenge file; 0 and any other value go to the single-player
        // file.
        File file = new File(type == 1 ? getSDCardFriendCPath() : getSDCardFriendPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write errors are only printed, and the caller still gets the bitmap.
            e.printStackTrace();
        }
        return bitmap;
    }

    /** 单人游戏结果截图的路径 */
    public static String getSDCardFriendPath() {
        return new File(dir(), NAMES[0]).getAbsolutePath();
    }

    /** 挑战结果截图的路径 */
    public static String getSDCardFriendCPath() {
        return new File(dir(), NAMES[1]).getAbsolutePath();
    }

    private static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "vifi/screenshot");
    }
}
