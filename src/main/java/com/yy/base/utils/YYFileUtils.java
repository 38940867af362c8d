/*
 * Unpacks every entry of a zip file under a target folder, making folders as needed, and returns
 * whether the zip could be read to the end.
 */
package com.yy.base.utils;

import com.yy.base.logger.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class YYFileUtils {

    /**
     * Unpacks the zip into dir; false when the zip cannot be read.
     */
    public static boolean unZip(String zipPath, String dirPath) {
        File dir = new File(dirPath);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are joined under dir as they stand, so the entry a/b.txt becomes
                // dir/a/b.txt.
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry may come before its folder
                // entry, or have none.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read stays within the current entry and returns -1 at its end, which ends
                    // this loop.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            MLog.error("YYFileUtils", e);
            return false;
        }
    }
}
