/*
 * Checks and deletes files without throwing on bad input: a null or empty path, or a null file,
 * counts as absent, and delete reports false for a file that was not there.
 */
package com.selrero.utils

import java.io.File

object XYFileUtil {

    @JvmStatic
    fun delete(path: String?): Boolean = !path.isNullOrEmpty() && delete(File(path))

    @JvmStatic
    fun delete(file: File?): Boolean = file != null && file.exists() && file.delete()

    @JvmStatic
    fun exist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun exist(file: File?): Boolean = file != null && file.exists()
}
