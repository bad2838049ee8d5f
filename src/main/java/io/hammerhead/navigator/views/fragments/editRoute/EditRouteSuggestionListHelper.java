/*
 * Wires an address text field to a suggestion list for route editing. Typing while the fragment is
 * in PICK_ADDRESS schedules a delayed lookup, and the adapter's results show the list if the field
 * still has focus and a visible cursor. That visible cursor works as the picker-active flag: a
 * touch sets it, and onPickAddressDeactivated clears it, hides the list and empties it. Picking a
 * row hides the keyboard and the list, then hands the response to the fragment's listener. The
 * user's last known location comes from the application's location provider and is sent with each
 * query.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.location.Location;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.managers.ToolbarProgressBarManager;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.utils.UIUtil;

public class EditRouteSuggestionListHelper {
    private final Context context;
    private final EditRouteFragment editRouteFragment;
    private final AutoCompleteTextView editTextView;
    private final ListView autocompleteSuggestionList;
    private AutocompleteAdapter autocompleteAdapter;
    private Handler handler;

    public EditRouteSuggestionListHelper(Context context, EditRouteFragment editRouteFragment, AutoCompleteTextView editTextView, ListView autocompleteSuggestionList) {
        this.context = context;
        this.editRouteFragment = editRouteFragment;
        this.editTextView = editTextView;
        this.autocompleteSuggestionList = autocompleteSuggestionList;

        this.autocompleteAdapter = new AutocompleteAdapter(context, new AutocompleteAdapter.AutocompleteListener() {
            @Override
            public void onStart() {
                // show toolbar progress indicator
                ToolbarProgressBarManager.showProgressBar();
            }

            @Override
            public void onFinish() {
                // hide toolbar progress indicator
                ToolbarProgressBarManager.hideProgressBar();
            }
        });

        setupListView();

        setupEditTextTouchListener();

        setupTextChangeListener();

        // Created on the constructing thread, so the delayed runnables run on that thread's
        // looper. That must be the main thread, because run touches views.
        this.handler = new Handler();
    }

    private void setupEditTextTouchListener() {
        this.editTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    onPickAddressActivated();
                }
                // Returning false lets the field still handle the touch itself, such as focus and
                // cursor placement.
                return false;
            }
        });
    }

    private void setupListView() {
        this.autocompleteSuggestionList.setAdapter(autocompleteAdapter);
        // The list shows once the rows change (results arrive or the text is cleared) while the
        // picker is active and there are rows to show.
        this.autocompleteAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (editTextView.hasFocus() && editTextView.isCursorVisible() && autocompleteAdapter.getCount() > 0) {
                    autocompleteSuggestionList.setVisibility(View.VISIBLE);
                }
            }
        });
        this.autocompleteSuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The keyboard and focus are dropped before the listener is told. Clearing focus
                // also makes the data observer skip reshowing the list.
                UIUtil.clearFocusAndHideKeyboard(context, editTextView);
                final AutocompleteService.AutocompleteResponse autocompleteResponse = autocompleteAdapter.getItem(position);
                editRouteFragment.getEditRouteFragmentListener().onAddressSelected(autocompleteResponse);
                autocompleteSuggestionList.setVisibility(View.GONE);
            }
        });
    }

    public void onPickAddressActivated() {
        editTextView.setCursorVisible(true);
    }

    public void onPickAddressDeactivated() {
        // CLEAR AUTOCOMPLETE LIST
        this.editTextView.setCursorVisible(false);
        this.autocompleteSuggestionList.setVisibility(View.GONE);
        // clear re-adds the current-location row and notifies observers. The observer leaves the
        // list hidden, because the cursor is now off.
        this.autocompleteAdapter.clear();
        autocompleteAdapter.notifyDataSetChanged();
    }

    private void setupTextChangeListener() {
        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable speechText) {
                // Update autocomplete when user keys
                if (editRouteFragment.getCurrentState() == EditRouteFragmentStates.PICK_ADDRESS) {
                    // Drops any pending delayed lookup, so only the last edit within 500 ms fires.
                    // Typing four letters 100 ms apart gives one request, 500 ms after the last
                    // letter.
                    handler.removeCallbacksAndMessages(null);

                    // Delay spawning a request until the user input slows down;
                    // (otherwise there would be a call after every keystroke)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the runnable fires, because focus or the picker
                            // may have ended during the delay.
                            if (editTextView.hasFocus() && editTextView.isCursorVisible()) {
                                // Refreshes the current-location address first. Its result appears
                                // only on a later clear or lookup result.
                                autocompleteAdapter.updateCurrentLocation(getUserCurrentLocation());
                                // Blank or whitespace-only text skips the query and leaves just
                                // the current-location row.
                                if (speechText.toString().trim().isEmpty()) {
                                    autocompleteAdapter.clear();
                                    autocompleteAdapter.notifyDataSetChanged();
                                } else {
                                    autocompleteAdapter.filterResults(speechText.toString(), getUserCurrentLocation());
                                }
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    private Location getUserCurrentLocation() {
        // The casts require the context to be an Activity whose Application is a
        // NavigationApplication.
        return ((NavigationApplication) ((Activity) context).getApplication()).getUserLocationProvider().getLastKnownLocation();
    }
}
