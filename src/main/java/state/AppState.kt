package state

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import game.Screens

/**
 * The app's state that the game and the launcher share. Flags and ingots are kept in the
 * preferences, so they survive a restart.
 */
object AppState {
    private var application: Application? = null
    private var savedPreferences: Preferences? = null

    /**
     * One Preferences object for each running application, so a value that is put stays until
     * flush.
     */
    val preferences: Preferences
        get() {
            if (application !== Gdx.app) {
                application = Gdx.app
                savedPreferences = Gdx.app.getPreferences("HorrorMapsMCPE")
            }
            return savedPreferences!!
        }

    var isAdEnabled: Boolean
        get() = preferences.getBoolean("IS_AD_ENABLED", true)
        set(value) = preferences.putBoolean("IS_AD_ENABLED", value).flush()

    val isFirstLaunch: Boolean
        get() = preferences.getBoolean("IS_FIRST_LAUNCH", true)

    var ingots: Int
        get() = preferences.getInteger("INGOTS", 0)
        set(value) = preferences.putInteger("INGOTS", value).flush()

    /**
     * The chosen map and the ingots that unlock it, set by the game.
     */
    var mapNumber = 1
    var mapPrice = 100

    var isRewardScreenOpen = false

    lateinit var screens: Screens
}
