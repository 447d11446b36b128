package com.pelnemex.common.state;

/**
 * Mutable holder whose starting value is the constructor argument.
 */
public class BooleanFlag {

    private boolean enabled = false;

    public BooleanFlag(boolean defaultValue) {
        setEnabled(defaultValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
