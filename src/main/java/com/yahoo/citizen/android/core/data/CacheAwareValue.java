package com.yahoo.citizen.android.core.data;

/**
 * CacheAwareValue<T> - a value with a creation time and a max age.
 * 
 */
public class CacheAwareValue<T> extends CacheAwareValueBase {

    private T value;

    /**
     * A null value makes hasValue false, so isValid treats the entry as invalid.
     */
    public CacheAwareValue(long maxAgeMillis, T value) {
        super(maxAgeMillis);
        this.value = value;
    }

    @Override
    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }

}
