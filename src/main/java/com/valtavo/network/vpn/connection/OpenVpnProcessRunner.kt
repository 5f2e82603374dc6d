package com.valtavo.network.vpn.connection

import android.util.Log
import java.io.IOException

/**
 * Runs the openvpn executable with [args] (ExecutableExtractor.getProcessArgs) and logs its output
 * until it exits; its libraries are looked up in [nativeLibDir].
 */
class OpenVpnProcessRunner(
    private val args: Array<String>,
    private val nativeLibDir: String?
) : Runnable {
    override fun run() {
        try {
            // Merging stderr into stdout lets one reader drain both, so the process cannot stall
            // on a full error pipe.
            val builder = ProcessBuilder(*args).redirectErrorStream(true)
            // Without nativeLibDir the inherited environment is left unchanged.
            nativeLibDir?.let { builder.environment()["LD_LIBRARY_PATH"] = it }
            val process = builder.start()
            // This blocks until the process closes its output, normally when it exits.
            process.inputStream.bufferedReader().forEachLine { Log.i(TAG, it) }
            Log.i(TAG, "openvpn exited with ${process.waitFor()}")
        } catch (e: IOException) {
            Log.e(TAG, "Cannot run ${args.first()}", e)
        } catch (e: InterruptedException) {
            // Only waitFor can be interrupted; the process is not stopped here.
            Log.i(TAG, "Stopped waiting for openvpn")
        }
    }

    private companion object {
        const val TAG = "OpenVpnProcessRunner"
    }
}
