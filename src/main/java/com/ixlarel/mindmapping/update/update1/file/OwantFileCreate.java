/*
 * Packs a map into a .owant zip archive and reads its tree back. Callers create the maps and temp
 * folders first, then writeConf and writeContent each put one file in the temp folder,
 * makeOwantFile zips whatever that folder holds, and deleteTemp removes it. Both folders are fixed
 * per instance and shared by every method. The writers print IO errors and go on, so a failed step
 * leaves a partial or missing file, while readContentObject passes its errors to the caller.
 */
package com.ixlarel.mindmapping.update.update1.file;

import android.os.Environment;

import com.ixlarel.mindmapping.model.NodeModel;
import com.ixlarel.mindmapping.model.TreeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes and reads the .owant map files in /ManagerMaps/: a zip of a "conf" file (the Conf as
 * properties) and a "content" file (the serialized TreeModel), put together in a temp folder.
 */
public class OwantFileCreate {

    /**
     * Both the temp file names and the zip entry names, because makeOwantFile names each entry
     * after its file; readContentObject looks up CONTENT by the same constant.
     */
    private static final String CONF = "conf";
    private static final String CONTENT = "content";
    // the classes that writeContent puts in a file; readContentObject builds no other
    private static final List<String> CONTENT_CLASSES = Arrays.asList(
            TreeModel.class.getName(), NodeModel.class.getName(), ArrayList.class.getName());

    /**
     * Resolved once, when the instance is built, from the external storage root.
     */
    private final File mapsDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ManagerMaps/");
    private final File tempDirectory = new File(mapsDirectory, "temp");

    public void createOwantMapsDirectory() {
        // mkdirs also creates missing parents; its result is ignored, so a failure only shows when
        // a later write cannot open its file.
        mapsDirectory.mkdirs();
    }

    public void createTempDirectory() {
        // tempDirectory lies inside mapsDirectory, and mkdirs creates both if needed.
        tempDirectory.mkdirs();
    }

    public void writeConf(Conf conf) {
        Properties properties = new Properties();
        // String.valueOf turns a null field into the text "null", because Properties.setProperty
        // does not accept a null value.
        properties.setProperty("map_name", String.valueOf(conf.map_name));
        properties.setProperty("date", String.valueOf(conf.date));
        properties.setProperty("app_version", String.valueOf(conf.app_version));
        properties.setProperty("android_version", String.valueOf(conf.android_version));
        // try-with-resources closes the stream even when store fails; the error is then only
        // printed.
        try (OutputStream out = new FileOutputStream(new File(tempDirectory, CONF))) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeContent(TreeModel treeModel) {
        // Serializes the whole object graph; the file can only be read back if it holds nothing
        // but the classes in CONTENT_CLASSES.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(tempDirectory, CONTENT)))) {
            out.writeObject(treeModel);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // zips the temp folder into /ManagerMaps/<name>.owant
    public void makeOwantFile(String name) {
        // Takes every file in temp, not only conf and content; null means the folder is missing,
        // and then no archive is written.
        File[] files = tempDirectory.listFiles();
        if (files == null) {
            return;
        }
        // An existing archive with the same name is overwritten.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mapsDirectory, name + ".owant")))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                // Each entry is closed before the next putNextEntry starts another.
                zip.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteTemp() {
        File[] files = tempDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Deleting a folder fails while it still holds anything, so its files go first.
        tempDirectory.delete();
    }

    /**
     * The TreeModel stored in the .owant file at path; a file that holds any other class throws
     * InvalidClassException.
     */
    public Object readContentObject(String path) throws IOException, ClassNotFoundException {
        // Both resources close in reverse order, the stream before the zip.
        try (ZipFile zip = new ZipFile(path);
             ObjectInputStream in = new ObjectInputStream(zip.getInputStream(zip.getEntry(CONTENT))) {
                 @Override
                 protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     // resolveClass runs for each class descriptor before any object of that class
                     // is built, so a stream naming another class stops here.
                     if (!CONTENT_CLASSES.contains(desc.getName())) {
                         throw new InvalidClassException(desc.getName(), "not in a map file");
                     }
                     return super.resolveClass(desc);
                 }
             }) {
            // Returned as Object; the caller casts it to TreeModel.
            return in.readObject();
        }
    }
}
