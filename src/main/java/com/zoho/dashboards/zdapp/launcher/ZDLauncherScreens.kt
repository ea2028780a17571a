/*
 * Compose screens of the launcher. The initializing screen loads the user's avatar into produced
 * state through the app's Coil image loader and shows it above a spinner once it decodes as a
 * bitmap. The landing screen pages through the carousel slides, with a row of dots that tracks the
 * pager's current page. Below them it offers the sign-in buttons, or a spinner while loading. Both
 * fill the screen on the theme's background colour.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.zoho.dashboards.zdapp.R

/**
 * Shown while a resumed session is checked and home data loads: the user's avatar from
 * [message] (its URL, fetched with the [args] headers) above a progress indicator.
 */
@Composable
fun ZDInitializingScreen(message: String? = null, args: Map<String, String> = emptyMap()) {
    // Read here in composition, since the producer block below is a plain suspend block and cannot
    // read composition locals.
    val context = LocalContext.current
    // message and args are keys: a change to either cancels the running load and starts a new one.
    // The value starts as null, so the avatar appears only after loading, and a null message
    // leaves it null.
    val avatar by produceState<ImageBitmap?>(null, message, args) {
        value = message?.let { loadAvatar(context, it, args) }
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Without an avatar only the image is left out; the 24 dp spacer and the indicator
            // still show.
            avatar?.let { Image(it, null, Modifier.size(72.dp).clip(CircleShape)) }
            Spacer(Modifier.height(24.dp))
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}

private suspend fun loadAvatar(context: Context, url: String, headers: Map<String, String>): ImageBitmap? {
    // Each entry of headers is added to this request only, for example an Authorization header for
    // an avatar that needs a token.
    val request = ImageRequest.Builder(context).data(url).apply {
        headers.forEach { (name, value) -> addHeader(name, value) }
    }.build()
    // execute suspends until the load ends and returns an ErrorResult rather than throwing on
    // failure; the cast turns that into null.
    val result = context.imageLoader.execute(request) as? SuccessResult ?: return null
    // Only a BitmapDrawable converts; any other drawable type gives null, as a failed load does.
    return (result.drawable as? BitmapDrawable)?.bitmap?.asImageBitmap()
}

/**
 * The signed-out landing page: the carousel, then the sign-in actions as the launcher wires them.
 * [onAddAccount] signs in with a cloud account, [onPrimaryAction] signs up, [onSecondaryAction]
 * opens the on-premise form (offered when [isOnPremiseSupported]) and [onLoginOnPremise] opens
 * the sample gallery. While [isLoading] a progress indicator stands in for the actions.
 */
@Composable
fun ZDLoginLandingScreen(
    imageResList: List<LoginCarouselSlideData>,
    isLoading: Boolean = false,
    onAddAccount: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    isOnPremiseSupported: Boolean,
    onLoginOnPremise: () -> Unit,
) {
    // The page count is read through a lambda; an empty list gives no pages and no dots.
    val pagerState = rememberPagerState { imageResList.size }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1f) gives the pager the height left after the dots and the actions, which
            // keeps them at the bottom.
            HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
                val slide = imageResList[page]
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(painterResource(slide.imageRes), null, Modifier.size(200.dp))
                    Spacer(Modifier.height(24.dp))
                    Text(
                        stringResource(slide.titleRes),
                        style = MaterialTheme.typography.headlineSmall,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        stringResource(slide.descriptionRes),
                        Modifier.padding(top = 8.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Row(Modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One 8 dp dot per slide. The dot of currentPage takes the primary colour and the
                // others onBackground at 25% alpha. Example: with 3 slides on page 1, the dots
                // read dim, primary, dim.
                repeat(imageResList.size) { index ->
                    val color = if (index == pagerState.currentPage) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.25f)
                    }
                    Box(Modifier.size(8.dp).clip(CircleShape).background(color))
                }
            }
            // While loading, the spinner replaces every button, so a second sign-in cannot be
            // started from this screen.
            if (isLoading) {
                CircularProgressIndicator(Modifier.padding(24.dp), color = MaterialTheme.colorScheme.primary)
            } else {
                Button(onClick = onAddAccount, Modifier.fillMaxWidth()) { Text(stringResource(R.string.zd_launcher_sign_in)) }
                OutlinedButton(onClick = onPrimaryAction, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.zd_launcher_sign_up))
                }
                // The on-premise button is left out entirely when unsupported; when not loading,
                // the other three buttons always show.
                if (isOnPremiseSupported) {
                    TextButton(onClick = onSecondaryAction) { Text(stringResource(R.string.zd_launcher_on_premise)) }
                }
                TextButton(onClick = onLoginOnPremise) { Text(stringResource(R.string.zd_launcher_sample_gallery)) }
            }
        }
    }
}
