/*
 * Singleton ValueSupplier whose get reads FlagStates.current into a local, then returns the value
 * produced by zzpu.zzb().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpu;

public final class ConfigValueProvider implements ValueSupplier {

  public static final ConfigValueProvider instance = new ConfigValueProvider();

  private ConfigValueProvider() {}

  @Override
  public final Object get() {
    FlagState flagState = FlagStates.current;
    return zzpu.zzb();
  }
}
