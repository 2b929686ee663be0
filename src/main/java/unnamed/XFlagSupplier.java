package unnamed;

import com.google.android.gms.internal.measurement.zzpc;

public final class XFlagSupplier implements FlagValueSupplier {
    public static final XFlagSupplier INSTANCE = new XFlagSupplier();

    private XFlagSupplier() {
    }

    @Override
    public final Object get() {
        // Reading the holder's field makes sure it is initialized before the flag is read.
        FlagsState state = FlagsHolder.flagsState;
        return Integer.valueOf((int) zzpc.zzX());
    }
}
