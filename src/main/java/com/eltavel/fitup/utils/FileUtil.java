package com.eltavel.fitup.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Files of the app on external storage. Names without a directory go to /WoFit/File/.
 */
public class FileUtil {

    private static File file(String name) {
        // mkdirs is not checked; a directory that could not be made shows up as a failed write. A
        // name containing "/" resolves to a path below this directory.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, name);
    }

    private static boolean write(String content, String name, boolean append) {
        // Null content writes an empty file when replacing, or adds nothing when appending.
        if (content == null) content = "";
        // Always UTF-8, whatever the platform's default charset.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(name), append), StandardCharsets.UTF_8)) {
            w.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces /WoFit/File/name with content. */
    public static boolean writeToFile(String content, String name) {
        return write(content, name, false);
    }

    /** Adds content to the end of /WoFit/File/name (the debug data logs). */
    public static boolean appendToFile(String content, String name) {
        return write(content, name, true);
    }

    /** Adds content to the end of /WoFit/File/name; used by Logger, so it logs nothing itself. */
    public static synchronized boolean appendToFile2(String content, String name) {
        return write(content, name, true);
    }

    /** Replaces /WoFit/File/name with the bytes. */
    public static boolean saveFile(byte[] data, String name) {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            // Only IOException is caught, so data must not be null.
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole text of the file at path, or null if it cannot be read. */
    public static String readFile(String path) {
        File f = new File(path);
        if (!f.isFile()) return null;
        // The buffer is sized from the length at the time of the call.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < data.length) {
                // read may return fewer bytes than asked for, so this loops until the buffer is
                // full or the stream ends. Only the bytes actually read are decoded.
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The lines of the text file at path, each ended by a line break; null if it cannot be read. */
    public static String readFile2(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) sb.append(line).append('\n');
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
