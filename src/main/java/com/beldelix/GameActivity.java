/*
 * Runs the game screen. onCreate passes a GameHandler, the activity and the screen size to class
 * l, reads ad tuning values from AnalyticsAgent config, and sets up AdMob, Chartboost, Play Games
 * and a PurchaseManager. The static messageHandler turns integer message codes into ads, the text
 * input dialog, touch-mode switches, leaderboard calls and the remove-ads purchase, reaching the
 * activity through the static instance. Touches become TouchEvent objects that GameHandler hands
 * to l.m. The back key starts a two-step exit: an ad first, then a confirm dialog raised from that
 * ad's close callback.
 */
package com.beldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.analytics.sdk.agent.AnalyticsAgent;
import com.android.iab.IabBroadcastReceiver;
import com.cbmario.adventure.R;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.cocos2dx.lib.l;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.LinkedList;

/**
 * Also serves as its own gesture listener, Play Games connection callback target and
 * IabBroadcastReceiver.a_2 implementation.
 */
public class GameActivity extends Activity implements GestureDetector.OnGestureListener, IabBroadcastReceiver.a_2, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static int cellSize = 11;
    public static int baseWidth = 150;
    public static int baseHeight = 150;
    public static int marginTop = 30;
    private GestureDetector gestureDetector;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that initializes this class. Every case reads instance, so messages must only arrive after
     * onCreate has set it.
     */
    public static Handler messageHandler = new Handler() {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the middle-mode ad, limited by the adProbability chance.
                    GameActivity.instance.showAdByType(GameActivity.instance.middleMode, true);
                    return;
                // Shows the ad controller overlay if soundEnabled caused it to be created. It then
                // returns touches to plain mode with code 0 and shows the middle-mode ad without
                // the random roll.
                case 100:
                    if (GameActivity.adController != null && GameActivity.soundEnabled) {
                        GameActivity.adController.show();
                    }
                    GameActivity.holdMode = false;
                    GameActivity.touchValue = 0;
                    GameActivity.instance.showAdByType(GameActivity.instance.middleMode, false);
                    return;
                case 101:
                    // Type 2 is the Chartboost more-apps ad.
                    GameActivity.instance.showAdByType(2, false);
                    return;
                // Reverses 100. It hides the overlay and switches touches to hold mode with 32 as
                // the code, which onDown and onTouchEvent place in every TouchEvent they build.
                case 102:
                    if (GameActivity.adController != null && GameActivity.soundEnabled) {
                        GameActivity.adController.hide();
                    }
                    GameActivity.holdMode = true;
                    GameActivity.touchValue = 32;
                    return;
                case 201:
                    GameActivity.instance.showInputDialog();
                    return;
                case 202:
                    GameActivity.stubAction();
                    return;
                case 203:
                    if (GameActivity.instance.googleApiClient != null && GameActivity.instance.googleApiClient.isConnected()) {
                        // msg.arg1 carries the score. Nothing is sent while the client is missing
                        // or disconnected.
                        Games.Leaderboards.submitScore(GameActivity.instance.googleApiClient, GameActivity.instance.getString(R.string.leaderboard_id), msg.arg1);
                        return;
                    }
                    return;
                case 204:
                    if (GameActivity.instance.googleApiClient != null && GameActivity.instance.googleApiClient.isConnected()) {
                        // msg.arg1 doubles as the request code, so the leaderboard screen's result
                        // returns through onActivityResult.
                        GameActivity.instance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GameActivity.instance.googleApiClient, GameActivity.instance.getString(R.string.leaderboard_id)), msg.arg1);
                        return;
                    }
                    return;
                case 205:
                    GameActivity.instance.billing.purchase(GameActivity.instance.getString(R.string.iab_removeads_product));
                    return;
                default:
                    // Any unlisted code acts like 1.
                    GameActivity.instance.showAdByType(GameActivity.instance.middleMode, true);
                    return;
            }
        }
    };
    /**
     * Stays null when playServicesEnabled was false during onCreate. The lifecycle and message
     * paths check for null before using it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Passed to resolveConnectionFailure. onActivityResult compares against it to recognise the
     * sign-in result.
     */
    private static int signInRequestCode = 9001;
    public static boolean isPaused = false;
    public static boolean soundEnabled = true;
    /**
     * Armed by the back key when endMode is 1 or 2, so that closing the Chartboost ad shows the
     * exit dialog.
     */
    boolean showExitAdOnClose = false;
    /**
     * Armed by the back key when endMode is 0. It is read by the AdMob interstitial's onAdClosed.
     */
    boolean showExitAdOnAdClose = false;
    /**
     * True after a first back press. Cancel, any ad load failure or a second press clears it, so
     * the next press starts the exit flow again.
     */
    boolean backPressHandled = false;
    public FrameLayout rootLayout = null;
    private DisplayMetrics displayMetrics = null;
    /**
     * setupViews creates only one of canvasView and glView, chosen by its argument. The other
     * stays null.
     */
    public static CanvasView canvasView = null;
    public static GameSurfaceView glView = null;
    public static GameHandler gameHandler = null;
    public static String filesPath = null;
    public static int sdkVersion;
    public static int gridX = 200;
    public static int gridY = 300;
    public static boolean adsShown = false;
    public static boolean playServicesEnabled = true;
    /**
     * Set in onCreate. The static handler and the dialog button callbacks reach the activity
     * through it.
     */
    public static GameActivity instance = null;
    /**
     * Its adsEnabled flag gates every ad in showAdByType, and it also controls whether a loaded
     * banner is hidden.
     */
    PurchaseManager billing = null;
    /**
     * Ad types, numbered as in showAdByType, used at launch (startMode), by messages 1 and 100
     * (middleMode) and on back press (endMode). onCreate may replace each one from config.
     */
    private int startMode = 0;
    private int middleMode = 0;
    private int endMode = 0;
    boolean keepBannerHidden = true;
    /**
     * Percent chance used by randomized ad requests.
     */
    private int adProbability = 30;
    /**
     * These select the mode field of TouchEvents built from touches: 1 for dragMode, 2 for
     * holdMode, otherwise 0. dragMode wins when both are set. touchValue goes out as the code
     * field.
     */
    public static boolean dragMode = false;
    public static boolean holdMode = false;
    public static int touchValue = 0;
    /**
     * A zero value makes onCreate pass a scale of 1 to l.i. Any other value is divided by the
     * screen size in pixels.
     */
    public static float scaleWidth = 0.0f;
    public static float scaleHeight = 0.0f;
    public static float scaleFactor = 0.0f;
    AlertDialog exitDialog;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    /**
     * Only created by setupViews when soundEnabled is true, which is why the message handler
     * checks both conditions.
     */
    public static AdController adController = null;
    /**
     * Only the close and load-failure callbacks act. Closing an ad during the exit flow raises the
     * confirm dialog, and a failed load resets the exit flags.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didCacheInterstitial(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didCacheMoreApps(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didDisplayMoreApps(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didDisplayInterstitial(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didCloseInterstitial(String location) {
            if (GameActivity.this.showExitAdOnClose) {
                // More shows the more-apps ad and leaves the flags armed, so closing that ad
                // brings this dialog back. Cancel disarms the flow. Yes finishes the activity and
                // calls l.o.
                GameActivity.this.exitDialog = new AlertDialog.Builder(GameActivity.this).setMessage("Are you sure to exit this game?").setPositiveButton("More", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.instance.showAdByType(2, false);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.showExitAdOnClose = false;
                        GameActivity.this.showExitAdOnAdClose = false;
                        GameActivity.this.backPressHandled = false;
                    }
                }).setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.finish();
                        l.o();
                    }
                }).create();
                GameActivity.this.exitDialog.show();
            }
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // Without this reset, backPressHandled would stay true after a failed exit ad. The
            // next back press would then only clear it instead of starting the flow again.
            GameActivity.this.showExitAdOnClose = false;
            GameActivity.this.showExitAdOnAdClose = false;
            GameActivity.this.backPressHandled = false;
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didDismissInterstitial(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didDismissMoreApps(String location) {
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didCloseMoreApps(String location) {
            if (GameActivity.this.showExitAdOnClose) {
                // Same dialog as in didCloseInterstitial, raised here when the more-apps ad
                // closes.
                GameActivity.this.exitDialog = new AlertDialog.Builder(GameActivity.this).setMessage("Are you sure to exit this game?").setPositiveButton("More", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.instance.showAdByType(2, false);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.showExitAdOnClose = false;
                        GameActivity.this.showExitAdOnAdClose = false;
                        GameActivity.this.backPressHandled = false;
                    }
                }).setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.finish();
                        l.o();
                    }
                }).create();
                GameActivity.this.exitDialog.show();
            }
        }

        @Override // com.chartboost.sdk.ChartboostDelegate
        public final void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            GameActivity.this.showExitAdOnClose = false;
            GameActivity.this.showExitAdOnAdClose = false;
            GameActivity.this.backPressHandled = false;
        }
    };
    /**
     * signingIn blocks a second resolution while one is open. firstSignInAttempt lets the first
     * connection failure start a resolution automatically. signInPending, when true, also permits
     * one.
     */
    private boolean signingIn = false;
    private boolean firstSignInAttempt = true;
    private boolean signInPending = false;
    private LinkedList<String> eventLog = new LinkedList<>();

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the handler and callbacks that follow read it.
        instance = this;
        AnalyticsAgent.init(this);
        AnalyticsAgent.start(this);
        filesPath = getFilesDir().getAbsolutePath();
        sdkVersion = Build.VERSION.SDK_INT;
        this.rootLayout = new FrameLayout(this);
        this.gestureDetector = new GestureDetector(getBaseContext(), this);
        this.displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the screen size in pixels, which goes to l.i and later to
        // AdController.
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        gameHandler = new GameHandler();
        // Gives class l its handler and activity before l.i runs.
        l.m = gameHandler;
        l.ca = this;
        // For example, a scaleWidth of 0 gives 1, and a scaleWidth of 540 on a screen 1080 pixels
        // wide gives 0.5.
        float sw = scaleWidth == 0.0f ? 1.0f : scaleWidth / this.displayMetrics.widthPixels;
        float sh = scaleHeight == 0.0f ? 1.0f : scaleHeight / this.displayMetrics.heightPixels;
        this.eventLog.add("xxx");
        l.i(getApplicationContext(), this.displayMetrics.widthPixels, this.displayMetrics.heightPixels, sw, sh, scaleFactor);
        // Each value replaces the field's default only when its config string parses as an int.
        this.startMode = loadIntParam("param_start", this.startMode);
        this.middleMode = loadIntParam("param_middle", this.middleMode);
        this.endMode = loadIntParam("param_end", this.endMode);
        this.adProbability = loadIntParam("param_prob", this.adProbability);
        this.keepBannerHidden = false;
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // The listener shows the interstitial as soon as it loads, so requestInterstitialAd alone
        // is enough to display one.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public final void onAdLoaded() {
                GameActivity.this.interstitialAd.show();
            }

            @Override // com.google.android.gms.ads.AdListener
            public final void onAdClosed() {
                // Only the back-key flow with endMode 0 arms this. Other interstitial closes do
                // nothing.
                if (GameActivity.this.showExitAdOnAdClose) {
                    GameActivity.this.exitDialog = new AlertDialog.Builder(GameActivity.this).setMessage("Are you sure to exit this game?").setPositiveButton("More", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialog, int which) {
                            GameActivity.instance.showAdByType(2, false);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialog, int which) {
                            GameActivity.this.showExitAdOnClose = false;
                            GameActivity.this.showExitAdOnAdClose = false;
                            GameActivity.this.backPressHandled = false;
                        }
                    }).setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialog, int which) {
                            GameActivity.this.finish();
                            l.o();
                        }
                    }).create();
                    GameActivity.this.exitDialog.show();
                }
            }

            @Override // com.google.android.gms.ads.AdListener
            public final void onAdFailedToLoad(int errorCode) {
                // A failed load disarms the exit flow so the next back press starts it afresh.
                GameActivity.this.showExitAdOnClose = false;
                GameActivity.this.showExitAdOnAdClose = false;
                GameActivity.this.backPressHandled = false;
            }
        });
        Chartboost.startWithAppId(this, getString(R.string.cb_id), getString(R.string.cb_sign));
        Chartboost.setDelegate(this.chartboostDelegate);
        Chartboost.onCreate(this);
        // Read only here, so changing it after onCreate does not affect this activity.
        if (playServicesEnabled) {
            this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        }
        // Must be built before showAdByType, which reads billing.adsEnabled. Swapping these two
        // lines would throw a NullPointerException.
        this.billing = new PurchaseManager(this);
        // The launch ad skips the random roll.
        showAdByType(this.startMode, false);
    }

    /**
     * Any parse failure, including a null config value, returns defVal. For example, "45" gives
     * 45, while "abc" keeps 30 for param_prob.
     */
    private int loadIntParam(String key, int defVal) {
        String raw = AnalyticsAgent.getConfigParam(this, key);
        try {
            return Integer.parseInt(raw);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Starts a fresh load on each call. Display happens later in the listener's onAdLoaded.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(adRequest);
        }
    }

    // Type 0 loads an AdMob interstitial, 1 a Chartboost interstitial, 2 Chartboost "more apps";
    // when randomized the ad is only shown with adProbability percent chance.
    private void showAdByType(int adType, boolean randomized) {
        // The roll is an int from 0 to 99, and values up to adProbability pass. With 30 that is 31
        // values out of 100, so the chance is 31 percent.
        if (this.billing.adsEnabled && (!randomized || (int) (Math.random() * 100.0) <= this.adProbability)) {
            switch (adType) {
                case 0:
                    requestInterstitialAd();
                    break;
                case 1:
                    // When nothing is cached, it starts caching for next time and shows an AdMob
                    // interstitial now instead.
                    if (Chartboost.hasInterstitial("Default")) {
                        Chartboost.showInterstitial("Default");
                        break;
                    }
                    Chartboost.cacheInterstitial("Default");
                    requestInterstitialAd();
                    break;
                case 2:
                    if (Chartboost.hasMoreApps("Default")) {
                        Chartboost.showMoreApps("Default");
                        break;
                    }
                    Chartboost.cacheMoreApps("Default");
                    requestInterstitialAd();
                    break;
                // Unknown types show nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Feeds typed text to the game as mode-1 key events. Each character becomes a press (kind 0)
     * and then a release (kind 1), posted through dispatchNow so the touch throttle does not
     * apply.
     */
    public final void showInputDialog() {
        final EditText input = new EditText(this);
        input.setInputType(16);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new AlertDialog.Builder(this).setTitle("INPUT").setIcon(android.R.drawable.ic_dialog_info).setView(input).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int which) {
                String text = input.getText().toString();
                int length = text.length();
                for (int j = 0; j < length; j++) {
                    char ch = text.charAt(j);
                    new TouchEvent(0, 0, ch, 1, 0).dispatchNow(GameActivity.gameHandler);
                    new TouchEvent(0, 0, ch, 1, 1).dispatchNow(GameActivity.gameHandler);
                }
            }
        }).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int which) {
                // j runs from 1 to 49, so Clear sends 49 press and release pairs with code 0.
                for (int j = 1; j < 50; j++) {
                    new TouchEvent(0, 0, 0, 1, 0).dispatchNow(GameActivity.gameHandler);
                    new TouchEvent(0, 0, 0, 1, 1).dispatchNow(GameActivity.gameHandler);
                }
            }
        }).setNegativeButton("CANCEL", null).show();
    }

    public static void stubAction() {
    }

    /**
     * A pixelFormat of 0 selects the canvas view and anything else the GL view. The game view is
     * added first so the banner, added later, is drawn above it in the FrameLayout.
     */
    public final void setupViews(int pixelFormat) {
        if (pixelFormat == 0) {
            canvasView = new CanvasView(this);
            this.rootLayout.addView(canvasView);
        } else {
            glView = new GameSurfaceView(this);
            this.rootLayout.addView(glView);
        }
        setContentView(this.rootLayout);
        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(AdSize.SMART_BANNER);
        this.bannerAd.setAdUnitId(getString(R.string.banner_id));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // Loading starts here. The listener below makes the banner invisible once loaded if
        // keepBannerHidden is set or billing has disabled ads.
        this.bannerAd.loadAd(adRequest);
        this.rootLayout.addView(this.bannerAd, lp);
        this.bannerAd.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public final void onAdLoaded() {
                if (GameActivity.this.keepBannerHidden || !GameActivity.this.billing.adsEnabled) {
                    GameActivity.this.bannerAd.setVisibility(View.INVISIBLE);
                }
            }

            @Override // com.google.android.gms.ads.AdListener
            public final void onAdFailedToLoad(int errorCode) {
            }
        });
        // adController is created only when soundEnabled is true.
        if (soundEnabled) {
            adController = new AdController(this, this.rootLayout, gameHandler, this.displayMetrics);
        }
        // isPaused makes the overlay visible right after it is created.
        if (isPaused) {
            adController.show();
        }
    }

    @Override // android.app.Activity
    public void onStart() {
        // Caches both Chartboost locations ahead of time so later showAdByType calls can show an
        // ad at once. It also connects Play Games, and onStop disconnects it.
        super.onStart();
        Chartboost.onStart(this);
        if (!Chartboost.hasInterstitial("Default")) {
            Chartboost.cacheInterstitial("Default");
        }
        if (!Chartboost.hasMoreApps("Default")) {
            Chartboost.cacheMoreApps("Default");
        }
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Calls l.h and pauses the banner. onResume mirrors this with l.j and banner.resume.
        l.h();
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
        AnalyticsAgent.onPause(this);
        Chartboost.onPause(this);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        l.j();
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
        AnalyticsAgent.onResume(this);
        Chartboost.onResume(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        Chartboost.onDestroy(this);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The default back handling runs only when Chartboost.onBackPressed returns false.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the app is left only through the exit dialog's
        // Yes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.backPressHandled) {
                this.backPressHandled = true;
                // The first press shows the end-mode ad and arms the flag that the matching close
                // callback reads. For example, endMode 1 arms showExitAdOnClose, which
                // didCloseInterstitial checks.
                showAdByType(this.endMode, false);
                switch (this.endMode) {
                    case 0:
                        this.showExitAdOnAdClose = true;
                        break;
                    case 1:
                    case 2:
                        this.showExitAdOnClose = true;
                        break;
                }
            } else {
                // A second press before any callback resets the flow just disarms it, without
                // showing anything.
                this.backPressHandled = false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // When the visible overlay claims the touch, the game receives nothing.
        if (adController != null && adController.visible && adController.onTouch(event)) {
            return super.onTouchEvent(event);
        }
        // Down, move and cancel go to the gesture detector, which calls back into onDown and
        // onScroll.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            default:
                return this.gestureDetector.onTouchEvent(event);
            // UP and POINTER_UP send a release at the lifted pointer. The pointer index sits in
            // the bits from ACTION_POINTER_INDEX_SHIFT up, e.g. action 0x0106 gives pointer 1.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int x = (int) event.getX(index);
                int y = (int) event.getY(index);
                // Sends a release (kind 1). Mode 1 for dragMode goes straight through TouchEvent,
                // while modes 2 and 0 pass through its throttle.
                if (dragMode) {
                    new TouchEvent(x, y, touchValue, 1, 1).dispatchTouch(gameHandler);
                    return true;
                }
                if (holdMode) {
                    new TouchEvent(x, y, touchValue, 2, 1).dispatchTouch(gameHandler);
                    return true;
                }
                new TouchEvent(x, y, touchValue, 0, 1).dispatchTouch(gameHandler);
                return true;
            // Additional fingers touching down reuse onDown, which reads the pointer index the
            // same way.
            case MotionEvent.ACTION_POINTER_DOWN:
                return onDown(event);
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent e) {
        int index = e.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int x = (int) e.getX(index);
        int y = (int) e.getY(index);
        if (dragMode) {
            new TouchEvent(x, y, touchValue, 1, 0).dispatchTouch(gameHandler);
            return false;
        }
        if (holdMode) {
            new TouchEvent(x, y, touchValue, 2, 0).dispatchTouch(gameHandler);
            return false;
        }
        new TouchEvent(x, y, touchValue, 0, 0).dispatchTouch(gameHandler);
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        new TouchEvent((int) e2.getX(), (int) e2.getY(), 0, 0, 2).dispatchTouch(gameHandler);
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent e) {
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Both sign-in flags are cleared whatever the outcome. Only RESULT_OK retries the
        // connection.
        if (requestCode == signInRequestCode) {
            this.signInPending = false;
            this.signingIn = false;
            if (responseCode == RESULT_OK) {
                this.googleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.sign_in_failed);
            }
        }
        // Every result, sign-in results included, is also offered to the billing helper. Only
        // results it does not handle reach super. Any exception is printed and swallowed.
        try {
            if (this.billing.billing != null && !this.billing.billing.handleActivityResult(requestCode, responseCode, intent)) {
                super.onActivityResult(requestCode, responseCode, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle bundle) {
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        // Reconnects as soon as the connection is suspended.
        this.googleApiClient.connect();
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolution starts only when none is running and either this is the first failure or
        // signInPending is set. Later failures are otherwise ignored. If resolveConnectionFailure
        // returns false, signingIn is cleared so a later failure can try again.
        if (!this.signingIn && (this.signInPending || this.firstSignInAttempt)) {
            this.firstSignInAttempt = false;
            this.signInPending = false;
            this.signingIn = true;
            if (!BaseGameUtils.resolveConnectionFailure(this, this.googleApiClient, connectionResult, signInRequestCode, "There was an issue with sign-in, please try again later.")) {
                this.signingIn = false;
            }
        }
    }

    /**
     * Built in onCreate, so it runs on that thread's looper. Message 1 calls l.a unless suspended,
     * and message 3 calls l.w.
     */
    public final class GameHandler extends Handler {
        /**
         * While suspended is true, a message-1 tick only sets frameDeferred and skips l.a.
         */
        private boolean suspended;
        private boolean frameDeferred;
        /**
         * Guards zero and negative delays so that at most one such tick is queued. Positive delays
         * are not guarded.
         */
        private boolean frameScheduled = false;

        /**
         * For example, two calls with 0 before the tick runs queue one message, while two calls
         * with 16 queue two. Handler treats a negative delay as zero.
         */
        public final void scheduleFrame(long nextFrameTime) {
            if (nextFrameTime <= 0) {
                if (!this.frameScheduled) {
                    this.frameScheduled = true;
                    sendMessageDelayed(obtainMessage(1), nextFrameTime);
                    return;
                }
                return;
            }
            sendMessageDelayed(obtainMessage(1), nextFrameTime);
        }

        /**
         * Removes all queued ticks and clears both flags, so the next zero-delay request is
         * accepted.
         */
        public final void cancelFrame() {
            removeMessages(1);
            this.frameScheduled = false;
            this.frameDeferred = false;
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (this.suspended) {
                        this.frameDeferred = true;
                        return;
                    }
                    // Cleared before l.a so that a zero-delay request made during l.a can queue
                    // the next tick.
                    this.frameScheduled = false;
                    l.a();
                    return;
                case 2:
                    // obj holds the TouchEvent attached by dispatchTouch or dispatchNow.
                    TouchEvent event = (TouchEvent) message.obj;
                    l.m(event.posX, event.posY, event.code, event.mode, event.kind);
                    return;
                case 3:
                    l.w();
                    return;
                default:
                    return;
            }
        }
    }

    public static void stubCallback() {
    }
}
