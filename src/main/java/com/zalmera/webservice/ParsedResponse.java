package com.zalmera.webservice;

/**
 * Result of a ServiceHandler call: a message to show, whether it failed, and the parsed payload
 * (a list of models, or null).
 */
public class ParsedResponse {

    private String message;
    private boolean error;
    private Object object;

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
