/*
 * Holds shared constants: log tags, session manager states, file log limits, locale codes, a
 * charset name and placeholder strings, with no logic of its own.
 */
package com.kwai.chat.kwailink.constants;

/**
 * 常量类
 */
public class Const {

    public static final String ZIP_FILE_EXT = ".zip";

    public static final String EMPTY = "";

    /**
     * 100 * 1024 works out to 102400 bytes.
     */
    public static final int MIN_BIG_PACKET_LEN = 100 * 1024;//100K

    public static final String NOT_AVALIBLE = "N/A";

    public interface Tag {
        //日志
        String CLIENT = "KLClient";
        String SERVICE = "KLService";
    }

    /**
     * Unknown is -1, so it sits outside the 0 to 2 range used by real states.
     */
    public interface SessionManagerState {
        //session manager状态
        int Unknown = -1;
        int Disconnected = 0;
        int Connecting = 1;
        int Connected = 2;
    }

    /**
     * Sizes here use shifts: 1 << 20 is 1048576 bytes, 16 << 10 is 16384, and 30 << 20 is computed
     * as an int before widening to long.
     */
    public interface Debug {
        //File保存单文件最大1M
        int DefFileBlockSize = 1 << 20;

        //最少需要的存储空间30M
        long MinSpaceRequired = 30 << 20;

        //默认文件日志最大数量
        int DefFileBlockCount = 36;

        //默认文件日志保存时间72小时,毫秒
        long DefFileKeepPeriod = 1000L * 60 * 60 * 72;

        //默认文件日志缓存数据块16K
        int DefDataThreshold = 16 << 10;

        // 15s
        int DefTimeThreshold = 15000;

        // tracer名字
        String FileTracerName = "KwaiLink.File.Tracer";

        // fileExt
        String FileExt = ".s.log";
    }

    public interface LinkLocale {
        /**
         * CHINA is a language_region tag, while the other values are bare language codes.
         */
        String CHINA = "zh_CN";
        String CHINESE = "zh";

        String ENGLISH = "en";

        String JAPAN = "ja";

        String RUSSIA = "ru";
    }

    public static final String CHARTSET_UTF_8 = "UTF-8";

    public static final String INVALID_BSSID = "00:00:00:00:00:00";
}
