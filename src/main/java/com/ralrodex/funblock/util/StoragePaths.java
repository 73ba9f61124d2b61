/*
 * Builds fixed folder paths under an app directory on external storage, resolved once at class
 * load.
 */
package com.ralrodex.funblock.util;

import android.os.Environment;

public class StoragePaths {
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FunBlock";

    public static final String lessonDir = rootDir + "/lesson";

    public static final String apkDir = rootDir + "/apk";

}
