/*
 * Draws strokes on a Compose Canvas and reports touch input. The caller owns the list of finished
 * PathState strokes and the one in progress, and builds or extends them in the onStart, onMove and
 * onEnd callbacks; this composable only forwards pointer coordinates to them. Each draw pass
 * paints the background, then every finished stroke in list order, and the current stroke last so
 * it lies on top.
 */
package com.example.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput

/**
 * One stroke. Not a data class: the path is changed in place while the finger moves, and copy()
 * must give a value that Compose's state sees as new, so that the stroke is drawn again.
 */
class PathState(val path: Path, val color: Color, val strokeWidth: Float) {
    /**
     * The new wrapper shares the same Path object, so the points already added are kept and no
     * path data is duplicated.
     */
    fun copy() = PathState(path, color, strokeWidth)
}

/**
 * Fills the background, draws the finished strokes and then the current one, and turns a finger's
 * press, drag and lift into onStart, onMove and onEnd.
 */
@Composable
fun DrawingCanvas(
    paths: List<PathState>,
    currentPath: PathState?,
    onStart: (Float, Float) -> Unit,
    onMove: (Float, Float) -> Unit,
    onEnd: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White
) {
    Canvas(
        modifier = modifier.pointerInput(Unit) {
            // Handles one press-to-lift gesture at a time, and the loop starts over for the next
            // press.
            awaitEachGesture {
                val down = awaitFirstDown()
                onStart(down.position.x, down.position.y)
                // Follows only the first pointer's id. When that pointer lifts or the drag is
                // cancelled, drag returns, so onEnd runs in both cases.
                drag(down.id) { change ->
                    change.consume()
                    // Each change is consumed before it is reported, so enclosing scrollable
                    // parents do not also act on the movement.
                    onMove(change.position.x, change.position.y)
                }
                onEnd()
            }
        }
    ) {
        // The background is repainted on every pass, so a stroke drawn in backgroundColor covers
        // earlier ink and looks like erased ink.
        drawRect(backgroundColor)
        (paths + listOfNotNull(currentPath)).forEach {
            // Round caps and joins keep sharp turns and stroke ends smooth instead of squared.
            drawPath(
                path = it.path,
                color = it.color,
                style = Stroke(width = it.strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        }
    }
}
