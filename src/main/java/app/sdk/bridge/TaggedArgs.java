/*
 * Pairs an integer code with a varargs argument array; an existing array passed in is stored by
 * reference, not copied.
 */
package app.sdk.bridge;

public class TaggedArgs {
    public int code;
    public Object[] args;

    public TaggedArgs(int code, Object... args){
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
