/*
 * Robolectric tests of map files: download from a local storage folder with progress, stalled and
 * missing downloads, installing a bundled map, the storage permission by API level, click logging
 * and the coroutine helper. The firebase.storage.dir property points downloads at a temporary
 * folder; maps land in the app's external Download folder and are handed on as a view intent.
 */
package com.veltetec.horrormapsmcpe

import android.Manifest
import android.content.Intent
import android.os.Build
import game.Screens
import localization.TextKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import state.AppState
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class MapsTest {

    @get:Rule
    val storage = TemporaryFolder()

    /**
     * Where the launcher writes map N: Download/horror_map_N.mcworld under the app's external
     * files.
     */
    private fun AndroidLauncher.map(number: Int) = File(getExternalFilesDir(null), "Download/horror_map_$number.mcworld")

    /**
     * Map N where the storage replacement reads it, under the temporary folder; the folders are
     * made first.
     */
    private fun storedMap(number: Int) = File(storage.root, "horror-maps-local.appspot.com/maps").apply { mkdirs() }.resolve("$number.mcworld")

    /** The storage replacement copies on its own thread and reports on the main looper. */
    private fun awaitToast(text: String) {
        // Polls up to 500 times, 10 ms apart, about 5 seconds, idling the main looper each time;
        // it returns quietly on timeout, so the next assertEquals reports the failure.
        for (i in 0 until 500) if (toast() != text) Thread.sleep(10).also { idle() }
    }

    /**
     * The launcher must have started a view intent typed application/minecraft, with a URI from
     * the app's file provider and only read permission granted.
     */
    private fun AndroidLauncher.assertHandedToMinecraft() {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/minecraft", intent.type)
        assertEquals("com.veltetec.horrormapsmcpe.fileprovider", intent.data!!.authority)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags)
    }

    @Test
    fun downloadCopiesTheMapWithProgressAndHandsItToMinecraft() {
        // 20000 random bytes must arrive unchanged; the download screen is shown first so its bar
        // ends at 100, then the game returns to the maps screen and logs the map's event.
        val bytes = Random.nextBytes(20000)
        storedMap(7).writeBytes(bytes)
        System.setProperty("firebase.storage.dir", storage.root.path)
        AppState.mapNumber = 7
        val launcher = launch().get()
        val screens = AppState.screens
        screens.menuScreen.changeScreen(screens.downloadScreen)
        launcher.downloadMap()
        val success = launcher.getString(R.string.download_success)
        awaitToast(success)
        assertEquals(success, toast())
        assertArrayEquals(bytes, launcher.map(7).readBytes())
        assertEquals(100f, screens.downloadScreen.progressBar.value)
        assertEquals(screens.mapsScreen, launcher.game.screen)
        launcher.assertHandedToMinecraft()
        assertTrue(logged("map_7 Bundle[{map_number=7}]"))
    }

    @Test
    fun stalledDownloadIsCanceledWithTheFailMessage() {
        // A pipe with no writer yet: reading it waits, as a stalled connection does.
        val pipe = storedMap(8)
        // mkfifo must exit with 0, so the test needs that tool on the host.
        assertEquals(0, ProcessBuilder("mkfifo", pipe.path).start().waitFor())
        System.setProperty("firebase.storage.dir", storage.root.path)
        AppState.mapNumber = 8
        val launcher = launch().get()
        launcher.downloadMap()
        // Timing: after 7999 ms of looper time there is no toast, and 1 ms more brings the fail
        // toast, so the cancel fires at 8000 ms.
        ShadowLooper.idleMainLooper(7999, TimeUnit.MILLISECONDS)
        assertNull(toast())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(launcher.getString(R.string.download_fail), toast())
        assertEquals(AppState.screens.mapsScreen, launcher.game.screen)
        // Opening and closing a writer gives the blocked read an end of stream, so the copy thread
        // ends.
        pipe.writeBytes(ByteArray(0)) // lets the waiting copy end
    }

    @Test
    fun failedDownloadShowsTheFailMessageAtOnce() {
        System.setProperty("firebase.storage.dir", storage.root.path)
        // No 9.mcworld is stored, so the failure comes without waiting for the stall limit.
        AppState.mapNumber = 9
        val launcher = launch().get()
        launcher.downloadMap()
        val fail = launcher.getString(R.string.download_fail)
        awaitToast(fail)
        assertEquals(fail, toast())
        assertEquals(AppState.screens.mapsScreen, launcher.game.screen)
    }

    @Test
    fun downloadBeforeFirebaseFails() {
        // Without create, Firebase is not started; screens are set by hand so downloadMap can
        // reach them, and it fails with the toast at once.
        val launcher = launch(game = false).get()
        AppState.screens = Screens(launcher.game)
        launcher.downloadMap()
        assertEquals(launcher.getString(R.string.download_fail), toast())
    }

    @Test
    fun installCopiesTheBundledMapAndHandsItToMinecraft() {
        AppState.mapNumber = 3
        val launcher = launch().get()
        launcher.installMap()
        assertArrayEquals(launcher.assets.open("maps/3.mcworld").readBytes(), launcher.map(3).readBytes())
        launcher.assertHandedToMinecraft()
        // From here an intent with no matching activity fails to start, so the second install
        // shows the not-found text.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        launcher.installMap()
        assertEquals(launcher.getString(R.string.minecraft_not_found), toast())
    }

    @Test
    fun storagePermissionIsAskedOnApi23To30Only() {
        val launcher = launch().get()
        val asked = { shadowOf(launcher).lastRequestedPermission?.requestedPermissions?.toList() }
        try {
            // API 22 and 31 ask for nothing from either call; API 23 asks for
            // WRITE_EXTERNAL_STORAGE; on API 30 the map is deleted first and install leaves no
            // file.
            for (sdk in listOf(Build.VERSION_CODES.LOLLIPOP_MR1, Build.VERSION_CODES.S)) {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
                launcher.checkStoragePermission()
                launcher.installMap()
            }
            assertNull(asked())
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
            launcher.checkStoragePermission()
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked())
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
            launcher.map(AppState.mapNumber).delete()
            launcher.installMap()
            assertTrue(!launcher.map(AppState.mapNumber).exists())
        } finally {
            // Reset in finally, even when an assertion fails, so later tests see
            // VANILLA_ICE_CREAM.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun appClickIsLogged() {
        launch().get().logAppClick(5)
        assertTrue(logged("google_play Bundle[{app=5}]"))
    }

    @Test
    fun coroutinesRunOffTheMainThreadAfterTheirDelay() {
        val launcher = launch(game = false).get()
        val done = CountDownLatch(2)
        val threads = arrayOfNulls<Thread>(2)
        var waited = 0L
        val start = System.nanoTime()
        // The first runs without delay and the second after 300 ms; both must end within 5
        // seconds, off the test thread, with the delay measured from start.
        launcher.runOnCoroutine { threads[0] = Thread.currentThread(); done.countDown() }
        launcher.runOnCoroutine(300) { waited = System.nanoTime() - start; threads[1] = Thread.currentThread(); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        threads.forEach { assertNotSame(Thread.currentThread(), it) }
        assertTrue(waited >= TimeUnit.MILLISECONDS.toNanos(300))
    }
}
