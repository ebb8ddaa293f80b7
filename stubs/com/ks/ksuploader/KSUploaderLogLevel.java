// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// log levels.
package com.ks.ksuploader;

public enum KSUploaderLogLevel {
  KSUploaderLogLevel_Debug,
  KSUploaderLogLevel_Info,
  KSUploaderLogLevel_Warn,
  KSUploaderLogLevel_Error
}
