/*
 * Decides whether the user must be asked for a name and email, from the Boolean flags in
 * ConfigFlags.flags keyed "rne" and "pfe" and the app settings fullPrivacy, requireEmail and
 * hideNameAndEmail.
 */
package com.helpshift.util;

import android.text.TextUtils;

import com.helpshift.AppSettings;
import com.helpshift.UserProfile;
import com.helpshift.configuration.flags.ConfigFlags;

public final class PrivacyUtils {


    private static final String TAG = "HelpShiftDebug";



    public static boolean isProfileFieldsEnabled() {
        return (Boolean) ConfigFlags.flags.get("pfe");
    }


    /**
     * True only when full privacy is off and either "rne" is set, or both "pfe" and the
     * requireEmail setting are set.
     */
    private static boolean requiresEmailPrompt(AppSettings settings) {
        if (!settings.getBoolean("fullPrivacy") && (
                (Boolean) ConfigFlags.flags.get("rne")
                        || ((Boolean) ConfigFlags.flags.get("pfe")
                        && settings.getBoolean("requireEmail")))) {
            return true;
        }
        return false;
    }

    public static boolean isUserInfoRequired(UserProfile userProfile) {
        String name, email;
        Boolean hideNameAndEmail;

        if (!userProfile.settings.getBoolean("fullPrivacy")) {

            name = userProfile.getName();
            email = userProfile.getEmail();
            hideNameAndEmail = userProfile.settings.getBoolean("hideNameAndEmail");

            // With "rne", an empty name or email always requires info; with both present, info is
            // required unless hideNameAndEmail is on.
            if ((Boolean) ConfigFlags.flags.get("rne")) {

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                    return true;
                }

                return !hideNameAndEmail;
            } else if ((Boolean) ConfigFlags.flags.get("pfe")) {

                // Info is required when the name is empty, or when email is required but empty;
                // with fields not hidden, control reaches the final true.
                if (hideNameAndEmail) {
                    return (userProfile.settings.getBoolean("requireEmail") && TextUtils.isEmpty(email)) ||
                            TextUtils.isEmpty(name);
                }
            } else {
                return false;
            }
        } else if (!(Boolean) ConfigFlags.flags.get("pfe")) {
            return false;
        }

        return true;
    }
}
