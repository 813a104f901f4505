package com.melnolin.pogo.tinthacandroid

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * The stand-in server of stubs/ (python3 stubs/server.py PORT DATA_DIR) on a free loopback port,
 * answering from a data folder of the test's own.
 */
class StandIn(val dataDir: File = Files.createTempDirectory("standin").toFile()) {
    val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port"
    private var process: Process? = null

    fun write(name: String, text: String): File {
        val file = File(dataDir, name)
        file.parentFile.mkdirs()
        file.writeText(text)
        return file
    }

    fun start(): StandIn {
        val stubs = System.getProperty("stubs.dir", "stubs")
        process = ProcessBuilder("python3", "$stubs/server.py", port.toString(), dataDir.path).inheritIO().start()
        val deadline = System.currentTimeMillis() + 10000
        while (true) {
            try {
                Socket("127.0.0.1", port).close()
                return this
            } catch (e: Exception) {
                check(System.currentTimeMillis() < deadline) { "stand-in server did not start" }
                Thread.sleep(50)
            }
        }
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
    }

    companion object {
        /** Runs the main looper until [done] holds; Volley, AsyncTask and the database answer from other threads. */
        fun idleUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < deadline) { "timed out" }
                Thread.sleep(20)
            }
        }

        /** Waits a while for answers that should not change what the screen shows. */
        fun idleFor(millis: Long) {
            val deadline = System.currentTimeMillis() + millis
            do {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            } while (System.currentTimeMillis() < deadline)
        }
    }
}

/** Lays the list out tall enough for every row. */
fun RecyclerView.layOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return this
}

/** The text of view [id] in each row. */
fun RecyclerView.texts(id: Int): List<String> =
    layOut().let { (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() } }

fun RecyclerView.tapRow(position: Int) = layOut().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
