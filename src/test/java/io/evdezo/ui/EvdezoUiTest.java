/*
 * Tests three UI pieces of the evdezo package in a Robolectric-backed activity. The first test
 * covers a loading indicator: where it sits in its container, how far it has grown midway through
 * a pulse, and what each of its two styles draws. The second test covers screen properties read
 * from an activity before and after layout and after a display rotation. The third test covers the
 * newest-first ordering of sortable entries and the mapping between time-unit names and numbers in
 * both directions.
 */
package io.evdezo.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenex.krishisevakendra.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvdezoUiTest {
    /** Records what the indicator draws. */
    private static final class Recorder extends Canvas {
        /**
         * Each canvas call becomes one text line, so a whole drawing can be compared with an
         * expected list in a single assertion.
         */
        final List<String> ops = new ArrayList<>();

        /**
         * These overrides only record their arguments and never call super, so nothing is
         * rasterised; the circle entry also records the paint's stroke width.
         */
        @Override public void drawCircle(float cx, float cy, float r, Paint p) { ops.add("circle " + cx + "," + cy + " r" + r + " w" + p.getStrokeWidth()); }
        @Override public boolean clipOutRect(float l, float t, float r, float b) { ops.add("clipOut " + l + "," + t + "," + r + "," + b); return true; }
        @Override public void drawRect(float l, float t, float r, float b, Paint p) { ops.add("rect " + l + "," + t + "," + r + "," + b); }
    }

    /**
     * Lays the indicator view out at the given size before calling onDraw directly, so the drawing
     * sees that width and height without any real layout pass.
     */
    private List<String> draw(LoadingIndicator indicator, int grownWidth, int grownHeight) {
        Recorder canvas = new Recorder();
        indicator.indicator.layout(0, 0, grownWidth, grownHeight);
        indicator.indicator.onDraw(canvas);
        return canvas.ops;
    }

    @Test
    public void loadingIndicatorPulsesFromTheCentreOfItsContainer() {
        // setup() drives the activity through create, start and resume, so it has a window before
        // the container is attached.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        // The placeholder child lets the later count check show that, after construction, the
        // indicator is the container's only child.
        container.addView(new View(activity));
        activity.setContentView(container);
        LoadingIndicator ring = new LoadingIndicator(activity, 1, container, 200, 100);
        View view = ring.indicator;
        assertSame(view, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(0xCCFFFFFF, ring.paint.getColor());

        // With the shadow choreographer paused, animation frames advance only as the main looper's
        // clock is idled forward, so idleFor sets how far the pulse has run.
        ShadowChoreographer.setPaused(true);
        ring.start();
        // At 1250 ms the asserts expect a mid-pulse state: visible, grown width between 200 and
        // 200 plus twice the radius, height still 100 less than width, and partial alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        int grown = view.getLayoutParams().width;
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(grown > 200 && grown < 200 + 2 * LoadingIndicator.radius && view.getLayoutParams().height == grown - 100);
        assertTrue(view.getAlpha() > 0 && view.getAlpha() < 1);
        // A second start while the pulse is running must not shrink it back: 100 ms later the
        // width is at least what it was.
        ring.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.getLayoutParams().width >= grown);

        // At 240 by 140 the circle is centred at (120, 70).
        assertEquals(Arrays.asList("circle 120.0,70.0 r60.0 w20.0"), draw(ring, 240, 140));
        // Style 2 clips out the 200 by 100 base box, inset by (240-200)/2 = 20 and (140-100)/2 =
        // 20, then fills the whole view, leaving only a frame around the base.
        assertEquals(Arrays.asList("clipOut 20.0,20.0,220.0,120.0", "rect 0.0,0.0,240.0,140.0"),
                draw(new LoadingIndicator(activity, 2, container, 200, 100), 240, 140));
    }

    @Test
    public void screenPropsReadTheRunningActivity() {
        // Only create() has run here, so the decor view is not yet laid out; capture must still
        // report positive dimensions.
        Activity early = Robolectric.buildActivity(Activity.class).create().get();
        TextView text = new TextView(early);
        text.setText("not laid out yet");
        early.setContentView(text);
        ScreenProps measured = new ScreenProps().capture(early);
        assertTrue(measured.width > 0 && measured.height > 0);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        ScreenProps props = new ScreenProps().capture(activity);
        assertTrue(decor.getWidth() > 0);
        // Once the activity is laid out, the captured size matches the decor view exactly.
        assertEquals(decor.getWidth(), props.width);
        assertEquals(decor.getHeight(), props.height);
        assertTrue(props.portrait);

        Display display = activity.getWindowManager().getDefaultDisplay();
        // Rotating the display to 90 degrees is enough to make a fresh capture report not
        // portrait.
        shadowOf(display).setRotation(Surface.ROTATION_90);
        assertFalse(new ScreenProps().capture(activity).portrait);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void entriesSortNewestFirstAndTimeUnitsMapBothWays() {
        List<SortableEntry> entries = new ArrayList<>(Arrays.asList(new SortableEntry("b", 1, "X"),
                new SortableEntry("a", 5, null), new SortableEntry("c", 1, "y")));
        // The raw cast, with its unchecked warning suppressed, lets the list go to
        // Collections.sort. Because that sort is stable, the expected order shows the comparator
        // itself ranks c above b on their tie.
        Collections.sort((List) entries);
        // The count 5 comes first. In the text form, the unit is lower-cased ("X" becomes x) and a
        // null unit prints as empty.
        assertEquals("[{a,5,}, {c,1,y}, {b,1,x}]", entries.toString());

        // Only the title-case names map to 1 to 6; "HOUR" in capitals maps to 0.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 0), Stream.of("Minute", "Hour", "Day", "Week", "Month", "Session", "HOUR")
                .map(TimeUnitHelper::fromString).collect(Collectors.toList()));
        // toName returns upper-case names for 1 to 6 and null for 7, so a name read back through
        // fromString does not match.
        assertEquals("MINUTE HOUR DAY WEEK MONTH SESSION null",
                IntStream.rangeClosed(1, 7).mapToObj(TimeUnitHelper::toName).collect(Collectors.joining(" ")));
    }
}
