// Stand-in for the Kwai ad SDK's callback types (an ad SDK, not rebuilt).
package tp.ad.kwai.api;

public interface Callback {
    interface TpAction {
        interface Action1<T> {
            void Invoke(T t);
        }

        interface Action2<T1, T2> {
            void Invoke(T1 t1, T2 t2);
        }
    }
}
