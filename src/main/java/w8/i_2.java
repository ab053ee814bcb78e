package w8;

public final class i_2 extends q8.g_2 implements p8.l_2 {
    /**
     * Returns true only for null.
     */
    public static final i_2 i = new i_2();
    public i_2() {
        super(1);
    }
    @Override
    public final Object f(Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
