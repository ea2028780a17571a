package unnamed

/** The product a build of the shared dashboards code is. */
enum class ProductVariant {
    ZA
}

/** The data services' name for [ProductVariant]. */
typealias AppVariant = ProductVariant
