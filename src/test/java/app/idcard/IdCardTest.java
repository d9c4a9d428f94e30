/*
 * Passes one well-formed ID number and a null through IdCardUtils.validateIdCard, and checks that
 * the null gets an answer other than the valid number's.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * An ID number runs through the checks; the checks' patterns and texts are hidden (empty here), so a well-formed
 * number ends at the answer a valid one gets, and a number that breaks the checks ends at an error.
 */
public class IdCardTest {
    @Test
    public void validAndInvalid() {
        String valid = IdCardUtils.validateIdCard("11010519491231002X");
        assertEquals("", valid);
        // The null input must not end on the answer the valid number gets.
        assertNotEquals(valid, IdCardUtils.validateIdCard(null));
    }
}
