/*
 * Shows help content for a context: FAQs, a support conversation, terms of use and patterns.
 */
package io.hammerhead.navigator.services.help;

import android.content.Context;

public interface HelpService {

    public void showFAQs(Context context);

    public void showConversation(Context context);

    public void showTermsOfUse(Context context);

    public void showPatterns(Context context);
}
