package com.ixlarel.mindmapping.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs and unpacks the .mindnet archives: the contents of a folder (its "json" file and the
 * "image/" folder) become the archive's entries, named relative to that folder.
 */
public class ZipUtils {

    /**
     * Unpacks every entry of the archive into outPathString, creating folders as needed. Entry
     * names are not checked here; callers that take outside archives check them first.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        new File(outPathString).mkdirs();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            // Entries come in archive order, and a file's folder may come later or not at all, so
            // each file creates its own parent.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                File file = new File(outPathString, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    // An existing file with the same name is overwritten.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // inZip reads only to the end of the current entry, so the copy stops
                        // there; the stream stays open for the next entry.
                        copy(inZip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * Packs the contents of the folder srcFileString (not the folder itself) into zipFileString.
     */
    public static void ZipFolder(String srcFileString, String zipFileString) throws IOException {
        File zipFile = new File(zipFileString);
        // zipFileString must name a file inside a folder; that folder is created.
        zipFile.getParentFile().mkdirs();
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // null when srcFileString is not a readable folder; an empty archive is then written.
            File[] files = new File(srcFileString).listFiles();
            if (files != null) {
                for (File file : files) {
                    zipFiles(file, "", outZip);
                }
            }
        } finally {
            outZip.close();
        }
    }

    private static void zipFiles(File file, String parent, ZipOutputStream outZip) throws IOException {
        // Names use '/' on every platform, e.g. image/a.png.
        String name = parent + file.getName();
        if (file.isDirectory()) {
            // A folder gets its own entry ending in '/', so an empty folder survives packing and
            // unpacking.
            outZip.putNextEntry(new ZipEntry(name + "/"));
            outZip.closeEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    zipFiles(child, name + "/", outZip);
                }
            }
        } else {
            outZip.putNextEntry(new ZipEntry(name));
            FileInputStream in = new FileInputStream(file);
            try {
                copy(in, outZip);
            } finally {
                in.close();
            }
            outZip.closeEntry();
        }
    }

    // Reads the whole stream as UTF-8 and closes it
    public static String getString(FileInputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(inputStream, out);
        } finally {
            inputStream.close();
        }
        // Decoded only after all bytes are in, so a character split across two buffers stays
        // whole.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
