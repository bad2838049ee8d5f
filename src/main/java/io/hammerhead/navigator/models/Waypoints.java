/*
 * Keeps an ordered route of waypoints whose stored index and position are kept in line with where
 * they sit: first is START, last is END, and any between are IN_BETWEEN. The overrides of add and
 * remove, and the reordering methods, reassign these values after each change. add rejects
 * duplicates, judged by Waypoint.equals.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Collections2;

public class Waypoints extends LinkedList<Waypoint> {

    private static final String TAG = "Waypoints";

    /**
     * Renumbers from 0 and reassigns positions only when there are at least two entries, so three
     * waypoints become START 0, IN_BETWEEN 1 and END 2; a lone waypoint is left as it is.
     */
    private void refreshWaypointIndexAndPosition() {
        if (size() > 1) {
            for (int index = 0; index < size(); index++) {
                Waypoint waypoint = get(index);
                if (index == 0) {
                    waypoint.setIndexAndPostion(index, WaypointPosition.START);
                }
                else if (index == size() - 1) {
                    waypoint.setIndexAndPostion(index, WaypointPosition.END);
                }
                else {
                    waypoint.setIndexAndPostion(index, WaypointPosition.IN_BETWEEN);
                }
            }
        }
    }

    @Override
    public boolean add(Waypoint waypoint) {
        if (contains(waypoint)) {
            return false;
        }
        else {
            if (size() == 0) {
                addFirst(waypoint);
            }
            else if (size() == 1) {
                // With one waypoint present, the newcomer goes after an existing START and becomes
                // END; otherwise it goes in front as the new START, and the refresh then fixes
                // both entries.
                WaypointPosition waypointPosition = getFirst().getPosition();
                if (waypointPosition == WaypointPosition.START) {
                    addLast(waypoint);
                }
                else {
                    addFirst(waypoint);
                }
                refreshWaypointIndexAndPosition();
            }
            else if (size() >= 2) {
                super.addLast(waypoint);
                refreshWaypointIndexAndPosition();
            }
            return true;
        }
    }

    @Override
    public void addFirst(Waypoint waypoint) {
        super.addFirst(waypoint);
        waypoint.setIndexAndPostion(0, WaypointPosition.START);
    }

    @Override
    public void addLast(Waypoint waypoint) {
        super.addLast(waypoint);
        waypoint.setIndexAndPostion(size() - 1, WaypointPosition.END);
    }

    @Override
    public boolean remove(Object element) {
        if (!contains(element)) {
            return false;
        }
        else {
            super.remove(element);
            // A single remaining waypoint is made the start here, because the refresh only runs
            // for two or more entries.
            if (size() == 1) {
                getFirst().setIndexAndPostion(0, WaypointPosition.START);
            }
            else {
                refreshWaypointIndexAndPosition();
            }
            return true;
        }
    }

    private void reverseList() {
        if (size() > 1) {
            // Rebuilding through add assigns START, IN_BETWEEN and END to the reversed order as
            // each waypoint goes in, so the same objects already carry their new index and
            // position when copied back.
            Waypoints reversedList = new Waypoints();
            Iterator<Waypoint> iterator = this.descendingIterator();
            while (iterator.hasNext()) {
                reversedList.add(iterator.next());
            }
            this.clear();
            this.addAll(reversedList);
        }
    }

    /**
     * swaps the start and end leg points
     */
    public void swapStartAndEnd() {
        if (size() != 0) {
            // One waypoint cannot be reversed, so its role is flipped instead: START becomes END,
            // and anything else becomes START.
            if (size() == 1) {
                Waypoint waypoint = getFirst();
                if (waypoint.getPosition() == WaypointPosition.START) {
                    waypoint.setIndexAndPostion(0, WaypointPosition.END);
                }
                else {
                    waypoint.setIndexAndPostion(0, WaypointPosition.START);
                }
            }
            else {
                reverseList();
            }
        }
    }

    /**
     * Gets locations.
     *
     * @return the locations
     */
    public List<Location> getLocations() {
        // The transformed view is copied into a new ArrayList, so the result does not change with
        // later edits to this list.
        return Lists.newArrayList(Collections2.transform(this, new Function<Waypoint, Location>() {
            @Override
            public Location apply(final Waypoint input) {
                return input.getLocation();
            }
        }));
    }

    /**
     * Moves waypoint to the new specified index
     *
     * @param waypoint the waypoint to move
     * @param pos      the target index
     * @return true if the waypoint was moved
     */
    public boolean moveWaypoint(Waypoint waypoint, int pos) {
        // pos is checked against the size before removal, and add(pos, ...) then accepts pos equal
        // to the new size. Moving the first of three waypoints to 2 appends it at the end, where
        // the refresh makes it END.
        if (contains(waypoint) && indexOf(waypoint) != pos && (pos >= 0 && pos < size())) {
            remove(waypoint);
            add(pos, waypoint);
            refreshWaypointIndexAndPosition();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns a copy of the waypoint list
     *
     * @return the copied list
     */
    public List<Waypoint> getCopy() {
        // Copies the references only, so the returned list is independent but its Waypoint objects
        // are shared with this one.
        return new ArrayList<Waypoint>(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (o instanceof Waypoints == false) return false;
        final Waypoints other = (Waypoints) o;
        if (this.size() != other.size()) return false;

        for (int i = 0; i < this.size(); i++) {
            if (!this.get(i).equals(other.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Combines the list's element-based hash with a second pass over each waypoint's own hash,
        // multiplying by 59 at each step.
        result = result * PRIME + super.hashCode();
        for (Waypoint point : this) {
            result = result * PRIME + point.hashCode();
        }
        return result;
    }
}
