/*
 * Unpacks a zip archive into a target directory, entry by entry, from one ZipInputStream.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipUtil {

    /**
     * 解压zip到指定的路径
     *
     * @param zipFilePath 压缩包地址
     * @param outPutPath  解压到的目标地址
     */
    static void unzip(String zipFilePath, String outPutPath) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        FileOutputStream fos;
        ZipEntry zipEntry;
        // Each entry's canonical path must equal the target directory's canonical path or lie
        // under it. An entry such as "../x" resolves outside and is skipped without writing
        // anything.
        String basePath = new File(outPutPath).getCanonicalPath();
        while ((zipEntry = zis.getNextEntry()) != null) {
            String name = zipEntry.getName();
            String canonicalPath = new File(outPutPath, name).getCanonicalPath();
            if (canonicalPath.equals(basePath) || canonicalPath.startsWith(basePath + File.separator)) {
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a separator; dropping the last character turns
                    // "a/" into "a" before creating it with its parents.
                    String directory = name.substring(0, name.length() - 1);
                    File file = new File(outPutPath + File.separator + directory);
                    file.mkdirs();
                } else {
                    LogUtil.e("ZipUtil", outPutPath + File.separator + name);
                    File file = new File(outPutPath + File.separator + name);
                    if (!file.exists()) {
                        LogUtil.e("ZipUtil", "Create the file:" + outPutPath + File.separator + name);
                        // Creates missing parent folders, since a file entry can come before its
                        // directory entry or have no directory entry at all.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so files from an earlier
                    // unpack are overwritten, not appended to.
                    fos = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies exactly one entry's bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                }
            }
        }
        zis.close();
    }

}
