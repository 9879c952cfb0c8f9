/*
 * Handles the results of the gallery and camera requests. A result is used only when it is
 * RESULT_OK and carries data. A gallery Uri becomes a file path, taken straight from a file Uri or
 * from the DATA column of a content query. A camera bitmap is written as a JPEG into the app's
 * files directory. On success picturePath is set and the matching abstract callback runs; on any
 * failure both are skipped and picturePath keeps its old value.
 */
package com.garsalio.enistation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base for screens that take a picture from the gallery (request code 0, started by the subclass)
 * or from the camera (openCamera). The chosen picture's file path is kept in picturePath and
 * handed to the subclass.
 */
public abstract class PhotoFragment extends BaseFragment {

    /**
     * The constant is private, so a subclass starts its gallery picker with the literal 0.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;

    protected String picturePath;

    public abstract void onGalleryPhotoSelected(String photoPath);

    public abstract void onCameraPhotoTaken(String photoPath);

    /**
     * The camera returns its picture in the result's "data" extra; it is written to a file of the
     * app's own.
     */
    protected final void openCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                picturePath = path;
                onGalleryPhotoSelected(path);
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // A new name per shot, from the current time, so earlier photos are not overwritten.
            File file = new File(getActivity().getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    // Closed in finally, so the stream is released even when compress throws.
                    out.close();
                }
            } catch (IOException e) {
                // On a write failure neither picturePath nor the callback changes.
                return;
            }
            picturePath = file.getAbsolutePath();
            onCameraPhotoTaken(picturePath);
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Takes the first row only; an empty result gives null, and the cursor is closed
            // either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
