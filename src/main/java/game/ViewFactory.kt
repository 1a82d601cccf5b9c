package game

import com.badlogic.gdx.Game
import platform.GameCallbacks
import state.AppState
import translation.Translator

/**
 * The libGDX game that the launcher hosts. It starts what the platform offers for start-up and
 * shows the first screen.
 */
class ViewFactory(val callbacks: GameCallbacks) : Game() {

    init {
        Translator.instance = Translator(callbacks)
    }

    override fun create() {
        AppState.screens = Screens(this)
        callbacks.initFirebase()
        callbacks.initBilling()
        callbacks.requestConsent()
        // The welcome screen offers the first rewarded ad, which clears the first-launch flag.
        setScreen(if (AppState.isFirstLaunch) AppState.screens.welcomeScreen else AppState.screens.menuScreen)
    }
}
