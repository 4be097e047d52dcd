package jp.lorrano;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.lorrano.common.App;
import jp.lorrano.model.request.DeviceInfoRequest;
import jp.lorrano.model.request.LoginRequest;
import jp.lorrano.net.AppOkHttp;
import jp.lorrano.net.task.LoginApiSetTask;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives every test a new App, while App keeps its state in static fields that the
 * first App sets for the life of the process. Each test starts from the state a fresh process has,
 * against the stand-in server with its data loaded afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    @Before
    public void resetAppState() throws Exception {
        for (Field field : App.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // mHost is the fixed backend host, not state.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getName().equals("mHost")) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
        App.setContext(RuntimeEnvironment.getApplication());
        AppOkHttp.clearInstance();
        StubServer.startAndReset();
    }

    /** Runs the main thread, and lets the app's background loads run, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A launch(Intent intent) throws ClassNotFoundException {
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    /**
     * Closes the test's screens, so that their loads still under way are cancelled and deliver
     * nothing into the next test.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : LAUNCHED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        LAUNCHED.clear();
    }

    /** Recreates the last screen launched, as a configuration change does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A recreate() {
        return (A) LAUNCHED.get(LAUNCHED.size() - 1).recreate().get();
    }

    /** Waits for the activity to start another one, and starts that. */
    protected static <A extends Activity> A next(Activity activity) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return launch(started[0]);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Waits for an alert to show, presses its OK button and returns its message. */
    protected static String pressOk() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        return message == null ? "" : message.getText().toString();
    }

    /** Selects the spinner's entry with this text. */
    protected static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " is not an entry");
    }

    /** Logs in as the login screen does, through the login set of calls. */
    protected static void logIn(String email, String password) {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(password);
        if (!new LoginApiSetTask(0, request, new DeviceInfoRequest()).loadInBackground().isAccepted()) {
            throw new AssertionError("login refused");
        }
    }

    /** The dialog shown under this tag, once its view is there. */
    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    protected static String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** The laid-out row of the list whose text view with this id reads the given text. */
    protected static View row(ViewGroup list, int id, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && view.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the settings row with this label. */
    protected static void tap(Activity main, String label) {
        ListView list = main.findViewById(R.id.listview_pref);
        int position = position(list, label);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static int position(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shown(row.findViewById(R.id.listview_label)) && label.equals(text(row, R.id.listview_label))) {
                return i;
            }
        }
        throw new AssertionError(label + " is not a row");
    }
}
