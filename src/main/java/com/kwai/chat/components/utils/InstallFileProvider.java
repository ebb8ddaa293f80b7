/*
 * Subclasses the androidx FileProvider without adding or overriding any behaviour.
 */
package com.kwai.chat.components.utils;

import androidx.core.content.FileProvider;

public class InstallFileProvider extends FileProvider {
}
