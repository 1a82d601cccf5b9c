/*
 * Shared helpers for the Robolectric tests: launch builds the launcher and can run the game's
 * create, saved seeds flags before launch, idle runs the main looper, and the rest read the
 * layout, the latest toast and the log, or switch the network on or off.
 */
package com.veltetec.horrormapsmcpe

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.google.firebase.FirebaseApp
import game.ViewFactory
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Builds the launcher as Android does; with [game], plays the GL thread's part: the game's create(). */
fun launch(game: Boolean = true): ActivityController<AndroidLauncher> {
    // Firebase instances are cleared so each launch initializes Firebase again.
    FirebaseApp.clearInstancesForTest()
    // Each test has new folders, but FileProvider keeps the roots it read first.
    ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    val controller = Robolectric.buildActivity(AndroidLauncher::class.java).setup()
    // Without create, AppState.screens stays unset and Firebase, billing and consent are not
    // started.
    if (game) controller.get().applicationListener.create()
    idle()
    return controller
}

/**
 * Writes to the preferences file AppState reads; commit is synchronous, so call it before launch.
 */
fun saved(vararg flags: Pair<String, Boolean>) {
    val editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences("HorrorMapsMCPE", Context.MODE_PRIVATE).edit()
    flags.forEach { (key, value) -> editor.putBoolean(key, value) }
    editor.commit()
}

fun idle() = ShadowLooper.idleMainLooper()

val AndroidLauncher.game get() = applicationListener as ViewFactory

/**
 * The root layout; tests treat child 1 as the banner and a child count of 1 as banner removed.
 */
val AndroidLauncher.layout get() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RelativeLayout

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun logged(message: String) = ShadowLog.getLogs().any { it.msg == message }

/**
 * A null active network reads as offline.
 */
fun network(connected: Boolean) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(manager).setActiveNetworkInfo(
        if (connected) ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
}
