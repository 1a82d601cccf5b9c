/*
 * Robolectric tests of the launcher's ads: consent at start-up, which ads load, how often
 * interstitials interrupt an action, what rewarded ads grant and which screen follows, and that
 * destroying the launcher stops late loads. Saved flags and the network are set before launch();
 * results are read from the log, AppState and the game's screen.
 */
package com.veltetec.horrormapsmcpe

import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.yandex.mobile.ads.common.AdRequest
import localization.TextKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.AppState

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun requiredConsentShowsTheFormThenStartsAds() {
        // Consent is set before launch, so start-up meets a required form; afterwards the status
        // is OBTAINED and interstitial, rewarded and banner ads have all loaded.
        val consent = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
        consent.consentStatus = ConsentStatus.REQUIRED
        consent.isConsentFormAvailable = true
        val launcher = launch().get()
        assertEquals(ConsentStatus.OBTAINED, consent.consentStatus)
        assertTrue(logged("Interstitial ad loaded."))
        assertTrue(logged("Rewarded ad loaded."))
        assertTrue(launcher.isFirstRewardedAdLoaded())
        assertTrue(logged("Banner ad loaded."))
    }

    @Test
    fun firstRewardedAdIsLoadedOnFirstLaunchOnly() {
        // Saved before launch, so AppState sees a later launch; the interstitial still loads, the
        // first rewarded ad does not.
        saved("IS_FIRST_LAUNCH" to false)
        val launcher = launch().get()
        assertTrue(logged("Interstitial ad loaded."))
        assertFalse(launcher.isFirstRewardedAdLoaded())
    }

    @Test
    fun interstitialShowsOnEveryOtherCallAndRunsTheActionAfterIt() {
        val launcher = launch().get()
        // Trace of runs: call 1 runs the action at once (1); call 2 shows the ad and holds the
        // action until the looper idles (then 2); call 3 runs at once (3); call 4, offline, fails
        // to show and still runs the action after idling (4).
        var runs = 0
        launcher.showInterstitial { runs++ }
        assertEquals(1, runs)
        launcher.showInterstitial { runs++ }
        assertEquals(1, runs)
        idle()
        assertTrue(logged("Interstitial ad shown."))
        assertEquals(2, runs)
        launcher.showInterstitial { runs++ }
        assertEquals(3, runs)
        idle()
        network(false)
        launcher.showInterstitial { runs++ }
        idle()
        assertTrue(logged("Interstitial ad failed to show.\nNo network"))
        assertEquals(4, runs)
    }

    @Test
    fun interstitialRunsTheActionAtOnceWithAdsOff() {
        // With ads off both calls run the action at once, with no alternation.
        saved("IS_AD_ENABLED" to false)
        val launcher = launch().get()
        var runs = 0
        repeat(2) { launcher.showInterstitial { runs++ } }
        assertEquals(2, runs)
    }

    @Test
    fun rewardedAdGrantsTenAndOpensTheMapAtItsPrice() {
        val launcher = launch().get()
        val screens = AppState.screens
        // Each rewarded ad adds 10: after the first, 10 is below the price 20, so the reward
        // screen stays with SHOW_REWARD; after the second, 20 meets the price and the map screen
        // opens.
        AppState.mapPrice = 20
        screens.welcomeScreen.changeScreen(screens.rewardScreen)
        launcher.showRewardedAd()
        idle()
        assertEquals(10, AppState.ingots)
        assertEquals(screens.rewardScreen, launcher.game.screen)
        assertEquals(TextKey.SHOW_REWARD, screens.rewardScreen.adStatus)
        launcher.showRewardedAd()
        idle()
        assertEquals(20, AppState.ingots)
        assertEquals(screens.mapScreen, launcher.game.screen)
    }

    @Test
    fun offlineTheRewardScreenShowsTheFailure() {
        // Offline counts as ready for the first reward; the status stays ADS_LOADING until the
        // looper runs the failed load.
        network(false)
        val launcher = launch().get()
        assertTrue(launcher.isFirstRewardReadyOrOffline())
        val rewardScreen = AppState.screens.rewardScreen
        AppState.screens.welcomeScreen.changeScreen(rewardScreen)
        launcher.showRewardedAd()
        assertEquals(TextKey.ADS_LOADING, rewardScreen.adStatus)
        idle()
        assertEquals(TextKey.ADS_FAILED, rewardScreen.adStatus)
    }

    @Test
    fun firstRewardedAdGrantsFifteenAndMovesToTheMenu() {
        // The first rewarded ad grants 15, clears the first-launch flag, opens the menu and is
        // used up.
        val launcher = launch().get()
        assertTrue(launcher.isFirstRewardReadyOrOffline())
        launcher.showFirstRewardedAd()
        idle()
        assertEquals(15, AppState.ingots)
        assertFalse(AppState.isFirstLaunch)
        assertEquals(AppState.screens.menuScreen, launcher.game.screen)
        assertFalse(launcher.isFirstRewardedAdLoaded())
    }

    @Test
    fun destroyDisposesTheAdsSoLateLoadsStoreNothing() {
        // Offline at launch, so nothing loads; back online, a first-reward load and a banner load
        // are left pending, and destroy runs before the looper, so neither result is stored or
        // logged.
        network(false)
        val controller = launch()
        val launcher = controller.get()
        val banner = launcher.layout.getChildAt(1) as com.yandex.mobile.ads.banner.BannerAdView
        network(true)
        launcher.showFirstRewardedAd()
        controller.destroy()
        banner.loadAd(AdRequest.Builder().build())
        idle()
        assertFalse(logged("First rewarded ad loaded."))
        assertFalse(launcher.isFirstRewardedAdLoaded())
        assertFalse(logged("Banner ad loaded."))
    }
}
