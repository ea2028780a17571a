/*
 * Shows one release's What's New notes as swipeable pages under a title, with a close button below
 * the pager. The caller supplies both callbacks; the screen itself records nothing about the notes
 * being seen.
 */
package com.zoho.dashboards.zdapp.whatsnew

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdapp.R

/**
 * The release's pages, one at a time. [onShown] runs once when the screen first shows, [onClose]
 * when the user closes it. Tablets get the tablet image where a page has one.
 */
@Composable
fun ZDWhatsNewScreen(release: ZDWhatsNewRelease, onClose: () -> Unit, onShown: () -> Unit) {
    // Keyed on the version, so it runs on first composition and again only if another release is
    // passed or the screen leaves and re-enters the composition. Plain recompositions don't repeat
    // it.
    LaunchedEffect(release.version) { onShown() }
    // A smallest width of 600dp or more counts as a tablet. The smallest width doesn't change with
    // rotation, so a phone in landscape stays a phone.
    val isTablet = LocalConfiguration.current.smallestScreenWidthDp >= 600
    // The pager reads the page count from this lambda; a release with no pages shows only the
    // title and the close button.
    val pagerState = rememberPagerState { release.pages.size }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                stringResource(R.string.zd_whats_new_title),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // weight(1f) gives the pager the height left over, which keeps the close button at the
            // bottom.
            HorizontalPager(pagerState, Modifier.weight(1f)) { index ->
                val page = release.pages[index]
                // On a tablet, a page without a tablet image falls back to its phone image.
                val image = if (isTablet) page.tabletImageRes ?: page.phoneImageRes else page.phoneImageRes
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A page with neither image shows just its two texts.
                    image?.let { Image(painterResource(it), null, Modifier.size(220.dp)) }
                    Text(stringResource(page.titleRes), style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
                    Text(stringResource(page.descriptionRes), textAlign = TextAlign.Center)
                }
            }
            Button(onClick = onClose, Modifier.fillMaxWidth()) { Text(stringResource(R.string.zd_whats_new_close)) }
        }
    }
}
