/*
 * Log output is written to CSV files off the caller's thread. HandlerLogStrategy posts each
 * message to a Handler, and LogFileHandler, on that handler's looper, appends it to a file in a
 * per-day folder. A new numbered file is started once the latest one reaches maxFileSize. Only the
 * handler thread touches the files, so writes happen one at a time in posting order.
 */
package com.beltemex.absservice.log

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.orhanobut.logger.LogStrategy
import com.beltemex.absservice.service.UserService
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HandlerLogStrategy(private var handler: Handler?) : LogStrategy {
    override fun log(priority: Int, tag: String?, message: String) {
        // With a null handler every message is silently dropped.
        handler?.apply {
            // The priority becomes msg.what and the text becomes msg.obj; handleMessage reads only
            // obj, and tag is ignored.
            sendMessage(obtainMessage(priority, message))
        }
    }

    class LogFileHandler(looper: Looper, private val folder: String, private val maxFileSize: Int) :
            Handler(looper) {
        private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        /**
         * This is computed once at construction, so a handler that runs past midnight keeps using
         * its start date for folder and file names.
         */
        private val date = dateFormat.format(Date())
        private fun createLogFile(dirPath: String, type: String): File {
            val logDirectory = File(dirPath)
            if (!logDirectory.exists()) {
                logDirectory.mkdirs()
            }
            var bestFile: File? = null //最后一个已存在的日志文件
            var i = 0
            var logFile =
                    File(logDirectory, String.format("%s_%s_%s.csv", date, "${UserService.getInstance().getUserId()}_$type",
                            i))
            // This probes indices 0, 1, 2 and so on until a name is free; with _0 and _1 present,
            // bestFile ends as _1 and logFile as _2.
            while (logFile.exists()) {
                bestFile = logFile
                i++
                logFile = File(logDirectory, String.format("%s_%s_%s.csv",
                        date, "${UserService.getInstance().getUserId()}_$type", i))
            }
            // 最后一个文件未达到上限时继续写入，否则使用新文件
            logFile = if (bestFile == null || bestFile.length() >= maxFileSize) {
                logFile
            } else {
                bestFile
            }

            return logFile
        }

        private fun writeLine(writer: FileWriter, line: String) {
            writer.append(line)
        }

        override fun handleMessage(msg: Message) {
            val line = msg.obj as String
            var writer: FileWriter? = null
            // The file is looked up again for every message, so the user id is reread and a
            // changed id moves writing to its own files.
            val logFile = createLogFile("$folder" + "_" + date, "logs")
            try {
                writer = FileWriter(logFile, true)
                writeLine(writer, line)
                writer.flush()
                writer.close()
            } catch (e: IOException) {
                writer?.run {
                    try {
                        flush()
                        close()
                    } catch (ex: IOException) {
                    }
                }
            }
        }
    }
}
