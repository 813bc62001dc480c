package com.selrero.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cjt2325.cameralibrary.JCameraView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.mp4parser.IsoFile;
import org.mp4parser.PropertyBoxParserImpl;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.support.Matrix;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Android's part for the app under Robolectric: starts the activities the app starts, with their
 * intents, keeps the back stack, hands results back to the caller, and acts as the user's finger
 * (tap, type, hold, pull, back) on the windows that show, and as the phone's other apps (the
 * permission question, a gallery, a camera). Used by the start (com.selrero.Start) and by the tests.
 */
public class Host {

    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity caller;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private int toastsSeen;
    /** The other app in front: an intent the app sent out that is not answered or gone back from yet. */
    private Entry outside;
    /** The window a finger holds down, and where. */
    private View pressed;
    private float pressX, pressY;
    private long pressDown;

    /** Starts the manifest's launcher activity. */
    public Host launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts an activity as `am start` would (an explicit intent from outside the app). */
    public Host start(Intent intent) {
        launch(intent, -1, null);
        settle();
        return this;
    }

    /** Finishes and destroys every activity it holds, the top first (ends a test, so that no activity outlives it). */
    public void finishAll() {
        while (!stack.isEmpty()) {
            close(stack.pop());
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The shown dialogs (bottom sheets included), the topmost last. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /**
     * The windows that show, the topmost first: those opened over the top activity (dialogs, bottom
     * sheets, popups; the latest on top), then its own; the app's windows that belong to no activity
     * (a floating window) lie over all.
     */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        List<View> own = new ArrayList<>();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : views) {
            if (root.isShown()) {
                Activity owner = owner(root);
                if (owner == null) {
                    shown.add(0, root);
                } else if (owner == top() && root != owner.getWindow().peekDecorView()) {
                    own.add(0, root);
                }
            }
        }
        shown.addAll(own);
        if (top() != null && top().getWindow().peekDecorView() != null && top().getWindow().peekDecorView().isShown()) {
            shown.add(top().getWindow().peekDecorView());
        }
        return shown;
    }

    /** The activity a window belongs to: its own window, or the one whose context opened it. */
    private Activity owner(View root) {
        for (Entry entry : stack) {
            if (entry.controller.get().getWindow().peekDecorView() == root) {
                return entry.controller.get();
            }
        }
        for (Context context = root.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /** The root view that the user's finger reaches first: the topmost window. */
    public View window() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(0);
    }

    /** Runs the app's main thread and lets background answers (HTTP) come in, then follows what it started. */
    public Host settle() {
        for (int i = 0; i < 15; i++) {
            follow();
            frames();
            sleep(30);
        }
        follow();
        return this;
    }

    /**
     * Runs the frames that a phone's screen runs while a turned pager settles: its page moves only
     * as frames come (computeScroll), 16 ms apart, and nothing draws here between commands.
     */
    private void frames() {
        for (int frame = 0; frame < 100; frame++) {
            List<ViewPager> moving = new ArrayList<>();
            for (View root : windows()) {
                settling(root, moving);
            }
            if (moving.isEmpty()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (ViewPager pager : moving) {
                pager.computeScroll();
            }
        }
    }

    private static void settling(View view, List<ViewPager> moving) {
        if (view instanceof ViewPager && (int) ReflectionHelpers.getField(view, "mScrollState") == ViewPager.SCROLL_STATE_SETTLING) {
            moving.add((ViewPager) view);
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settling(((ViewGroup) view).getChildAt(i), moving);
            }
        }
    }

    /** Lets the app's time run: its timers and delayed posts, in steps, with real time for background work. */
    public Host waitFor(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            sleep(10);
            follow();
        }
        return settle();
    }

