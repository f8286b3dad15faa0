/*
 * Finds one demo image in a fixed external-storage folder and decodes it into a Bitmap. All
 * members are static and the class cannot be instantiated. Both the presence check and the decode
 * rescan the folder through getSimulativeImageFile, so the file they find can differ between
 * calls.
 */
package com.fenvara.GroundStation.data.demo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import timber.log.Timber;

public class SimulativeImageLoader {
    public static final String IMAGE_DIR = "Fenvara/Cockpit/Demo/SimPicture/";
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "png", "gif", "jpeg"};

    private SimulativeImageLoader() {

    }

    public static boolean isSimulativeImagePresent() {
        return getSimulativeImageFile() != null;
    }

    public static Bitmap getSimulativeImageBitmap() {
        Bitmap bitmap = null;
        File file = getSimulativeImageFile();
        if(file != null) {
            String filePath = file.getAbsolutePath();
            // decodeFile gives null for content it cannot decode, so this can return null even
            // when isSimulativeImagePresent was true.
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }
    public static File getSimulativeImageFile() {
        File image = null;
        File imageDirectory = getImageDir();
        if(imageDirectory.exists()){
            File[] files = imageDirectory.listFiles();
            Timber.tag("FileStorage").d("Demo image directory found");
            // listFiles returns null when the path is not a directory or on an I/O error, and that
            // counts as no image.
            if (files == null) {
                return image;
            }

            for (int i=0; i<files.length; i++) {
                Timber.tag("FileStorage").v("File: " + files[i].getName());
                String fileName = files[i].getName();

                // check if the file extension is supported
                for(String extension : IMAGE_EXTENSIONS) {
                    // The suffix is compared case-insensitively without a dot, so "photo.JPG"
                    // matches and so would a name ending in "xpng". The first match in listFiles
                    // order wins, and that order is not specified.
                    if (fileName.toLowerCase().endsWith(extension)) {
                        image = files[i];
                        return image;
                    }
                }
            }
        }else{
            Timber.tag("FileStorage").d("Demo image directory not existing");
        }

        return image;
    }

    public static File getImageDir() {
        return new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
    }
}
