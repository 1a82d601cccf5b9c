/*
 * Robolectric tests that start the launcher activity and check what it builds: its view layout,
 * the first game screen, Firebase start-up, localized texts and toasts, the delayed return to
 * portrait after a landscape turn, and the ingot total and reward-screen flag kept in AppState.
 * Each test starts its own launcher, and earlier steps in a test set up the state that later
 * asserts read.
 */
package com.veltetec.horrormapsmcpe

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.badlogic.gdx.Gdx
import com.google.firebase.FirebaseApp
import com.yandex.mobile.ads.banner.BannerAdView
import localization.MapInfo
import localization.TextKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state.AppState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startHoldsGameAndBannerAndShowsWelcome() {
        val launcher = launch().get()
        // The layout holds exactly two views in a fixed order: the game's SurfaceView first, then
        // the banner.
        assertEquals(2, launcher.layout.childCount)
        assertTrue(launcher.layout.getChildAt(0) is android.view.SurfaceView)
        assertTrue(launcher.layout.getChildAt(1) is BannerAdView)
        assertEquals(AppState.screens.welcomeScreen, launcher.game.screen)
        // FirebaseApp.getInstance() throws IllegalStateException when no default app was
        // initialised, so reaching the next line shows that start-up initialised Firebase.
        FirebaseApp.getInstance()
        assertTrue(logged("Products fetched."))
        assertTrue(logged("Banner ad loaded."))
    }

    @Test
    fun noBannerWithAdsOffAndMenuAfterFirstLaunch() {
        // With ads switched off and the first launch already done, no banner is added, so only the
        // game view remains, and the menu opens instead of the welcome screen.
        saved("IS_AD_ENABLED" to false, "IS_FIRST_LAUNCH" to false)
        val launcher = launch().get()
        assertEquals(1, launcher.layout.childCount)
        assertEquals(AppState.screens.menuScreen, launcher.game.screen)
    }

    @Test
    fun textsAndMessages() {
        val launcher = launch().get()
        val texts = TextKey.values().map { launcher.getLocalizedText(it) }
        // Every TextKey must give a different text: the set is only as large as the key count when
        // no two keys share a translation.
        assertEquals(TextKey.values().size, texts.toSet().size)
        assertEquals(launcher.getString(R.string.download_fail), launcher.getLocalizedText(TextKey.DOWNLOAD_FAIL))
        assertEquals(launcher.getString(R.string.title_3), MapInfo.MAP_3.title)
        assertEquals(launcher.getString(R.string.description_24), MapInfo.MAP_24.description)
        launcher.showMessage(TextKey.PURCHASE_SUCCESS)
        assertEquals(launcher.getString(R.string.purchase_success), toast())
    }

    @Test
    fun landscapeShowsShakeMessageAndTurnsBackToPortrait() {
        val launcher = launch().get()
        // Starting from UNSPECIFIED means a later PORTRAIT can only come from the launcher's own
        // delayed reset.
        launcher.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        launcher.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(launcher.getString(R.string.shake_screen), toast())
        // Worked timing: after 1999 ms the orientation is still unchanged, and one more
        // millisecond makes it PORTRAIT, so the reset is posted on the main looper with a 2000 ms
        // delay.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.requestedOrientation)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.requestedOrientation)
    }

    @Test
    fun screensKeepIngotsAndTheRewardFlag() {
        val launcher = launch().get()
        val screens = AppState.screens
        screens.ingotsScreen.addIngots(25)
        screens.ingotsScreen.addIngots(5)
        // 25 and then 5 give 30, so addIngots adds to the stored total under INGOTS in the
        // "HorrorMapsMCPE" preferences rather than replacing it.
        assertEquals(30, Gdx.app.getPreferences("HorrorMapsMCPE").getInteger("INGOTS"))
        screens.welcomeScreen.changeScreen(screens.rewardScreen)
        assertEquals(screens.rewardScreen, launcher.game.screen)
        // Entering the reward screen sets the flag, and leaving it for the maps screen clears it
        // again.
        assertTrue(AppState.isRewardScreenOpen)
        screens.rewardScreen.changeScreen(screens.mapsScreen)
        assertFalse(AppState.isRewardScreenOpen)
    }
}
