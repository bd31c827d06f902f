/*
 * Holds the SDK's one shared state: the parsed config, the current activity, the listener lists
 * and the three plug-ins, all reset by init. init reads the config asset, registers the lifecycle
 * callbacks and starts the background tasks. The first activity created after that makes the
 * plug-ins from class names in the config, falling back to the do-nothing defaults. The game's
 * login, pay, share and ad calls reach a plug-in only when it reports the method as supported.
 * Every result comes back through the on...Result methods, which update TPFLogin where needed and
 * forward JSON to TPFUnitySdk.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.task.TaskStarter;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.TPFLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Core of TPF: reads the config asset, follows the current activity, creates the plug-ins named
 * in the config when the first activity is created, offers their calls to the game and hands
 * their results on to it.
 */
public class TPFSdk {

    private static final String TAG = "TPF.Sdk";
    private static final String CONFIG_ASSET = "tpf_config.json";
    /**
     * Built eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static final TPFSdk INSTANCE = new TPFSdk();

    private Application application;
    /**
     * Starts as an empty info so getTpfConfig never returns null, even before init; init replaces
     * it with the parsed asset, or with another empty info when the asset can't be read.
     */
    private TPFSdkInfo tpfConfig = new TPFSdkInfo();
    /**
     * Weak so the SDK does not keep a finished activity alive; getContext can therefore return
     * null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Copy-on-write lists: iteration runs over a snapshot, so a listener added while results or
     * lifecycle events are being dispatched does not disturb that loop.
     */
    private final List<ITPFAgreeProtocolListener> agreeListeners = new CopyOnWriteArrayList<>();
    private final List<TPFDefaultActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first activity is created; createPlugins then sets all three together, and
     * user being null is the test for whether that has happened.
     */
    private TPFDefaultUser user;
    private TPFDefaultPay pay;
    private TPFDefaultAd ad;

    private TPFSdk() {
    }

    public static TPFSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Called once by the application; a new application starts with no listeners, no plug-ins
     * and nobody logged in.
     */
    public void init(Application application) {
        this.application = application;
        // The config is read before the callbacks are registered, because createPlugins looks up
        // the plug-in class names in it.
        tpfConfig = readConfig(application);
        // Clearing also drops the activity listener that an earlier TaskStarter.start added; the
        // start call below adds a fresh one.
        agreeListeners.clear();
        activityListeners.clear();
        // Nulling user makes the next onActivityCreated build new plug-ins for this application.
        user = null;
        pay = null;
        ad = null;
        // A new application starts logged out, whatever an earlier init left behind.
        TPFLogin.getInstance().setLogin(false);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Must come after the listener lists are cleared, or the heartbeat listener that
        // TaskStarter adds would be removed at once.
        TaskStarter.start(application);
    }

    public TPFSdkInfo getTpfConfig() {
        return tpfConfig;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity created or resumed last.
     */
    public Activity getContext() {
        // Null when no activity has been seen yet or the last one has been collected.
        return currentActivity.get();
    }

    public TPFDefaultUser getUser() {
        return user;
    }

    public void setAgreeProtocolListener(ITPFAgreeProtocolListener listener) {
        // Listeners keep their order of adding and are removed only by init; adding the same one
        // twice makes it run twice.
        agreeListeners.add(listener);
    }

    public void setActivityListener(TPFDefaultActivityListener listener) {
        activityListeners.add(listener);
    }

    /**
     * The player agreed to the privacy terms: every agree listener runs.
     */
    public void onAgreeProtocol() {
        for (ITPFAgreeProtocolListener listener : agreeListeners) {
            listener.onAgree();
        }
    }

    /**
     * An activity result of the game's activity goes to every activity listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean login() {
        // The && asks the plug-in first, so an unsupported method is never called and the result
        // is false; with the default user every call here returns false.
        return user.isSupportMethod("login") && user.login();
    }

    public boolean login(TPFSdkInfo data) {
        return user.isSupportMethod("login") && user.login(data);
    }

    public boolean logout() {
        return user.isSupportMethod("logout") && user.logout();
    }

    public boolean switchLogin() {
        return user.isSupportMethod("switchLogin") && user.switchLogin();
    }

    public boolean share(TPFSdkInfo shareInfo) {
        // The plug-in's share returns nothing, so true only means the call was handed on, with the
        // current activity as its context.
        if (!user.isSupportMethod("share")) {
            return false;
        }
        user.share(getContext(), shareInfo);
        return true;
    }

    public boolean pay(TPFSdkInfo payInfo) {
        return pay.isSupportMethod("pay") && pay.pay(payInfo);
    }

    public String getPrePayInfo() {
        // An unsupported payInfo gives an empty string rather than null.
        return pay.isSupportMethod("payInfo") ? pay.getPrePayInfo() : "";
    }

    public boolean loadAd(int type, TPFSdkInfo loadInfo) {
        // Both loadAd forms are gated by the same "loadAd" name, so for this check a plug-in
        // supports both or neither.
        return ad.isSupportMethod("loadAd") && ad.loadAd(type, loadInfo);
    }

    public boolean loadAd(int type, ViewGroup view, TPFSdkInfo loadInfo) {
        return ad.isSupportMethod("loadAd") && ad.loadAd(type, view, loadInfo);
    }

    public boolean showAd(int type, TPFSdkInfo loadInfo) {
        return ad.isSupportMethod("showAd") && ad.showAd(type, loadInfo);
    }

    public boolean closeAd(int type, TPFSdkInfo loadInfo) {
        return ad.isSupportMethod("closeAd") && ad.closeAd(type, loadInfo);
    }

    public boolean clickAd(TPFSdkInfo loadInfo) {
        return ad.isSupportMethod("clickAd") && ad.clickAd(loadInfo);
    }

    public boolean destroyAd(int type, TPFSdkInfo loadInfo) {
        return ad.isSupportMethod("destroyAd") && ad.destroyAd(type, loadInfo);
    }

    /**
     * A login result of 4 marks the player logged in.
     */
    public void onLoginResult(int code, String msg, TPFSdkInfo info) {
        if (code == 4) {
            TPFLogin.getInstance().setLogin(true);
        }
        // The info's JSON goes as Extra to the game's OnLoginResult, with no event key; a null
        // info arrives as "".
        sendResult("OnLoginResult", null, code, msg, info);
    }

    /**
     * Any logout result marks the player logged out.
     */
    public void onLogoutResult(int code, String msg, TPFSdkInfo info) {
        // Cleared before the game hears the result, so a game handler that checks TPFLogin already
        // sees the logged-out state.
        TPFLogin.getInstance().setLogin(false);
        sendResult("OnLogoutResult", null, code, msg, info);
    }

    public void onPayResult(int code, String msg, TPFSdkInfo info) {
        sendResult("OnPayResult", null, code, msg, info);
    }

    public void onShareResult(int code, String msg, TPFSdkInfo info) {
        // Share results travel on the common result channel and are told apart by their event key.
        sendResult("OnCommonResult", "CommonEventKey_Share", code, msg, info);
    }

    public void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adRet) {
        // A JSON result of the ad plug-in's own wins over info; with both null the game receives
        // an empty Extra.
        TPFUnitySdk.getInstance().sendResult("OnAdResult", null, code, msg,
                adRet != null ? adRet : info == null ? null : info.toJson());
    }

