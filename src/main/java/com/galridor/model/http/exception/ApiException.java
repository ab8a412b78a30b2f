/*
 * Checked exception holding only a detail message, passed to Exception.
 */
package com.galridor.model.http.exception;

public class ApiException extends Exception {

    public ApiException(String detailMsg) {
        super(detailMsg);
    }
}
