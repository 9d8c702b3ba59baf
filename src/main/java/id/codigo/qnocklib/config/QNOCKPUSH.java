package id.codigo.qnocklib.config;

/**
 * Keys of a push's values, in the payload map and in the extras of the intent it opens.
 */
public enum QNOCKPUSH {
    UNIX_ID("unix_id"),
    MESSAGE("message"),
    DATA("data");

    private final String key;

    QNOCKPUSH(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
