/*
 * Unit tests for the state classes: StateHolder keeps states by string key next to a timestamp,
 * GalleryState and PagerState compare by value with fixed hashes, and the providers build a new
 * object on each get.
 */
package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class StateTest {

    @Test
    public void stateHolderKeepsStatesByKeyInItsLiveMap() {
        StateHolder holder = new StateHolder(42L);
        PagerState pager = new PagerState(3);
        holder.putState("pager", pager);
        // Writing straight into getStates() is seen by getState, so the map it returns is the
        // holder's live map, not a copy.
        holder.getStates().put("gallery", new GalleryState(1, 2));
        assertEquals(42L, holder.getTimestamp());
        assertSame(pager, holder.getState("pager"));
        assertEquals(new GalleryState(1, 2), holder.getState("gallery"));
        // A key that was never stored gives null rather than throwing.
        assertNull(holder.getState("missing"));
    }

    @Test
    public void statesEqualByValueWithTheDocumentedHash() {
        assertEquals(new GalleryState(2, 5), new GalleryState(2, 5));
        assertNotEquals(new GalleryState(2, 5), new GalleryState(5, 2));
        // The hashes are pinned to exact values, 67 for (2, 5) and 4 for PagerState(4), so any
        // change to the hash formula fails here.
        assertEquals(67, new GalleryState(2, 5).hashCode());
        assertEquals(new PagerState(4), new PagerState(4));
        assertNotEquals(new PagerState(4), new PagerState(5));
        assertEquals(4, new PagerState(4).hashCode());
    }

    @Test
    public void providersBuildAFreshObjectOnEveryGet() {
        ba.a_2 store1 = new ba.a_2();
        ba.a_2 store2 = new ba.a_2();
        Model model1 = new Model();
        Model model2 = new Model();
        // Each get takes the next element of both iterators, so a second get that returns store2
        // and model2 shows that every get calls both suppliers once.
        Iterator<ba.a_2> stores = Arrays.asList(store1, store2).iterator();
        Iterator<Model> models = Arrays.asList(model1, model2).iterator();
        StateHolderProvider provider = StateHolderProvider.create(stores::next, models::next);
        Repository first = provider.get();
        Repository second = provider.get();
        assertSame(store1, first.getStore());
        assertSame(model1, first.getModel());
        assertSame(store2, second.getStore());
        assertSame(model2, second.getModel());

        // The provider instance is shared, but each of its gets still builds a distinct Model.
        assertNotSame(ModelProvider.getInstance().get(), ModelProvider.getInstance().get());
    }
}
