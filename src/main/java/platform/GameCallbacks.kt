package platform

import localization.Product
import localization.TextKey

/**
 * What the game asks of the platform that hosts it: ads, billing, review, maps, texts and
 * background work.
 */
interface GameCallbacks {
    fun purchase(product: Product)
    fun requestReview()
    fun isFirstRewardedAdLoaded(): Boolean
    fun showFirstRewardedAd()
    fun isFirstRewardReadyOrOffline(): Boolean
    fun showInterstitial(action: () -> Unit)
    fun showRewardedAd()
    fun requestConsent()
    fun runOnCoroutine(delayMillis: Long, lambda: suspend () -> Unit)
    fun runOnCoroutine(lambda: suspend () -> Unit)
    fun checkStoragePermission()
    fun logException(exception: Exception)
    fun showMessage(res: TextKey)
    fun initBilling()
    fun getLocalizedText(res: TextKey): String
    fun downloadMap()
    fun installMap()
    fun initFirebase()
    fun logAppClick(id: Int)
}
