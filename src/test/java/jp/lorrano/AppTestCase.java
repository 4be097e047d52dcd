package jp.lorrano;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import jp.lorrano.common.App;
import jp.lorrano.net.AppOkHttp;
import stubserver.StubServer;

/**
 * Robolectric gives every test a new App, while App keeps its state in static fields that the
 * first App sets for the life of the process. Each test starts from the state a fresh process has,
 * against the stand-in server with its data loaded afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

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
}
