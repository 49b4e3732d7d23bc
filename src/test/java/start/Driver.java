package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's screens under Robolectric as a user meets them: starts an activity, runs the
 * loopers and timers, follows every activity that gets started until one waits for input, and
 * prints each screen's class and visible texts (with a PNG of it under target/screens/).
 */
public final class Driver {
    /** Fake time that may pass on a screen with nothing started before it counts as waiting. */
    private static final Duration WAIT = Duration.ofSeconds(15);
    private static final Duration STEP = Duration.ofMillis(100);
    private static final long REAL_STEP_MILLIS = 20;

    private final List<String> log = new ArrayList<>();
    private ActivityController<? extends Activity> current;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int shots;
    private int serviceStarts;

    /** Starts the given activity and follows the chain; returns the screen that waits for input. */
    public Activity start(Intent intent) {
        Intent next = intent;
        while (next != null) {
            Class<? extends Activity> cls = activityClass(next);
            if (cls == null) {
                break;
            }
            if (current != null && !current.get().isFinishing()) {
                current.pause().stop();
            }
            current = Robolectric.buildActivity(cls, next).setup();
            next = settle();
        }
        return current == null ? null : current.get();
    }

    /** Runs loopers and timers on the current screen; follows what it starts. */
    public Activity idle() {
        Intent next = settle();
        return next == null ? current.get() : start(next);
    }

    /** The activity on top. */
    public Activity current() {
        return current.get();
    }

    /** What was printed, one line per screen. */
    public List<String> log() {
        return log;
    }

    /** Runs the main looper until the screen starts another activity or WAIT has passed. */
    private Intent settle() {
        for (Duration spent = Duration.ZERO; spent.compareTo(WAIT) < 0; spent = spent.plus(STEP)) {
            ShadowLooper.idleMainLooper(STEP.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            runServices();
            pause();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                show("leaves for " + describe(started));
                return started;
            }
            if (current.get().isFinishing()) {
                break;
            }
        }
        show(current.get().isFinishing() ? "finished" : "waits for input");
        return null;
    }

    /**
     * Runs the services the app started, as Android does: made once (again after it stopped itself), handed each start.
     * One that the manifest puts in a process of its own (FileDownloader's) is not made in the app's.
     */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = describe(intent);
            try {
                if (ownProcess(intent)) {
                    continue;
                }
                ServiceController<? extends Service> service = services.get(name);
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException | ClassCastException | NoClassDefFoundError e) {
                print("service not run: " + name);
            }
        }
    }

    /** Whether the manifest puts the started service in a process other than the app's. */
    private static boolean ownProcess(Intent intent) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            String process = intent.getComponent() == null ? null
                    : app.getPackageManager().getServiceInfo(intent.getComponent(), 0).processName;
            return process != null && !process.equals(app.getPackageName()) && !process.equals(app.getApplicationInfo().processName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Lets the app's worker threads (network, files) run in real time between looper steps. */
    private static void pause() {
        try {
            Thread.sleep(REAL_STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            print("  (implicit intent, not followed: " + intent + ")");
            return null;
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            print("first class missing on the way: " + component.getClassName()
                    + (e.getMessage() == null ? "" : " (" + e.getMessage() + ")"));
            return null;
        }
    }

    private static String describe(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString();
    }

    private void show(String state) {
        Activity activity = current.get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        print("screen " + activity.getClass().getName() + " (" + state + ")");
        print("  texts: " + texts);
        print("  png: " + save(root, activity.getClass().getSimpleName()));
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            if ((value == null || value.length() == 0) && view instanceof EditText && text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            } else if (value != null && value.length() > 0) {
                out.add(value.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private String save(View root, String name) {
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            return "(not laid out)";
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return "(not saved: " + e + ")";
        }
        return file.getPath();
    }

    private void print(String line) {
        log.add(line);
        System.out.println(line);
    }
}
