package unnamed

/** A view (dashboard or report) the share screen is opened for. */
interface ShareView

/** The state holder behind the share screen of one [ShareView]. */
interface ShareProducer
