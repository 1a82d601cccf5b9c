/*
 * Immutable state value holding a pager's current page index, kept in a StateHolder; equality and
 * hashing depend only on that index.
 */
package state;

public final class PagerState implements StateHolder.StateValue {
    private final int currentPageIndex;

    public PagerState(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public final int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PagerState)) {
            return false;
        }
        return this.currentPageIndex == ((PagerState) other).currentPageIndex;
    }

    public int hashCode() {
        // The index itself is the hash, so page 3 hashes to 3.
        return this.currentPageIndex;
    }

    public String toString() {
        return "PagerState(currentPageIndex=" + this.currentPageIndex + ')';
    }
}
