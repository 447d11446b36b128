/*
 * A mutable boolean holder; the constructor argument becomes its starting value, and set changes
 * it later.
 */
package com.pelnemex.common.state;

public class BooleanFlag {

    private boolean enabled = false;

    public BooleanFlag(boolean defaultValue) {
        set(defaultValue);
    }

    public boolean get() {
        return enabled;
    }

    public void set(boolean enabled) {
        this.enabled = enabled;
    }
}
