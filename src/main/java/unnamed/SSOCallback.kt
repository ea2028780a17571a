package unnamed

/** How a sign-in kit reports the end of a sign-in, sign-up or other flow it opens. */
interface SSOCallback<T> {
    fun onSuccess(data: T)

    fun onError(error: SSOError)
}

/** The settings screen's name for [SSOCallback]. */
typealias SsoCallback<T> = SSOCallback<T>
