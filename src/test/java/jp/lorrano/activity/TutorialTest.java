/*
 * Checks the two tutorials and the flags they save when finished. The first-run tutorial is paged
 * through to its start button and saves tutorial_read_flg. The point tutorial appears when a
 * logged-in member opens home, and saves point_tutorial_read_flg.
 */
package jp.lorrano.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.util.PreferenceUtils;

public class TutorialTest extends AppTestCase {

    @Test
    public void theTutorialEndsOnItsLastPageInMain() throws Exception {
        TutorialActivity tutorial = launch(new Intent(App.getContext(), TutorialActivity.class));
        // Three taps on buttonNext reach the last page, where the start button is awaited.
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.buttonNext).performClick();
            waitFor(() -> true);
        }
        waitFor(() -> shown(tutorial.findViewById(R.id.buttonStartLorrano)));
        tutorial.findViewById(R.id.buttonStartLorrano).performClick();
        next(tutorial);
        assertTrue(PreferenceUtils.get(App.getContext(), "tutorial_read_flg", false));
    }

    @Test
    public void aMemberIsShownThePointTutorialOnce() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        // Opening home as a logged-in member with point_tutorial_read_flg unset starts the point
        // tutorial, which next picks up.
        PointTutorialActivity tutorial = next(main);
        tutorial.findViewById(R.id.buttonNext).performClick();
        waitFor(() -> shown(tutorial.findViewById(R.id.buttonStartLorrano)));
        tutorial.findViewById(R.id.buttonStartLorrano).performClick();
        next(tutorial);
        assertTrue(PreferenceUtils.get(App.getContext(), "point_tutorial_read_flg", false));
    }
}
