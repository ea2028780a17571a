/*
 * Describes how one table row is styled, queried separately for each column index.
 */
package com.zoho.dashboards.zdfeature.reports.table

import androidx.compose.ui.graphics.Color
import unnamed.ZDTableBorder

interface ZDTableRowStyleProvider {
    fun getBackgroundColor(colIndex: Int) : Color

    fun getBorder(colIndex: Int) : ZDTableBorder

    fun getFontColor(colIndex: Int) : Color
}
