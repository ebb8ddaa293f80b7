package com.kuaishou.android.vader.config;

import java.io.Serializable;

/**
 * The server's log control settings, carried inside the upload config.
 */
public class LogControlConfig implements Serializable {
}
