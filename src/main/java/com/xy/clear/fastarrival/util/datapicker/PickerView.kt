/*
 * Draws a list of strings as a wheel centred on the selected item and lets touch change the
 * selection. Dragging shifts every row by offset. On release, the drag plus any fling becomes a
 * whole number of rows, the selection moves that far within the list's bounds, offset resets to
 * zero, and the listener hears the new item if the selection changed. Drawing and touch handling
 * share the items, the selected index and the offset.
 */
package com.xy.clear.fastarrival.util.datapicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import kotlin.math.roundToInt

/** A vertical wheel of text items; dragging or flinging moves the selection, which snaps to an item. */
class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * One row is 40dp in pixels; the default height fits five rows.
     */
    private val itemHeight = 40 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var items: List<String> = emptyList()
    private var selected = 0
    private var offset = 0f // drag distance in px; upward drag is negative
    private var lastY = 0f
    private var tracker: VelocityTracker? = null
    private var onSelect: ((View, String) -> Unit)? = null

    fun setItems(list: List<String>) {
        items = list
        // A new list always starts at its first item.
        selected = 0
        invalidate()
    }

    fun setSelectedItem(item: String) {
        val i = items.indexOf(item)
        // An unknown item leaves the selection as it was.
        if (i >= 0) selected = i
        invalidate()
    }

    fun setOnSelect(listener: (View, String) -> Unit) {
        onSelect = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((80 * resources.displayMetrics.density).toInt(), widthMeasureSpec),
            resolveSize((itemHeight * 5).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f + offset
        for (i in items.indices) {
            // Row i sits (i - selected) rows from the centre, shifted by the current drag.
            val y = centerY + (i - selected) * itemHeight
            // Skips rows lying more than one row outside the view.
            if (y < -itemHeight || y > height + itemHeight) continue
            val near = i == selected
            paint.textSize = itemHeight * if (near) 0.6f else 0.45f
            paint.color = if (near) Color.BLACK else Color.GRAY
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(items[i], width / 2f, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An empty list ignores touches, which also keeps coerceIn below from getting the range 0
        // to -1, which throws.
        if (items.isEmpty()) return false
        if (tracker == null) tracker = VelocityTracker.obtain()
        tracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger down makes offset positive and draws the rows lower, towards
                // earlier items.
                offset += event.y - lastY
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker?.computeCurrentVelocity(1000)
                val velocity = tracker?.yVelocity ?: 0f
                tracker?.recycle()
                tracker = null
                // A fling carries on for about a tenth of a second of its speed.
                val distance = offset + if (kotlin.math.abs(velocity) > 1000) velocity * 0.1f else 0f
                offset = 0f
                // With 120px rows, a slow 130px downward drag gives 1.08, rounded to 1, so the
                // wheel moves one item back. An upward fling at -3000 px/s after -50px gives -350,
                // or -2.92 rows, which rounds to -3 and moves three items forward.
                val target = (selected - (distance / itemHeight).roundToInt()).coerceIn(0, items.size - 1)
                val changed = target != selected
                selected = target
                invalidate()
                // A cancelled gesture still snaps but does not notify the listener.
                if (changed && event.actionMasked == MotionEvent.ACTION_UP) onSelect?.invoke(this, items[selected])
            }
        }
        return true
    }
}
