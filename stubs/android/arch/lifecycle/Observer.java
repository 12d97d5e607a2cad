// Stand-in for android.arch.lifecycle:livedata-core (not served): what support-fragment 28 calls.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