    /** Follows the app until the condition holds; fails the test with what after about timeoutMillis of real time. */
    public Host until(String what, long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            follow();
            if (condition.getAsBoolean()) {
                return this;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            }
            sleep(30);
        }
    }

    public Host tap(String idOrText) {
        return tap(idOrText, 1);
    }

    /** Taps the nth view with this id name or text; a disabled view takes no tap, as on a phone. */
    public Host tap(String idOrText, int nth) {
        View view = find(idOrText, nth);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + idOrText);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            System.out.println("(" + idOrText + " is disabled)");
            return this;
        }
        view.performClick();
        return settle();
    }

    public Host type(String idOrText, String text) {
        return type(idOrText, 1, text);
    }

    public Host type(String idOrText, int nth, String text) {
        View view = find(idOrText, nth);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field: " + idOrText);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        return settle();
    }

    /** The back key: it closes the other app in front (its caller gets no result), else goes to the topmost window. */
    public Host back() {
        if (outside != null) {
            return answer(Activity.RESULT_CANCELED, null);
        }
        View window = window();
        if (window != null) {
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        return settle();
    }

    /**
     * Puts a finger down on the nth view with this id name or text, scrolled into sight first, and
     * keeps it there for millis of the app's time and of real time (a long press takes 400 ms); with
     * lift false it stays down until release().
     */
    public Host hold(String idOrText, int nth, long millis, boolean lift) {
        release();
        View view = find(idOrText, nth);
        if (view == null) {
            throw new IllegalArgumentException("nothing to hold: " + idOrText);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        RectF at = inWindow(view);
        pressed = view.getRootView();
        pressX = at.centerX();
        pressY = at.centerY();
        pressDown = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, pressX, pressY);
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
            follow();
        }
        return lift ? release() : settle();
    }

    /** Lifts a finger that hold() left down. */
    public Host release() {
        if (pressed == null) {
            return this;
        }
        touch(MotionEvent.ACTION_UP, pressX, pressY);
        pressed = null;
        return settle();
    }

    /**
     * Pulls the nth view with this id name or text (a refresh layout or a list) down or up with a
     * finger: swipes first bring its content to that end, as a user flicks through a list, then one
     * more drags past it (a refresh layout refreshes, or loads more).
     */
    public Host pull(String idOrText, int nth, boolean down) {
        release();
        View view = find(idOrText, nth);
        if (view == null) {
            throw new IllegalArgumentException("nothing to pull: " + idOrText);
        }
        for (int i = 0; i < 30 && scrolls(view, down ? -1 : 1); i++) {
            swipe(view, down);
        }
        swipe(view, down);
        return settle();
    }

    private void swipe(View view, boolean down) {
        RectF at = inWindow(view);
        float distance = Math.max(at.height() * 0.6f, 100 * view.getResources().getDisplayMetrics().density);
        pressed = view.getRootView();
        pressX = at.centerX();
        pressY = down ? at.top + at.height() * 0.2f : at.bottom - at.height() * 0.2f;
        pressDown = SystemClock.uptimeMillis();
        float way = down ? distance : -distance;
        touch(MotionEvent.ACTION_DOWN, pressX, pressY);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, pressX, pressY + way * step / 10, step * 20);
        }
        // the finger rests before it lifts, so the list doesn't fling on
        touch(MotionEvent.ACTION_MOVE, pressX, pressY + way, 400);
        touch(MotionEvent.ACTION_UP, pressX, pressY + way, 400);
        pressed = null;
        settle();
    }

    private static boolean scrolls(View view, int direction) {
        if (!view.isShown()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrolls(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void touch(int action, float x, float y) {
        touch(action, x, y, SystemClock.uptimeMillis() - pressDown);
    }

    private void touch(int action, float x, float y, long after) {
        MotionEvent event = MotionEvent.obtain(pressDown, pressDown + after, action, x, y, 0);
        pressed.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view's bounds in its window. */
    private static RectF inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public View find(String idOrText) {
        return find(idOrText, 1);
    }

    /**
     * The nth visible view with this id name, else with this text, else whose text contains it;
     * counted through the windows, the topmost first, in the order the screen lists them.
     */
    public View find(String idOrText, int nth) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = windows();
        for (int pass = 0; pass < 3; pass++) {
            int[] left = {nth};
            for (View root : roots) {
                View found = find(root, idOrText, pass, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String key, int pass, int[] left) {
        if (!visible(view)) {
            return null;
        }
        boolean match;
        if (pass == 0) {
            match = key.equals(idName(view));
        } else {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            match = text != null && (pass == 1 ? text.toString().equals(key) : text.toString().contains(key));
        }
        if (match && --left[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, pass, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the user sees the view, or brings it into sight by scrolling: it is shown, and lies on
     * the page that a pager shows or turns to (the pages beside it don't).
     */
    private static boolean visible(View view) {
        if (!view.isShown()) {
            return false;
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof ViewPager && child.getLayoutParams() instanceof ViewPager.LayoutParams
                    && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && (int) ReflectionHelpers.getField(child.getLayoutParams(), "position") != ((ViewPager) parent).getCurrentItem()) {
                return false;
            }
        }
        return true;
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The intent the app sent to the other app in front (a gallery, the system camera, the permission question), or null. */
    public Intent outside() {
        return outside == null ? null : outside.intent;
    }

    /** Answers that intent as the other app would and goes back: its result goes to the activity that asked for it. */
    public Host answer(int resultCode, Intent data) {
        Entry asked = outside;
        outside = null;
        if (asked.caller != null && asked.requestCode >= 0 && !asked.caller.isDestroyed()) {
            shadowOf(asked.caller).receiveResult(asked.intent, resultCode, data);
        }
        return settle();
    }

    /**
     * The user's answer to the permission question in front: the asked permissions are granted or
     * denied, and the asking activity hears it through onRequestPermissionsResult; on the overlay
     * settings screen the switch is set and the user goes back.
     */
    public Host permit(boolean allow) {
        Intent asked = outside();
        if (asked != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())) {
            ShadowSettings.setCanDrawOverlays(allow);
            return answer(Activity.RESULT_CANCELED, null);
        }
        if (asked == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            throw new IllegalStateException("no permission is asked for");
        }
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        return answer(Activity.RESULT_OK, new Intent(asked.getAction())
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Picks these picture or video files in the picker that is open, and hands them back the way it
     * does: the in-app gallery (PictureSelector) its media list, a gallery app the files' URIs, a
     * camera app the first file written where the request says, the in-app camera (JCameraView)
     * the first as its shot or recording. The media framework learns a
     * video's length, frame size and rotation from the file, as a phone's reads them.
     */
    public Host pick(File... files) throws IOException {
        for (File file : files) {
            if (!file.isFile()) {
                throw new IllegalArgumentException("no such file: " + file);
            }
            if (type(file).startsWith("video")) {
                readVideo(file);
            }
        }
        Intent asked = shown(outside());
        JCameraView camera = asked == null && window() != null ? find(window(), JCameraView.class) : null;
        if (camera != null) {
            String video = camera.shoot(files[0]);
            if (video != null) {
                readVideo(new File(video));
            }
            return settle();
        }
        if (asked == null && top() != null && top().getClass().getName().startsWith("com.luck.picture.lib.")) {
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (File file : files) {
                LocalMedia media = new LocalMedia();
                media.setPath(file.getPath());
                media.setMimeType(type(file));
                picked.add(media);
            }
            top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
            top().finish();
            return settle();
        }
        if (asked != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(asked.getAction()))) {
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                return answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files[0])));
            }
            try (InputStream in = new FileInputStream(files[0]); OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                in.transferTo(out);
            }
            return answer(Activity.RESULT_OK, new Intent());
        }
        if (asked != null && Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT)
                .contains(asked.getAction())) {
            Intent data = new Intent().setData(Uri.fromFile(files[0]));
            if (files.length > 1 && asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
                for (int i = 1; i < files.length; i++) {
                    clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
                }
                data.setClipData(clip);
            }
            return answer(Activity.RESULT_OK, data);
        }
        throw new IllegalStateException("no picker is open");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String type(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv|webm)") ? "video/mp4" : "image/jpeg";
    }

    /** An MP4 file of this length with a 640 x 360 picture (its boxes, and 4 KiB of media data in its mdat box). */
    public static File clip(long millis) throws IOException {
        MovieBox movie = new MovieBox();
        MovieHeaderBox header = new MovieHeaderBox();
        header.setCreationTime(new Date());
        header.setModificationTime(new Date());
        header.setTimescale(1000);
        header.setDuration(millis);
        movie.addBox(header);
        TrackBox track = new TrackBox();
        TrackHeaderBox frame = new TrackHeaderBox();
        frame.setCreationTime(new Date());
        frame.setModificationTime(new Date());
        frame.setWidth(640);
        frame.setHeight(360);
        track.addBox(frame);
        movie.addBox(track);
        File clip = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            movie.getBox(out.getChannel());
            out.write(java.nio.ByteBuffer.allocate(8 + 4096).putInt(8 + 4096).put("mdat".getBytes()).array());
        }
        return clip;
    }

    /** What a phone's media framework reads from a video file (Robolectric decodes none): from its MP4 boxes, and a plain frame of its size. */
    private static void readVideo(File file) throws IOException {
        if (PropertyBoxParserImpl.BOX_MAP_CACHE == null) {
            // the parser finds its box table through the system class loader, which under exec:java lacks the test class path
            Properties boxes = new Properties();
            try (InputStream in = IsoFile.class.getResourceAsStream("/isoparser2-default.properties")) {
                boxes.load(in);
            }
            PropertyBoxParserImpl.BOX_MAP_CACHE = boxes;
        }
        try (IsoFile iso = new IsoFile(file)) {
            if (iso.getMovieBox() == null) {
                return;
            }
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            String path = file.getPath();
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(header.getDuration() * 1000 / header.getTimescale()));
            for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                TrackHeaderBox frame = track.getTrackHeaderBox();
                if (frame.getWidth() > 0 && frame.getHeight() > 0) {
                    Matrix matrix = frame.getMatrix();
                    int rotation = matrix.equals(Matrix.ROTATE_90) ? 90 : matrix.equals(Matrix.ROTATE_180) ? 180
                            : matrix.equals(Matrix.ROTATE_270) ? 270 : 0;
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf((int) frame.getWidth()));
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf((int) frame.getHeight()));
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
                    Bitmap still = Bitmap.createBitmap((int) frame.getWidth(), (int) frame.getHeight(), Bitmap.Config.ARGB_8888);
                    still.eraseColor(Color.DKGRAY);
                    ShadowMediaMetadataRetriever.addFrame(path, 1, still);
                    return;
                }
            }
        }
    }

    /** The screen as text: top activity, the windows over it (topmost first) and its own, visible texts with their view id names (repeated ones numbered), what is asked, new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(the app is closed; open starts it)" : top().getClass().getName()).append('\n');
        Map<String, Integer> seen = new HashMap<>();
        for (View root : windows()) {
            String indent = "  ";
            if (top() == null || root != top().getWindow().peekDecorView()) {
                out.append("  [").append(label(root)).append("]\n");
                indent = "    ";
            }
            dump(root, indent, out, seen);
        }
        if (outside != null) {
            out.append("  [another app] ").append(describe(outside.intent)).append('\n');
        }
        if (pressed != null) {
            out.append("  (a finger is held down; the next command lifts it)\n");
        }
        List<String> toasts = newToasts();
        for (String toast : toasts) {
            out.append("  [toast] ").append(toast).append('\n');
        }
        return out.toString();
    }

    private static String label(View root) {
        for (Dialog dialog : dialogs()) {
            if (dialog.getWindow().peekDecorView() == root) {
                return "dialog " + dialog.getClass().getName();
            }
        }
        return root.getClass().getName().endsWith("PopupDecorView") ? "popup" : "window";
    }

    /** What another app shows for the intent: through a chooser (in a chooser), the app the user chooses in it. */
    private static Intent shown(Intent intent) {
        while (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent;
    }

    private static String describe(Intent intent) {
        intent = shown(intent);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return "asks for " + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow | deny";
        }
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            return "settings: let the app draw over other apps: allow | deny";
        }
        if (Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE).contains(intent.getAction())) {
            return intent.getAction() + ": pick FILE ... | back";
        }
        return intent + ": back";
    }

    /** Toasts shown since the last call (only the latest text is kept by Robolectric when several come at once). */
    public List<String> newToasts() {
        List<String> toasts = new ArrayList<>();
        if (ShadowToast.shownToastCount() != toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        return toasts;
    }

    private static void dump(View view, String indent, StringBuilder out, Map<String, Integer> seen) {
        if (!visible(view)) {
            return;
        }
        String id = idName(view);
        if (id != null) {
            int count = seen.merge(id, 1, Integer::sum);
            id = count == 1 ? id : id + " " + count;
        }
        String disabled = view.isEnabled() ? "" : " (disabled)";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Robolectric's legacy graphics keep a wheel's displayed values in its shadow, so its input shows the raw position.
        if (view instanceof TextView && view.getParent() instanceof NumberPicker && ((NumberPicker) view.getParent()).getDisplayedValues() != null) {
            NumberPicker wheel = (NumberPicker) view.getParent();
            text = wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()];
        }
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            out.append(indent).append(id).append(" [field] ").append(text)
                    .append(hint == null ? "" : " (" + hint + ")").append(disabled).append('\n');
        } else if (!text.trim().isEmpty()) {
            out.append(indent).append(id == null ? "-" : id).append(": ").append(text.replace('\n', ' ')).append(disabled).append('\n');
        } else if (id != null && view.isClickable()) {
            out.append(indent).append(id).append(" [tap]").append(disabled).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent, out, seen);
            }
        }
    }

    /** A PNG of the screen: the top activity with the windows over it drawn where they lie. */
    public void shot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        java.util.Collections.reverse(windows);
        for (View decor : windows) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) decor.getLayoutParams();
            if (decor == root) {
                root.draw(canvas);
                continue;
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(0x66000000);
            }
            int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            boolean placed = (params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
            int top = vertical == Gravity.BOTTOM ? height - decor.getHeight()
                    : vertical == Gravity.TOP ? params.y : (height - decor.getHeight()) / 2;
            canvas.save();
            canvas.translate(placed ? params.x : (width - decor.getWidth()) / 2f, Math.max(top, 0));
            decor.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts what the app started, closes what it finished (handing results back), until nothing changes. */
    private void follow() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            IntentForResult started;
            while ((started = (IntentForResult) instrumentation("getNextStartedActivityForResult")) != null) {
                launch(started.intent, started.requestCode, caller(started.requestCode));
                changed = true;
            }
            instrumentation("clearNextStartedActivities");
            for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                Activity activity = entry.controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    boolean wasTop = entry == stack.peek();
                    it.remove();
                    close(entry);
                    if (wasTop && !stack.isEmpty()) {
                        stack.peek().controller.restart().resume().topActivityResumed(true);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** The activity that asked for a result: the one whose startActivityForResult ran (Android marks it), else the top one. */
    private Activity caller(int requestCode) {
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            if (requestCode >= 0 && (boolean) ReflectionHelpers.getField(activity, "mStartedActivity")) {
                ReflectionHelpers.setField(activity, "mStartedActivity", false);
                return activity;
            }
        }
        return top();
    }

    /** Robolectric keeps every started activity in its instrumentation, whoever started it (the app included). */
    private static Object instrumentation(String method) {
        try {
            java.lang.reflect.Method m = ShadowInstrumentation.class.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(shadowOf(ShadowInstrumentation.getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Entry entry) {
        Activity activity = entry.controller.get();
        if (!activity.isDestroyed()) {
            entry.controller.pause().stop().destroy();
        }
        if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isDestroyed()) {
            shadowOf(entry.caller).receiveResult(entry.intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(an intent for another app, not opened here: " + intent + ")");
                outside = new Entry(null, intent, requestCode, caller);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity: " + component.getClassName() + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry entry : stack) {
                if (entry.controller.get().getClass() == type) {
                    while (stack.peek() != entry) {
                        close(stack.pop());
                    }
                    entry.controller.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        stack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller));
    }

    /**
     * The phone's microphone: what the app records goes into its output file as AMR frames that
     * carry no sound, one for each 20 ms it recorded (Robolectric's recorder writes nothing). The
     * start, and tests that record, take it through @Config(shadows = Host.Microphone.class).
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            byte[] frames = new byte[(int) ((System.currentTimeMillis() - started) / 20)];
            Arrays.fill(frames, (byte) 0x7C);
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                out.write(frames);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
