package com.yy.base.utils.filestorage;

import com.yy.base.env.RuntimeContext;

import java.io.File;

/**
 * Folders in the app's own storage.
 */
public class FileStorageUtils {
    private static final FileStorageUtils INSTANCE = new FileStorageUtils();

    public static FileStorageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The named folder under the app's files folder, made when mkdirs is set.
     */
    public File getDir(String name, boolean mkdirs, boolean internal, boolean clear, int level) {
        File dir = new File(RuntimeContext.sApplicationContext.getFilesDir(), name);
        if (mkdirs) {
            dir.mkdirs();
        }
        return dir;
    }
}
