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
     * Status -1 means no HTTP status is known. isUnauthorized is then false, and getData and
     * getKind return null.
     */
    static ApiError createUnknown() {
        return new ApiError(-1, null, null,null);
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
