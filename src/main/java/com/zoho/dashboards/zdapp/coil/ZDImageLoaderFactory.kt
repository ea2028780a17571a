package com.zoho.dashboards.zdapp.coil

import android.content.Context
import coil.ImageLoader
import com.zoho.dashboards.zdapp.auth.ZDUserAvatarHelper
import com.zoho.dashboards.zdapp.di.ZDAppHost
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/**
 * The app's image loader. Requests that bring no Authorization header of their own (avatars,
 * report thumbnails) get the active user's, so protected images load too.
 */
class ZDImageLoaderFactory(private val context: Context, private val host: ZDAppHost) {
    fun newImageLoader(): ImageLoader = ImageLoader.Builder(context)
        .okHttpClient {
            OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request()
                if (request.header("Authorization") != null) return@addInterceptor chain.proceed(request)
                // OkHttp runs interceptors on its own threads, so waiting for the token blocks no UI.
                val headers = runCatching { runBlocking { ZDUserAvatarHelper.fetchAuthHeaders(host) } }
                    .getOrDefault(emptyMap())
                chain.proceed(request.newBuilder().apply { headers.forEach { (k, v) -> header(k, v) } }.build())
            }.build()
        }
        .build()
}
