package com.zalmera.webservice;

/**
 * Result of a ServiceHandler call: a message to show, whether it failed, and the parsed payload
 * (a list of models, or null).
 */
public class ParsedResponse {

    private String message;
    private boolean error;
    private Object object;

    /** A call whose answer could not be had or read: an error carrying {@code message}. */
    public static ParsedResponse error(String message) {
        ParsedResponse response = new ParsedResponse();
        response.setError(true);
        response.setMessage(message);
        return response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
