/*
 * Stateless helpers for marker-based substring extraction, long toasts, fake bold text and
 * comparisons of hour/minute clock times.
 */
package com.privilio.helper

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import android.widget.Toast

object Tools {

    @JvmStatic
    fun getkey(str: String, begin: String, end: String): String {
        try {
            val beginpos = str.indexOf(begin)
            if (beginpos < 0) return ""
            val startpos =  beginpos + begin.length
            return str.substring(startpos, str.indexOf(end, startpos))
        } catch (e:  Exception) {
            return ""
        }
    }
    fun show(context: Context, str: String) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show()
    }
    fun bold(textview: TextView) {
        textview.paint.flags = textview.paint.flags or Paint.FAKE_BOLD_TEXT_FLAG
    }
    /**
     * Both ends are inclusive: 9:30 against 8:00–10:00 is true, and so is exactly 10:00.
     */
    fun during(h:Int, m:Int, sH:Int, sM:Int, eH:Int, eM:Int): Boolean { return beforeOrAt(sH, sM, h, m) && beforeOrAt(h, m, eH, eM) }

    fun beforeOrAt(h:Int, m:Int, otherH:Int, otherM:Int) = h < otherH || (h == otherH && m <= otherM)
    fun before(h:Int, m:Int, otherH:Int, otherM:Int) = h < otherH || (h == otherH && m < otherM)
}
