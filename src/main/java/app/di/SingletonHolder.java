/*
 * Wraps one singleton component reference so it can be passed around as a single object.
 */
package app.di;

public final class SingletonHolder {
    public final SingletonComponent singletonComponent;

    public SingletonHolder(SingletonComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
