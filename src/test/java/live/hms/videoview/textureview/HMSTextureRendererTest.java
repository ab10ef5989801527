/*
 * Tests the texture renderer over a SurfaceTexture subclass that logs every buffer-size call into
 * the same list as the view's listener events. Frames pushed on a track must not be handled until
 * the main looper runs. After that the test checks which track is attached, the sizes reported
 * after rotation, and that the render threads end once the track is removed.
 */
package live.hms.videoview.textureview;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import live.hms.video.media.settings.HMSVideoResolution;
import live.hms.video.media.tracks.HMSVideoTrack;
import live.hms.videoview.VideoViewStateChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HMSTextureRendererTest {
    /**
     * A single shared log keeps the order between listener callbacks and buffer-size calls
     * visible.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Runs every pending main-looper task, checks the whole log against the expected events and
     * clears it for the next step.
     */
    private void idle(String... expected) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), seen);
        seen.clear();
    }

    /** Render threads still alive (each given time to end). */
    private static int renderThreads() throws InterruptedException {
        // Every thread named with the EglRenderer suffix gets up to two seconds to finish before
        // it is counted as still alive.
        int alive = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().endsWith("EglRenderer")) { t.join(2000); alive += t.isAlive() ? 1 : 0; }
        }
        return alive;
    }

    @Test
    public void trackFramesReachTheListenerAndSizeTheTextureUntilTheTrackIsRemoved() throws Exception {
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override public void setDefaultBufferSize(int width, int height) {
                seen.add("buffer " + width + "x" + height);
                super.setDefaultBufferSize(width, height);
            }
        };
        HMSTextureRenderer view = new HMSTextureRenderer(texture);
        view.addVideoViewStateChangeListener(new VideoViewStateChangeListener() {
            @Override public void onFirstFrameRendered() { seen.add("first"); }
            @Override public void onResolutionChange(int width, int height) { seen.add(width + "x" + height); }
        });
        HMSVideoTrack track = new HMSVideoTrack(), next = new HMSVideoTrack();
        // The display size set before addTrack becomes the track's requested resolution.
        view.displayResolution(360, 640);
        view.addTrack(track);
        assertEquals(new HMSVideoResolution(360, 640), track.getRequestedResolution());

        // A 90-degree frame of 1280x720 is reported as 720x1280. The repeated frame adds no event,
        // and 180 degrees keeps the orientation.
        track.pushFrame(1280, 720, 90);
        track.pushFrame(1280, 720, 90);
        track.pushFrame(640, 480, 180);
        assertEquals(0, seen.size());
        idle("first", "720x1280", "buffer 720x1280", "640x480", "buffer 640x480");

        // Plain addTrack leaves the attached track in place; only the two-argument form with true
        // replaces it, and with auto layer selection disabled no resolution is requested.
        view.addTrack(next);
        assertSame(track, view.getTrack());
        view.disableAutoSimulcastLayerSelect(true);
        view.addTrack(next, true);
        assertSame(next, view.getTrack());
        assertNull(next.getRequestedResolution());
        // The detached track's frame is ignored, the 270-degree frame is reported swapped, and no
        // new first-frame event follows a switch.
        track.pushFrame(320, 240, 0);
        next.pushFrame(320, 240, 270);
        idle("240x320", "buffer 240x320");

        view.removeTrack();
        assertNull(view.getTrack());
        // After removal, frames reach neither the listener nor the texture.
        next.pushFrame(640, 480, 0);
        idle();

        view.addTrack(track);
        track.pushFrame(640, 480, 0);
        // Reattaching after a removal fires the first-frame event again.
        idle("first", "640x480", "buffer 640x480");
        view.removeTrack();
        assertEquals(0, renderThreads());
    }
}
