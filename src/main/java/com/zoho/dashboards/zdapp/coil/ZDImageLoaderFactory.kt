package com.zoho.dashboards.zdapp.coil

import android.content.Context
import coil.ImageLoader
import com.zoho.dashboards.zdapp.auth.ZDUserAvatarHelper
import com.zoho.dashboards.zdapp.auth.resolveActiveUserDetails
import com.zoho.dashboards.zdapp.di.ZDAppHost
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * The app's image loader. Requests to the active user's service host that bring no Authorization
 * header of their own (avatars) get the user's, so protected images load too.
 * Images of other hosts go without it.
 */
class ZDImageLoaderFactory(private val context: Context, private val host: ZDAppHost) {
    fun newImageLoader(): ImageLoader = ImageLoader.Builder(context)
        .okHttpClient {
            OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request()
                val serviceHost = resolveActiveUserDetails(host)?.serviceUrl?.toHttpUrlOrNull()?.host
                if (request.header("Authorization") != null || request.url.host != serviceHost) return@addInterceptor chain.proceed(request)
                // OkHttp runs interceptors on its own threads, so waiting for the token blocks no UI.
                val headers = runCatching { runBlocking { ZDUserAvatarHelper.fetchAuthHeaders(host) } }
                    .getOrDefault(emptyMap())
                chain.proceed(request.newBuilder().apply { headers.forEach { (k, v) -> header(k, v) } }.build())
            }.build()
        }
        .build()
}
