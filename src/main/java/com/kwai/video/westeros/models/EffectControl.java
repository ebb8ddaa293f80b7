package com.kwai.video.westeros.models;

/**
 * Which effects the engine may run at all, and the beautify version; built once through Builder
 * and then left unchanged.
 */
public final class EffectControl implements Cloneable {
    private boolean enableDeformEffect;
    private boolean enableMakeupEffect;
    private boolean enableBeautifyEffect;
    private boolean enableLookupEffect;
    private BeautifyVersion beautifyVersion;

    private EffectControl() {
    }

    public boolean getEnableDeformEffect() {
        return enableDeformEffect;
    }

    public boolean getEnableMakeupEffect() {
        return enableMakeupEffect;
    }

    public boolean getEnableBeautifyEffect() {
        return enableBeautifyEffect;
    }

    public boolean getEnableLookupEffect() {
        return enableLookupEffect;
    }

    public BeautifyVersion getBeautifyVersion() {
        return beautifyVersion;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final EffectControl control = new EffectControl();

        private Builder() {
        }

        public Builder setEnableDeformEffect(boolean value) {
            control.enableDeformEffect = value;
            return this;
        }

        public Builder setEnableMakeupEffect(boolean value) {
            control.enableMakeupEffect = value;
            return this;
        }

        public Builder setEnableBeautifyEffect(boolean value) {
            control.enableBeautifyEffect = value;
            return this;
        }

        public Builder setEnableLookupEffect(boolean value) {
            control.enableLookupEffect = value;
            return this;
        }

        public Builder setBeautifyVersion(BeautifyVersion value) {
            control.beautifyVersion = value;
            return this;
        }

        /** Returns a copy, so later setter calls don't change what was built. */
        public EffectControl build() {
            try {
                return (EffectControl) control.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
