/*
 * Robolectric tests of purchases and review: unpaid and paid ingots, ad removal bought now or
 * already owned, review without the store app, and a purchase cut off by destroy. setPaid is set
 * per product id before purchase and reset after each test.
 */
package com.veltetec.horrormapsmcpe

import android.content.Context
import localization.Product
import localization.TextKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import qa.y0_2
import state.AppState

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Every Product is set unpaid after each test, so a paid state cannot reach the next test.
     */
    @After
    fun unpaid() = Product.values().forEach { y0_2.setPaid(it.id, false) }

    @Test
    fun purchaseAnswersUnpaidAndGrantsNothing() {
        // Unpaid, both products only log the billing error: no ingots, ads stay on, no toast.
        val launcher = launch().get()
        launcher.purchase(Product.INGOTS)
        launcher.purchase(Product.REMOVE_ADS)
        idle()
        assertTrue(logged("Billing error: unpaid."))
        assertEquals(0, AppState.ingots)
        assertTrue(AppState.isAdEnabled)
        assertNull(toast())
    }

    @Test
    fun paidIngotsAreConsumedForAThousand() {
        val launcher = launch().get()
        // Paid after launch but before purchase; the consumed ingots add 1000 and toast the
        // success text.
        y0_2.setPaid(Product.INGOTS.id, true)
        launcher.purchase(Product.INGOTS)
        idle()
        assertEquals(1000, AppState.ingots)
        assertEquals(launcher.getString(R.string.purchase_success), toast())
    }

    @Test
    fun paidAdRemovalTurnsAdsOffAndRemovesTheBanner() {
        val launcher = launch().get()
        y0_2.setPaid(Product.REMOVE_ADS.id, true)
        launcher.purchase(Product.REMOVE_ADS)
        idle()
        assertFalse(AppState.isAdEnabled)
        // Also checked in the shared preferences file AppState uses, so the flag survives a
        // restart; one layout child means the banner is gone.
        assertFalse(launcher.getSharedPreferences("HorrorMapsMCPE", Context.MODE_PRIVATE).getBoolean("IS_AD_ENABLED", true))
        assertEquals(1, launcher.layout.childCount)
    }

    @Test
    fun ownedAdRemovalIsRestoredAtConnectAndToldToTheShop() {
        // Paid before launch: the owned removal is found when billing connects, so there is no
        // banner and the shop shows its thanks.
        y0_2.setPaid(Product.REMOVE_ADS.id, true)
        val launcher = launch().get()
        assertFalse(AppState.isAdEnabled)
        assertEquals(1, launcher.layout.childCount)
        assertEquals(TextKey.PURCHASE_THANKS, AppState.screens.shopScreen.removeAdsOffer)
    }

    @Test
    fun reviewWithoutPlayStoreGrantsNothing() {
        val launcher = launch().get()
        launcher.requestReview()
        idle()
        assertTrue(ShadowLog.getLogs().any { it.tag == "PlayCore" && "Play Store app is either not installed" in it.msg })
        // The review only logs the store error, so the 50-ingot review reward is never added.
        assertEquals(0, AppState.ingots)
    }

    @Test
    fun destroyReleasesTheConnector() {
        val controller = launch()
        y0_2.setPaid(Product.INGOTS.id, true)
        controller.get().purchase(Product.INGOTS)
        // Destroy follows the purchase before the looper runs, so the paid result is never
        // applied.
        controller.destroy()
        idle()
        assertEquals(0, AppState.ingots)
    }
}
