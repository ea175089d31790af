/*
 * Builds one folder path under external storage, fixed when the class loads.
 */
package com.raltarel.quote;

import android.os.Environment;

import java.io.File;

public final class Constant {
    public static final String storageDir = Environment.getExternalStorageDirectory() + File.separator + "JinDaShi";
}
