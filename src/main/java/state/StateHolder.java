/*
 * Mutable collection of StateValue objects keyed by string, stamped with a creation time that
 * never changes. putState replaces any value already stored under the key.
 */
package state;

import java.util.Map;

public class StateHolder {
    private final long timestamp;
    private final Map<String, StateValue> states;

    public interface StateValue {
    }

    StateHolder(long timeStamp) {
        this(timeStamp, new n.a_2());
    }

    StateHolder(long timeStamp, Map<String, StateValue> states) {
        this.timestamp = timeStamp;
        this.states = states;
    }

    /**
     * The cast is unchecked, so the caller's expected type is not verified here. A mismatch
     * surfaces as a ClassCastException where the result is assigned.
     */
    public <T extends StateValue> T getState(String key) {
        return (T) this.states.get(key);
    }

    /**
     * Returns the backing map itself, so changes made through it affect this holder.
     */
    Map<String, StateValue> getStates() {
        return this.states;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public <T extends StateValue> void putState(String key, T state) {
        this.states.put(key, state);
    }
}
