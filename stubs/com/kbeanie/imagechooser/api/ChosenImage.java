// Replacement for kbeanie's image-chooser library (not served): the image a person chose, as a
// file of the app's own.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    /** The path of the app's copy of the chosen image. */
    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    @Override
    public String toString() {
        return "ChosenImage{" + filePathOriginal + "}";
    }
}
