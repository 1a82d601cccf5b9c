package translation

import localization.TextKey
import platform.GameCallbacks

/**
 * Gives the platform's text for each key. The game makes the instance when it is made.
 */
class Translator(private val callbacks: GameCallbacks) {

    fun getString(key: TextKey): String = callbacks.getLocalizedText(key)

    companion object {
        lateinit var instance: Translator
    }
}
