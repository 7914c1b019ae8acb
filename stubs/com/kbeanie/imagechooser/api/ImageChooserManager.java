// Replacement for kbeanie's image-chooser library (not served): lets a person pick a picture
// (ChooserType.REQUEST_PICK_PICTURE: the system picker, ACTION_GET_CONTENT image/*) or take one
// (REQUEST_CAPTURE_PICTURE: the camera app's thumbnail). choose() starts that screen from the
// fragment with the chooser type as request code; the fragment's onActivityResult hands the result
// to submit(), which copies the image into the app's own storage (folder folderName) and gives its
// path to the listener (on the calling thread; the library called back from a worker thread).
package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;

    /** shouldCreateThumbnails is accepted and ignored: only the full image is kept. */
    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        if (type != ChooserType.REQUEST_PICK_PICTURE && type != ChooserType.REQUEST_CAPTURE_PICTURE) {
            throw new IllegalArgumentException("Cannot choose an image of type " + type);
        }
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Starts the picker or the camera; returns null (no path is known before the result). */
    public String choose() {
        if (listener == null) {
            throw new IllegalStateException("ImageChooserListener not set");
        }
        Intent intent;
        if (type == ChooserType.REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        fragment.startActivityForResult(intent, type);
        return null;
    }

    /** Hands the result of the picker or camera (an OK result with this chooser's request code). */
    public void submit(int requestCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (requestCode != type) {
            listener.onError("Request code " + requestCode + " is not this chooser's (" + type + ")");
            return;
        }
        Context context = fragment.getActivity();
        if (context == null) {
            listener.onError("The fragment has no activity");
            return;
        }
        try {
            File file;
            if (type == ChooserType.REQUEST_PICK_PICTURE) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    listener.onError("No image was chosen");
                    return;
                }
                file = copy(context, uri);
            } else {
                Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(thumbnail instanceof Bitmap)) {
                    listener.onError("The camera gave no picture");
                    return;
                }
                file = newFile(context, "jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            }
            listener.onImageChosen(new ChosenImage(file.getAbsolutePath()));
        } catch (IOException | SecurityException e) {
            listener.onError("The image could not be read: " + e.getMessage());
        }
    }

    private File copy(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } catch (RuntimeException e) {
            // a provider that does not know the type: keep the default extension
        }
        File file = newFile(context, extension == null ? "jpg" : extension);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private File newFile(Context context, String extension) throws IOException {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "image_" + System.currentTimeMillis() + "." + extension);
    }
}
