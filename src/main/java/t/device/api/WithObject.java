/*
 * A one-method callback that hands back a single value, so a lambda fits it.
 */
package t.device.api;

public interface WithObject<T> {
    void Call(T t);
}
