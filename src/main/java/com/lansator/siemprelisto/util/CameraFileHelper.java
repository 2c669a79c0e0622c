package com.lansator.siemprelisto.util;

import android.content.Context;
import android.os.Environment;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * context is set only by createImageFile, and getAlbumDirectory and getAlbumName depend on it, so
 * createImageFile must run first.
 */
public final class CameraFileHelper {
    //region Properties
    private transient Context context;
    //endregion

    //region Private Utility Methods
    private File getAlbumDirectory() {
        File dir = null;

        // The DCIM album is only used while external storage is mounted
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getDcimDirectory(getAlbumName());
            // mkdirs also returns false when the directory already exists, so only a still-missing
            // directory counts as a failure.
            if (!dir.mkdirs()) {
                if (!dir.exists()){
                    AppLogger.INSTANCE.put("CameraSample", "failed to create directory");
                    dir = null;
                }
            }
        } else {
            AppLogger.INSTANCE.write(context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return dir;
    }


    public File getDcimDirectory(String album) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + album);
    }

    /**
     * Get the album name of the application
     */
    private String getAlbumName() {
        return context.getString(R.string.album_name);
    }
    //endregion

    //region Public Interfases for Creating Images
    public File createImageFile(Context context) throws IOException {
        this.context = context;

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        // Names look like IMG_yyyyMMdd_HHmmss_<random>.jpg. A null album directory makes
        // createTempFile use the default temporary-file directory.
        return File.createTempFile(imageFileName, ".jpg", getAlbumDirectory());
    }
    //endregion
}
