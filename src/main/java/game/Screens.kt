package game

import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar
import localization.TextKey
import state.AppState

/**
 * The game's screens, made once when the game is created.
 */
class Screens(game: ViewFactory) {
    val welcomeScreen = GameScreen(game)
    val menuScreen = GameScreen(game)
    val mapsScreen = GameScreen(game)
    val mapScreen = GameScreen(game)
    val rewardScreen = RewardScreen(game)
    val ingotsScreen = IngotsScreen(game)
    val shopScreen = ShopScreen(game)
    val downloadScreen = DownloadScreen(game)
}

open class GameScreen(private val game: ViewFactory) : ScreenAdapter() {

    /**
     * The game hides this screen and shows the given one.
     */
    fun changeScreen(screen: GameScreen) {
        game.setScreen(screen)
    }
}

class RewardScreen(game: ViewFactory) : GameScreen(game) {

    /**
     * The rewarded ad's state that the screen shows.
     */
    var adStatus = TextKey.ADS_LOADING
        private set

    override fun show() {
        AppState.isRewardScreenOpen = true
    }

    override fun hide() {
        AppState.isRewardScreenOpen = false
    }

    fun showAdLoading() {
        adStatus = TextKey.ADS_LOADING
    }

    fun showAdLoaded() {
        adStatus = TextKey.SHOW_REWARD
    }

    fun showAdFailed() {
        adStatus = TextKey.ADS_FAILED
    }
}

class IngotsScreen(game: ViewFactory) : GameScreen(game) {

    fun addIngots(count: Int) {
        AppState.ingots += count
    }

    fun onReviewCompleted() {
        addIngots(REVIEW_REWARD)
    }

    companion object {
        const val REVIEW_REWARD = 50
    }
}

class ShopScreen(game: ViewFactory) : GameScreen(game) {

    /**
     * The text of the remove-ads offer.
     */
    var removeAdsOffer = TextKey.PURCHASE_DISABLE
        private set

    fun onAdsRemoved() {
        removeAdsOffer = TextKey.PURCHASE_THANKS
    }
}

class DownloadScreen(game: ViewFactory) : GameScreen(game) {

    /**
     * The download's progress, from 0 to 100. The empty style needs no art.
     */
    val progressBar = ProgressBar(0f, 100f, 1f, false, ProgressBar.ProgressBarStyle())
}
