/*
 * Draws a background rectangle over the whole view, then a left-aligned rectangle in the progress
 * color over it, whose width is animated. Both colors are read from theme attributes once at
 * construction. animateProgress starts a WidthAnimation, which on each frame stores the progress
 * width as a percentage of the current view width. onDraw then paints that stored width.
 */
package ru.aldera.hivetaxidriverapp.ribs.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import ru.aldera.hivetaxidriverapp.StyleableAttrs
import timber.log.Timber

class ProgressBackground
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null,
	defStyleAttr: Int = 0)
	: View(context, attributeSet, defStyleAttr) {

	private val paint = Paint()
	// Width of the progress rectangle in pixels. Only WidthAnimation changes it, and it starts at
	// 0, so no progress color shows before the first animation.
	private var progressWidth: Float = 0.toFloat()
	private var backgroundColor: Int = 0
	private var progressColor: Int = 0

	init {
		val typedArray = context.theme
				.obtainStyledAttributes(attributeSet, StyleableAttrs.attrIds, defStyleAttr, 0)

		try {
			// Indexes 0 and 1 are positions in StyleableAttrs.attrIds, so that array must keep
			// the background color first and the progress color second.
			backgroundColor = typedArray.getColor(0, Color.BLACK)
			progressColor = typedArray.getColor(1, Color.GREEN)
		} catch (e: Exception) {
			Timber.tag("ProgressBackground").d(e,
					"Some error occurs on attributes obtaining." +
							" Please check layout and define attributes correctly.")

			// Fallback values match the getColor defaults above.
			backgroundColor = Color.BLACK
			progressColor = Color.GREEN
		} finally {
			typedArray.recycle()
		}
	}

	private fun setProgressWidth(width: Float) {
		progressWidth = width
		requestLayout()
	}

	// from and to are percentages of the view width, not pixels; duration is in milliseconds.
	fun animateProgress(from: Int, to: Int, duration: Long) {
		val widthAnimation = WidthAnimation(from, to)
		widthAnimation.duration = duration

		startAnimation(widthAnimation)
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)

		val rectWidth = width.toFloat()
		val rectHeight = height.toFloat()

		canvas?.let { currentCanvas ->

			paint.color = backgroundColor
			currentCanvas.drawRect(0f, 0f, rectWidth, rectHeight, paint)

			paint.color = progressColor
			// This is drawn second, so the progress color covers the left part of the background.
			currentCanvas.drawRect(0f, 0f, progressWidth, rectHeight, paint)
		}
	}

	/** Animates the progress width between two percentages of the view width. */
	private inner class WidthAnimation(private val from: Int, private val to: Int) : Animation() {

		override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
			// For example, with a width of 400 px, from=20, to=70 and interpolatedTime=0.5, the
			// width is 400/100*(20+0.5*50) = 180 px.
			setProgressWidth(this@ProgressBackground.width.toFloat() / 100 * (from + interpolatedTime * (to - from)))
		}
	}
}
