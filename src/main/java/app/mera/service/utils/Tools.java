/*
 * Holds one stateless helper that animates expand arrows.
 */
package app.mera.service.utils;

import android.view.View;

public class Tools {

    /**
     * Turns an expand arrow down (180) when its section is shown and back (0) when hidden; with
     * delay the turn starts after a short pause.
     */
    public static void toggleArrow(boolean show, View view, boolean delay) {
        // The rotation is absolute, so a second call with the same flag leaves the arrow where it
        // is.
        view.animate().setStartDelay(delay ? 200 : 0).setDuration(200).rotation(show ? 180f : 0f);
    }
}
