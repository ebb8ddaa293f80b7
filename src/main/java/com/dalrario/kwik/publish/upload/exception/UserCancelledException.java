/*
 * Being an IOException, a cancellation travels through any handler that catches IOException.
 */
package com.dalrario.kwik.publish.upload.exception;

import java.io.IOException;

/**
 * 用户手动取消
 */
public class UserCancelledException extends IOException {

    private static final long serialVersionUID = 6720508577479502255L;
}
