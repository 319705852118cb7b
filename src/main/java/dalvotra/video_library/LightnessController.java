package dalvotra.video_library;

import android.app.Activity;
import android.provider.Settings;

/**
 * The screen brightness of the players.
 */
public class LightnessController {

    /** Hands the screen brightness back to the system's automatic mode. */
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
}
