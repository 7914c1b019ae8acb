// Replacement for kbeanie's image-chooser library (not served): receives the chosen image or why
// there is none.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
