// Replacement for kbeanie's image-chooser library (not served): the kinds of choice, which are
// also the request codes of the activity results.
package com.kbeanie.imagechooser.api;

public final class ChooserType {
    /** Pick an existing image (the system picker). */
    public static final int REQUEST_PICK_PICTURE = 291;
    /** Take a picture with the camera. */
    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private ChooserType() {
    }
}
