/*
 * Checks the utilities' retain list and the conversion between timestamps and Cocoa dates.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertEquals;

import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSMutableArray;
import com.brimemex.foundation.NSTimestamp;

import java.lang.reflect.Field;

import org.junit.Test;

public class EOCocoaUtilitiesTest {
    /**
     * Counts, by identity, the entries of the utilities' private static retain list that are the
     * given object; a list not yet created counts as zero.
     */
    private static int timesRetained(Object anObject) throws Exception {
        Field field = EOCocoaUtilities.class.getDeclaredField("_retainedObjects");
        field.setAccessible(true);
        NSMutableArray retained = (NSMutableArray)field.get(null);
        int times = 0;
        for (int i = 0; retained != null && i < retained.count(); i++) {
            times += (retained.objectAtIndex(i) == anObject) ? 1 : 0;
        }
        return times;
    }

    @Test
    public void retainKeepsDuplicatesAndReleasesByIdentity() throws Exception {
        // Built with new String so the two are equal but distinct objects; two literals would be
        // one shared instance.
        String adaptor = new String("adaptor");
        String equalAdaptor = new String("adaptor");
        // Releasing an object that was never retained must not throw.
        EOCocoaUtilities.releaseObject(adaptor);
        EOCocoaUtilities.retainObject(adaptor);
        EOCocoaUtilities.retainObject(adaptor);
        // An equal but different object removes nothing, so both retains remain.
        EOCocoaUtilities.releaseObject(equalAdaptor);
        assertEquals(2, timesRetained(adaptor));
        EOCocoaUtilities.releaseObject(adaptor);
        assertEquals(1, timesRetained(adaptor));
        EOCocoaUtilities.releaseObject(adaptor);
        assertEquals(0, timesRetained(adaptor));
    }

    @Test
    public void datesConvertBothWaysAcrossTheReferenceDate() {
        long referenceDate = 978307200000L;
        assertEquals(0.0, EOCocoaUtilities.gregorianDateForTimestamp(new NSTimestamp(referenceDate)).timeIntervalSinceReferenceDate(), 0.0);
        // Fractions survive both ways, even before the reference date: 86400500 ms earlier is
        // -86400.5 seconds, and 1.5 seconds is 1500 ms.
        assertEquals(-86400.5, EOCocoaUtilities.gregorianDateForTimestamp(new NSTimestamp(referenceDate - 86400500L)).timeIntervalSinceReferenceDate(), 0.0);
        assertEquals(referenceDate + 1500L, EOCocoaUtilities.timestampForGregorianDate(new NSGregorianDate(1.5)).getTime());
        assertEquals(referenceDate - 86400500L, EOCocoaUtilities.timestampForGregorianDate(new NSGregorianDate(-86400.5)).getTime());
    }
}
