package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs suspend blocks on a given dispatcher; also the screen measures the annotation editor uses. */
object DispatcherRunner {
    suspend fun <T> runOn(dispatcher: CoroutineDispatcher, block: suspend () -> T): T =
        withContext(dispatcher) { block() }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** Draws [view] at [width] x [height], laying it out first when it has not been. */
    @JvmStatic
    fun getBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        val w = maxOf(width, 1)
        val h = maxOf(height, 1)
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, w, h)
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** The width a page can take: the window's in multi-window mode, else the screen's. */
    @JvmStatic
    fun computeAvailableWidth(context: Context, inMultiWindow: Boolean): Int =
        if (inMultiWindow) dpToPx(context, context.resources.configuration.screenWidthDp)
        else context.resources.displayMetrics.widthPixels

    /** The screen's height less the editor's top and bottom toolbars (56 dp each). */
    @JvmStatic
    fun computeAvailableHeight(context: Context): Int =
        context.resources.displayMetrics.heightPixels - 2 * dpToPx(context, 56)

    @JvmStatic
    fun isInMultiWindow(context: Context): Boolean = (context as? Activity)?.isInMultiWindowMode ?: false

    /** The window's height, or the screen's before the window is laid out. */
    @JvmStatic
    fun getWindowHeight(activity: Activity): Int =
        activity.window.decorView.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
}

/** The dispatchers the app's components default to. */
object DefaultDispatcherProvider {
    val main: CoroutineDispatcher get() = Dispatchers.Main
}
