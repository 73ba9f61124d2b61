/*
 * Robolectric tests that drive the lesson screens through real view calls. Activities are started
 * and followed through AppHost, and clicks and built multi-pointer MotionEvents go through the
 * window. The frames helper advances the looper in 17 ms steps while drawing the window, so
 * animations and page turns progress between steps. Rule tests write lesson documents as JSON
 * strings, pack them into a temporary apk and load them through a Resources wrapper. They swap the
 * LessonManager singleton out and back in, so other tests still see the shipped lessons. The clip
 * player and the singleton field are reached by reflection.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.BluetoothConnection.BluetoothConnectionFragmentDialog;
import com.ralrodex.funblock.Common.WebViewActivity;
import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.LessonsActivity.LessonsActivity;
import com.ralrodex.funblock.MainActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.image.GalleryImageView;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonInfo;
import com.ralrodex.funblock.lesson.LessonManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The lesson screens: main screen, lesson list, gallery with zoom, video page and finish screen. */
public class LessonsTest extends AppTest {

    // Jobs, through the app's screens

    @Test
    public void mainPlaysStartSoundOnceTurnsSunAndOpensLessons() throws Exception {
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        assertTrue(played(main));
        Animation sun = main.findViewById(R.id.sunImageView).getAnimation();
        assertTrue(sun.hasStarted() && !sun.hasEnded() && sun.getRepeatCount() == Animation.INFINITE);
        main.findViewById(R.id.startButton).performClick();
        assertEquals(LessonsActivity.class, AppHost.follow().getClass());
        // A new MainActivity instance must not play the clip again, so the once-only rule has to
        // be kept outside the activity instance.
        assertFalse(played(AppHost.start(new Intent(AppHost.app(), MainActivity.class))));
    }

