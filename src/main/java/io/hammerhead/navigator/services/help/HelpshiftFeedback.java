/*
 * Implements HelpService with the Helpshift SDK. Every call casts the given context to an
 * Activity, so callers must pass an Activity. Terms of use and patterns each open a single FAQ
 * chosen by the publish IDs below.
 */
package io.hammerhead.navigator.services.help;

import android.app.Activity;
import android.content.Context;

import com.helpshift.Helpshift;

public class HelpshiftFeedback implements HelpService {

    public static final String TERMS_OF_USE_PUBLISH_ID = "41";
    public static final String PATTERN_LIB_PUBLISH_ID = "66";

    @Override
    public void showFAQs(Context context) {
        Helpshift.showFAQs((Activity) context);
    }

    @Override
    public void showConversation(Context context) {
        Helpshift.showConversation((Activity) context);
    }

    @Override
    public void showTermsOfUse(Context context) {
        Helpshift.showSingleFAQ((Activity) context, TERMS_OF_USE_PUBLISH_ID);
    }

    @Override
    public void showPatterns(Context context) {
        Helpshift.showSingleFAQ((Activity) context, PATTERN_LIB_PUBLISH_ID);
    }

}
