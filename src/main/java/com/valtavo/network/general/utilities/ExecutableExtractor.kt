/*
 * Resolves the OpenVPN executable and builds its command line. From Android Q it uses the binary
 * in the native library directory. On earlier versions it copies an ABI-specific asset into the
 * cache directory, reusing a copy that is already present and executable.
 */
package com.valtavo.network.general.utilities

import android.content.Context
import android.os.Build

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ExecutableExtractor {

    private fun Context.getConfigFilePath(): String = "${cacheDir.absolutePath}/android.conf"

    /**
     * Streams the asset into output in 4 KB chunks and returns whether marking it executable
     * succeeded. Any IOException while opening, reading or writing yields false.
     */
    private fun extractExecutable(context: Context, abi: String, output: File): Boolean = try {
        context.assets.open("pie_openvpn.$abi").use { inputStream ->
            FileOutputStream(output).use { outputStream ->
                val buffer = ByteArray(4096)
                var read: Int
                do {
                    read = inputStream.read(buffer)
                    if (read > 0) {
                        outputStream.write(buffer, 0, read)
                    } else {
                        break
                    }
                } while (true)
            }
        }
        output.setExecutable(true)
    } catch (e: IOException) {
        false
    }

    private fun Context.findExecutablePath(): String {
        // Candidate ABIs are tried in order, and the first one that is already cached or can be
        // extracted wins. The exception is thrown only when every candidate fails.
        val rawABIs = AbiSelector.filterAbis(Build.SUPPORTED_ABIS, NativeUtils.getJNIAPI())

        rawABIs.forEach { abi ->
            val executable = File(cacheDir, "c_pie_openvpn.$abi")

            if (executable.exists() && executable.canExecute()) {
                return executable.path
            }
            if (extractExecutable(this, abi, executable)) {
                return executable.path
            }
        }

        throw RuntimeException("Cannot find any executable in assets for this device's ABIs $rawABIs")
    }

    fun getProcessArgs(context: Context): Array<String> {
        val programPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(context.applicationInfo.nativeLibraryDir, "libovpnexec.so").path
        } else {
            context.findExecutablePath()
        }

        return arrayOf(programPath, "--config", context.getConfigFilePath())
    }

}
