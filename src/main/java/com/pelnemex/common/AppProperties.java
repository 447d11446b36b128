package com.pelnemex.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the class path, such as "/assets/pelnemex.properties". A missing
 * file leaves every key unset.
 */
public class AppProperties {
    private final Properties properties = new Properties();

    public AppProperties(String resourcePath) {
        // A null stream is skipped, and a read failure is only logged, so the constructor never
        // throws.
        try (InputStream in = AppProperties.class.getResourceAsStream(resourcePath)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null for a missing key or when the file could not be read.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
