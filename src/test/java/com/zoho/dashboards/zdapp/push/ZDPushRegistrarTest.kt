/*
 * Checks that the push registrar stores the FCM token, the installation id and the returned user
 * key only when the gateway succeeds, and that it sends a single registration when called twice
 * with an unchanged token. FakeProvider and FakeGateway supply fixed values, and FakeGateway
 * records each request it receives. The registrar is built as a push-supporting, PEPNS-supporting,
 * non-CN, cloud device on Dispatchers.Unconfined, so its work starts inside the caller's
 * runBlocking. The same ZDPushTokenStore is shared by the registrar, the decryptor and the
 * assertions, so the checks read exactly what register() wrote.
 */
package com.zoho.dashboards.zdapp.push

import android.content.Context
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FailureResult
import unnamed.OperationResult
import unnamed.PushRegistrationRequest
import unnamed.SuccessResult
import unnamed.UserKeyHolder

@RunWith(RobolectricTestRunner::class)
class ZDPushRegistrarTest {

    /**
     * Returns its fixed token on every call, and unregisterDevice does nothing, so no test here
     * can observe an unregister.
     */
    private class FakeProvider(override val providerId: String, val token: String) : ZDPushProvider {
        override suspend fun token() = token
        override suspend fun unregisterDevice() = Unit
    }

    /**
     * Every register call returns the same registerResult, and `also` records the request before
     * returning it, so failed attempts are counted too.
     */
    private class FakeGateway(val registerResult: OperationResult<UserKeyHolder>) : ZDPushTokenGateway {
        val registered = mutableListOf<PushRegistrationRequest>()
        /**
         * This fixed id is what the first test expects to find in the store after a successful
         * registration.
         */
        override suspend fun fetchInstallationId(): OperationResult<String> = SuccessResult("install-1")
        override suspend fun register(request: PushRegistrationRequest): OperationResult<UserKeyHolder> =
            registerResult.also { registered += request }
        override suspend fun unregister(request: PushRegistrationRequest): OperationResult<Unit> = SuccessResult(Unit)
    }

    /**
     * Robolectric's application context; the store and the decryptor both keep their data in its
     * SharedPreferences.
     */
    private val context = RuntimeEnvironment.getApplication() as Context
    private val store = ZDPushTokenStore(context)

    /**
     * With isCnUser returning false, the request goes out under the "fcm" provider, as the first
     * test asserts.
     */
    private fun registrar(gateway: ZDPushTokenGateway) = ZDPushRegistrar(
        store = store,
        fcmProvider = FakeProvider("fcm", "fcm-token-1"),
        pushyProvider = FakeProvider("pushy", "pushy-token-1"),
        decryptor = ZDPepnsPayloadDecryptor(context, store),
        tokenGateway = gateway,
        isPushSupported = { true },
        isOnPremise = { false },
        isCnUser = { false },
        isPepnsSupported = { true },
        applicationId = "com.zoho.reports",
        dispatcher = Dispatchers.Unconfined,
    )

    /** The app's startup finishes inside this test, so that it reaches no later test. */
    @After
    fun settleStartup() = runBlocking { LauncherTestSupport.host.awaitStartupReady() }

    @Test
    fun registerStoresTokenAndUserKeyAndSkipsAnUnchangedToken() = runBlocking {
        // The gateway succeeds, so the registrar has a user key to keep.
        val gateway = FakeGateway(SuccessResult(UserKeyHolder("user-key")))
        val registrar = registrar(gateway)

        // The second call sees that the same token is already registered and sends nothing, so the
        // gateway records one request, not two.
        registrar.register()
        registrar.register()

        assertTrue(store.isRegistered())
        assertEquals("fcm-token-1", store.fcmToken())
        assertEquals("install-1", store.installationId())
        // Reads the preferences file and key directly, so this assertion fixes where the user key
        // is stored.
        assertEquals("user-key", context.getSharedPreferences("zd_push_registration", Context.MODE_PRIVATE).getString("user_key", null))
        assertEquals(1, gateway.registered.size)
        assertEquals("fcm", gateway.registered[0].providerId)
        assertNotNull(gateway.registered[0].encryptionKey)
    }

    @Test
    fun gatewayFailureLeavesTheDeviceUnregistered() = runBlocking {
        // The failure is returned as a value, so register() must handle it without throwing. The
        // request is still recorded by the gateway, but nothing is stored.
        val gateway = FakeGateway(FailureResult(RuntimeException("HTTP 500")))

        registrar(gateway).register()

        assertEquals(1, gateway.registered.size)
        assertFalse(store.isRegistered())
        assertEquals("", store.fcmToken())
    }
}
