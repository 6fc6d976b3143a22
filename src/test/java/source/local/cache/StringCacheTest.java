/*
 * Round-trips a string and a ReadComicEntity through StringCache on the test application's
 * storage. The string is read back through the static get accessor rather than the instance that
 * wrote it, so both must see the same stored value. A key holding an object read as a string, and
 * a key never written, are both expected to return null.
 */
package source.local.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import model.ReadComicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Values kept by key on disk, as the post id and the read-count reset use them.
 */
@RunWith(RobolectricTestRunner.class)
public class StringCacheTest {

    @Test
    public void storedValuesComeBackByKey() {
        StringCache cache = StringCache.getInstance(RuntimeEnvironment.getApplication());
        cache.put("updateId", "42");
        ReadComicEntity entity = new ReadComicEntity();
        entity.getIdList().add(9L);
        entity.setTime(1000L);
        cache.put("canReach", entity);

        assertEquals("42", StringCache.get(RuntimeEnvironment.getApplication()).getString("updateId"));
        ReadComicEntity read = (ReadComicEntity) cache.get("canReach");
        assertEquals(Long.valueOf(9), read.getIdList().get(0));
        assertEquals(1000L, read.getTime());
        assertNull(cache.getString("canReach"));
        assertNull(cache.get("missing"));
    }
}
