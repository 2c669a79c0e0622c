package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.model.ResponseStatus;

import retrofit.RetrofitError;

public class ApiError {
    private int statusCode;
    private String message;

    private ResponseStatus data;
    RetrofitError.Kind kind;

    ApiError(int status, String msg, ResponseStatus data, RetrofitError.Kind kind) {
        this.statusCode = status;
        this.message = msg;
        this.data = data;
        this.kind = kind;
    }

    /**
     * Status -1 means no HTTP status is known. isUnauthorized is then false, getData returns null
     * and getKind the error's kind (NETWORK when no reply came back).
     */
    static ApiError createUnknown(RetrofitError error) {
        return new ApiError(-1, null, null, error == null ? null : error.getKind());
    }

    public ResponseStatus getData() {
        return data;
    }

    public RetrofitError.Kind getKind() {
        return kind;
    }

    public boolean isUnauthorized(){
        return statusCode == 401;
    }
}
