/*
 * Hosts the libGDX game view in a RelativeLayout and serves the game's GameCallbacks: consent,
 * banner, interstitial and rewarded ads, billing, Firebase analytics and map downloads, map
 * installs, reviews, toasts and localized strings. Game code calls into these methods, several of
 * which post their work with runOnUiThread, and SDK callbacks then update AppState and its
 * screens. Ad state lives in nullable fields, where a non-null ad means loaded and not yet shown,
 * and the dispose helpers set them back to null. Order matters: requestConsent ends in
 * initAdsYandex, which builds adRequest and the loaders, and initFirebase must run before
 * downloadMap, which dereferences firebaseStorage.
 */
package com.veltetec.horrormapsmcpe

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.utils.GdxRuntimeException
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

import game.ViewFactory

import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import localization.Product
import localization.TextKey

import platform.GameCallbacks

import qa.y0_2
import qa.z0_2

import ra.b_2

import sa.a_2
import sa.h_2
import sa.i_2

import state.AppState

/**
 * Activity and platform bridge in one object. The overrides are the calls the game makes through
 * GameCallbacks; the private helpers below them hold the ad, billing and file logic those calls
 * share.
 */
class AndroidLauncher: AndroidApplication(), GameCallbacks {

    /**
     * Each load method and createBannerYandex pick between the test_* and the live ad unit id
     * resources with this flag; being a constant false, the live ids are the ones requested.
     */
    private val isTestMode = false

    /**
     * Set by initFirebase. logAppClick and logMapDownload call it through a safe call, so events
     * logged before initFirebase are dropped without an error.
     */
    private var analytics: FirebaseAnalytics? = null
    /**
     * Set by initFirebase and dereferenced with !! in downloadMap; a download started before
     * initFirebase throws there, and the catch reports DOWNLOAD_FAIL.
     */
    private var firebaseStorage: FirebaseStorage? = null
    /**
     * Fetched in requestConsent and read again inside the form callbacks of loadConsentForm to see
     * whether consent is still REQUIRED or has become OBTAINED.
     */
    private var consentInformation: ConsentInformation? = null
    private var consentForm: ConsentForm? = null

    /**
     * Built in initAdsYandex; loadBanner dereferences it with !!, so a banner load attempted
     * before ads are initialized throws and is only logged.
     */
    private var adRequest: AdRequest? = null
    /**
     * Created in onCreate only when ads were enabled at that moment, so it stays null for users
     * who removed ads.
     */
    private var banner: BannerAdView? = null
    /**
     * A non-null value is a loaded rewarded ad not yet dismissed. The loader listener sets it,
     * disposeReward clears it, and isRewardLoaded reads it.
     */
    private var reward: RewardedAd? = null
    private var interstitial: InterstitialAd? = null
    private var firstReward: RewardedAd? = null
    /**
     * Loaders are created by initAdsYandex and reused for every later request; disposeAds sets
     * them to null, after which the load helpers reach loadAd only through safe calls that do
     * nothing.
     */
    private var rewardLoader : RewardedAdLoader? = null
    private var interstitialLoader : InterstitialAdLoader? = null
    private var firstRewardLoader : RewardedAdLoader? = null
    /**
     * showReward starts a new request only while this is false, so repeated taps during a pending
     * load do not stack requests.
     */
    private var rewardLoading = false // rewarded ad request in progress
    /**
     * showFirstReward checks this before calling loadFirstReward; the first-reward listener resets
     * it to false on both success and failure.
     */
    private var firstRewardLoading = false // first rewarded ad request in progress
    /**
     * Because it starts as true, the very first runAdOrAction call after launch runs its action
     * with no ad.
     */
    private var skipNextInterstitial = true // skips the next interstitial; set again once one has been shown

    /**
     * Created in initBilling. purchaseProduct and disposeBillingConnector use safe calls, so both
     * do nothing if initBilling has not run.
     */
    private var billingConnector: y0_2? = null
    /**
     * The libGDX view returned by initializeForView; initBannerLayout adds it to viewGroup at full
     * size.
     */
    private var gameView: View? = null
    /**
     * Root content view. createBannerYandex and disableAds dereference it with !!, so it must be
     * built by createLayout before either runs.
     */
    private var viewGroup: RelativeLayout? = null
    /**
     * Banner placement: full width, height wrapped to the ad, aligned to the top of the layout.
     */
    private var adParams : RelativeLayout.LayoutParams? = null

    /**
     * Order is required here: the game view must exist before createLayout adds it, the layout
     * must exist before the banner is added to it, and both must be in place before
     * setContentView. onCreate runs on the main thread, where runOnUiThread runs its block at
     * once, so createLayout has finished before createBannerYandex starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = AndroidApplicationConfiguration().apply {
            useAccelerometer = false
            useCompass = false
            useGyroscope = false
            useRotationVectorSensor = false
            useImmersiveMode = true
            useWakelock = true
        }

        // Sensors are turned off, immersive mode hides the system bars, and the wakelock keeps the
        // screen on during play.
        gameView = initializeForView(ViewFactory(this), config)

        // Layout holding the game view and the banner
        createLayout()
        // Only creates and attaches the banner; it is not loaded until initAdsYandex calls
        // loadBanner after the consent step.
        createBannerYandex()

        setContentView(viewGroup)
    }

    /**
     * Releases the billing connector and the banner, then clears the ad loader listeners and drops
     * every ad reference so the loaders no longer write to the fields.
     */
    override fun onDestroy() {
        super.onDestroy()

        disposeBillingConnector()
        destroyBanner()
        disposeAds()
    }

