/*
 * Single-method interface that supplies services grouped by their Service.State.
 */
package unnamed;

@ThreadSafe
@Beta
@Stable
public interface ServicesByStateSource {
    public abstract GroupedMap<Service.State, Service> servicesByState();
}
