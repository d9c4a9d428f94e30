/*
 * Holds either parsed data, an error, or both; a result counts as a success only when data is
 * present and no error is set.
 */
package app.ad.api;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final T data;

    public final Error error;

    public Result(Error error) {
        data = null;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
        error = null;
    }

    /**
     * Used when a parsed reply is kept alongside an error, such as SERVER or NO_CONTENT.
     */
    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> of(T data, Error error) {
        return new Result<>(data, error);
    }

    public static <T> Result<T> ofError(Error error) {
        return new Result<>(error);
    }

    public static <T> Result<T> ofData(T data) {
        return new Result<>(data);
    }

    public Error getError() {
        return error;
    }

    /**
     * For example, of(result, SERVER) has non-null data yet returns false.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }
}
