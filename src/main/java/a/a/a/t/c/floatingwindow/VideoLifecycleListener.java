package a.a.a.t.c.floatingwindow;

import android.os.Handler;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import app.ads.AdFormat;
import app.ads.TrackingEvent;
import app.ads.controller.AdController;
import app.ads.core.modules.controller.ControllerWindowCallback;
import a.a.a.t.c.events.ViewabilityEvent;

/**
 * Forwards the video events of a native ad to the window and the ad controller.
 */
public class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {

    /**
     * Window that receives the ad when the video ends, and whose presenter is told about it.
     */
    public final FloatingWindow            window;
    public final FloatingWindow.FloatingWindowCallback adHolder;
    public final NativeAd                  nativeAd;
    /**
     * When the listener was attached to the ad, the start of the second before it counts as
     * viewable.
     */
    public final long                      attachedTime;

    @Override
    public void onVideoEnd() {
        // adHolder must be a ControllerWindowCallback, or this cast throws; the ad is reloaded
        // before the delayed hand-back is scheduled.
        super.onVideoEnd();
        ((ControllerWindowCallback) adHolder).controller.reloadAd(true);
        // Hand the ad back to the window 5 seconds after the video ended.
        new Handler().postDelayed(new AdShowTask(window, nativeAd), 5000L);
        // The presenter is told right away, while the ad is handed back only after the delay.
        window.presenter.videoViewEnded();
    }
    @Override
    public void onVideoPause() {
        super.onVideoPause();
        ControllerWindowCallback callback = (ControllerWindowCallback) adHolder;
        AdController controller = callback.controller;
        AdFormat format = AdFormat.NATIVE;
        // Marks the native unit as not viewable; throws if adUnits has no entry for NATIVE.
        controller.setViewability(format.toString(), callback.controller.getConfiguration().almeTixModel.adUnits.get(format.toString()).intValue(), false);
    }

    @Override
    public void onVideoPlay() {
        super.onVideoPlay();
        // Once playback runs, the window no longer counts the native ad as loaded.
        FloatingWindow.setNativeLoaded(window, false);
    }
    @Override
    public void onVideoStart() {
        super.onVideoStart();
        ControllerWindowCallback callback = (ControllerWindowCallback) adHolder;
        AdController controller = callback.controller;
        AdFormat format = AdFormat.NATIVE;
        // Marks the native unit as viewable, with the same lookup and cast rules as onVideoPause.
        controller.setViewability(format.toString(), callback.controller.getConfiguration().almeTixModel.adUnits.get(format.toString()).intValue(), true);
        // Report the ad as viewable once at least a second has passed since it was attached.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - attachedTime >= 1000L) {
            AdController current = callback.controller;
            // The current session id is sent as the message of the viewability event.
            current.eventBus.post(new ViewabilityEvent(callback, TrackingEvent.VIEWABLE, current.viewabilityStatus, current.session.sessionId));
        }
        FloatingWindow.setNativeLoaded(window, false);
    }
    @Override
    public void onVideoMute(boolean isMuted) {
        super.onVideoMute(isMuted);
    }

    /**
     * Create listener for the video controller.
     *
     * @param windowInstanceRef Reference to the window
     * @param holderInstanceRef Reference to the window callback
     * @param nativeAdInstanceRef Reference to the native ad instance
     */
    public VideoLifecycleListener(FloatingWindow windowInstanceRef, FloatingWindow.FloatingWindowCallback holderInstanceRef, NativeAd nativeAdInstanceRef)  {
        // All three references are kept as given and used by the callbacks above.
        super();

        window = windowInstanceRef;
        adHolder = holderInstanceRef;
        nativeAd = nativeAdInstanceRef;
        attachedTime = System.currentTimeMillis();
    }
}
