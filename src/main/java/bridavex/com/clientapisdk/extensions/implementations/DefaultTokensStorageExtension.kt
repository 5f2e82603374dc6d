/*
 * Persists tokens in one file with Java object serialization: updateTokens overwrites the file,
 * the tokens getter deserializes it again on every read, and deleteTokens removes it. Reading
 * never throws, so a missing, empty or unreadable file yields null.
 */
package bridavex.com.clientapisdk.extensions.implementations

import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.tokens.entities.Tokens
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class DefaultTokensStorageExtension<T : Tokens>(
        private val file: File
) : TokensStorageExtension<T> {

    override fun deleteTokens() {
        file.delete()
    }

    /**
     * If the ObjectInputStream constructor fails, as it does on an empty file, only fileIn is
     * open, and the finally block closes it.
     */
    override val tokens: T? get() {
        var fileIn: FileInputStream? = null
        var objectIn: ObjectInputStream? = null
        var result: T? = null

        try {
            fileIn = FileInputStream(file)
            objectIn = ObjectInputStream(fileIn)
            result = objectIn.readObject() as T
        } catch (e: Exception) {
            // Ignored
        } finally {
            objectIn?.close()
            fileIn?.close()
        }

        return result
    }

    override fun onInvalidRenewTokenException(
            invalidRenewTokenException: InvalidRenewTokenException
    ) {
    }

    /**
     * FileOutputStream truncates the file before writing, and write errors propagate to the
     * caller.
     */
    override fun updateTokens(tokens: T) {
        var out: ObjectOutputStream? = null

        try {
            out = ObjectOutputStream(FileOutputStream(file))
            out.writeObject(tokens)
        } finally {
            out?.close()
        }
    }
}
