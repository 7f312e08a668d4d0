// Stand-in for Trinea android-common's FileUtils (only the members this app calls).
package cn.trinea.android.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Extension after the last dot of the file name, without the dot; "" when there is none. */
    public static String getFileExtension(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** Name after the last path separator. */
    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }

    /** File name with its last extension removed. */
    public static String getFileNameWithoutExtension(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /** Size in bytes of an existing file, -1 otherwise. */
    public static long getFileSize(String path) {
        if (StringUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return file.exists() && file.isFile() ? file.length() : -1;
    }

    public static boolean isFileExist(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /** Writes the stream to the file (replacing it), creating missing parent folders. */
    public static boolean writeFile(String filePath, InputStream stream) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream o = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf)) != -1) {
                o.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            throw new RuntimeException("writeFile failed: " + filePath, e);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