    private void sendResult(String listener, String eventKey, int code, String msg, TPFSdkInfo info) {
        TPFUnitySdk.getInstance().sendResult(listener, eventKey, code, msg, info == null ? null : info.toJson());
    }

    private TPFSdkInfo readConfig(Application application) {
        // try-with-resources closes the asset stream on every path, including a failed read.
        try (InputStream in = application.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, since one read may deliver only
            // part of the asset.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Text that is not a JSON object also ends as an empty info, through the TPFSdkInfo
            // constructor.
            return new TPFSdkInfo(out.toString("UTF-8"));
        } catch (IOException e) {
            TPFLog.e(TAG, "config asset " + CONFIG_ASSET + " not read", e);
            // A missing asset leaves an empty config, so no plug-in is configured and every call
            // falls to the defaults.
            return new TPFSdkInfo();
        }
    }

    /**
     * A plug-in that is not configured or cannot be created is left to the default, which
     * supports nothing.
     */
    private Object createPlugin(String key, Activity activity) {
        // The config value is a fully qualified class name; an absent key, or a JSON null, gives
        // null and no plug-in.
        String className = tpfConfig.getString(key);
        if (className == null) {
            return null;
        }
        try {
            // The class needs a public constructor that takes one Activity; a missing class or
            // constructor, or a constructor that throws, is a ReflectiveOperationException and
            // gives null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            TPFLog.e(TAG, "plug-in " + className + " not created", e);
            return null;
        }
    }

    private void createPlugins(Activity activity) {
        Object plugin = createPlugin("UserPlugin", activity);
        // The instanceof test drops an object of the wrong type in the same way as a missing one,
        // so the default is used.
        user = plugin instanceof TPFDefaultUser ? (TPFDefaultUser) plugin : new TPFDefaultUser(activity);
        plugin = createPlugin("PayPlugin", activity);
        pay = plugin instanceof TPFDefaultPay ? (TPFDefaultPay) plugin : new TPFDefaultPay(activity);
        plugin = createPlugin("AdPlugin", activity);
        ad = plugin instanceof TPFDefaultAd ? (TPFDefaultAd) plugin : new TPFDefaultAd(activity);
    }

    /**
     * One field, so init always registers this same callbacks object.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity becomes current, but plug-ins are built only for the first
            // one after init, and the defaults hold that activity in a final field.
            currentActivity = new WeakReference<>(activity);
            if (user == null) {
                createPlugins(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume also makes an activity current, so returning to an older activity moves
            // getContext back to it.
            currentActivity = new WeakReference<>(activity);
            for (TPFDefaultActivityListener listener : activityListeners) {
                listener.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the current activity's pause reaches listeners. Example: when A starts B, A
            // pauses while still current and listeners hear onPause; then B is created and
            // resumed, B becomes current and listeners hear onResume.
            if (activity == getContext()) {
                for (TPFDefaultActivityListener listener : activityListeners) {
                    listener.onPause();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Same test as pause: listeners hear onDestroy only for the activity that is still
            // current, so the destroy of an activity that was already replaced is ignored.
            if (activity == getContext()) {
                for (TPFDefaultActivityListener listener : activityListeners) {
                    listener.onDestroy();
                }
            }
        }
    };
}
