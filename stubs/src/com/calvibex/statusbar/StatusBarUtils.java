// Stand-in for the calvibex status-bar helper (its source is not in the tree): translucentStatusBar is a no-op, so the
// window keeps the theme's ordinary status bar and the given top view stays where the layout puts it.
package com.calvibex.statusbar;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    public static void translucentStatusBar(Activity activity, View topView) {
    }
}
