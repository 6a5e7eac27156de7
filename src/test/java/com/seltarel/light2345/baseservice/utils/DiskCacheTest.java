package com.seltarel.light2345.baseservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The popup time store: a value put under a key is read back from the disk cache, under that key
 * only.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void storedTimeReadsBackUnderItsKey() {
        long shownAt = 1700000000123L;
        DiskCache.getInstance().put("operator_popup", shownAt);

        assertEquals(shownAt, DiskCache.getInstance().getLong("operator_popup"));
        assertEquals(0L, DiskCache.getInstance().getLong("other_popup"));
        assertNull(DiskCache.getInstance().get("other_popup"));
    }
}
