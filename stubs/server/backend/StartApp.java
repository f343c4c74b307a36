/*
 * The start command of the README (not a test of the suite: its name matches none of surefire's
 * default includes, so `mvn test` runs it only when asked with -Dtest=StartApp). It does the
 * host's part of starting the app: the local backend stands in for the app's server, Robolectric
 * for the device. Robolectric creates the Application of the manifest; this class then resolves
 * the launcher intent with the PackageManager, starts that activity, lets the main looper run,
 * starts each activity the app asks for (and closes those the app finishes), and at the end
 * prints the activity on top with the texts its views show and writes a PNG of the screen.
 *
 * Input (system properties): start.firstRun=true starts a fresh install (the agreement shows and
 * waits for the user); false (the default) starts the app for a returning user: the first start
 * is played before it, the user tapping 同意 in the agreement, and the app is then closed and
 * started again from the launcher. start.seconds: how long the main looper runs after each
 * start (default 12).
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** The activities the host started, bottom first. */
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    @BeforeClass
    public static void startTheBackend() {
        LocalBackend backend = LocalBackend.shared();
        System.out.println("backend stand-in: " + backend.baseUrl());
    }

    @Test
    public void start() throws Exception {
        boolean firstRun = Boolean.parseBoolean(System.getProperty("start.firstRun", "false"));
        long seconds = Long.parseLong(System.getProperty("start.seconds", "12"));
        Application app = RuntimeEnvironment.getApplication();

        if (!firstRun) {
            System.out.println("returning user: first start, the user taps 同意, the app is closed");
            launch(launcherIntent(app));
            run(Duration.ofSeconds(2));
            Dialog agreement = ShadowDialog.getLatestDialog();
            View agree = agreement == null ? null : agreement.findViewById(com.belvinor.R.id.user_agreement_agree);
            if (agree == null || !agreement.isShowing()) {
                System.out.println("no agreement on the first start");
            } else {
                agree.performClick();
            }
            run(Duration.ofSeconds(seconds));
            System.out.println("after the first start: " + describeTop());
            closeTask();
            System.out.println("second start");
        }
        launch(launcherIntent(app));
        run(Duration.ofSeconds(seconds));

        System.out.println("---- on top: " + describeTop());
        Activity top = top();
        if (top != null) {
            printTexts(top.getWindow().getDecorView(), 0);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("---- dialog on top: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView(), 0);
            }
        }
        File png = writeScreen(top);
        System.out.println("---- screen: " + (png == null ? "none" : png.getPath()));
    }

    private static Intent launcherIntent(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        return intent;
    }

    /** As the system starts an activity: resolved with the PackageManager, then created and resumed. */
    private void launch(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("not an activity of the app, not started: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        System.out.println("start " + cls.getName());
        task.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** Lets the main looper run for the given time, starting and closing activities as the app asks. */
    private void run(Duration duration) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            for (int i = task.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = task.get(i);
                if (controller.get().isFinishing()) {
                    System.out.println("finished " + controller.get().getClass().getName());
                    task.remove(i);
                    controller.pause().stop().destroy();
                    if (i == task.size() && i > 0) {
                        task.get(i - 1).restart().resume();
                    }
                }
            }
        }
    }

    /** The user leaves the app and the system removes its task. */
    private void closeTask() {
        for (int i = task.size() - 1; i >= 0; i--) {
            task.get(i).pause().stop().destroy();
        }
        task.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).get();
    }

    private String describeTop() {
        Activity top = top();
        return top == null ? "no activity (the app closed)" : top.getClass().getName();
    }

    /** The text of every shown TextView, in the order of the view tree, indented by depth. */
    private static void printTexts(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    line.append("  ");
                }
                System.out.println(line.append(text.toString().replace("\n", " / ")));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), Math.min(depth + 1, 12));
            }
        }
    }

    /** The activity's window, with any dialog shown drawn over it, as target/start-screen.png. */
    private static File writeScreen(Activity top) throws Exception {
        if (top == null) {
            return null;
        }
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (window != null && window.getWidth() > 0) {
                canvas.drawColor(0x66000000);
                int save = canvas.save();
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        File dir = new File(System.getProperty("basedir", "."), "target");
        dir.mkdirs();
        File file = new File(dir, "start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
