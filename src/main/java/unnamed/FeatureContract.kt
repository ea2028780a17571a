package unnamed

/** A feature whose support depends on the product and on where the user's data lives. */
enum class AppFeature {
    OnPremise,
    PushNotification,
    PEPNS
}

/** The launcher's name for [AppFeature]. */
typealias ProductVariantFeature = AppFeature

/** A screen that asks whether a feature is supported for what it shows. */
interface FeatureView

interface FeatureSupport {
    fun isSupported(feature: AppFeature, view: FeatureView?): Boolean
}

/**
 * Feature support for [variant]. [isOnPremise] is read on every check, so the answers follow
 * sign-in changes: push and its payload encryption go through the cloud push service, which an
 * on-premise server does not use.
 */
class FeatureContract(
    private val variant: ProductVariant,
    private val isOnPremise: () -> Boolean
) : FeatureSupport {

    override fun isSupported(feature: AppFeature, view: FeatureView?): Boolean = when (feature) {
        AppFeature.OnPremise -> variant == ProductVariant.ZA
        AppFeature.PushNotification, AppFeature.PEPNS -> !isOnPremise()
    }
}
