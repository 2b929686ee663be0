package unnamed;

import com.google.android.gms.internal.measurement.zzpc;

/**
 * Singleton supplier that returns the flag read below, cast to int and boxed as an Integer.
 */
public final class AjFlagSupplier implements FlagValueSupplier {
    public static final AjFlagSupplier INSTANCE = new AjFlagSupplier();

    private AjFlagSupplier() {
    }

    @Override
    public final Object get() {
        // Reading the holder's field makes sure it is initialized before the flag is read.
        FlagsState state = FlagsHolder.flagsState;
        return Integer.valueOf((int) zzpc.zzaj());
    }
}