    /**
     * Posted to the UI thread because starting a purchase needs the activity; purchaseProduct only
     * logs exceptions, so a failed start shows nothing to the user.
     */
    override fun purchase(product: Product) {
        runOnUiThread { purchaseProduct(this, product) }
    }

    /**
     * Two async steps: request the review info, then launch the flow with it. onReviewCompleted
     * runs once the launched flow completes; if the first request fails, nothing is launched and
     * onReviewCompleted is not called.
     */
    override fun requestReview() {
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    AppState.screens.ingotsScreen.onReviewCompleted()
                }
            }
        }
    }

    /**
     * True only while firstReward holds an ad; the dismissal callback in showFirstReward clears
     * it.
     */
    override fun isFirstRewardedAdLoaded(): Boolean = firstReward != null

    override fun showFirstRewardedAd() = runOnUiThread { showFirstReward(this) }

    /**
     * Lets the caller continue without waiting when there is no network. For example, offline with
     * no ad gives true, online with no ad gives false, and online with an ad gives true.
     */
    override fun isFirstRewardReadyOrOffline(): Boolean = isFirstRewardedAdLoaded() || !isNetworkAvailable()

    /**
     * The action may run at once or later from an interstitial callback; runAdOrAction decides
     * which.
     */
    override fun showInterstitial(action: () -> Unit) = runOnUiThread { runAdOrAction(action) }

    override fun showRewardedAd() = runOnUiThread { showReward(this) }

    /**
     * Every path ends in initAdsYandex: a failed info update, no available form, a status other
     * than REQUIRED, a failed form load, or consent obtained. Ads are therefore initialized only
     * after the consent step settles.
     */
    override fun requestConsent() {
        val params : ConsentRequestParameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation?.requestConsentInfoUpdate(this, params, {
            if (consentInformation!!.isConsentFormAvailable) {
                loadConsentForm()
            } else {
                initAdsYandex()
            }
        }, { _ ->
            initAdsYandex()
        })
    }

    /**
     * When consent is REQUIRED, ads are initialized only after the form returns with OBTAINED;
     * until then each dismissal loads and shows the form once more.
     */
    private fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, { form ->
            consentForm = form
            if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                // After a dismissal without consent the form is loaded again. While the status is
                // still REQUIRED it is shown again, so dismissing alone does not get past it.
                consentForm?.show(this) { _ ->
                    if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        initAdsYandex()
                    } else {
                        loadConsentForm()
                    }
                }
            } else {
                initAdsYandex()
            }
        }, { _ ->
            initAdsYandex()
        })
    }

    /**
     * Launches a fresh coroutine on Dispatchers.Default, so the lambda runs on a background thread
     * after the delay; work that touches views has to post itself back, as showMessage does.
     */
    override fun runOnCoroutine(delayMillis: Long, lambda: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            delay(delayMillis)
            lambda()
        }
    }

    /**
     * Requests the permission only when needsStoragePermission says it is missing; on API levels
     * outside that check this does nothing.
     */
    override fun checkStoragePermission() = runOnUiThread {
        if (needsStoragePermission()) {
            requestStoragePermission()
        }
    }

    /**
     * Writes only the exception's toString to the debug log, so the stack trace is not kept.
     */
    override fun logException(exception: Exception) {
        Log.d("EXCEPTION", exception.toString())
    }

    /**
     * Same as the delayed overload but starts the lambda without a delay.
     */
    override fun runOnCoroutine(lambda: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            lambda()
        }
    }

    /**
     * Toast needs the main thread, so this can be called from background work and from SDK
     * callbacks alike.
     */
    override fun showMessage(res: TextKey) = runOnUiThread {
        Toast.makeText(this, getLocalizedText(res), Toast.LENGTH_LONG).show()
    }

    /**
     * Creates the connector with the key_RSA string resource, passes the INGOTS id as the product
     * list and the REMOVE_ADS id as the subscription list, then registers the listener. Only three
     * of its callbacks change state: a and e can turn ads off, and b grants ingots.
     */
    override fun initBilling() {
        val productsEntries = listOf(Product.INGOTS.id)
        val subscriptionsEntries = listOf(Product.REMOVE_ADS.id)
        billingConnector = y0_2(this, getString(R.string.key_RSA)).apply {
            P0(productsEntries)
        }
        billingConnector?.Q0(subscriptionsEntries)
        billingConnector?.Q()
        billingConnector?.R()
        billingConnector?.T()
        billingConnector?.O0(object : z0_2 {
            // Acknowledging REMOVE_ADS turns ads off; unlike e, this path does not call
            // shopScreen.onAdsRemoved.
            override fun a(purchase: i_2) {
                val id = purchase.a()
                logMessage("Purchase $id acknowledged.")
                if (id == Product.REMOVE_ADS.id) disableAds()
            }

            // Each consumed INGOTS purchase grants 1000 ingots and shows PURCHASE_SUCCESS; other
            // ids are only logged.
            override fun b(purchase: i_2) {
                val id = purchase.a()
                logMessage("Purchase $id consumed.")
                if (id == Product.INGOTS.id) {
                    grantIngots(1000)
                    showMessage(TextKey.PURCHASE_SUCCESS)
                }
            }

            override fun c(purchases: List<i_2>) {
                logMessage("Products purchased.")
            }

            override fun d(billingConnector: y0_2, response: a_2) {
                logMessage("Billing error: ${response.a()}.")
            }

            // Handles the list of owned purchases, so ads are turned off again for a user who
            // already owns REMOVE_ADS.
            override fun e(productType: b_2, purchases: List<i_2>) {
                logMessage("Purchased products fetched.")
                purchases.forEach { purchase ->
                    if (purchase.d() && purchase.a() == Product.REMOVE_ADS.id) {
                        disableAds()
                        AppState.screens.shopScreen.onAdsRemoved()
                    }
                }
            }

            override fun f(productDetails: List<h_2>) {
                logMessage("Products fetched.")
            }
        })
    }

    /**
     * Maps each TextKey to its string resource, so the text follows the device locale. With no
     * else branch, every TextKey value needs a branch here or the when does not compile.
     */
    override fun getLocalizedText(res: TextKey): String = when (res) {
        TextKey.FONT_SYMBOLS -> getString(R.string.font_symbols)
        TextKey.FONT_NUMBERS -> getString(R.string.font_numbers)
        TextKey.FONT_LETTERS -> getString(R.string.font_letters)
        TextKey.FONT -> getString(R.string.font)
        TextKey.TITLE -> getString(R.string.title)
        TextKey.MAPS -> getString(R.string.maps)
        TextKey.SHOP -> getString(R.string.shop)
        TextKey.MORE -> getString(R.string.more)
        TextKey.BACK -> getString(R.string.back)
        TextKey.OK -> getString(R.string.ok)
        TextKey.YES -> getString(R.string.yes)
        TextKey.NO -> getString(R.string.no)
        TextKey.INSTALL -> getString(R.string.install)
        TextKey.LOADING -> getString(R.string.loading)
        TextKey.DESCRIPTION -> getString(R.string.description)
        TextKey.RECEIVE -> getString(R.string.receive)
        TextKey.REFRESH -> getString(R.string.refresh)
        TextKey.BUY -> getString(R.string.buy)
        TextKey.SHOW_REWARD -> getString(R.string.show_reward)
        TextKey.CHEST_OPENS -> getString(R.string.chest_opens)
        TextKey.CLAIM_REWARD -> getString(R.string.claim_reward)
        TextKey.TRIPLE_REWARD -> getString(R.string.triple_reward)
        TextKey.NOT_ENOUGH -> getString(R.string.not_enough)
        TextKey.ADS_LOADING -> getString(R.string.ads_loading)
        TextKey.ADS_FAILED -> getString(R.string.ads_failed)
        TextKey.TO_UNLOCK -> getString(R.string.to_unlock)
        TextKey.PURCHASE_INGOTS -> getString(R.string.purchase_ingots)
        TextKey.PURCHASE_DISABLE -> getString(R.string.purchase_disable)
        TextKey.PURCHASE_THANKS -> getString(R.string.purchase_thanks)
        TextKey.MORE_APP -> getString(R.string.more_app)
        TextKey.SHAKE_SCREEN -> getString(R.string.shake_screen)
        TextKey.PURCHASE_SUCCESS -> getString(R.string.purchase_success)
        TextKey.DOWNLOAD_SUCCESS -> getString(R.string.download_success)
        TextKey.DOWNLOAD_FAIL -> getString(R.string.download_fail)
        TextKey.PERMISSION_DENIED -> getString(R.string.permission_denied)
        TextKey.MINECRAFT_NOT_FOUND -> getString(R.string.minecraft_not_found)
        TextKey.TRYING_RECONNECT -> getString(R.string.trying_reconnect)
        // The numbered keys map one to one onto numbered resources; TITLE_n and DESCRIPTION_n both
        // run from 1 to 24.
        TextKey.TITLE_1 -> getString(R.string.title_1)
        TextKey.TITLE_2 -> getString(R.string.title_2)
        TextKey.TITLE_3 -> getString(R.string.title_3)
        TextKey.TITLE_4 -> getString(R.string.title_4)
        TextKey.TITLE_5 -> getString(R.string.title_5)
        TextKey.TITLE_6 -> getString(R.string.title_6)
        TextKey.TITLE_7 -> getString(R.string.title_7)
        TextKey.TITLE_8 -> getString(R.string.title_8)
        TextKey.TITLE_9 -> getString(R.string.title_9)
        TextKey.TITLE_10 -> getString(R.string.title_10)
        TextKey.TITLE_11 -> getString(R.string.title_11)
        TextKey.TITLE_12 -> getString(R.string.title_12)
        TextKey.TITLE_13 -> getString(R.string.title_13)
        TextKey.TITLE_14 -> getString(R.string.title_14)
        TextKey.TITLE_15 -> getString(R.string.title_15)
        TextKey.TITLE_16 -> getString(R.string.title_16)
        TextKey.TITLE_17 -> getString(R.string.title_17)
        TextKey.TITLE_18 -> getString(R.string.title_18)
        TextKey.TITLE_19 -> getString(R.string.title_19)
        TextKey.TITLE_20 -> getString(R.string.title_20)
        TextKey.TITLE_21 -> getString(R.string.title_21)
        TextKey.TITLE_22 -> getString(R.string.title_22)
        TextKey.TITLE_23 -> getString(R.string.title_23)
        TextKey.TITLE_24 -> getString(R.string.title_24)
        TextKey.DESCRIPTION_1 -> getString(R.string.description_1)
        TextKey.DESCRIPTION_2 -> getString(R.string.description_2)
        TextKey.DESCRIPTION_3 -> getString(R.string.description_3)
        TextKey.DESCRIPTION_4 -> getString(R.string.description_4)
        TextKey.DESCRIPTION_5 -> getString(R.string.description_5)
        TextKey.DESCRIPTION_6 -> getString(R.string.description_6)
        TextKey.DESCRIPTION_7 -> getString(R.string.description_7)
        TextKey.DESCRIPTION_8 -> getString(R.string.description_8)
        TextKey.DESCRIPTION_9 -> getString(R.string.description_9)
        TextKey.DESCRIPTION_10 -> getString(R.string.description_10)
        TextKey.DESCRIPTION_11 -> getString(R.string.description_11)
        TextKey.DESCRIPTION_12 -> getString(R.string.description_12)
        TextKey.DESCRIPTION_13 -> getString(R.string.description_13)
        TextKey.DESCRIPTION_14 -> getString(R.string.description_14)
        TextKey.DESCRIPTION_15 -> getString(R.string.description_15)
        TextKey.DESCRIPTION_16 -> getString(R.string.description_16)
        TextKey.DESCRIPTION_17 -> getString(R.string.description_17)
        TextKey.DESCRIPTION_18 -> getString(R.string.description_18)
        TextKey.DESCRIPTION_19 -> getString(R.string.description_19)
        TextKey.DESCRIPTION_20 -> getString(R.string.description_20)
        TextKey.DESCRIPTION_21 -> getString(R.string.description_21)
        TextKey.DESCRIPTION_22 -> getString(R.string.description_22)
        TextKey.DESCRIPTION_23 -> getString(R.string.description_23)
        TextKey.DESCRIPTION_24 -> getString(R.string.description_24)
    }

    /**
     * Downloads the current map from Firebase Storage into the same external path that installMap
     * and openMinecraft use, updates the progress bar, and runs a stall check on the main looper.
     * Success reports DOWNLOAD_SUCCESS and opens the file; cancel and failure report
     * DOWNLOAD_FAIL. Any exception while setting up, such as firebaseStorage still being null, is
     * also reported as DOWNLOAD_FAIL.
     */
    override fun downloadMap() {
        try {
            // Captured by both the task listeners and the checker; Task listeners added without an
            // executor run on the main thread, as the handler does, so each read and write happens
            // on one thread.
            var progress = 0f
            var checkpoint = 0f
            val progressBar = AppState.screens.downloadScreen.progressBar
            val max = progressBar.maxValue
            // storage_location is a format string; mapNumber is substituted into it to build the
            // object URL.
            val url = String.format(getString(R.string.storage_location), AppState.mapNumber)
            val storageReference = firebaseStorage!!.getReferenceFromUrl(url)
            val externalFile = Gdx.files.external(downloadPath()).file()
            val task = storageReference.getFile(externalFile)
            val handler = Handler(Looper.getMainLooper())
            // Milliseconds between stall checks.
            val interval = 8000L
            // Cancels the download when no progress was made since the previous check
            val checker = object : Runnable {
                override fun run() {
                    // This runs every 8 seconds and compares progress with the value saved at the
                    // previous check. If nothing moved and the bar is not full, it cancels the
                    // task and deletes the partial file. The cancel listener then reports
                    // DOWNLOAD_FAIL. Once the bar is full it stops checking.
                    if (progress == checkpoint && progress != max) {
                        // Cancelling fires the cancel listener below, which reports DOWNLOAD_FAIL;
                        // the partial file is deleted so a half-written map is not left behind.
                        task.cancel()
                        externalFile.delete()
                    } else if (progress != max) {
                        // Progress moved, so it is saved as the new reference and the check is
                        // posted again.
                        checkpoint = progress
                        handler.postDelayed(this, interval)
                    }
                }
            }
            task.addOnSuccessListener {
                reportDownloadResult(TextKey.DOWNLOAD_SUCCESS)
                openMinecraft()
            }
            task.addOnProgressListener {
                // Scales the byte count to the bar's range. With max 100, 2,500,000 of 10,000,000
                // bytes gives 100 × 2,500,000 / 10,000,000 = 25.
                progress = max * it.bytesTransferred / it.totalByteCount
                progressBar.setValue(progress)
            }
            task.addOnCanceledListener {
                reportDownloadResult(TextKey.DOWNLOAD_FAIL)
            }
            task.addOnFailureListener {
                reportDownloadResult(TextKey.DOWNLOAD_FAIL)
            }
            // The first stall check runs 8 seconds after the download starts.
            handler.postDelayed(checker, interval)
        } catch (e: Exception) {
            logException(e)
            reportDownloadResult(TextKey.DOWNLOAD_FAIL)
        }
    }

    /**
     * Copies the map bundled in the app assets, at file_directory + mapNumber + file_format, to
     * the external download path, then opens it. When the permission is missing, this only
     * requests it and returns, so the user must trigger the install again after granting it. A
     * GdxRuntimeException from the copy is treated as a permission problem.
     */
    override fun installMap() {
        if (needsStoragePermission()) {
            requestStoragePermission()
        } else {
            try {
                val directory = getString(R.string.file_directory)
                val extension = getString(R.string.file_format)
                Gdx.files.internal(directory + AppState.mapNumber + extension).copyTo(Gdx.files.external(downloadPath()))
                openMinecraft()
            } catch (e: GdxRuntimeException) {
                showMessage(TextKey.PERMISSION_DENIED)
                checkStoragePermission()
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    /**
     * Must run before downloadMap and before analytics events are logged. Firebase is initialized
     * first because App Check, analytics and storage instances are fetched from it.
     */
    override fun initFirebase() {
        FirebaseApp.initializeApp(context)
        val appCheck = FirebaseAppCheck.getInstance()
        appCheck.installAppCheckProviderFactory(v5.a_2.b())
        analytics = Firebase.analytics
        firebaseStorage = FirebaseStorage.getInstance()
    }

    /**
     * Logs a "google_play" event carrying the clicked app id under the "app" key.
     */
    override fun logAppClick(id: Int) {
        try {
            val bundle = Bundle()
            bundle.putInt("app", id)
            analytics?.logEvent("google_play", bundle)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * The event name carries the map number, so each map counts as its own event: map 7 logs
     * "map_7" with map_number 7. Only openMinecraft calls this, after startActivity returns.
     */
    private fun logMapDownload(map: Int) {
        try {
            val bundle = Bundle()
            bundle.putInt("map_number", map)
            analytics?.logEvent("map_$map", bundle)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * On a turn to landscape, shows SHAKE_SCREEN at once and forces portrait 2 seconds later
     * through the main-looper handler; portrait changes do nothing here.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val delay = 2000L
            Handler(Looper.getMainLooper()).postDelayed({ setOrientationPortrait(this) }, delay)
            showMessage(TextKey.SHAKE_SCREEN)
        }
    }

    /**
     * Shows the result toast and leaves the download screen for the maps screen; on success this
     * runs before openMinecraft starts the viewer.
     */
    private fun reportDownloadResult(result: TextKey) {
        showMessage(result)
        AppState.screens.downloadScreen.changeScreen(AppState.screens.mapsScreen)
    }

    /**
     * Starts the purchase for the product id; any exception is logged and the purchase is not
     * retried.
     */
    private fun purchaseProduct(activity: AndroidLauncher, product: Product) {
        try {
            activity.billingConnector?.J0(activity, product.id)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * From API 29 this checks the active network's transports and counts Wi-Fi, Ethernet or
     * cellular as online; with no active network it returns false. Older versions use NetworkInfo,
     * where connected or connecting both count as online.
     */
    private fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        } else {
            val activeNetworkInfo = manager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                return true
            }
        }
        return false
    }

    /**
     * When called from onCreate this runs at once, because that is already the UI thread.
     */
    private fun createLayout() = runOnUiThread { initBannerLayout() }

    /**
     * The game view is added first at full size; the banner, added later by createBannerYandex, is
     * a later child and draws on top of it at the top edge.
     */
    private fun initBannerLayout() {
        adParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        viewGroup = RelativeLayout(this)
        viewGroup!!.addView(gameView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Builds the banner view and attaches it without loading it; loadBanner does that after
     * initAdsYandex. The listener only logs events, and any exception here leaves the game running
     * without a banner.
     */
    private fun createBannerYandex() {
        try {
            if (AppState.isAdEnabled) {
                val id = if (isTestMode) { getString(R.string.test_banner_ad_id) } else { getString(R.string.banner_ad_id) }
                banner = BannerAdView(this).apply {
                    // The banner spans the screen, whose width the sticky size takes in dp.
                    setAdSize(BannerAdSize.stickySize(this@AndroidLauncher, (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()))
                    setAdUnitId(id)
                }
                banner!!.setBannerAdEventListener(object : BannerAdEventListener {
                    override fun onAdLoaded() {
                        logMessage("Banner ad loaded.")
                    }

                    override fun onAdFailedToLoad(error: AdRequestError) {
                        logMessage("Banner ad failed to load.\n$error")
                    }

                    override fun onAdClicked() {
                        logMessage("Banner ad clicked.")
                    }

                    override fun onLeftApplication() {
                        logMessage("Banner ad left application.")
                    }

                    override fun onReturnedToApplication() {
                        logMessage("Banner ad returned to application.")
                    }

                    override fun onImpression(impressionData: ImpressionData?) {
                        logMessage("Banner ad impression.")
                    }
                })
                viewGroup!!.addView(banner, adParams)
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Any exception, such as banner or adRequest still being null, is logged and the banner stays
     * empty.
     */
    private fun loadBanner() = runOnUiThread {
        try {
            banner!!.loadAd(adRequest!!)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Called from onDestroy; does nothing when no banner was created.
     */
    private fun destroyBanner() {
        banner?.destroy()
    }

    /**
     * Runs once the consent step settles. With ads disabled, nothing is set up and every ad method
     * later finds no loader or ad. The first-launch rewarded loader is made only on first launch;
     * the interstitial and rewarded loaders each start a request as soon as they exist.
     */
    private fun initAdsYandex() {
        if (AppState.isAdEnabled) {
            MobileAds.initialize(this) {}
            adRequest = AdRequest.Builder().build()
            if (AppState.isFirstLaunch) {
                createFirstRewardLoader()
            }
            createInterstitialLoader()
            createRewardLoader()
            loadBanner()
        }
    }

    /**
     * When an ad is shown, the action is not run here but from the dismiss or failed-to-show
     * callback; in every other case it runs before this returns. An exception is only logged.
     */
    private fun runAdOrAction(action: () -> Unit) {
        try {
            // An ad is shown on at most every other call. A call that finds skipNextInterstitial
            // set runs the action at once and clears the flag. The next call may show an ad, and
            // onAdShown sets the flag again. For calls 1 to 4 with an ad always loaded: call 1
            // skips, 2 shows, 3 skips, 4 shows.
            if (AppState.isAdEnabled && !skipNextInterstitial) {
                // With no interstitial ready, the action runs now and a new one is requested. The
                // flag stays false, so the next call can show that ad.
                if (isInterstitialLoaded()) {
                    interstitial?.run {
                        setAdEventListener(object : InterstitialAdEventListener {
                            override fun onAdShown() {
                                logMessage("Interstitial ad shown.")
                                // Setting the flag here, when the ad is actually shown, makes the
                                // next call skip; a failed show leaves it false, so the next call
                                // tries again.
                                skipNextInterstitial = true
                            }

                            override fun onAdFailedToShow(error: AdError) {
                                logMessage("Interstitial ad failed to show.\n$error")
                                // The failed ad is dropped and a new one is requested after the
                                // action, so the next call does not retry the same ad.
                                disposeInterstitial()
                                runActionAfterAd(action)
                            }

                            override fun onAdDismissed() {
                                logMessage("Interstitial ad dismissed.")
                                disposeInterstitial()
                                // The action runs from the dismissal callback, or a failed show,
                                // so the next screen appears after the ad closes. A new
                                // interstitial is requested only after the action.
                                runActionAfterAd(action)
                            }

                            override fun onAdClicked() {
                                logMessage("Interstitial ad clicked.")
                            }

                            override fun onAdImpression(impressionData: ImpressionData?) {
                                logMessage("Interstitial ad impression.")
                            }
                        })
                        show(this@AndroidLauncher)
                    }
                } else {
                    runActionAfterAd(action)
                }
            } else {
                skipNextInterstitial = false
                action()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * The action runs before the new request so that the next screen is not held up by the load.
     */
    private fun runActionAfterAd(action: () -> Unit) {
        action()
        loadInterstitial()
    }

    /**
     * True only between onAdLoaded and the dispose that follows a dismissal or failed show.
     */
    private fun isInterstitialLoaded(): Boolean = interstitial != null

    private fun isRewardLoaded(): Boolean = reward != null

    /**
     * Load listeners are removed before the loaders are dropped, so a request still in flight does
     * not assign an ad to the fields afterwards; then every held ad is released.
     */
    private fun disposeAds() {
        interstitialLoader?.setAdLoadListener(null)
        rewardLoader?.setAdLoadListener(null)
        firstRewardLoader?.setAdLoadListener(null)
        interstitialLoader = null
        rewardLoader = null
        firstRewardLoader = null
        disposeInterstitial()
        disposeReward()
        disposeFirstReward()
    }

    /**
     * Removing the event listener before dropping the ad keeps its callbacks away from this
     * activity; isInterstitialLoaded becomes false.
     */
    private fun disposeInterstitial() {
        interstitial?.setAdEventListener(null)
        interstitial = null
    }

    private fun disposeReward() {
        reward?.setAdEventListener(null)
        reward = null
    }

    private fun disposeFirstReward() {
        firstReward?.setAdEventListener(null)
        firstReward = null
    }

    /**
     * Both outcomes go through onRewardLoadFinished, which clears rewardLoading and updates the
     * reward screen only if it is open. A failed load is not retried here; the next showReward
     * call starts a new request because rewardLoading is false again.
     */
    private fun createRewardLoader() = runOnUiThread {
        try {
            val loader = RewardedAdLoader(this)
            loader.setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logMessage("Rewarded ad failed to load.\n$error")
                    onRewardLoadFinished { AppState.screens.rewardScreen.showAdFailed() }
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    logMessage("Rewarded ad loaded.")
                    reward = rewardedAd
                    onRewardLoadFinished { AppState.screens.rewardScreen.showAdLoaded() }
                }
            })
            rewardLoader = loader
            loadReward()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * The flag is cleared even when the screen is closed, so a later showReward is not blocked by
     * a finished request.
     */
    private fun onRewardLoadFinished(action: () -> Unit) {
        rewardLoading = false
        if (AppState.isRewardScreenOpen) {
            action()
        }
    }

    /**
     * Marks the request as pending and, if the reward screen is open, switches it to its loading
     * state until the listener reports the result.
     */
    private fun loadReward() = runOnUiThread {
        try {
            val id = if (isTestMode) { getString(R.string.test_rewarded_ad_id) } else { getString(R.string.rewarded_ad_id) }
            rewardLoader?.loadAd(buildAdRequestConfiguration(id))
            rewardLoading = true
            if (AppState.isRewardScreenOpen) {
                AppState.screens.rewardScreen.showAdLoading()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * A failed load is only logged; a new request is made only when runActionAfterAd runs after a
     * later showInterstitial call.
     */
    private fun createInterstitialLoader() = runOnUiThread {
        try {
            val loader = InterstitialAdLoader(this)
            loader.setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logMessage("Interstitial ad failed to load.\n$error")
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    logMessage("Interstitial ad loaded.")
                    interstitial = interstitialAd
                }
            })
            interstitialLoader = loader
            loadInterstitial()
        } catch (e: Exception) {
            logException(e)
        }
    }

    private fun loadInterstitial() = runOnUiThread {
        try {
            val id = if (isTestMode) { getString(R.string.test_interstitial_ad_id) } else { getString(R.string.interstitial_ad_id) }
            interstitialLoader?.loadAd(buildAdRequestConfiguration(id))
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Uses its own loader and the first_rewarded_ad_id unit, so the welcome reward does not use up
     * the regular rewarded ad; in test mode both share the test rewarded id.
     */
    private fun createFirstRewardLoader() = runOnUiThread {
        try {
            val loader = RewardedAdLoader(this)
            loader.setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdFailedToLoad(error: AdRequestError) {
                    logMessage("First rewarded ad failed to load.\n$error")
                    firstRewardLoading = false
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    logMessage("First rewarded ad loaded.")
                    firstReward = rewardedAd
                    firstRewardLoading = false
                }
            })
            firstRewardLoader = loader
            loadFirstReward()
        } catch (e: Exception) {
            logException(e)
        }
    }

    private fun loadFirstReward() = runOnUiThread {
        try {
            val id = if (isTestMode) { getString(R.string.test_rewarded_ad_id) } else { getString(R.string.first_rewarded_ad_id) }
            firstRewardLoader?.loadAd(buildAdRequestConfiguration(id))
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * With ads disabled this does nothing. A loaded ad is shown, and dismissal drops it and
     * requests the next one. With no ad and no pending request, a load starts, which also puts an
     * open reward screen into its loading state. A failed show only logs, so the same ad is tried
     * again on the next call.
     */
    private fun showReward(activity: AndroidLauncher) {
        try {
            if (AppState.isAdEnabled) {
                if (isRewardLoaded()) {
                    reward?.run {
                        setAdEventListener(object : RewardedAdEventListener {
                            override fun onAdShown() {
                                logMessage("Rewarded ad shown.")
                            }

                            override fun onAdFailedToShow(error: AdError) {
                                logMessage("Rewarded ad failed to show.\n$error")
                            }

                            override fun onAdDismissed() {
                                logMessage("Rewarded ad dismissed.")
                                disposeReward()
                                loadReward()
                            }

                            override fun onAdClicked() {
                                logMessage("Rewarded ad clicked.")
                            }

                            override fun onAdImpression(impressionData: ImpressionData?) {
                                logMessage("Rewarded ad impression.")
                            }

                            override fun onRewarded(reward: Reward) {
                                logMessage("Rewarded ad reward.")
                                // Each completed rewarded view grants 10 ingots.
                                grantIngots(10)
                                // Compares AppState.ingots, read after grantIngots has run, with
                                // mapPrice: 35 against 30 moves to mapScreen, 29 against 30 stays
                                // on the reward screen.
                                if (AppState.ingots >= AppState.mapPrice) {
                                    AppState.screens.rewardScreen.changeScreen(AppState.screens.mapScreen)
                                }
                            }
                        })
                        show(activity)
                    }
                } else if (!rewardLoading) {
                    loadReward()
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * One-shot welcome reward: on reward it grants 15 ingots, clears the first-launch preference
     * and moves from the welcome screen to the menu. Dismissal drops the ad without requesting
     * another; a new request starts only when this is called with no ad and firstRewardLoading
     * false.
     */
    private fun showFirstReward(activity: AndroidLauncher) {
        try {
            if (AppState.isAdEnabled) {
                if (isFirstRewardedAdLoaded()) {
                    firstReward?.run {
                        setAdEventListener(object : RewardedAdEventListener {
                            override fun onAdShown() {
                                logMessage("First rewarded ad shown.")
                            }

                            override fun onAdFailedToShow(error: AdError) {
                                logMessage("First rewarded ad failed to show.\n$error")
                            }

                            override fun onAdDismissed() {
                                logMessage("First rewarded ad dismissed.")
                                disposeFirstReward()
                            }

                            override fun onAdClicked() {
                                logMessage("First rewarded ad clicked.")
                            }

                            override fun onAdImpression(impressionData: ImpressionData?) {
                                logMessage("First rewarded ad impression.")
                            }

                            override fun onRewarded(reward: Reward) {
                                logMessage("First rewarded ad reward.")
                                grantIngots(15)
                                // Flushed at once so the cleared flag is stored even if the app
                                // closes right after.
                                AppState.preferences.putBoolean("IS_FIRST_LAUNCH", false)
                                AppState.preferences.flush()
                                AppState.screens.welcomeScreen.changeScreen(AppState.screens.menuScreen)
                            }
                        })
                        show(activity)
                    }
                } else if (!firstRewardLoading) {
                    loadFirstReward()
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * The configuration carries only the ad unit id.
     */
    private fun buildAdRequestConfiguration(id: String): AdRequestConfiguration {
        return AdRequestConfiguration.Builder(id).build()
    }

    /**
     * Takes the activity as a parameter, though the only caller passes this.
     */
    private fun setOrientationPortrait(activity: AndroidLauncher) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Persists the choice, flips the in-memory flag that runAdOrAction, showReward,
     * showFirstReward and initAdsYandex check, and removes the banner from the layout. Ad objects
     * already loaded are not released here.
     */
    private fun disableAds() {
        AppState.preferences.putBoolean("IS_AD_ENABLED", false)
        AppState.preferences.flush()
        AppState.isAdEnabled = false
        viewGroup!!.removeView(banner)
    }

    /**
     * Ingots are added through the ingots screen rather than by writing AppState directly.
     */
    private fun grantIngots(count: Int) {
        AppState.screens.ingotsScreen.addIngots(count)
    }

    private fun disposeBillingConnector() {
        billingConnector?.M0()
    }

    private fun logMessage(message: String) {
        Log.d("LOG_MESSAGE", message)
    }

    /**
     * Built as Download + file_name + mapNumber + file_format with no separator added, relative to
     * the external storage root that Gdx.files.external uses. downloadMap, installMap and
     * openMinecraft all call this, so all three use the same file.
     */
    private fun downloadPath(): String {
        val directory = Environment.DIRECTORY_DOWNLOADS
        val file = getString(R.string.file_name)
        val extension = getString(R.string.file_format)
        return directory + file + AppState.mapNumber + extension
    }

    /**
     * True only on API 23 to 30 while WRITE_EXTERNAL_STORAGE is denied. Below 23 the permission is
     * granted at install; from 31 this is never true. For example, API 29 with the permission
     * denied gives true, and API 31 gives false.
     */
    private fun needsStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED

    /**
     * The request is asynchronous; callers return right after it, so the action that needed the
     * permission has to be started again.
     */
    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            1
        )
    }

    /**
     * Opens the map file with ACTION_VIEW and the "application/minecraft" MIME type. No activity
     * for that type shows MINECRAFT_NOT_FOUND; a missing file shows PERMISSION_DENIED and checks
     * the permission again. The download event is logged only after startActivity returns.
     */
    private fun openMinecraft() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val local = Gdx.files.external(downloadPath()).file()
            intent.setDataAndType(
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    FileProvider.getUriForFile(this, "$packageName.fileprovider", local)
                } else {
                    Uri.fromFile(local)
                },
                "application/minecraft"
            )
            // Lets the receiving app read the content URI; assigning replaces any flags set
            // before.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivity(intent)
            logMapDownload(AppState.mapNumber)
        } catch (e: ActivityNotFoundException) {
            showMessage(TextKey.MINECRAFT_NOT_FOUND)
        } catch (e: FileNotFoundException) {
            showMessage(TextKey.PERMISSION_DENIED)
            checkStoragePermission()
        } catch (e: Exception) {
            logException(e)
        }
    }

}
