package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The border drawn around one table cell. */
data class ZDTableBorder(val color: Color, val width: Dp)
