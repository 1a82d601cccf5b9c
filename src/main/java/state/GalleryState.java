/*
 * Immutable value that describes a gallery's position as a visible item index and a scroll offset,
 * for storage in a StateHolder. Equality compares both fields.
 */
package state;

public final class GalleryState implements StateHolder.StateValue {
    private final int scrollOffset;
    private final int visibleItemIndex;

    /**
     * Arguments go index first, then offset, which is the reverse of the field declaration order.
     */
    public GalleryState(int visibleItemIndex, int scrollOffset) {
        this.visibleItemIndex = visibleItemIndex;
        this.scrollOffset = scrollOffset;
    }

    public final int getVisibleItemIndex() {
        return this.visibleItemIndex;
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GalleryState)) {
            return false;
        }
        GalleryState galleryState = (GalleryState) other;
        if (this.visibleItemIndex != galleryState.visibleItemIndex) {
            return false;
        }
        return this.scrollOffset == galleryState.scrollOffset;
    }

    /**
     * Combines the fields as index*31+offset, so index 2 with offset 5 hashes to 67. Equal states
     * always get equal hashes, and overflow simply wraps.
     */
    public int hashCode() {
        return (this.visibleItemIndex * 31) + this.scrollOffset;
    }

    public String toString() {
        return "GalleryState(visibleItemIndex=" + this.visibleItemIndex + ", scrollOffset=" + this.scrollOffset + ')';
    }
}
