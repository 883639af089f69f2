/*
 * Serialisable holder for a server reply's code, message and typed payload, with a getter and
 * setter for each.
 */
package jsd.lib.http;

import java.io.Serializable;

/**
 * Server envelope {"code":..,"msg":..,"data":..}; code 1 means success.
 */
public class Result<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Success is judged against the caller's code: with code 1, isSuccess(1) is true and
     * isSuccess(0) is false.
     */
    public boolean isSuccess(int successCode) {
        return code == successCode;
    }
}
