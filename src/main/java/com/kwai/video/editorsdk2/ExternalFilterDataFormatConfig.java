package com.kwai.video.editorsdk2;

/**
 * What a filter wants of a frame besides its texture: CPU pixel data of a format and size.
 */
public class ExternalFilterDataFormatConfig {
    public CpuDataFormat cpuDataFormat = CpuDataFormat.CPU_DATA_FORMAT_NONE;
    public int cpuDataWidth;
    public int cpuDataHeight;

    public enum CpuDataFormat {
        CPU_DATA_FORMAT_NONE(0),
        CPU_DATA_FORMAT_RGBA(1),
        CPU_DATA_FORMAT_YUV420P(2);

        private final int value;

        CpuDataFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        public static CpuDataFormat fromInt(int value) {
            for (CpuDataFormat format : values()) {
                if (format.value == value) {
                    return format;
                }
            }
            return CPU_DATA_FORMAT_NONE;
        }
    }
}
