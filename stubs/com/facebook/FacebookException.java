// Stand-in for the Facebook SDK's FacebookException: the error a Facebook call reports (here a
// login result that carries no account).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
