// Stand-in of the management server's general exception.
package com.velrino.management.is.exceptions;

public class CpmGeneralException extends RuntimeException {

    public CpmGeneralException(String code, String details, String message, Throwable cause) {
        super(message, cause);
    }

    public CpmGeneralException(String message, String details, Throwable cause) {
        super(message, cause);
    }
}
