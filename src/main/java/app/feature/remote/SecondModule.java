package app.feature.remote;

public final class SecondModule implements q.a.a {

    /**
     * Holder idiom: INSTANCE is created on first use of Holder, once per class loader.
     */
    public static final class Holder {
        public static final SecondModule INSTANCE = new SecondModule();
    }

    @Override // q.a.a
    public Object get() {
        return new SecondService();
    }
}
