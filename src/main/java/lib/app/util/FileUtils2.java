/*
 * Filesystem helpers on java.io for deleting and clearing directory trees, reading and writing
 * whole files as text, bytes or serialized objects, copying, creating directories and summing
 * sizes. Many methods catch their own exceptions, log them through Logger under TAG and report
 * failure as false or null. readStreamToString, readFileToString and sizeOf let exceptions reach
 * the caller instead. The closeQuietly overloads release streams without letting a close failure
 * escape.
 */
package lib.app.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import lib.ys.Logger;

public class FileUtils2 {

    private static final String TAG = "i";

    /**
     * Empties the tree through deleteChildren, which returns false and does nothing for a plain
     * file, then deletes the path itself. Only that last delete decides the result, and any
     * exception gives false.
     */
    public static boolean deleteFile(String dirPath) {
        try {
            //删除该目录下的所有文件
            deleteChildren(dirPath);
            //删除该文件
            File path = new File(dirPath.toString());
            return path.delete();
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    private static final int BUFFER_SIZE = 4096;

    /**
     * 删除目录或文件
     */
    public static boolean deleteRecursively(File fileOrDirectory) {

        // Children are deleted depth first and their results ignored, so the return value only
        // tells whether the top entry was removed, which fails while any child remains.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return false;
        }

        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }

        File[] files = fileOrDirectory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }

        return fileOrDirectory.delete();
    }

    /**
     * Keeps dir itself; returns false when dir is missing, is not a directory, or an exception
     * occurs.
     */
    public static boolean clearDirectory(String dir) {
        try {
            //删除该目录下的所有文件
            return deleteChildren(dir);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * 删除一个目录下的所有文件(不包括文件夹)
     */
    private static boolean deleteChildren(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return false;
        }
        if (!dirFile.isDirectory()) {
            return false;
        }
        //得到该目录下的所有文件列表
        String[] tempList = dirFile.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            //如果目录以"/"结束
            if (dirPath.endsWith(File.separator)) {
                temp = new File(dirPath + tempList[i]);
            }
            //如果目录不是以"/"结束
            else {
                temp = new File(dirPath + File.separator + tempList[i]);
            }
            // Subdirectories are emptied by recursion and then removed through deleteFile, so the
            // whole tree below dirPath goes. Single delete failures are ignored, and true is
            // returned once the walk ends.
            if (temp.isFile()) {
                temp.delete();
            } else if (temp.isDirectory()) {
                deleteChildren(dirPath + File.separator + tempList[i]);
                deleteFile(dirPath + File.separator + tempList[i]);
            }
        }
        return true;
    }

    /**
     * Decodes with the platform default charset; the stream is read to its end but left open for
     * the caller to close.
     */
    public static String readStreamToString(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString();
    }

    /**
     * Overwrites file with data encoded in the platform default charset; any failure, such as null
     * data, returns false without logging.
     */
    public static boolean writeStringToFile(File file, String data) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data.getBytes());
        } catch (Exception e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return true;
    }

    public static boolean createDirectory(String dir) {
        return createDirectory(new File(dir));
    }

    public static boolean createDirectory(File dir) {
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * A missing src, an unopenable target or an IO error logs a warning and returns false; finally
     * closes both streams on every path.
     */
    public static boolean copyFile(String src, String to) {
        InputStream is = null;
        OutputStream out = null;
        try {
            is = new FileInputStream(src);
            out = new FileOutputStream(to);
            byte temp[] = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) > 0) {
                out.write(temp, 0, i);
            }
            is.close();
            out.close();
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, e);
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(out);
        }
    }

    /**
     * This overload logs close failures as warnings; the other three log them as errors.
     */
    public static void closeQuietly(InputStream stream) {
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                Logger.warn(TAG, e);
            }
    }

    public static void closeQuietly(OutputStream stream) {
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
    }

    public static void closeQuietly(Reader stream) {
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
    }

    public static void closeQuietly(Writer stream) {
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
    }

    /**
     * Overwrites file with the Java-serialized object; an object graph that is not Serializable
     * fails, and the error is only logged.
     */
    public static void writeObjectToFile(Object object, File file) {
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(file));
            os.writeObject(object);
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            FileUtils2.closeQuietly(os);
        }
    }

    public static String readFileToString(String file) throws Exception {
        return readFileToString(new File(file));
    }

    public static String readFileToString(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        String ret = readStreamToString(in);
        in.close();
        return ret;
    }


    /**
     * Sums the lengths of regular files below file, recursing into subdirectories. A plain file or
     * missing path gives 0, because listFiles returns null for them.
     */
    public static long sizeOf(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + sizeOf(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        }
        return size;
    }

    public static byte[] readFileToBytes(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 4);
            byte[] b = new byte[1024 * 4];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.errorAt(TAG, "fileToBytes", e);
            return null;
        }
    }

    /**
     * Creates filePath with any missing parents, then writes to filePath/fileName, replacing an
     * existing file; errors are only logged. bos is closed before fos so that its buffer is
     * flushed into fos first.
     */
    public static void writeBytesToFile(byte[] bytes, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            File fileLast = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(fileLast);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            Logger.errorAt(TAG, "bytesToFile", e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.errorAt(TAG, "bytesToFile", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.errorAt(TAG, "bytesToFile", e);
                }
            }
        }
    }
}
