package com.valmenex.valmenex.utilities

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Métodos estáticos utilitários no manuseio de arquivos no armazenamento interno
 */
class FileUtil {
    companion object {

        private var WRITE_MODE = "w"
        private var EXTERNAL = "external"

        /**
         * Salva um arquivo na pasta de downloads
         * @param context Context da aplicação
         * @param byteArray Array de bytes do arquivo que será salvo
         */
        @JvmStatic
        @Throws(IOException::class)
        fun saveInDownloads(context: Context, byteArray: ByteArray, displayName: String) {
            // On Q and later, public Downloads is reached only through MediaStore, so the write
            // goes through the content resolver; older versions write the file directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ //Android ScoppedStorage
                saveInDownloadsScopped(context, byteArray, displayName)
            }else{ //Android anterior ao ScoppedStorage
                writeFileInDownloads(displayName, byteArray)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveInDownloads(context: Context, inputStream: InputStream, displayName: String): Uri? {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ //Android ScoppedStorage
                // The whole stream is read into memory before writing, so size is bounded by
                // available heap; the stream is not closed here.
                return saveInDownloadsScopped(context, inputStream.readBytes(), displayName)
            }else{ //Android anterior ao ScoppedStorage
                return writeFileInDownloads(displayName, inputStream.readBytes())
            }
        }

        /**
         * Grava um arquivo na pasta de downloads
         * @param filename Nome do arquivo
         * @param byteArray Array de bytes do arquivo que será salvo
         */
        private fun writeFileInDownloads(filename: String, byteArray: ByteArray): Uri {
            val file: File =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    filename)

            // Creates the Downloads folder when missing; an existing file with the same name is
            // overwritten.
            file.parentFile?.mkdirs()
            file.writeBytes(byteArray)

            return Uri.fromFile(file)
        }

        /**
         * Grava um arquivo na pasta de downloads para a API de utilização do ScoppedStorage do Android
         * @param context Context da aplicação
         * @param byteArray Array de bytes do arquivo que será salvo
         * @param displayName Nome da imagem que será exibido na galeria
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveInDownloadsScopped(context: Context, byteArray: ByteArray, displayName: String): Uri? {
            val relativeLocation = Environment.DIRECTORY_DOWNLOADS
            val basePath = context.filesDir.path.toString()

            var values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)

            val resolver = context.contentResolver

            var stream: OutputStream? = null
            var uri: Uri? = null

            try {
                val contentUri = MediaStore.Files.getContentUri(EXTERNAL)
                // insert may return null; the uri!! below then throws a NullPointerException,
                // which is caught and turns into a null return.
                uri = resolver.insert(contentUri, values)

                try {
                    // The descriptor and its stream are closed once written; any failure in opening
                    // or writing removes the inserted row and returns null rather than throwing.
                    context.contentResolver.openFileDescriptor(uri!!, WRITE_MODE)!!.use { pfd ->
                        FileOutputStream(pfd.fileDescriptor).use { it.write(byteArray) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uri?.let { resolver.delete(it, null, null) }
                    return null
                }

                values.clear()
                // Clears the pending flag so the entry becomes visible to other apps once the
                // bytes are written.
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)

                context.contentResolver.update(uri!!, values, null, null)


                // Reopens the entry only to confirm a stream can be obtained; nothing is written
                // to it, and finally closes it. Append mode keeps the bytes just written.
                stream = resolver.openOutputStream(uri, "wa")

                if (stream == null) {
                    throw IOException("OutputStream pdf é nulo.")
                }

            } catch (e: IOException) {
                // On IOException the inserted row is removed so no empty or partial entry stays in
                // MediaStore before the error is rethrown.
                resolver.delete(uri!!, null, null)
                throw (e)
            } finally {
                stream?.close()
            }
            return uri
        }
    }

}
