/*
 * Shows a minutes-and-seconds countdown to a wall-clock deadline in a TextView. start() posts a
 * Runnable to the main looper that redraws about every 20 ms and reposts itself, and stop()
 * removes it.
 */
package jp.lorrano.animations

import android.os.Handler
import android.os.Looper
import android.widget.TextView

class CountDownInTextView(val canvas: TextView, val pattern: String, val limitTimeInMillis: Long, val onFinished: () -> Unit) {
    private var handler: Handler? = null
    private var countDownTask: Runnable? = null

    fun start() {
        canvas.text = String.format(pattern, 0, 0)

        val handler = Handler(Looper.getMainLooper())
        // Declared lateinit before it is assigned so the Runnable's body can refer to itself to
        // repost or cancel.
        lateinit var countDown: Runnable
        countDown = Runnable {
            // The deadline is compared with System.currentTimeMillis, so it is an epoch time.
            // Integer division truncates, so with 999 ms left timeLeft is 0 and the finish branch
            // runs.
            val timeLeft = (limitTimeInMillis - System.currentTimeMillis()) / 1000
            if (timeLeft <= 0) {
                canvas.text = String.format(pattern, 0, 0)

                handler.removeCallbacks(countDown)
                onFinished()
            }
            else {
                // For example, 125 s left gives mm = 2 and ss = 5, so pattern must take two
                // integer arguments.
                val mm = timeLeft / 60
                val ss = timeLeft % 60
                canvas.text = String.format(pattern, mm, ss)
                handler.postDelayed(countDown, 20)
            }
        }
        handler.post(countDown)

        this.handler = handler
        this.countDownTask = countDown
    }

    fun stop() {
        handler?.let {
            countDownTask?.let { handler?.removeCallbacks(it) }
            handler = null
        }
    }
}
