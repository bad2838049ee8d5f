/*
 * Follows the FAQ button on the pair screen into Helpshift's ParentActivity, then opens that
 * activity with the same intent to check its support fragment and title.
 */
package io.hammerhead.navigator.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.helpshift.support.activities.ParentActivity;
import com.helpshift.support.fragments.SupportFragment;

import io.hammerhead.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and feedback: the app hands over to Helpshift, whose screens open with its resources. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void thePairScreensFaqButtonOpensHelpshiftsFaqs() throws InterruptedException {
        DevicePairActivity pair = Robolectric.buildActivity(DevicePairActivity.class).setup().get();
        pair.findViewById(R.id.yesDeviceButton).performClick();
        pair.findViewById(R.id.faqButton).performClick();
        Intent faqs = null;
        // Polls at most 500 times 10 ms, about 5 s, idling the main looper on each pass so posted
        // work runs; if nothing starts, faqs stays null and the next line fails.
        for (int i = 0; i < 500 && faqs == null; i++, Thread.sleep(10)) { // Helpshift opens it from its own thread
            shadowOf(Looper.getMainLooper()).idle();
            faqs = shadowOf(pair).getNextStartedActivity();
        }
        assertEquals(ParentActivity.class.getName(), faqs.getComponent().getClassName());
        assertNotNull(pair.getPackageManager().resolveActivity(faqs, 0)); // declared, as a phone requires

        ParentActivity help = Robolectric.buildActivity(ParentActivity.class, faqs).setup().get();
        // Idling runs the main-looper work left after setup before the fragment container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.getSupportFragmentManager().findFragmentById(com.helpshift.R.id.support_fragment_container) instanceof SupportFragment);
        // The expected title is read from Helpshift's own string resource through the activity, so
        // the check holds in any locale.
        assertEquals(help.getString(com.helpshift.R.string.hs__help_header), help.getSupportActionBar().getTitle().toString());
    }
}
