/*
 * Declares an empty interface, so implementing it adds a type but no methods.
 */
package unnamed;

@InterfaceTag
public interface SceneMarker {
}
