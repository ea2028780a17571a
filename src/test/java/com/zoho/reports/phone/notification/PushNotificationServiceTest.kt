/*
 * Feeds push messages to PushNotificationService and inspects what the NotificationManager shadow
 * holds. A message carrying addInfo posts a group summary and a child notification, and its unread
 * count comes from the stub. A message without addInfo clears them. A new token is registered in
 * the background, after which the stub knows the device's public key. A message sealed to that key
 * arrives as a single field and must be opened and shown like a plain one.
 */
package com.zoho.reports.phone.notification

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.zoho.dashboards.zdapp.push.ZDPushTokenStore
import com.zoho.reports.phone.util.AppUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReportsServiceStub
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Job 5: a push message becomes a system notification (title, group, tap target); an empty one clears them; the count is fetched.
 * A rotated token is registered through the app's push runtime, and a message sealed to the registered key is opened and shown.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest {
    private lateinit var server: ReportsServiceStub
    /**
     * Lazy, so the service is created on first use inside a test, after setUp has signed in
     * against that test's stub.
     */
    private val service by lazy { Robolectric.buildService(PushNotificationService::class.java).create().get() }
    /**
     * A getter, so each read returns what is posted at that moment.
     */
    private val posted get() = shadowOf(NotificationTestSupport.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        NotificationTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    /**
     * With null the data holds only an empty msg and no addInfo, the message shape that clears
     * posted notifications.
     */
    private fun push(addInfo: JSONObject?) = service.onMessageReceived(RemoteMessage.Builder("sender@push")
        .setData(if (addInfo == null) mapOf("msg" to "") else mapOf("addInfo" to addInfo.toString(), "msg" to "")).build())

    @Test
    fun messageBecomesAGroupedNotificationOpeningTheListAndAnEmptyOneClearsThem() {
        val group = NotificationTestSupport.groupAdd(1_000)
        server.legacy.addNotification(group)
        push(group)

        // One group summary and one child are posted for a single message.
        assertEquals(2, posted.size)
        val (summary, child) = posted.partition { NotificationCompat.isGroupSummary(it) }.let { it.first.single() to it.second.single() }
        assertEquals("Groups", child.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Asha added you to the group Team of Sales", child.extras.getString(Notification.EXTRA_TEXT))
        // Summary and child carry the same group key, so the system bundles them.
        assertEquals(listOf("Group_Key_2000", "Group_Key_2000"), listOf(summary.group, child.group))
        // Tapping the summary opens the notification list activity.
        val tap = shadowOf(summary.contentIntent).savedIntents.last()
        assertEquals(GlobalNotificationActivity::class.java.name, tap.component!!.className)
        // The server holds exactly one notification, added above, so the fetched count is 1.
        assertEquals(1, AppUtil.getNotificationCount())

        push(null)
        assertTrue(posted.isEmpty())
    }

    @Test
    fun aScheduleFailureReadsAsSentences() {
        push(NotificationTestSupport.schedule(1_000))

        val text = posted.single { !NotificationCompat.isGroupSummary(it) }.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The first two lines of the body text are split into sentences built from the schedule's
        // database name and its CSV file type.
        assertEquals(listOf("Scheduled import has failed in Sales.", "Source: CSV It will be retried at the next schedule."), text.lines().take(2))
    }

    @Test
    fun rotatedTokenIsRegisteredAndAMessageSealedToItsKeyIsShown() {
        service.onNewToken("rotated-token")
        // Registration runs off the main thread; waiting on the token store shows it has
        // completed.
        NotificationTestSupport.runUntil { ZDPushTokenStore(NotificationTestSupport.app).fcmToken() == "rotated-token" }
        // The stub keeps each registered device under its token; its encryptionKey is the base64
        // X.509 public key seal expects.
        val key = server.registeredDevices().getValue("rotated-token").getString("encryptionKey")

        val fields = JSONObject().put("addInfo", NotificationTestSupport.groupAdd(1_000).toString()).put("msg", "")
        // The whole data map, addInfo and msg, travels sealed in the single pepns field.
        service.onMessageReceived(RemoteMessage.Builder("sender@push").setData(mapOf("pepns" to seal(key, fields))).build())

        val child = posted.single { !NotificationCompat.isGroupSummary(it) }
        assertEquals("Asha added you to the group Team of Sales", child.extras.getString(Notification.EXTRA_TEXT))
    }

    /** Seals [fields] to [publicKey] as the push backend does: an AES-GCM body, its key wrapped with RSA-OAEP. */
    private fun seal(publicKey: String, fields: JSONObject): String {
        // RSA with OAEP, using SHA-256 for both the digest and MGF1, set explicitly so the
        // parameters are fixed rather than provider defaults.
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))),
            OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
        // A fresh 256-bit AES key and a random 12-byte nonce are made for each message.
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, nonce)) }
        // Three base64 parts joined by dots: the RSA-wrapped AES key, the nonce, and the GCM
        // output, whose last 16 bytes are the 128-bit tag.
        return listOf(rsa.doFinal(aesKey.encoded), nonce, aes.doFinal(fields.toString().toByteArray()))
            .joinToString(".") { Base64.getEncoder().encodeToString(it) }
    }
}
