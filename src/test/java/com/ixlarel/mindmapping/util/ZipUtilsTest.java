package com.ixlarel.mindmapping.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A .mindnet file is the export folder (json + image/) zipped by OutInUtil.saveFile and unzipped
 * by EditMapActivity's import, which then reads in/json and in/image/.
 */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportFolderComesBackFromTheArchive() throws Exception {
        File out = tmp.newFolder("out");
        String json = "{\"name\":\"思维导图 ✓\",\"nodeString\":\"a&b\"}";
        write(new File(out, "json"), json.getBytes(StandardCharsets.UTF_8));
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        write(new File(out, "image/node-1"), image);

        String mindnet = tmp.getRoot().getPath() + "/MindNet/map.mindnet";
        ZipUtils.ZipFolder(out.getPath() + "/", mindnet);
        File in = new File(tmp.getRoot(), "in");
        ZipUtils.UnZipFolder(mindnet, in.getPath() + "/");

        // entries are relative to the folder: no "out/" level in the archive
        assertFalse(new File(in, "out").exists());
        assertEquals(json, ZipUtils.getString(new FileInputStream(new File(in, "json"))));
        assertArrayEquals(image, Files.readAllBytes(new File(in, "image/node-1").toPath()));
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.close();
    }
}
