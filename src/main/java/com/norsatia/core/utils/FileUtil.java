/*
 * Builds folder paths on external storage and creates the folders: a norsatia folder when the
 * object is constructed, a Photo subfolder inside it, and any named folder at the storage root.
 * Each getter calls mkdir when the folder is absent and returns the path whether or not creation
 * succeeded.
 */
package com.norsatia.core.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    private String vdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "norsatia";
    private String photoPath;


    public FileUtil() {
        File f = new File(vdPath);
        if (!f.exists()) {
            f.mkdir();
        }
    }

    public String getVdPath() {
        return vdPath;
    }

    public String getPhotoPath() {
        photoPath = vdPath + "/Photo";

        //判断photoPath文件夹是否存在，在返回之前。
        File f = new File(photoPath);
        if (!f.exists()) {
            f.mkdir();
        }

        return photoPath;
    }

    /**
     * @param filename
     * @return user/filename
     */

    public String getTheFolderPath(String filename) {
        String str = Environment.getExternalStorageDirectory().getPath();
        str = str + "/" + filename;

        File file = new File(str);
        if (!file.exists()) {
            file.mkdir();
        }
        return str;
    }
}
