package com.selrero.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Android's part for the app under Robolectric: starts the activities the app starts, with their
 * intents, keeps the back stack, hands results back to the caller, and acts as the user's finger
 * (tap, type, back) on the top window. Used by the start (com.selrero.Start) and by the tests.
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
    private Entry outside;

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

    /** The root view that the user's finger reaches first: the topmost dialog, else the top activity. */
    public View window() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            return dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** Runs the app's main thread and lets background answers (HTTP) come in, then follows what it started. */
    public Host settle() {
        for (int i = 0; i < 15; i++) {
            follow();
            sleep(30);
        }
        follow();
        return this;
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
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + idOrText);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    public Host type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field: " + idOrText);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        return settle();
    }

    public Host back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        return settle();
    }

    /** The visible view with this id name, else with this text, else whose text contains it; topmost window first. */
    public View find(String idOrText) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (int pass = 0; pass < 3; pass++) {
            for (View root : roots) {
                View found = find(root, idOrText, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String key, int pass) {
        if (!view.isShown()) {
            return null;
        }
        boolean match;
        if (pass == 0) {
            match = key.equals(idName(view));
        } else {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            match = text != null && (pass == 1 ? text.toString().equals(key) : text.toString().contains(key));
        }
        if (match) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The last intent the app sent to another app (a gallery, the system camera), or null. */
    public Intent outside() {
        return outside == null ? null : outside.intent;
    }

    /** Answers that intent as the other app would: its result goes back to the activity that asked for it. */
    public Host answer(int resultCode, Intent data) {
        shadowOf(outside.caller).receiveResult(outside.intent, resultCode, data);
        return settle();
    }

    /** The screen as text: top activity, dialogs over it, visible texts with their view id names, new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (top() != null) {
            out.append("== ").append(top().getClass().getName()).append('\n');
            dump(top().getWindow().getDecorView(), "  ", out);
        }
        for (Dialog dialog : dialogs()) {
            out.append("  [dialog ").append(dialog.getClass().getName()).append("]\n");
            dump(dialog.getWindow().getDecorView(), "    ", out);
        }
        List<String> toasts = newToasts();
        for (String toast : toasts) {
            out.append("  [toast] ").append(toast).append('\n');
        }
        return out.toString();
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

    private static void dump(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // Robolectric's legacy graphics keep a wheel's displayed values in its shadow, so its input shows the raw position.
            if (view.getParent() instanceof NumberPicker && ((NumberPicker) view.getParent()).getDisplayedValues() != null) {
                NumberPicker wheel = (NumberPicker) view.getParent();
                text = wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()];
            }
            if (view instanceof EditText) {
                CharSequence hint = textView.getHint();
                out.append(indent).append(id).append(" [field] ").append(text)
                        .append(hint == null ? "" : " (" + hint + ")").append('\n');
            } else if (!text.trim().isEmpty()) {
                out.append(indent).append(id == null ? "-" : id).append(": ").append(text.replace('\n', ' ')).append('\n');
            }
        } else if (id != null && view.isClickable()) {
            out.append(indent).append(id).append(" [tap]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent, out);
            }
        }
    }

    /** A PNG of the screen: the top activity with its dialogs drawn over it. */
    public void shot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = gravity == Gravity.BOTTOM ? height - decor.getHeight()
                    : gravity == Gravity.TOP ? 0 : (height - decor.getHeight()) / 2;
            canvas.save();
            canvas.translate((width - decor.getWidth()) / 2f, Math.max(top, 0));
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
                launch(started.intent, started.requestCode, top());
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

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