    @Test
    public void lessonListShowsLessonsInIndexOrderAndOpensTapped() {
        Activity list = AppHost.start(new Intent(AppHost.app(), LessonsActivity.class));
        GridView grid = list.findViewById(R.id.lessonsGrid);
        // Expects exactly two lessons in index order, each with an icon bitmap 120 px wide.
        assertEquals(2, grid.getChildCount());
        String[] names = {"Moving car", "Stop at the wall"};
        for (int i = 0; i < 2; i++) {
            View item = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.nameTextView)).getText().toString());
            ImageView icon = item.findViewById(R.id.iconImageView);
            assertEquals(120, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        }
        // Tapping the second cell must open the detail screen for that lesson, checked through the
        // gallery fragment's lesson name.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        LessonDetailActivity detail = (LessonDetailActivity) AppHost.follow();
        assertEquals("Stop at the wall", gallery(detail).lesson.name);
    }

    @Test
    public void galleryStepsAndSwipesPagesThenSkipFinishesAndBackReturns() throws Exception {
        LessonDetailActivity a = detail(0);
        click(a, R.id.ForwardBtn);
        assertEquals("2 / 3", index(a));
        click(a, R.id.PreviousBtn);
        assertEquals("1 / 3", index(a));
        View page = shownImage(a);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // Swipes 200 px left in five 20 ms steps, starting 250 px right of the page's left edge,
        // which must turn to the next page. frames then lets the pager settle.
        stroke(a, at[0] + 250, at[1] + 60, -200, 5, 20);
        frames(a);
        assertEquals("2 / 3", index(a));
        // Skip jumps to the finish screen and plays its clip. Back from there returns to the
        // gallery on the page it left, 2 / 3.
        click(a, R.id.SkipBtn);
        assertTrue(fragment(a) instanceof LessonFinishFragment);
        assertTrue(played(a));
        click(a, R.id.backImageButton);
        assertTrue(fragment(a) instanceof LessonGalleryFragment);
        assertEquals("2 / 3", index(a));
    }

    @Test
    public void pinchZoomsThenDragPansAndFlingCarriesOnWithoutTurningPage() {
        LessonDetailActivity a = detail(0);
        GalleryImageView image = shownImage(a);
        ViewPager pager = gallery(a).guideViewPager;
        // The scale of the fitted picture before any gesture, against which the zoom is judged.
        float fitted = matrix(image)[Matrix.MSCALE_X];
        int[] at = new int[2];
        image.getLocationInWindow(at);
        float cx = at[0] + image.getWidth() / 2f, cy = at[1] + image.getHeight() / 2f;
        // The picture point under the fingers' midpoint, which stays still during the pinch.
        float[] anchor = {cx - at[0], cy - at[1]};
        Matrix inverse = new Matrix();
        image.getImageMatrix().invert(inverse);
        // Mapping the view point through the inverse matrix gives picture coordinates. Mapping
        // them forward after the pinch must then land on the same view point.
        inverse.mapPoints(anchor);
        long t = SystemClock.uptimeMillis();
        touch(a, t, t, MotionEvent.ACTION_DOWN, cx + 40, cy);
        // Pointer index 1 goes in the action's index bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(a, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, cx + 40, cy, cx - 40, cy);
        // Each of the 12 moves spreads the fingers 10 px further apart on each side. They go from
        // 80 px apart to 320 px apart, four times the span, always centred on cx.
        for (int i = 1; i <= 12; i++) {
            touch(a, t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx + 40 + 10 * i, cy, cx - 40 - 10 * i, cy);
        }
        touch(a, t, t + 300, MotionEvent.ACTION_POINTER_UP | second, cx + 160, cy, cx - 160, cy);
        touch(a, t, t + 310, MotionEvent.ACTION_UP, cx + 160, cy);
        // Only a scale above 1.5 times the fitted one is required, not the full fourfold span.
        assertTrue(matrix(image)[Matrix.MSCALE_X] > fitted * 1.5f);
        image.getImageMatrix().mapPoints(anchor);
        // Within 2 px, the anchored picture point must still sit under the fingers' midpoint.
        assertEquals(cx - at[0], anchor[0], 2);
        assertEquals(cy - at[1], anchor[1], 2);

        float x0 = matrix(image)[Matrix.MTRANS_X];
        // A slow 60 px drag in six 100 ms steps, about 100 px/s, must pan the zoomed picture by
        // about 60 px and leave the pager unscrolled. The picture, not the pager, takes the drag.
        stroke(a, cx, cy, -60, 6, 100);
        assertEquals(x0 - 60, matrix(image)[Matrix.MTRANS_X], 10);
        assertEquals(0, pager.getScrollX());

        // A 45 px stroke in 30 ms, about 1500 px/s, counts as a fling. Over the next 300 ms the
        // picture must keep moving at least 10 px further, while the pager stays on page 0 with no
        // scroll.
        stroke(a, cx, cy, -45, 3, 10);
        float released = matrix(image)[Matrix.MTRANS_X];
        AppHost.idle(300);
        assertTrue(matrix(image)[Matrix.MTRANS_X] < released - 10);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void videoButtonOpensLessonVideoAndBackStepsThroughHistory() {
        LessonDetailActivity a = detail(0);
        View video = a.findViewById(R.id.play_video_imageView);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        WebViewActivity web = (WebViewActivity) AppHost.follow();
        WebView view = web.findViewById(R.id.webview_id);
        String url = "https://api.service.example/video/lesson1.html";
        // The video page must load the lesson's URL. With two history entries pushed, the first
        // back goes back inside the WebView and keeps the activity, and the second back finishes
        // it.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(url + "#part2");
        web.findViewById(R.id.backImageButton).performClick();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        web.findViewById(R.id.backImageButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void finishScreenShowsArtworkUnderTurningShineAndCodingAsksForBluetooth() {
        LessonDetailActivity a = detail(1);
        click(a, R.id.SkipBtn);
        ImageView robot = a.findViewById(R.id.imageView_robot);
        // The finish artwork bitmap must be 200 px wide, and the shine animation must already have
        // started.
        assertEquals(200, ((BitmapDrawable) robot.getDrawable()).getBitmap().getWidth());
        assertTrue(a.findViewById(R.id.imageView_shine).getAnimation().hasStarted());
        click(a, R.id.coding_imageButton);
        // Robolectric's adapter turns on at enable(), so the device dialog opens at once.
        boolean asked = false;
        // Searches the framework fragment manager, not the support manager that holds the lesson
        // fragments.
        for (Object f : a.getFragmentManager().getFragments()) {
            asked |= f instanceof BluetoothConnectionFragmentDialog;
        }
        assertTrue(asked);
    }

    @Test
    public void backActsAsSystemBackAndHomeReturnsToMain() {
        Activity list = AppHost.start(new Intent(AppHost.app(), LessonsActivity.class));
        list.findViewById(R.id.homeImageButton).performClick();
        Intent home = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must start MainActivity with CLEAR_TOP set, while back only finishes the list.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        list.findViewById(R.id.backImageButton).performClick();
        assertTrue(list.isFinishing());
    }

    // Rules

    @Test
    public void shippedLessonsAreOrderedByIndexWithLoopersByIndexAndEveryComponentType() {
        // Reads the real assets through the shared singleton.
        List<Lesson> lessons = LessonManager.getInstance(AppHost.app()).getLessons();
        assertEquals(1, lessons.get(0).getInfo().index);
        assertEquals(2, lessons.get(1).getInfo().index);
        assertEquals("", lessons.get(1).getInfo().videoUrl);
        List<ComponentSequence> loopers = lessons.get(1).getLoopers();
        assertEquals(0, loopers.get(0).index);
        assertEquals(1, loopers.get(1).index);
        ComponentSequence first = (ComponentSequence) lessons.get(0).getLoopers().get(0);
        // kinds lists each component's kind in sequence order. The second component in two of the
        // sequences must have connectedPorts [1].
        assertEquals("[0, 4, 5]", kinds(first));
        assertEquals("[0, 1, 5]", kinds(loopers.get(0)));
        assertEquals("[1, 0, 4]", kinds(loopers.get(1)));
        assertEquals(Arrays.asList(1), ((Component) first.getComponents().get(1)).connectedPorts);
        assertEquals(Arrays.asList(1), ((Component) loopers.get(0).getComponents().get(1)).connectedPorts);
    }

    @Test
    public void lessonDocumentMissingKeyStopsReadingAndMissingConnectionsLeavesNoPorts() throws Exception {
        String sensor = "{\"type\":1,\"distance\":50,\"mode\":0,\"coding\":1,\"index\":1,\"tag\":1}";
        String clock = "{\"type\":4,\"duration\":1.5,\"coding\":2,\"index\":2,\"tag\":2,\"connections\":[1]}";
        Context assets = assets("Lesson/cut/document.json", "{\"name\":\"Cut\",\"icon\":\"i\",\"materials\":[\"p.png\"]}",
                "Lesson/open/document.json", "{\"name\":\"Open\",\"icon\":\"i\",\"artwork\":\"a\",\"materials\":[],"
                        + "\"loopers\":[{\"repeatCount\":1,\"index\":0,\"sensor\":1,\"components\":[" + sensor + "," + clock + "]}]}");
        // The cut document has no artwork key. Reading stops there, so artwork stays null and
        // materials stays empty even though the JSON lists p.png.
        Lesson cut = lesson(assets, "cut");
        assertEquals("Cut", cut.name);
        assertNull(cut.artwork);
        assertTrue(cut.materials.isEmpty() && cut.getLoopers().isEmpty());
        // In the open document the sensor has no connections key, so its port list is empty rather
        // than null. The clock keeps [1].
        List<Component> parts = ((ComponentSequence) lesson(assets, "open").getLoopers().get(0)).getComponents();
        assertTrue(((DistanceSensor) parts.get(0)).connectedPorts.isEmpty());
        assertEquals(Arrays.asList(1), ((Clock) parts.get(1)).connectedPorts);
    }

    @Test
    public void lessonsAndLoopersSharingAnIndexStillSortByIndex() throws Exception {
        // Indexes 0, 1, 2, 0, 1, ...: 32 entries with equal keys, enough for the sort to check its comparator.
        // Entry i carries i as level or repeat count; entries with equal index keep the document's order.
        StringBuilder lessons = new StringBuilder(), loopers = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            String sep = i == 0 ? "" : ",";
            lessons.append(sep).append("{\"level\":").append(i).append(",\"index\":").append(i % 3)
                    .append(",\"name\":\"L\",\"path\":\"p\"}");
            loopers.append(sep).append("{\"repeatCount\":").append(i).append(",\"index\":").append(i % 3)
                    .append(",\"sensor\":0,\"components\":[]}");
        }
        Context assets = assets("Lesson/document.json", "{\"lesson\":[" + lessons + "]}", "Lesson/p/document.json",
                "{\"name\":\"P\",\"icon\":\"i\",\"artwork\":\"a\",\"materials\":[],\"loopers\":[" + loopers + "]}");
        int[] keys = new int[32];
        List<ComponentSequence> sequences = lesson(assets, "p").getLoopers();
        // The key is index*100 + loopCount, and loopCount is i, always below 100. The keys ascend
        // only if the sequences are sorted by index and keep document order within an index. For
        // example, entries 0, 3 and 6 give 0, 3, 6, then entry 1 gives 101.
        for (int i = 0; i < 32; i++) keys[i] = sequences.get(i).index * 100 + sequences.get(i).loopCount;
        assertEquals(Arrays.toString(sorted(keys)), Arrays.toString(keys));
        // The cached instance is cleared so that getInstance reads the temporary assets. It is
        // restored in finally so the other tests keep the shipped lessons.
        Object shipped = ReflectionHelpers.getStaticField(LessonManager.class, "instance");
        ReflectionHelpers.setStaticField(LessonManager.class, "instance", null);
        try {
            List<Lesson> list = LessonManager.getInstance(assets).getLessons();
            // Same key rule for lessons, with level in place of the repeat count.
            for (int i = 0; i < 32; i++) keys[i] = list.get(i).getInfo().index * 100 + list.get(i).getInfo().level;
            assertEquals(Arrays.toString(sorted(keys)), Arrays.toString(keys));
        } finally {
            ReflectionHelpers.setStaticField(LessonManager.class, "instance", shipped);
        }
    }

    @Test
    public void previousStopsOnFirstPageAndNextOnLastPageFinishes() {
        LessonDetailActivity a = detail(1);
        // Previous on the first page must leave the pager at page 0.
        click(a, R.id.PreviousBtn);
        assertEquals("1 / 3", index(a));
        assertEquals(0, gallery(a).guideViewPager.getCurrentItem());
        // Two quick taps: the second comes while the first page turn is under way.
        a.findViewById(R.id.ForwardBtn).performClick();
        // Three frames, about 51 ms, so the turn is still running at the second tap. Both taps
        // must count, reaching 3 / 3.
        frames(a, 3);
        click(a, R.id.ForwardBtn);
        assertEquals("3 / 3", index(a));
        assertTrue(fragment(a) instanceof LessonGalleryFragment);
        // On the last page, forward must open the finish screen instead of another page.
        click(a, R.id.ForwardBtn);
        assertTrue(fragment(a) instanceof LessonFinishFragment);
    }

    @Test
    public void videoButtonHiddenForLessonWithoutVideo() {
        assertEquals(View.GONE, detail(1).findViewById(R.id.play_video_imageView).getVisibility());
    }

    // Helpers

    private static LessonDetailActivity detail(int lesson) {
        Intent intent = new Intent(AppHost.app(), LessonDetailActivity.class).putExtra("LessonIndex", lesson);
        LessonDetailActivity a = (LessonDetailActivity) AppHost.start(intent);
        // Drawing frames after the start lets the gallery fragment attach and the pager lay out
        // before tests inspect them.
        frames(a);
        return a;
    }

    private static android.support.v4.app.Fragment fragment(LessonDetailActivity a) {
        // Both the gallery and the finish fragment are looked up in fragment_container of the
        // support manager.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static LessonGalleryFragment gallery(LessonDetailActivity a) {
        // Throws ClassCastException while the finish fragment is shown.
        return (LessonGalleryFragment) fragment(a);
    }

    private static String index(Activity a) {
        return ((TextView) a.findViewById(R.id.guideIndexTextView)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The frames after each click let page turns and fragment changes finish.
        frames(a);
    }

    /** The page the pager shows. */
    private static GalleryImageView shownImage(LessonDetailActivity a) {
        ViewPager pager = gallery(a).guideViewPager;
        // The shown page is the child whose left edge equals the pager's scroll offset.
        // Neighbouring pages kept laid out sit a page width away.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (GalleryImageView) pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    /** Runs the looper and draws the window for half a second (or count frames), as the display's frames would. */
    private static void frames(Activity a) {
        // 30 frames of 17 ms come to 510 ms.
        frames(a, 30);
    }

    private static void frames(Activity a, int count) {
        View root = a.getWindow().getDecorView();
        // View animations step when drawn, so the decor view is drawn into an offscreen bitmap of
        // its size. createBitmap throws if the window has no size yet.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            AppHost.idle(17);
            root.draw(canvas);
        }
    }

    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /** One finger from (x, y) moved sideways by dx in the given number of steps, then lifted. */
    private static void stroke(Activity a, float x, float y, float dx, int steps, long stepMillis) {
        long t = SystemClock.uptimeMillis();
        touch(a, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            // Moves are evenly spaced, so speed is dx over steps*stepMillis. For example, -60 px
            // over 600 ms is slow, while -45 px over 30 ms is fast.
            touch(a, t, t + i * stepMillis, MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
        }
        // UP shares the last move's time and position, so lifting adds no extra motion.
        touch(a, t, t + steps * stepMillis, MotionEvent.ACTION_UP, x + dx, y);
    }

    /** Sends a touch event with one pointer for each (x, y) pair through the activity's window. */
    private static void touch(Activity a, long down, long time, int action, float... xy) {
        // Pointer ids are 0..n-1 in argument order. An odd trailing coordinate is dropped by the
        // integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Coordinates are window coordinates, which is why callers use getLocationInWindow. Meta
        // state, button state, device id, edge flags and flags are zero, and precision is 1.
        a.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Whether the clip player that the screen holds has started (and maybe finished) its clip. */
    private static boolean played(Activity a) throws Exception {
        // The field is private to BaseCompatActivity, so it is read by reflection. Null means no
        // clip was ever set up.
        Field field = BaseCompatActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(a);
        // PLAYBACK_COMPLETED also counts, because a short clip may end before the check.
        return player != null && EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(shadowOf(player).getState());
    }

    private static String kinds(ComponentSequence sequence) {
        StringBuilder s = new StringBuilder();
        // Joined with ", " inside brackets, to compare with strings such as "[0, 4, 5]".
        for (Object c : sequence.getComponents()) s.append(s.length() == 0 ? "" : ", ").append(((Component) c).kind);
        return "[" + s + "]";
    }

    private static int[] sorted(int[] keys) {
        // Sorts a clone so that the caller's order stays for the comparison.
        int[] copy = keys.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static Lesson lesson(Context context, String path) {
        // Only path is set. load reads Lesson/<path>/document.json from the context's assets.
        LessonInfo info = new LessonInfo();
        info.path = path;
        Lesson lesson = new Lesson(info);
        lesson.load(context);
        return lesson;
    }

    /** A context whose assets are the given (path, text) pairs, packed as an apk. */
    private static Context assets(String... files) throws Exception {
        File apk = File.createTempFile("lessons", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Arguments come in path and text pairs, and each pair becomes an assets/ entry in the
            // zip.
            for (int i = 0; i < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + files[i]));
                zip.write(files[i + 1].getBytes("UTF-8"));
            }
        }
        // The no-argument constructor and addAssetPath are hidden, so they are called by
        // reflection.
        AssetManager manager = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(manager, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        Resources app = AppHost.app().getResources();
        Resources resources = new Resources(manager, app.getDisplayMetrics(), app.getConfiguration());
        // Only getResources is overridden. getAssets on the wrapper still goes to the app, so only
        // lookups through getResources see the temporary files.
        return new ContextWrapper(AppHost.app()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
