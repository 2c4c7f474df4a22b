/*
 * Checks that IOUtil.load fills a Properties object and returns its keys in order of first
 * appearance.
 */
package edu.bu.qsad.app.shooter.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class IOUtilTest {
    @Test public void loadReadsPropertiesAndKeepsTheStreamsKeyOrder() throws Exception {
        // The duplicate z.type keeps its first position but takes the later value, and the
        // continued line joins to "one two" with the next line's leading spaces dropped.
        String text = "# comment\nz.type=Ramp\na.type = Coulomb\nm.type:Harmonic\nz.type=Square Well\nlong.key=one \\\n  two\n";
        Properties props = new Properties();
        assertEquals(Arrays.asList("z.type", "a.type", "m.type", "long.key"), IOUtil.load(new ByteArrayInputStream(text.getBytes("ISO-8859-1")), props));
        assertEquals("Square Well", props.getProperty("z.type"));
        assertEquals("Coulomb", props.getProperty("a.type"));
        assertEquals("one two", props.getProperty("long.key"));
        assertEquals(4, props.size());
    }
}
