package edu.bu.qsad.app.shooter.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class IOUtil {

    /**
     * Reads the stream into props as Properties.load does, and returns the keys in the order the
     * stream holds them.
     */
    public static Vector load(InputStream is, Properties props) throws IOException {
        final Vector keys = new Vector();
        Properties ordered = new Properties() {
            public synchronized Object put(Object key, Object value) {
                if( !keys.contains( key ) )
                    keys.addElement( key );
                return super.put( key, value );
            }
        };
        ordered.load( is );
        props.putAll( ordered );
        return keys;
    }
}
