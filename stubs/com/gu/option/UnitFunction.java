package com.gu.option;

/**
 * Replacement for com.gu:option's UnitFunction (the registry serves no version of it), as the
 * DirectoryChooser library calls it: a function whose result is ignored.
 */
public interface UnitFunction<T> {

    void apply(T value);
}
