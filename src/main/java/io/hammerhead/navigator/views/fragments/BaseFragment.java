package io.hammerhead.navigator.views.fragments;

import roboguice.fragment.provided.RoboFragment;

/**
 * Native RoboGuice fragment that ignores Back unless a subclass handles it.
 */
public abstract class BaseFragment extends RoboFragment implements BackPressListeningFragment {

    @Override
    public boolean onBackPressed() {
        // False leaves Back to the host; an override returns true when it has handled Back.
        return false;
    }
}
