package dalvotra.video_library;

import android.content.Context;

/**
 * Pixel sizes of the players: dp to px, the screen width and the 16:9 player height.
 */
public class PixelUtil {
    private static Context sContext;

    /** Keeps the context whose display metrics dp2px uses. */
    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int dp2px(int dp) {
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height of a 16:9 player of the given width. */
    public static int getheightInPx(int width) {
        return width * 9 / 16;
    }
}
