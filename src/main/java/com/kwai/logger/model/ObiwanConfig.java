package com.kwai.logger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logger's remote config: its settings, and the uploads the server asks for.
 */
public class ObiwanConfig {

    @SerializedName("config")
    public Config config;

    @SerializedName("action")
    public Action action;

    public static class Config {
        /**
         * Seconds between checks for new tasks.
         */
        @SerializedName("checkInterval")
        public long checkInterval;

        /**
         * Seconds to wait before a failed upload is tried again.
         */
        @SerializedName("retryDelay")
        public long retryDelay;

        /**
         * Where the asked-for log uploads go.
         */
        @SerializedName("uploadUrl")
        public String uploadUrl;
    }

    public static class Action {
        @SerializedName("tasks")
        public List<Task> taskList;
    }

    /**
     * One upload the server asks for; the id names the upload, the extra info goes with it.
     */
    public static class Task {
        @SerializedName("taskId")
        public String taskId;

        @SerializedName("extraInfo")
        public String extraInfo;
    }
}
