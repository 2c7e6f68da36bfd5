package com.valleria.rx;

/**
 * Single-method callback that receives an in-progress flag.
 */
public interface Progressable {
    void progress(boolean inProgress);
}
