package com.kwai.video.westeros.models;

/**
 * One command for the face-magic engine; the command type says which of the values it reads.
 */
public final class EffectCommand implements Cloneable {
    private EffectCommandType commandType;
    private float bright;
    private float soften;
    private float deformIndensity;
    private int deformMode;
    private int lookupType;
    private String lookupPath = "";
    private int lookupDimension;
    private float lookupIntensity;

    private EffectCommand() {
    }

    public EffectCommandType getCommandType() {
        return commandType;
    }

    public float getBright() {
        return bright;
    }

    public float getSoften() {
        return soften;
    }

    public float getDeformIndensity() {
        return deformIndensity;
    }

    public int getDeformMode() {
        return deformMode;
    }

    public int getLookupType() {
        return lookupType;
    }

    public String getLookupPath() {
        return lookupPath;
    }

    public int getLookupDimension() {
        return lookupDimension;
    }

    public float getLookupIntensity() {
        return lookupIntensity;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final EffectCommand command = new EffectCommand();

        private Builder() {
        }

        public Builder setCommandType(EffectCommandType value) {
            command.commandType = value;
            return this;
        }

        public Builder setBright(float value) {
            command.bright = value;
            return this;
        }

        public Builder setSoften(float value) {
            command.soften = value;
            return this;
        }

        public Builder setDeformIndensity(float value) {
            command.deformIndensity = value;
            return this;
        }

        public Builder setDeformMode(int value) {
            command.deformMode = value;
            return this;
        }

        public Builder setLookupType(int value) {
            command.lookupType = value;
            return this;
        }

        public Builder setLookupPath(String value) {
            command.lookupPath = value;
            return this;
        }

        public Builder setLookupDimension(int value) {
            command.lookupDimension = value;
            return this;
        }

        public Builder setLookupIntensity(float value) {
            command.lookupIntensity = value;
            return this;
        }

        /** Returns a copy, so later setter calls don't change what was built. */
        public EffectCommand build() {
            try {
                return (EffectCommand) command.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
