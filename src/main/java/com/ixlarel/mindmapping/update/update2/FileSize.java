package com.ixlarel.mindmapping.update.update2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSize {

    // true when the folder or file exists
    public static boolean folderIsH(String path) {
        return new File(path).exists();
    }

    /**
     * Copies what the folder oldPath holds (sub folders too) into the folder newPath; a file is
     * copied into newPath under its own name.
     */
    public static void copy(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        // newPath is created even when nothing is copied, for example when oldPath does not exist
        // and so is neither folder nor file.
        to.mkdirs();
        File[] files = from.isDirectory() ? from.listFiles() : new File[]{from};
        // listFiles gives null for an unreadable folder; then only the empty target folder
        // remains.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Sub folders are copied by recursion into a folder of the same name under
                // newPath.
                copy(file.getPath(), new File(to, file.getName()).getPath());
            } else if (file.isFile()) {
                // An existing file of the same name in newPath is overwritten; a file that fails
                // is logged and the rest are still copied.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(new File(to, file.getName()))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void renameFile(String oldPath, String newPath) {
        new File(oldPath).renameTo(new File(newPath));
    }
}
